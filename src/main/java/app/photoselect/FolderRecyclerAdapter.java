/*
 * Lists photo folders in a RecyclerView, one row per inner list of PhotoItem, with a check mark on
 * the selected position and a click callback that reports the row's index. setDataSource and
 * setRecyclerView must both be called before rows are bound. onBindViewHolder reads folders
 * directly, and the thumbnail callback searches recyclerView without a null check. Thumbnails
 * loaded by the data source are cached by bucket id and reused on later binds. clearThumbnails
 * recycles the cached bitmaps and any bitmaps held by the holders this adapter created.
 */
package app.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.LayoutRes;

import media.AlbumData;
import media.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderRecyclerAdapter extends RecyclerView.Adapter<FolderRecyclerAdapter.FolderViewHolder> {

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	static class FolderViewHolder extends RecyclerView.ViewHolder{
		public ImageView thumbnailView;
		public TextView titleView;
		public TextView countView;
		public Bitmap thumbnail;
		public View checkMark;

		/**
		 * Looks up the four child views once per holder; the item layout must contain all four
		 * ids, or later binds dereference null.
		 */
		FolderViewHolder(View v) {
			super(v);

            thumbnailView = (ImageView)v.findViewById(IdRes.folderThumbnail);
            titleView = (TextView)v.findViewById(IdRes.folderTitle);
            countView = (TextView)v.findViewById(IdRes.folderCount);
			checkMark = v.findViewById(IdRes.folderCheckMark);
		}
	}

	private Context context;
    private List<List<PhotoItem>> folders;
    /**
     * Maps bucket id to loaded thumbnail; it is filled only by the load callback and emptied by
     * clearThumbnails.
     */
    private HashMap<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();
    private AlbumData dataSource;
    private OnFolderClickListener folderClickListener;
	private RecyclerView recyclerView;
	/**
	 * Collects every holder from onCreateViewHolder so clearThumbnails can reach rows that are not
	 * on screen.
	 */
	private List<FolderViewHolder> viewHolders = new ArrayList<>();
	/**
	 * The value -1 means no folder is selected, so no row shows the check mark.
	 */
	private int selectedPosition = -1;

	FolderRecyclerAdapter(Context context)
	{
		super();
		this.context = context;
	}

	public interface OnFolderClickListener 
	{
		void onFolderClick(int position);
	}

	public String getFolderName(int position)
	{
		// Falls back to the second item's bucket name when the first is null; an empty folder list
		// makes get(0) throw.
		String name = folders.get(position).get(0).getBucketName();
		if(name == null && folders.get(position).size() > 1) {
			name = folders.get(position).get(1).getBucketName();
		}
		return name;
	}

	public Object getFolder(int position)
	{
		return folders.get(position);
	}

    // Create new views (invoked by the layout manager)
    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated with a null parent, so the inflater does not apply the item root's layout
		// params from the XML.
		View v = inflater.inflate(LayoutRes.folderRecyclerItem, null);

		FolderViewHolder holder = new FolderViewHolder(v);
		this.viewHolders.add(holder);
        return holder;
    }

	void setDataSource(AlbumData dataSource, List<List<PhotoItem>> sourceFolders) {
        this.dataSource = dataSource;
        this.folders = sourceFolders;
    }

    public void setOnFolderClickListener(OnFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
    	// Rebinding every row moves the check mark from the old selection to the new one.
    	this.notifyDataSetChanged();
	}

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        String id = folders.get(position).get(0).getBucketId();
        String title = folders.get(position).get(0).getBucketName();
        // Tags the image view with the bucket id so the async callback can find this row again,
        // and then only if the row still shows the same folder.
        holder.thumbnailView.setTag("PhotoSelector" + id);
        holder.titleView.setText(title);
        holder.countView.setText("(" + String.valueOf(folders.get(position).size()) + ")");

        if (this.thumbnailCache.containsKey(id)) {
            holder.thumbnailView.setImageBitmap(null);
            holder.thumbnailView.setImageBitmap(this.thumbnailCache.get(id));
        } else {
            holder.thumbnailView.setImageBitmap(null);
            this.dataSource.loadThumbnail(this.context, id, new AlbumData.ThumbnailCallback() {

                @Override
                public void onThumbnailLoaded(Bitmap thumbnail, PhotoItem item) {
                    // If the row was rebound to another folder before the load finished,
                    // findViewWithTag returns null and the bitmap is neither shown nor cached.
                    ImageView imageView = (ImageView) recyclerView.findViewWithTag("PhotoSelector" + item.getBucketId());
                    if (thumbnail != null && !thumbnail.isRecycled() && imageView != null) {
                        imageView.setImageBitmap(thumbnail);
                        thumbnailCache.put(item.getBucketId(), thumbnail);
                    } else {
                        if (thumbnail != null) {
                            thumbnail.isRecycled();
                        }
                    }
                }
            });
        }

        // A fresh listener is set on every bind and captures that bind's position, so a click
        // reports the index the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (folderClickListener != null) {
                    folderClickListener.onFolderClick(position);
                }
            }
        });

		// Only the row at selectedPosition shows the mark. For example, with selectedPosition 2,
		// rows 0, 1 and 3 get INVISIBLE, which keeps their space in the layout.
		int sp = this.selectedPosition;
		View cm = holder.checkMark;
		if(sp ==  position) {
			cm.setVisibility(View.VISIBLE);
		}else{
			cm.setVisibility(View.INVISIBLE);
		}
    }

	@Override
	public int getItemCount() {
		// Returns 0 until setDataSource supplies folders, so the list can lay out before loading
		// finishes.
		if(this.folders != null) {
			return this.folders.size();
		}else{
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		// A null bucket id maps to 0, and a non-numeric one makes Long.parseLong throw
		// NumberFormatException.
		if (this.folders.get(position).get(0).getBucketId() == null) {
			return 0;
		} else {
			return Long.parseLong(this.folders.get(position).get(0).getBucketId());
		}
	}

	void setRecyclerView(RecyclerView parent)
	{
		this.recyclerView = parent;
	}

	public void clearThumbnails()
	{
		// Bitmaps are detached from their views before recycling so no visible ImageView draws a
		// recycled bitmap.
		for(int i = 0; i < viewHolders.size(); i++) {
			FolderViewHolder holder = viewHolders.get(i);

			holder.thumbnailView.setImageBitmap(null);

			if(holder.thumbnail != null && !holder.thumbnail.isRecycled()) {
				holder.thumbnail.recycle();
			}
			holder.thumbnail = null;
		}

		// Keys are copied out before removal to avoid ConcurrentModificationException on the key
		// set; null or empty keys are left in the map.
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
}
