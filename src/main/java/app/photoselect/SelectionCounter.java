/*
 * Keeps one process-wide tally of how many times each photo path has been selected, and reports
 * whether the total across all paths is still below the limit of 9.
 */
package app.photoselect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 照片选择计数器
 * 计算照片选择计数
 * 
 */
public class SelectionCounter {
	/**
	 * 实例
	 */
	private static SelectionCounter _instance;
	
	/**
	 * 计数容器
	 */
	private HashMap<String, Integer> counts;
	
	/**
	 * 计数上限
	 */
	private int limit = 9;
	
	/**
	 * 构造方法
	 */
	private SelectionCounter() {
		this.counts = new HashMap<String, Integer>();
	}
	
	/**
	 * 获取计数器实例
	 */
	public static SelectionCounter getInstance() {
		// Creates the single instance lazily on the first call, under the class lock.
		synchronized(SelectionCounter.class) {
			synchronized(SelectionCounter.class) {
				if(SelectionCounter._instance == null) {
					SelectionCounter._instance = new SelectionCounter();
				}		
			}
		}
		return SelectionCounter._instance;
	}
	
	/**
	 * 计数增加
	 */
	public void increment(String photoPath){
		// A new path starts at 1 and a known one goes up by one, so the same photo can be counted
		// more than once.
		int count = 1;
		if(this.counts.containsKey(photoPath)) {
			count = Integer.valueOf(this.counts.get(photoPath));
			count++;
		}
		this.counts.put(photoPath, count);
	}
	
	/**
	 * 是否可以选择下一个
	 */
	public boolean canSelectMore() {
		// Sums every path's count; for example, counts of 3 and 5 give 8, which is below 9 and
		// returns true, while one more increment makes 9 and returns false.
		int totalCount = 0;
		Iterator<Entry<String, Integer>> it = this.counts.entrySet().iterator();
        while(it.hasNext()) {
        	Entry<String, Integer> entry = it.next();
            String value = String.valueOf(entry.getValue());
            
            totalCount = totalCount + Integer.valueOf(value);
        }
		
		if(totalCount < this.limit) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 计数器减少
	 */
	public void decrement(String photoPath){
		if(this.counts.containsKey(photoPath)) {
			int count = Integer.valueOf(this.counts.get(photoPath));
			count--;
			// The entry is removed once its count reaches zero, so only paths with positive counts
			// stay in the map; unknown paths are ignored.
			if(count <= 0) {
				this.counts.remove(photoPath);
			}else{
				this.counts.put(photoPath, count);
			}
		}
	}
	
	/**
	 * 计数器清空
	 */
	public void clear() {
		this.counts.clear();
	}
}
