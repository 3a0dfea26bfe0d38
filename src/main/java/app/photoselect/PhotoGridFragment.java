/*
 * Shows a set of photos as a grid, or as a list when list layout is chosen before the view is
 * built, through a PhotoGridAdapter. setPhotos replaces the adapter and, once the view exists,
 * sizes the cells from the screen width. onCreateView builds the view and sizes any adapter made
 * before it. Item clicks check a shared SelectionCounter before marking a path selected, and a
 * scroll listener reports up or down moves made by touch only. setAppContext and setUseListLayout
 * take effect only if called before onCreateView.
 */
package app.photoselect;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.ids.IdRes;
import app.ids.LayoutRes;
import media.PhotoItem;
import util.DisplayUtils;

import java.util.Collections;
import java.util.List;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Pixel size passed to loadThumbnail for the cover thumbnail built in setPhotos.
     */
    private static final int THUMBNAIL_SIZE = 120;
    private PhotoGridAdapter adapter;
    private GridView gridView;
    private int spacing = 0;
    /**
     * Cell width comes from spacing and columns; this class never changes them, so it always uses
     * 4 columns with no gaps.
     */
    private int columns = 4;
    /**
     * Read only in onCreateView, so a change made later waits until the view is created again.
     */
    private boolean useListLayout = false;
    private Context appContext;
    private OnPhotoClickListener clickListener;
    public OnScrollLimitListener scrollListener;
    /**
     * True only while a finger drags the grid; onScroll reports nothing unless it is set.
     */
    private boolean scrolling = false;
    /**
     * First visible position when a direction was last reported, used to tell up from down.
     */
    private int lastFirstVisible = 0;
    private Bitmap thumbnail;

    /**
     * Sorts null items first, then newer dates before older ones.
     */
    private static int compareByDate(PhotoItem item1, PhotoItem item2) {
        boolean firstNull = item1 == null;
        boolean secondNull = item2 == null;

        if (firstNull && secondNull) {
            return 0;
        } else if (firstNull) {
            return -1;
        } else if (secondNull) {
            return 1;
        }

        Long date1 = item1.getDate();
        Long date2 = item2.getDate();

        // Reversed operands give newest first: dates 100 and 200 give 200.compareTo(100) > 0, so
        // the item dated 200 comes first.
        return date2.compareTo(date1);
    }

    /**
     * Отслеживает направление прокрутки во время касания и сообщает о нём слушателю
     */
    private final class GridScrollListener implements AbsListView.OnScrollListener {
        private PhotoGridFragment proto;
        GridScrollListener(PhotoGridFragment fragment) {
            proto = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            switch (state) {
                // Only a drag turns reporting on.
                case SCROLL_STATE_TOUCH_SCROLL:
                    proto.scrolling = true;
                    break;

                // A fling clears the flag, so the rest of a flung scroll reports nothing.
                case SCROLL_STATE_FLING:
                    proto.scrolling = false;
                    break;

                case SCROLL_STATE_IDLE:
                    proto.scrolling = false;

                    proto.gridView.getLastVisiblePosition();
                    proto.gridView.getCount();
                    proto.gridView.getFirstVisiblePosition();

                    break;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
            if (!proto.scrolling) return;
            // Example: lastFirstVisible 8 and firstVisibleItem 12 give onScrolledDown and store
            // 12. An unchanged position returns early and stores nothing.
            if (firstVisibleItem > proto.lastFirstVisible) {
                if (proto.scrollListener != null) proto.scrollListener.onScrolledDown();
            } else if (firstVisibleItem < proto.lastFirstVisible) {
                if (proto.scrollListener != null) proto.scrollListener.onScrolledUp();
            } else {
                return;
            }
            proto.lastFirstVisible = firstVisibleItem;
        }
    }

    /** On grid item click action listener */
    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoItem item, View view);
        void onClickWhileSelecting();
    }

    /** Actions triggered by scrolling */
    public interface OnScrollLimitListener {
        void onScrolledUp();
        void onScrolledDown();
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    private int itemCount;
    /**
     * Count taken when setPhotos last ran; this class updates it nowhere else.
     */
    public int getItemCount() {
        return itemCount;
    }


    //>------------------------------------------------------------------

    /** Remove selected icon */
    public void deselectItem(final String path) {
        // Needs an adapter, made by setPhotos or onCreateView; before either, adapter is null and
        // this throws.
        adapter.removeSelectedPath(path);
    }

    /** Gives link to app context */
    public void setAppContext(final Context context) {
        appContext = context;
    }

    /**
     * Фабрика создания фрагментов
     *
     * @param imageThumbSize размер ячейки таблицы картинок
     * @return фрагмент таблицы
     */
    public static PhotoGridFragment newInstance(final int imageThumbSize) {
        // The size is stored in the fragment's arguments Bundle, which Android keeps when it
        // recreates the fragment.
        PhotoGridFragment fragment = new PhotoGridFragment();

        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", imageThumbSize);
        fragment.setArguments(args);


        return fragment;
    }

    /** Устанавливает список фотографий в ячейки таблицы.
     *
     * @param photoList список фотографий для отображения
     */
    public void setPhotos(final List<PhotoItem> photoList, boolean resetSelected) {
        // Pauses the old adapter's views before a new adapter replaces it.
        releaseAdapter();
        adapter = new PhotoGridAdapter(appContext);
        adapter.setGridView(gridView);
        adapter.registerDataSetObserver(new AdapterChangeObserver());
        adapter.setItems(photoList);

        // photoList must not be null, since the next line calls isEmpty on it.
        itemCount = adapter.getCount();

        // An empty photoList leaves no thumbnail.
        thumbnail = photoList.isEmpty() ? null : photoList.get(0).loadThumbnail(appContext, THUMBNAIL_SIZE);

        // The thumbnail above comes from the list's first element before this sort, not from the
        // newest photo.
        Collections.sort(photoList, (p1, p2) -> compareByDate(p1, p2));

        // Before onCreateView, gridView is null and sizing is left to onCreateView.
        if (gridView != null) {
            gridView.setAdapter(adapter);

            // Example: a width of 1080 with spacing 0 gives 270 per cell. A height of 1920 gives
            // 1920 / 270 = 7, plus 2 is 9 rows, and 9 * 4 + 3 = 39 cells. itemWidth must be
            // positive for the division on the next line.
            int itemWidth = (DisplayUtils.getScreenWidth(appContext) - spacing * (columns + 1)) / columns;
            int itemHeight = DisplayUtils.getScreenHeight(appContext) / itemWidth + 2;
            int visibleItems = itemHeight * columns + 3; // A 3-cell reserve
            adapter.setItemSize(itemWidth, visibleItems);
        }
    }

    /** Устанавливает режим вывода фотографий в виде списка */
    public void setUseListLayout(boolean useListLayout) {
        this.useListLayout = useListLayout;
    }

    /** On click callback setter */
    public void setOnPhotoClickListener(final OnPhotoClickListener listener) {
        clickListener = listener;
    }

    /** On scroll callback setter */
    public void setOnScrollLimitListener(final OnScrollLimitListener listener) {
        scrollListener = listener;
    }

    /** Adapter updates tracker */
    class AdapterChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {
        }
    }

    /**
     * Callback on fragment attach
     * @param activity деятельность, к которой прикреплён фрагмент
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
    }

    /**
     * Создаёт таблицу с описанием ячеек
     *
     * @return вид таблицы со списком фотографий
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Falls back to getActivity() only when setAppContext was not called before the view was created.
        if (appContext == null) appContext = getActivity();
        // The same id, photo_grid, is looked up in either layout, so both must hold a GridView
        // with it.
        rootView = useListLayout ?
                  inflater.inflate(LayoutRes.photo_list, container, false)
                : inflater.inflate(LayoutRes.photo_grid, container, false);
        gridView = (GridView) rootView.findViewById(IdRes.photo_grid);
        gridView.setOnScrollListener(new GridScrollListener(this));
        // Does nothing if no click listener is set. When the shared counter allows more, it passes
        // the item to the listener, then counts and marks its path. notifyDataSetChanged redraws
        // the cells so the mark shows.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // callback on grid item click
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    if (SelectionCounter.getInstance().canSelectMore()) {
                        PhotoItem clicked = (PhotoItem) adapter.getItem(position);
                        clickListener.onPhotoClick(clicked, view);
                        SelectionCounter.getInstance().increment(clicked.getPath());
                        toggleSelection(clicked.getPath());
                        adapter.notifyDataSetChanged();
                    } else {
                        // At the limit, the listener is told instead and nothing is marked.
                        clickListener.onClickWhileSelecting();
                    }
                }
            }
        });

        // When setPhotos ran first, its adapter is kept; this branch only makes an empty one when
        // none exists yet.
        if (adapter == null) {
            adapter = new PhotoGridAdapter(getActivity());
            adapter.registerDataSetObserver(new AdapterChangeObserver());
        }

        // The adapter from setPhotos may have been given a null grid and no size, so both are set
        // again here.
        adapter.setGridView(gridView);
        int itemWidth = (DisplayUtils.getScreenWidth(appContext) - spacing * (columns + 1)) / columns;
        int visibleItems = DisplayUtils.getScreenHeight(appContext) / itemWidth + 2;
        visibleItems = visibleItems * columns + 3; // A 3-cell reserve
        adapter.setItemSize(itemWidth, visibleItems);

        gridView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pauses the adapter's views before the shared counter is cleared.
        releaseAdapter();
        // Clears the selection count shared through SelectionCounter.getInstance(), which the
        // click handler checks before each selection. A stopped picker keeps its count, since its
        // choose bar keeps its photos.
        SelectionCounter.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Relays to grid adapter # addSelectedPath(String)
     */
    public void toggleSelection(final String path) {
        // Only adds the path to the adapter's selection; removal goes through deselectItem. Like
        // deselectItem, it needs an adapter.
        adapter.addSelectedPath(path);
    }

    public void releaseAdapter() {
        if (adapter != null) {
            // Keeps the adapter reference and only pauses its views; a null adapter is skipped.
            adapter.pauseViews();
        }
    }

    public void refreshAdapter() {
        // Does the same as releaseAdapter: it pauses the views of any current adapter.
        if (adapter != null) adapter.pauseViews();
    }
}
