/*
 * Builds one page of the sticker grid. The constructor copies the stickers on the given page, and
 * getView shows each one's bitmap in a thumbnail cell. A thumbnail click reports the position
 * within the page, so the receiver must add the page offset to reach the full list.
 */
package sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

class StickerGridAdapter extends BaseAdapter{

	
	private final List<StickerItem> currentPageStickers = new ArrayList<>();
	private OnItemClickListener itemClickListener;
	
	StickerGridAdapter(List<StickerItem> stickers, int page) {
		
		int pageCount = StickerPanel.PAGE_SIZE;
		// Page p covers indices p*PAGE_SIZE up to p*PAGE_SIZE+PAGE_SIZE-1 and stops at the end of
		// the list. With 8 per page and 19 stickers, page 2 holds 16 to 18.
		int curPage = pageCount * page;
		int endPage = curPage + pageCount;
		while (curPage < stickers.size() && curPage < endPage) {
			currentPageStickers.add(stickers.get(curPage++));
		}
	}

	@Override
	public int getCount() {
		return currentPageStickers.size();
	}

	@Override
	public Object getItem(int position) {
		return currentPageStickers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ThumbHolder stickerHolder;
		View itemView;
		if (convertView == null) {
			stickerHolder = new ThumbHolder();
			itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sticker_grid_item, parent, false);
			stickerHolder.thumb =  (ImageView) itemView
					.findViewById(ViewIds.sticker_thumb);
			// The holder is stored as the tag so a reused convertView skips the findViewById
			// lookup.
			itemView.setTag(stickerHolder);
		} else {
			stickerHolder = (ThumbHolder) convertView.getTag();
			itemView = convertView;
		}
		if(null != currentPageStickers) {
			StickerItem sticker = currentPageStickers.get(position);
			// loadBitmap decodes the image again on every call, including rebinds.
			stickerHolder.thumb.setImageBitmap(sticker.loadBitmap());
		}
		stickerHolder.thumb.setOnClickListener(v -> dispatchItemClick(position, v));
		return itemView;
	}

	private void dispatchItemClick(int position, View view) {
		if(itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}
	}

	private class ThumbHolder {
		private ImageView thumb;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
