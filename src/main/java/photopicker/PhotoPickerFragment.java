/*
 * Hosts the photo grid: inflates the layout, builds a PhotoGridAdapter, sizes cells from the
 * screen dimensions, and relays events to a PickerListener. Grid taps reach onItemClicked through
 * handleItemClick, and badge clicks come back from the adapter through AdapterSelectForwarder to
 * onItemSelected. The static mode, set by whichever factory ran last, decides whether new adapters
 * disable removal, and all instances share it. onCreateView reuses an adapter that bindPhotos
 * already built; bindPhotos needs a context from setContext or a prior onCreateView.
 */
package photopicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;
import media.PhotoItem;
import util.DisplayUtils;

public class PhotoPickerFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private PhotoGridAdapter adapter;
    private List<PhotoItem> photos;
    private Context context;
    private PickerListener itemListener;  
    /**
     * Static, so a factory call for one fragment changes what every fragment builds next; 1
     * selects non-removable cells.
     */
    private static int mode = 0;
    /**
     * Chooses the three-column layout and sizing; only newInstanceWithMode sets it.
     */
    private boolean fixedColumns = false;
    /**
     * Read from the arguments in onCreate. In the flexible layout, values under 90 are raised to
     * 90 for the column width.
     */
    private int thumbWidth = 0;
 
    /**
     * Adds the path to the adapter's selection, then raises the cell's own badge, which stops at
     * 9. The view must be a PhotoItemView.
     */
    public void onAdapterSelect(PhotoItem info, View view) {
    	selectPath(info.getPath());
    	((PhotoItemView)view).incrementCount();
    
    }
    private void selectPath(String path){
    	adapter.addSelection(path);
    }

    public void recycleAdapter() {
    	if(adapter!=null)
    		adapter.recycleViews();
    }
	/**
	 * Takes effect only when the selection holds exactly one path; see clearSingleSelection.
	 */
	public void removeSelection(String fillFath) {
		adapter.clearSingleSelection(fillFath);
	}
	public void setSelection(List<String> paths) {
		adapter.setSelectedPaths(paths);
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Reached through the grid listener installed in onCreateView; the item is looked up by the
     * tapped position.
     */
    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if(itemListener!= null){
    		PhotoItem item = (PhotoItem)adapter.getItem(position);
    		itemListener.onItemClicked(item, view);
    	} 
    }
    
    public static PhotoPickerFragment newInstance(int thumbWidth) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", thumbWidth);
        
        fragment.setArguments(args);
        // Resets the shared mode to 0, which also affects earlier fragments the next time they
        // build an adapter.
        mode = 0;

        return fragment;
    }
    
    public static PhotoPickerFragment newInstanceWithMode(int thumbWidth, boolean fixedColumns) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", thumbWidth);
        
        fragment.setArguments(args);
        fragment.fixedColumns = fixedColumns;
        mode = 1;
        
        return fragment;
    }

    /**
     * Releases the old adapter's bitmaps and builds a fresh adapter on every call, so the previous
     * selection is not carried over. Without a grid yet, only the items are stored and sizing
     * waits for onCreateView.
     */
    public void bindPhotos(List<PhotoItem> photos, boolean triggerListener) {
        recycleAdapter();
        this.photos = photos;
		adapter = mode == 1 ? new PhotoGridAdapter(this.context, false) : new PhotoGridAdapter(this.context);
       
		adapter.setGridView(gridView);
		adapter.registerDataSetObserver(new EmptyDataObserver());
        adapter.setItems(photos);

        if (gridView!=null) {

            gridView.setAdapter(adapter);
            int columnWidth;
            int showCount;
            if (fixedColumns) {
                // Example on a 1080x1920 screen: column (1080-30)/3 = 350, and the count is
                // (1920/350 + 2)*3 + 3 = (5+2)*3 + 3 = 24.
                columnWidth = (DisplayUtils.getScreenWidth(context) - 30) / 3;
                showCount = (DisplayUtils.getScreenHeight(context) / columnWidth + 2) * 3 + 3;
                adapter.setItemSize(columnWidth, showCount);
            } else {
                // Example: thumbWidth 60 becomes 90. On a 1080x1920 screen the count is (1080/80 +
                // 1)*(1920/80 + 1) = 14*25 = 350.
                columnWidth = thumbWidth < 90 ? 90 : thumbWidth;
                showCount = (DisplayUtils.getScreenWidth(context) / 80 + 1) * (DisplayUtils.getScreenHeight(context) / 80 + 1);
            }

            adapter.setItemSize(columnWidth, showCount);
        }
        adapter.setSelectListener(new AdapterSelectForwarder());
       
	}
    public void setItemListener(PickerListener listener) {
		itemListener = listener;
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);

		// If the fragment was created without a factory, getArguments is null and the exception is
		// caught. thumbWidth then stays 0, giving a column width of 90.
		try {
			thumbWidth = getArguments().getInt("thumbPicWidth");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A context already supplied through setContext is kept.
    	if (context == null) {
    		context = getActivity();
    	}
    	
        View view = inflater.inflate(fixedColumns ? LayoutIds.photoGridFragmentFixed : LayoutIds.photoGridFragment, container, false);
        gridView = (GridView)view.findViewById(ViewIds.photoGrid);
        gridView.setOnItemClickListener((ids, child, pos, id) -> {
            PhotoPickerFragment.this.handleItemClick(ids, child, pos, id);
        });
        // Without a prior bindPhotos, the adapter starts empty; getCount is 0 until items are set.
        if (adapter == null) {
            adapter = mode == 1 ? new PhotoGridAdapter(getActivity(), false) : new PhotoGridAdapter(getActivity());
            adapter.registerDataSetObserver(new EmptyDataObserver());
        }
        
        adapter.setGridView(gridView);
        // Uses the same sizing formulas as bindPhotos, so both paths produce the same cell size.
        int columnWidth = fixedColumns ? (DisplayUtils.getScreenWidth(context) - 30) / 3 : thumbWidth < 90 ? 90 : thumbWidth;
        int showCount = fixedColumns ? (DisplayUtils.getScreenHeight(context) / columnWidth + 2) * 3 + 3 : ((DisplayUtils.getScreenWidth(context) / 80 + 1) * (DisplayUtils.getScreenHeight(context) / 80 + 1));
        adapter.setItemSize(columnWidth, showCount); 
		adapter.setSelectListener(new AdapterSelectForwarder());
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
	public void onDestroy() {
		// Releases cell bitmaps before the fragment is torn down.
		recycleAdapter();
		super.onDestroy();
	}

	/**
     * Observer registered on the grid adapter; it does not react to data changes.
     */
    class EmptyDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {
        }

    }

	/**
	 * Events are dropped when no PickerListener is set.
	 */
	class AdapterSelectForwarder implements PhotoGridAdapter.SelectListener {

		@Override
		public void onSelect(PhotoItem info, PhotoItemView view) {
			if(itemListener != null){
				itemListener.onItemSelected(info, view);
			}
		}
	}
    public interface PickerListener {
    	public void onItemSelected(PhotoItem info, PhotoItemView view);
    	public void onItemClicked(PhotoItem item, View view);
    }
    
    /**
     * Lets bindPhotos build an adapter before onCreateView supplies the activity.
     */
    public void setContext(Context context) {
    	this.context = context;
    }
}
