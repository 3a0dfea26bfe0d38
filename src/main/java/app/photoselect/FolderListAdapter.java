/*
 * Backs a ListView of photo folders, one row per inner list of PhotoItem, showing the first item's
 * bucket name, the item count and a thumbnail. setDataSource must be called before the list asks
 * for rows, because getCount, getView and getItemId read the folders list directly and the data
 * source loads missing thumbnails. Loaded thumbnails are kept in a map keyed by bucket id. They
 * are placed into the row whose image view carries the matching "PhotoSelector" tag, found through
 * the list given to setListView. Every holder created is remembered so that clearThumbnails can
 * detach and recycle the bitmaps when the screen is torn down.
 */
package app.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ids.IdRes;
import app.ids.LayoutRes;

import media.AlbumData;
import media.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderListAdapter extends BaseAdapter
{
	/**
	 * Keeps a row's child views so that a reused row skips findViewById; thumbnail is the bitmap
	 * the row holds itself when no list view was set.
	 */
	static final class FolderListViewHolder
	{
		public ImageView thumbnailView;
		public TextView titleView;
		public TextView countView;
		public Bitmap thumbnail;
	}

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Maps bucket id to loaded thumbnail; it is filled only by the load callback and emptied by
	 * clearThumbnails.
	 */
	private final HashMap<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();
	private AlbumData dataSource;
	private List<List<PhotoItem>> folders;
	private ListView listView;
	/**
	 * Holds every holder ever created, so clearThumbnails can also reach rows the list no longer
	 * shows.
	 */
	private final List<FolderListViewHolder> viewHolders = new ArrayList<FolderListViewHolder>();

	public FolderListAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void clearThumbnails()
	{
		// Each bitmap is detached from its ImageView before it is recycled, so no view is left
		// drawing a recycled bitmap.
		for(int i = 0; i < viewHolders.size(); i++) {
			FolderListViewHolder holder = viewHolders.get(i);

			holder.thumbnailView.setImageBitmap(null);

			if(holder.thumbnail != null && !holder.thumbnail.isRecycled()) {
				holder.thumbnail.recycle();
			}
			holder.thumbnail = null;
		}

		// Keys are copied out first because removing from the map while iterating its key set
		// would throw ConcurrentModificationException; null or empty keys are skipped and stay in
		// the map.
		List<String> bids = new ArrayList<String>();
		for(String bid : this.thumbnailCache.keySet()) {
			if(bid != null && bid.length() != 0) {
				bids.add(bid);
			}
		}

		for(int i = 0; i < bids.size(); i++) {
			Bitmap thumbmp = this.thumbnailCache.remove(bids.get(i));
			if(thumbmp != null && !thumbmp.isRecycled()) {
				thumbmp.recycle();
			}
		}
		bids.clear();
	}

	public String getFolderName(int position)
	{
		// Uses the first item's bucket name and falls back to the second item's when the first is
		// null; every folder must be non-empty or get(0) throws.
		String name = folders.get(position).get(0).getBucketName();
		if(name == null && folders.get(position).size() > 1) {
			name = folders.get(position).get(1).getBucketName();
		}
		return name;
	}

	public void setDataSource(AlbumData dataSource, List<List<PhotoItem>> folders) {
		this.dataSource = dataSource;
		this.folders = folders;
	}

	public void setListView(ListView list)
	{
		this.listView = list;
	}

	@Override
	public int getCount()
	{
		return this.folders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.folders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Bucket ids are parsed as decimal longs, so a non-numeric id throws
		// NumberFormatException; a null id maps to 0.
		if (this.folders.get(position).get(0).getBucketId() == null) {
			return 0;
		} else {
			return Long.parseLong(this.folders.get(position).get(0).getBucketId());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderListViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new FolderListViewHolder();
			convertView = this.inflater.inflate(LayoutRes.folderListItem, null);
			viewHolder.thumbnailView = (ImageView) convertView.findViewById(IdRes.folderThumbnail);
			viewHolder.titleView = (TextView) convertView.findViewById(IdRes.folderTitle);
			viewHolder.countView = (TextView) convertView.findViewById(IdRes.folderCount);
			convertView.setTag(viewHolder);
			this.viewHolders.add(viewHolder);
		} else {
			viewHolder = (FolderListViewHolder) convertView.getTag();
		}

		String id = folders.get(position).get(0).getBucketId();
		String title = folders.get(position).get(0).getBucketName();
		// The tag lets the async callback find this row by bucket id; if the row has been reused
		// for another folder by then, the lookup finds nothing and the bitmap is neither shown nor
		// cached.
		viewHolder.thumbnailView.setTag("PhotoSelector" + id);
		viewHolder.titleView.setText(title);
		viewHolder.countView.setText("(" + folders.get(position).size() + ")");

		if(this.thumbnailCache.containsKey(id)) {
			viewHolder.thumbnailView.setImageBitmap(null);
			viewHolder.thumbnailView.setImageBitmap(this.thumbnailCache.get(id));
		} else {
			// Clears the image left from the row's previous folder while the load runs.
			viewHolder.thumbnailView.setImageBitmap(null);
			final FolderListViewHolder vh = viewHolder;
			this.dataSource.loadThumbnail(this.context, id, new AlbumData.ThumbnailCallback()
			{
				@Override
				public void onThumbnailLoaded(Bitmap thumbnail, PhotoItem item)
				{
					if(listView != null) {
						ImageView imageView = (ImageView) listView.findViewWithTag("PhotoSelector" + item.getBucketId());
						if (thumbnail != null && !thumbnail.isRecycled() && imageView != null) {
							imageView.setImageBitmap(thumbnail);
							thumbnailCache.put(item.getBucketId(), thumbnail);
						} else {
							if (thumbnail != null) {
								thumbnail.isRecycled();
							}
						}
					}else{
						// Without a list view, the bitmap goes straight to the holder captured at
						// bind time, replacing and recycling any bitmap it held, and it is not
						// cached.
						vh.thumbnailView.setImageBitmap(null);

						if (vh.thumbnail != null && !vh.thumbnail.isRecycled()) {
							vh.thumbnail.recycle();
						}
						vh.thumbnail = thumbnail;
						vh.thumbnailView.setImageBitmap(thumbnail);
						vh.thumbnailView.setImageBitmap(thumbnail);

					}
				}
			});
		}

		return convertView;
	}
}
