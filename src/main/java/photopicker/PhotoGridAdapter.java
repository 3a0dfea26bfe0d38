/*
 * Feeds a list of photo items into a grid and tracks selected file paths, keeping duplicates so
 * that the number of copies of a path becomes the badge number on its cell. getView reuses or
 * creates a PhotoItemView, records it in viewMap, and tags its image view with "GridViewImageView"
 * plus the path so that a later load can find the cell now showing that path. It then binds the
 * thumbnail and badge state. A badge click removes one copy of the path and passes the item to the
 * SelectListener. Callers set the items, item size and grid before the grid asks for views.
 */
package photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.res.DrawableIds;
import app.res.ViewIds;
import media.PhotoItem;

public class PhotoGridAdapter extends BaseAdapter {
	/**
	 * Null until setItems runs. getCount reports 0 for null, but getItem and getView index into it
	 * directly, so items must be set before positions are requested.
	 */
	List<PhotoItem> items;
	private final Context context;
	private SelectListener selectListener;
	private GridView gridView = null;
	private int itemWidth = 0;
	private int itemHeight = 0;
	/**
	 * Used as an identity set: each cell view getView hands out is both key and value, so
	 * recycleViews and clearSingleSelection can reach every cell, including ones scrolled off
	 * screen.
	 */
	HashMap<PhotoItemView, PhotoItemView> viewMap = new HashMap<>();
	/**
	 * Ordered, and may hold the same path several times; getView turns the number of copies into
	 * the badge count.
	 */
	private List<String> selectedPaths = new ArrayList<>();
    
	public PhotoGridAdapter(Context context){
		super();
		this.context = context;
		LayoutInflater.from(context);
		new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	/**
	 * When false, getView makes every cell's remove button non-clickable, overriding the
	 * single-selection case.
	 */
	boolean removable = true;
	public PhotoGridAdapter(Context context,boolean removable){
		super();
		this.context = context;
		LayoutInflater.from(context);
		new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.removable = removable;
	}
	
	/**
	 * Removes only the first matching copy, so a path selected three times drops to two. A path
	 * that is absent leaves the list unchanged.
	 */
	private void removeSelection(String path){
		for(int i=0;i<selectedPaths.size();i++){
			if(path.equals(selectedPaths.get(i))){
				selectedPaths.remove(i);break;
			}
		}
		refreshSelection();
	}

	private void refreshSelection(){
		Iterator<PhotoItemView> it = viewMap.keySet().iterator();  
		if(selectedPaths.size() == 1){
			while(it.hasNext()){
				PhotoItemView p1 = it.next();
			}
		}
		while(it.hasNext()){
			PhotoItemView p1 = it.next();
		}
		
	}
	
	public void addSelection(String path){
		selectedPaths.add(path);
		refreshSelection();
		
	}
	
	/**
	 * Clears the image on every tracked view. cancelLoad is called only on the first view because
	 * it cancels through the shared loader instance, not per cell.
	 */
	public void recycleViews(){
		boolean flsh = false;
		Iterator<PhotoItemView> it = viewMap.keySet().iterator();  
		while(it.hasNext()){
			PhotoItemView p1 = it.next();
			p1.clearImage();
			if(!flsh){
				flsh = true;
				p1.cancelLoad();
			}
		}	
	}
	
	/**
	 * Acts only when exactly one path is selected. It removes that path if it matches, and it
	 * hides the badge on every tracked view even when the path did not match. With zero or several
	 * selections nothing changes.
	 */
	public void clearSingleSelection(String path)
	
	{
	    if (selectedPaths.size() == 1)
	    
	    {
			if(selectedPaths.indexOf(path)!=-1)
				selectedPaths.remove(path);
			Iterator<PhotoItemView> iterator = this.viewMap.keySet().iterator(); 
			
			while (iterator.hasNext())
			
			    ((PhotoItemView)iterator.next()).hideBadge();
	    }
	}

	/**
	 * Replaces the selection with the given paths, duplicates included. No view is redrawn here,
	 * so the badges update the next time getView runs for each cell.
	 */
	public void setSelectedPaths(List<String> paths){
		selectedPaths.clear();
		Iterator<String> it = paths.iterator();
		while(it.hasNext()){
			String p1 = it.next();
			selectedPaths.add(p1);
		   	
	    }		
	}
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final PhotoItem item = items.get(i);
		View item1 = view;
	 
		// A null convertView means there is no cell to reuse, so a new one is built. Otherwise the
		// recycled view is cast and must be a PhotoItemView.
		if (item1 == null) {
			item1 = new PhotoItemView(context); 
		}
		final PhotoItemView itemView = (PhotoItemView) item1;
		// The listener is replaced on every bind so that a reused cell removes and reports the
		// item it shows now, not the one it showed before.
		itemView.setOnPhotoGradviewItemListener(new PhotoItemView.BadgeClickListener(){
			public void onBadgeClick() {
				removeSelection(item.getPath());
				if (selectListener!=null){
					selectListener.onSelect(item,itemView);
				}					
			}  
		});
		if(viewMap.get(itemView) == null){
			viewMap.put(itemView,itemView);
		}
		// The path tag lets the cell's load callback find the image view currently showing this
		// path through the grid. Without a grid, the callback writes to the cell's own image view.
		if(gridView!=null){
			View imgView = itemView.findViewById(ViewIds.photoImage);
			imgView.setTag("GridViewImageView"+item.getPath());
			itemView.setGridView(gridView);
		}

		itemView.bind(item, itemWidth, itemHeight);
		// Example: with selectedPaths [a, b, a], cell a shows a badge of 2, cell b shows 1, and
		// every other cell hides its badge. The remove button is made clickable only when the
		// whole selection holds one entry.
		if(selectedPaths.contains(item.getPath())){
			itemView.setSelectBgVisible(Collections.frequency(selectedPaths, item.getPath()));
			if(selectedPaths.size() == 1){
				itemView.setIsCanRemover(true);
			}
		}else{
			itemView.setSelectBgVisible(0);
		}
	    
		ImageView imgView = (ImageView)itemView.findViewById(ViewIds.photoImage);
	    
		// A camera item at position 0 gets a fixed icon. It is set after bind so that it replaces
		// the thumbnail.
		if(i==0&&imgView!=null){			
			if(item.isCamera()){
				imgView.setImageResource(DrawableIds.fixedIcon);
			}			
			
		}
		if(!removable){
			itemView.setIsCanRemover(removable);
		}
		return item1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setGridView(GridView view){
		gridView = view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public void setSelectListener(SelectListener listener) {
		selectListener = listener;
	}

	public void setItems(List<PhotoItem> items) {
		this.items = items;
	}
	/**
	 * Passed to PhotoItemView.bind for every load. PhotoPickerFragment supplies a visible-cell
	 * count as the second value.
	 */
	public void setItemSize(int width,int height){
		itemWidth = width;
		itemHeight = height;
	}
	public interface SelectListener {
		void onSelect(PhotoItem item, PhotoItemView view);
	}
}
