/*
 * Builds the sticker picker: a horizontal category strip above a paged grid of stickers, plus tabs
 * and entries that signal the listener. initViews loads icons from a built-in drawable and from
 * each sticker folder holding a 1.png, then shows the first 24 stickers, eight per page in four
 * columns. Tapping a category calls loadCategory, which refilters by file name and rebuilds the
 * pages. Tapping a sticker turns its page position into a filteredStickers index and passes that
 * sticker to the listener. The pager's page listeners keep currentPage up to date for that index
 * math.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.editor.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.util.FileUtils;
import util.SpacingDecoration;

public class StickerPanel extends LinearLayout implements View.OnClickListener{

	private final Activity activity;
	/**
	 * Category 0 shows the first 24 entries; every other category shows the entries whose file
	 * name equals its folder name.
	 */
	private final StickerItem[] allStickers;
	private OnStickerChooseListener stickerListener;
	
	private FrameLayout localLayout;
	private FrameLayout storeLayout;
	private RecyclerView categoryRecycler;
    private StickerCategoryAdapter categoryAdapter;
    
    private StickerPagerAdapter pagerAdapter;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private GridView gridView;
    private final List<GridView> gridViews = new ArrayList<>();
    
    private StickerItem selectedSticker;
    /**
     * Aligned with the icon strip but shifted by one: the icon at position k belongs to
     * categoryNames.get(k - 1), since position 0 is the built-in icon.
     */
    private ArrayList<String> categoryNames;
    private ArrayList<StickerItem> filteredStickers;
    private int pageCount;
    private int currentPage;
    private ViewPager.OnPageChangeListener categoryPageListener;
    /**
     * StickerGridAdapter also reads this to slice pages, so both stay in step.
     */
    public static int PAGE_SIZE = 8;
    public static int COLUMN_COUNT = 4;
    
    public StickerPanel(Activity activity, ArrayList<StickerItem> stickers, StickerItem[] allStickers, StickerRepository stickerRepository, boolean showStoreEntry) {
        super(activity);
        this.activity = activity;
        this.allStickers = allStickers;
        // Must be set before initViews, which reads it and allStickers. Field initializers run
        // before this body, so this value is the one initViews sees.
        this.showStoreEntry = showStoreEntry;
        initViews();
        // Runs after initViews, which finds localLayout and storeLayout.
        setListeners();
    }

    /*Convert Drawable to Bitmap*/
    static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        
        // Opaque drawables use RGB_565; anything that may be transparent keeps an alpha channel
        // with ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // Drawables with no intrinsic size report -1, so null is returned in that case.
        if (width > 0 && height > 0) {
	        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, width, height);
	        drawable.draw(canvas);
	        return bitmap;
        }
        return null;
	}
    
    private void setListeners() {
    	localLayout.setOnClickListener(this);
    	storeLayout.setOnClickListener(this);
    }
    
    private void onLocalTabClick(View view) {
		if(stickerListener != null) {
			stickerListener.onStorePanelToggled(false);
		}
	}

	private void onStoreTabClick(View view) {
		if(stickerListener != null) {
			stickerListener.onStorePanelToggled(true);
		}
	}
	
	/**
     * 选中的贴纸项
     */
	private void selectSticker(int index) {
		// Every case does the same thing and default falls through to case 0, so any page offsets
		// the grid position by its start. On page 2, position 3 picks index 3 + 2 * 8 = 19.
		switch (currentPage) {
			default:
			case 0: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 1: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 2: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 3: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 4: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 5: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 6: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
		}

		if(stickerListener != null) {
			stickerListener.onStickerChosen(selectedSticker);
		}
	}

    private void loadCategory(int selected) {
		// currentPage restarts at 0 and is changed only by the page listener below, which also
		// passes the page to categoryRecycler.smoothScrollToPosition.
		currentPage = 0;
		// Only the previous category listener is removed, so repeated category taps don't stack
		// listeners.
		if (categoryPageListener != null) pager.removeOnPageChangeListener(categoryPageListener);
		pager.addOnPageChangeListener(categoryPageListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}

			@Override
			public void onPageSelected(int selected) {
				categoryRecycler.smoothScrollToPosition(selected);
				currentPage = selected;
			}
		});

		filteredStickers.clear();
		// Category 0 is the first 24 entries of allStickers, the asset stickers that
		// StickerRepository adds first.
		if(selected == 0) {
			for (int i = 0; i < allStickers.length; i++) {
				if(i < 24) {
					filteredStickers.add(allStickers[i]);
				}
			}
		}
		else {
			for (int i = 0; i < allStickers.length; i++) {
				// The index is selected - 1 because strip position 0 is the built-in icon, which
				// has no entry in categoryNames.
				if(categoryNames.size() > 0 && allStickers[i].getFileName().equals(categoryNames.get(selected-1))) {
					filteredStickers.add(allStickers[i]);
				}
			}
		}

		categoryAdapter.setSelectedPosition(selected);
		gridViews.clear();
		// Rounds up: 24 stickers give 3 pages, while 10 give 1 full page plus 1 for the other 2,
		// so 2.
		pageCount = filteredStickers.size() % PAGE_SIZE == 0 ? filteredStickers.size() / PAGE_SIZE : (filteredStickers.size() / PAGE_SIZE) + 1;
		pagerAdapter = new StickerPagerAdapter();
		pagerAdapter.notifyDataSetChanged();
		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);
		pager.setCurrentItem(selected);
		for (int i = 0; i < pageCount; i++) {
			gridView = new GridView(activity);
			StickerGridAdapter gridAdapter = new StickerGridAdapter(filteredStickers, i);
			gridView.setNumColumns(COLUMN_COUNT);
			gridView.setAdapter(gridAdapter);
			gridViews.add(gridView);
			// Grid clicks pass the position within the page; selectSticker adds currentPage *
			// PAGE_SIZE.
			gridAdapter.setItemClickListener(index -> selectSticker(index));
		}
		pagerAdapter.setGridViews(gridViews);
    }

	/**
	 * 选中的贴纸项
	 */
	private void selectInitialSticker(int index) {
		// Used by the grids built in initViews; for pages 0 to 6 it computes the same index as
		// selectSticker.
		switch (currentPage) {
			case 0: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 1: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 2: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 3: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 4: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 5: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
			case 6: {
				selectedSticker = filteredStickers.get(index + currentPage * PAGE_SIZE);
			}
			break;
		}

		if(stickerListener != null) {
			stickerListener.onStickerChosen(selectedSticker);
		}
	}
	
	/**
	 * 释放Adapter
	 */
	public void releaseAdapter(){
		if(null != categoryRecycler){
			// Setting the field to null makes a repeated call do nothing.
			categoryRecycler.setAdapter(null);
			categoryRecycler = null;
		}
	}

	public interface OnStickerChooseListener {
        void onStickerChosen(ImageItem image);
        void onStorePanelToggled(boolean show);
    }

	private boolean showStoreEntry = false;
	public void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(LayoutIds.sticker_panel, this, true);

        localLayout = (FrameLayout)findViewById(ViewIds.local_layout);
        storeLayout = (FrameLayout)findViewById(ViewIds.store_layout);
		if(showStoreEntry) {
			storeLayout.setVisibility(VISIBLE);
		}
		categoryRecycler = (RecyclerView)findViewById(ViewIds.category_recycler);

		pager = (ViewPager) findViewById(ViewIds.sticker_pager);
		pageIndicator = (CirclePageIndicator) findViewById(ViewIds.page_indicator);
		pageIndicator.setVisibility(VISIBLE);


		/*Local Tab*/
		findViewById(ViewIds.local_tab).setOnClickListener(view -> onLocalTabClick(view));
		/*Store Tab*/
		findViewById(ViewIds.store_tab).setOnClickListener(view -> onStoreTabClick(view));
		/*Sticker Title*/
		TextView stickerTitle = (TextView)findViewById(ViewIds.sticker_title);
		stickerTitle.setText(getResources().getString(StringIds.sticker_title));

		categoryRecycler.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

		//创建一个水平布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		//设置布局管理器
		categoryRecycler.setLayoutManager(layoutManager);
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		// Position 0 of the strip is this built-in icon, which loadCategory treats as category 0.
		Bitmap imojiStickerIcon = drawableToBitmap(getResources().getDrawable(DrawableIds.imoji_sticker_icon));
		bitmaps.add(imojiStickerIcon);
		categoryNames = new ArrayList<>();

		String stickerDir = Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.sticker/";
		List<String> targetItems = FileUtils.listFilePaths(stickerDir, "");
		for(int i = 0; i < targetItems.size(); i++) {
			int startIndex = targetItems.get(i).lastIndexOf("/");
			String itemName = targetItems.get(i).substring(startIndex+1);
			// Names containing .json or .zip are not read as category folders.
			if(itemName.contains(".json") || itemName.contains(".zip")) {
				continue;
			}
			List<String> subItems = FileUtils.listFilePaths(stickerDir + itemName, "");
			for(int j = 0; j < subItems.size(); j++) {
				startIndex = subItems.get(j).lastIndexOf("/");
				String subItemName = subItems.get(j).substring(startIndex+1);
				// A folder becomes a category only if it holds a file named exactly 1.png. Its
				// icon and name are appended together, so bitmaps and categoryNames stay aligned.
				if(subItemName.equals("1.png")) {
					Bitmap bitmap = BitmapFactory.decodeFile(subItems.get(j));
					bitmaps.add(bitmap);
					categoryNames.add(itemName);
				}
			}
		}

		//设置适配器
		categoryAdapter = new StickerCategoryAdapter(activity, bitmaps);
		categoryRecycler.setAdapter(categoryAdapter);
		// A tapped icon's strip position becomes the category number.
		categoryAdapter.setItemClickListener(index -> loadCategory(index));

		filteredStickers = new ArrayList<>();
		for (int i = 0; i < allStickers.length; i++) {
			if(i < 24) {
				filteredStickers.add(allStickers[i]);
			}
		}

		pageCount = filteredStickers.size() % PAGE_SIZE == 0 ? filteredStickers.size() / PAGE_SIZE : (filteredStickers.size() / PAGE_SIZE) + 1;
		pagerAdapter = new StickerPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);
		pager.setCurrentItem(3);
		// Reset to 0 here because the grid click handler reads it before any page change.
		currentPage = 0;
		// This listener is not stored in categoryPageListener, so it stays attached after
		// loadCategory adds its own; both write the same page to currentPage.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}

			@Override
			public void onPageSelected(int selected) {
				categoryRecycler.smoothScrollToPosition(selected);
				currentPage = selected;
			}
		});
		for (int i = 0; i < pageCount; i++) {
			gridView = new GridView(activity);
			StickerGridAdapter gridAdapter = new StickerGridAdapter(filteredStickers, i);
			gridView.setNumColumns(COLUMN_COUNT);
			gridView.setAdapter(gridAdapter);
			gridViews.add(gridView);
			// These first grids use selectInitialSticker; grids rebuilt by loadCategory use
			// selectSticker.
			gridAdapter.setItemClickListener(index -> selectInitialSticker(index));
		}
		pagerAdapter.setGridViews(gridViews);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both entries end by reporting true to onStorePanelToggled; the store entry first opens
		// the store activity by class name and finishes the current one.
		if(id == ViewIds.local_layout) {
			if (stickerListener != null) {
				stickerListener.onStorePanelToggled(true);
			}
		}
		else if(id == ViewIds.store_layout) {
			Intent mIntent = new Intent();
			mIntent.setClassName(activity,"com.syneno.collagemaker.lovecard.activity.StoreActivity");
			mIntent.putExtra("pageFlag", 2);
			activity.startActivity(mIntent);
			activity.finish();
			if (stickerListener != null) {
				stickerListener.onStorePanelToggled(true);
			}
		}
	}

	public void setOnStickerChooseListener(OnStickerChooseListener listener){
		stickerListener = listener;
	}
}
