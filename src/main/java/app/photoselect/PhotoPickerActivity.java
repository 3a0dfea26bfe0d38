/*
 * An abstract Android screen that lets the user pick photos from on-device albums into a choose
 * bar and hands the chosen URIs to a subclass. onCreate finds the choose bar, counter and floating
 * button, then calls initViews. initViews starts a MediaLoader pass that fills the horizontal
 * folder RecyclerView, and runs refreshSelection, which fills the grid with every scanned photo.
 * The folder ListView is loaded the first time the open button is pressed. Picking a folder from
 * either list refills the one shared gridFragment, and photo taps and choose-bar callbacks keep
 * the "count of max" text in step, passing final results to onPhotosSelected and
 * onSelectionCleared.
 */
package app.photoselect;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.ui.BaseActivity;
import com.zenroro.collage.view.PhotoChooseBarView;

import ids.AnimRes;
import app.ids.IdRes;
import app.ids.LayoutRes;
import ids.StringRes;

import media.AlbumData;
import media.DataLoadListener;
import media.LegacyMediaLoader;
import media.MediaCache;
import media.MediaLoader;
import media.MediaScanner;
import media.PhotoItem;

import util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PhotoPickerActivity
extends BaseActivity
implements PhotoGridFragment.OnPhotoClickListener, PhotoChooseBarView.ChooseListener {
	/**
	 * Grid layout settings for subclasses; in this class the setters only store them, and onCreate
	 * sets both spacings to 5 dp converted to pixels.
	 */
	private int spanCount = 4;
	/**
	 * Upper limit shown as the second number of the counter text and passed to chooseBar through
	 * setMaxCount.
	 */
	int maxCount = 9;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private boolean selectionMode = false;
	/**
	 * When true, each path that hands a folder list to the grid first inserts a camera PhotoItem
	 * at index 0 if the list is non-empty and does not already start with one; the list is changed
	 * in place, so the isCamera check stops a second insert on later visits.
	 */
	private boolean showCameraItem = false;

	ImageView fabImage;
	TextView fabLabel;
	TextView countView;
	/**
	 * Resource format string taking two ints, the chosen count then maxCount; with 3 chosen of 9
	 * it is formatted with (3, 9).
	 */
	String countFormat;
	PhotoChooseBarView chooseBar;
	TextView titleView;
	private ImageView openButton;
	/**
	 * The one grid fragment for the screen: the first path to need it creates it and adds it to
	 * fragmentContainer, and later paths call releaseAdapter, setPhotos(list, true) and show it.
	 */
	private PhotoGridFragment gridFragment = null;
	private RecyclerView recyclerView;
	private ListView listView;
	/**
	 * Stays null until onListLoaded runs; startLoader, the open button and list clicks test it to
	 * decide whether the folder list still has to be loaded.
	 */
	private FolderListAdapter listAdapter;
	private FolderRecyclerAdapter gridAdapter;

	private int selectedAlbum;
	/**
	 * Set by refreshSelection when the scan found no folders, so the next showAlbumResult or
	 * onListLoaded fills the grid with folder 0 instead of revealing the lists; whichever runs
	 * first clears it.
	 */
	private boolean loadPending = false;
	/**
	 * Tells the open button whether its next tap should open or close the folder list; the close
	 * button and list picks reset it to false.
	 */
	private boolean panelOpen = false;
	/**
	 * Built in onCreate as the external storage root plus "/MT", a timestamp and ".jpg".
	 */
	private String photoPath;

	/**
	 * Needs onCreate to have run, since countView, countFormat and chooseBar are assigned there;
	 * the counter restarts at zero of the new limit.
	 */
	public void setMaxCount(int maxCount) {
		this.countView.setText(String.format(this.countFormat, 0, maxCount));
		this.chooseBar.setMax(maxCount);
		this.maxCount = maxCount;
	}

	/**
	 * The first argument goes to horizontal spacing, the second to vertical.
	 */
	public void setSpacing(int i, int j) {
		this.horizontalSpacing = i;
		this.verticalSpacing = j;
	}

	public void setSpanCount(int i) {
		this.spanCount = i;
	}

	public void setSelectionMode(boolean flag) {
		this.selectionMode = flag;
	}

	/**
	 * Shrinks both floating-button views from 1.1 to 0 scale about their centres over 300 ms,
	 * using one animation object for both; starting it replaces the pulse that startFabPulse
	 * attached.
	 */
	private void animateFabOut() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(
			1.1F, 0.0F, 1.1F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(300L);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (fabImage.getAnimation() != null)
					fabImage.getAnimation().cancel();
				if (fabLabel.getAnimation() != null)
					fabLabel.getAnimation().cancel();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		fabImage.startAnimation(scaleAnimation);
		fabLabel.startAnimation(scaleAnimation);
	}

	/**
	 * Loads the folder list once: nothing happens if listAdapter already exists. API level 10 and
	 * below use a LegacyMediaLoader, newer levels the MediaLoader singleton, which must be
	 * initialised before getInstance; both deliver to onListLoaded.
	 */
	private void startLoader() {
		if (listAdapter != null)
			return;
		if (Build.VERSION.SDK_INT <= 10) {
			LegacyMediaLoader legacyMediaLoader =
					new LegacyMediaLoader(asContext(), new MediaScanner());
			legacyMediaLoader.setListener(new DataLoadListener() {
				@Override
				public void onDataLoaded(AlbumData albumData) {
					onListLoaded(albumData);
				}
			});
			legacyMediaLoader.load();
			return;
		}
		MediaLoader.init(this, new MediaScanner());
		MediaLoader mediaLoader = MediaLoader.getInstance();
		mediaLoader.setListener(new DataLoadListener() {
			@Override
			public void onDataLoaded(AlbumData albumData) {
				onListLoaded(albumData);
				// The singleton is released only after onListLoaded has taken the data.
				MediaLoader.release();
			}
		});
		mediaLoader.load();
	}

	/**
	 * A null result returns early and leaves the loading indicator up. Otherwise the folder
	 * RecyclerView gets the data, then either the pending grid fill is done with folder 0 or the
	 * recycler and fragment container are made visible.
	 */
	private void showAlbumResult(AlbumData albumData) {
		if (albumData != null) {
			hideLoading();
			List<List<PhotoItem>> folders = albumData.getFolders();
			if (recyclerView != null) {
				gridAdapter.setRecyclerView(recyclerView);
				gridAdapter.setDataSource(albumData, folders);
				recyclerView.setAdapter(gridAdapter);
				if (loadPending) {
					loadPending = false;
					if (gridAdapter.getItemCount() > 0) {
						// This cast list is the adapter's own folder list, so the camera insert
						// below changes it for later reads too.
						List<PhotoItem> photoItems = (List<PhotoItem>) gridAdapter.getFolder(0);
						// Prepend the camera entry when it is enabled and missing
						if (showCameraItem && photoItems.size() > 0 && !photoItems.get(0).isCamera()) {
							PhotoItem photoItem = new PhotoItem();
							photoItem.setCamera(true);
							photoItems.add(0, photoItem);
						}
						// The column width passed to newInstance is a third of the screen width,
						// for example 1080 px gives 360.
						if (photoItems.size() > 0 && gridFragment == null) {
							gridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 3);
							gridFragment.setUseListLayout(true);
							gridFragment.setAppContext(this);
							gridFragment.setOnPhotoClickListener(this);
							gridFragment.setPhotos(photoItems, false);
							getSupportFragmentManager().beginTransaction().add(IdRes.fragmentContainer,
								gridFragment).commit();
						} else if (photoItems.size() > 0 && gridFragment != null) {
							gridFragment.releaseAdapter();
							gridFragment.setAppContext(this);
							gridFragment.setPhotos(photoItems, true);
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.show(gridFragment);
							fragmentTransaction.commit();
						}
					}
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					View contentFrame = findViewById(IdRes.fragmentContainer);
					contentFrame.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Orientation 0 is LinearLayoutManager.HORIZONTAL, so folders scroll sideways. A separate
	 * MediaLoader load feeds this adapter through onGridLoaded, and folder taps route to
	 * showAlbumAt.
	 */
	private void initRecyclerView() {
		recyclerView = (RecyclerView)findViewById(IdRes.folderRecycler);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		gridAdapter = new FolderRecyclerAdapter(this);

		MediaLoader.init(this, new MediaScanner());
		MediaLoader mediaLoader = MediaLoader.getInstance();
		mediaLoader.setListener((AlbumData albumData) -> {
			onGridLoaded(albumData);
		});
		mediaLoader.load();

		gridAdapter.setOnFolderClickListener((int position) -> {
			showAlbumAt(position);
		});
	}

	/**
	 * Scans the external storage root synchronously and joins all folders into one list in folder
	 * order, so folders of 3 and 5 photos give 8 items. A null scan result changes nothing.
	 */
	private void refreshSelection() {
		MediaScanner mediaScanner = new MediaScanner();
		AlbumData albumData = mediaScanner.scan(this,
				Environment.getExternalStorageDirectory().getPath());
		if (albumData != null) {
			List<List<PhotoItem>> folders = albumData.getFolders();
			List<PhotoItem> allItems = new ArrayList<>();
			if (folders.size() != 0) {
				for (int i = 0; i < folders.size(); i++) {
					allItems.addAll(folders.get(i));
				}
				if (showCameraItem && allItems.size() > 0 && !allItems.get(0).isCamera()) {
					PhotoItem cameraItem = new PhotoItem();
					cameraItem.setCamera(true);
					allItems.add(0, cameraItem);
				}
				// Inside this branch folders is non-empty, so the test comes down to whether
				// gridFragment is still null.
				if ((folders.size() != 0 && gridFragment == null) || (allItems
						.size() > 0 && gridFragment == null)) {
					gridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 3);
					gridFragment.setUseListLayout(true);
					gridFragment.setAppContext(this);
					gridFragment.setOnPhotoClickListener(this);
					gridFragment.setPhotos(allItems, false);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().add(IdRes.fragmentContainer,
						gridFragment);
					fragmentTransaction.commit();
				} else {
				    if (allItems.size() > 0 && gridFragment != null){
					    gridFragment.releaseAdapter();
					    gridFragment.setAppContext(this);
					    gridFragment.setPhotos(allItems, true);
					    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					    fragmentTransaction.show(gridFragment);
					    fragmentTransaction.commit();
				    }
                }
			} else {
				// No folders from the scan: if the folder list was never loaded, the grid fill is
				// marked pending and the list loader is started so onListLoaded can do it;
				// otherwise folder 0 of the loaded list is used.
				if (listAdapter == null) {
					loadPending = true;
					startLoader();
				} else if (listAdapter.getCount() > 0) {
					allItems = (List<PhotoItem>) listAdapter.getItem(0);
					if (showCameraItem && allItems.size() > 0 && !allItems.get(0).isCamera()) {
						PhotoItem cameraItem = new PhotoItem();
						cameraItem.setCamera(true);
						allItems.add(0, cameraItem);
					}
                }
            }
			// Makes sure a fragment exists before the count and thumbnail below read it; in the
			// pending case it starts from the empty list and is refilled when the loader delivers.
			if (gridFragment == null) {
				gridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 3);
				gridFragment.setUseListLayout(true);
				gridFragment.setAppContext(this);
				gridFragment.setOnPhotoClickListener(this);
				gridFragment.setPhotos(allItems, false);
				getSupportFragmentManager().beginTransaction().add(IdRes.fragmentContainer,
					gridFragment).commit();
			}
			// This local TextView is the All-photos row's counter, not the selection counter in
			// the field; 8 photos show as "(8)".
			TextView countView = (TextView)findViewById(IdRes.allPhotosCount);
			countView.setText("(" + gridFragment.getItemCount() + ")");
			ImageView thumbView = (ImageView)findViewById(IdRes.allPhotosThumb);
			thumbView.setImageBitmap(gridFragment.getThumbnail());
		}
	}

	/**
	 * The singleton is released only after the adapter and grid have taken the data.
	 */
	private void onGridLoaded(AlbumData albumData) {
		showAlbumResult(albumData);
		MediaLoader.release();
	}

	/**
	 * Marks the tapped folder in the RecyclerView, shows the selection indicator, puts that
	 * folder's photos into the grid and sets the title to its name.
	 */
	private void showAlbumAt(int position) {
		gridAdapter.setSelectedPosition(position);
		findViewById(IdRes.selectedIndicator).setVisibility(View.VISIBLE);
		if (gridAdapter == null)
			return;
		List<PhotoItem> photoItems = (List<PhotoItem>) gridAdapter.getFolder(position);
		if (showCameraItem && photoItems.size() > 0 && !photoItems.get(0).isCamera()) {
			PhotoItem photoItem = new PhotoItem();
			photoItem.setCamera(true);
			photoItems.add(0, photoItem);
		}
		FragmentTransaction fragmentTransaction;
		if (gridFragment == null) {
			gridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 3);
			gridFragment.setUseListLayout(true);
			gridFragment.setAppContext(this);
			gridFragment.setOnPhotoClickListener(this);
			gridFragment.setPhotos(photoItems, false);
			fragmentTransaction = getSupportFragmentManager().beginTransaction().add(IdRes.fragmentContainer,
					gridFragment);
		} else {
			gridFragment.releaseAdapter();
			gridFragment.setAppContext(this);
			gridFragment.setPhotos(photoItems, true);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.show(gridFragment);
		}
		fragmentTransaction.commit();
		titleView.setText(gridAdapter.getFolderName(position));
	}
	
	/**
	 * The loading indicator is hidden even when the result is null. listAdapter is assigned before
	 * the listView check, so an early return there still counts as loaded for startLoader.
	 */
	private void onListLoaded(AlbumData albumData) {
		hideLoading();
		if (albumData == null)
			return;
		List<List<PhotoItem>> folders = albumData.getFolders();
		folders.size();
		listAdapter = new FolderListAdapter(this);
		if (listView == null)
			return;
		listAdapter.setListView(listView);
		listAdapter.setDataSource(albumData, folders);
		listView.setAdapter(listAdapter);
		// A pending fill puts folder 0 into the grid without opening the panel; otherwise the list
		// and container are revealed and slid in.
		if (loadPending) {
			loadPending = false;
			if (listAdapter.getCount() > 0) {
				List<PhotoItem> photoItems =
					(List<PhotoItem>) listAdapter.getItem(0);
				
				if (showCameraItem && photoItems.size() > 0 && !photoItems.get(0).isCamera()) {
					PhotoItem photoItem = new PhotoItem();
					photoItem.setCamera(true);
					photoItems.add(0, photoItem);
				}
				FragmentTransaction fragmentTransaction;
				if (photoItems.size() > 0 && gridFragment == null) {
					gridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 3);
					gridFragment.setUseListLayout(true);
					gridFragment.setAppContext(this);
					gridFragment.setOnPhotoClickListener(this);
					gridFragment.setPhotos(photoItems, false);
					fragmentTransaction = getSupportFragmentManager().beginTransaction().add(IdRes.fragmentContainer, gridFragment);
					fragmentTransaction.commit();
				} else if (photoItems.size() > 0 && gridFragment != null) {
					gridFragment.releaseAdapter();
					gridFragment.setAppContext(this);
					gridFragment.setPhotos(photoItems, true);
					fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.show(gridFragment);
					fragmentTransaction.commit();
				}
            }
		} else {
		    // Opening the panel hides the open button
		    // until the list slides out again.
		    listView.setVisibility(View.VISIBLE);
            View contentFrame = findViewById(IdRes.fragmentContainer);
            contentFrame.setVisibility(View.VISIBLE);
			boolean selm = selectionMode;
			openButton.setVisibility(View.INVISIBLE);
			animateListIn();
        }
	}

	/**
	 * Slides the folder list in with the listIn animation; the listener takes no action.
	 */
	private void animateListIn() {
		Animation animation = AnimationUtils.loadAnimation(this,
				AnimRes.listIn);
		listView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}

	/**
	 * Hook for subclasses, called right after the open button starts opening, which may be before
	 * the folder data has arrived.
	 */
	public void onAlbumOpened() {}

	/**
	 * While pressed, the views shrink to 0.9 and the
	 * pulse is cancelled; any other action restores the size and restarts the animation each view
	 * holds.
	 */
	private boolean onFabTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			fabImage.setScaleX(0.9F);
			fabImage.setScaleY(0.9F);
			if (fabImage.getAnimation() != null)
				fabImage.getAnimation().cancel();
			fabLabel.setScaleX(0.9F);
			fabLabel.setScaleY(0.9F);
			if (fabLabel.getAnimation() != null)
				fabLabel.getAnimation().cancel();
		} else {
			fabImage.setScaleX(1.0F);
			fabImage.setScaleY(1.0F);
			if (fabImage.getAnimation() != null)
				fabImage.getAnimation().start();
			fabLabel.setScaleX(1.0F);
			fabLabel.setScaleY(1.0F);
			if (fabLabel.getAnimation() != null)
				fabLabel.getAnimation().start();
		}
		// Returning false leaves the touch unconsumed, so the click listener on fabImage still
		// fires.
		return false;
	}

	/**
	 * Wired to taps on fabImage in onCreate; the bar is emptied before the subclass is told.
	 */
	private void onChooseBarClick(View view) {
		chooseBar.clearAll();
		onSelectionCleared();
	}

	/**
	 * Slides the list out with listOut and, when the animation ends, hides it and shows the open
	 * button again.
	 */
	public void hideAlbumList() {
		if (listView != null) {
			Animation animation = AnimationUtils.loadAnimation(this,
					AnimRes.listOut);
			listView.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Checked again because onDestroy sets listView to null, and that may happen
					// before the animation ends.
					if (listView != null) {
						listView.clearAnimation();
						listView.setVisibility(View.INVISIBLE);
						boolean sm = selectionMode;
						openButton.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}
			});
		}
	}

	public Context asContext() {
		return this;
	}

	/**
	 * Acquires MediaCache, which onDestroy releases, and empties any earlier ListView's children
	 * before the views are looked up again, so repeated calls begin from fresh lookups.
	 */
	public void initViews() {
		MediaCache.acquire();
		if (listView != null)
			listView.removeAllViewsInLayout();
		listView = null;
		GridView gridView = (GridView)findViewById(IdRes.photoGrid);
		listView = (ListView)findViewById(IdRes.folderList);
		titleView = (TextView)findViewById(IdRes.title);
		ImageView backButton = (ImageView)findViewById(IdRes.backButton);
		openButton = (ImageView)findViewById(IdRes.openButton);
		initRecyclerView();
		// The All-photos row rescans everything, hides the folder indicator, clears the
		// RecyclerView selection with -1 and restores the default title.
		findViewById(IdRes.allPhotos).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						refreshSelection();
						findViewById(IdRes.selectedIndicator).setVisibility(View.INVISIBLE);
						gridAdapter.setSelectedPosition(-1);
						titleView.setText(getResources().getString(StringRes.allPhotos));
					}
				});
		findViewById(IdRes.closeButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An open list is hidden at once, without the slide-out animation; with
						// the list already hidden, the tap closes the screen.
						if (listView.getVisibility() != View.INVISIBLE) {
							panelOpen = false;
							listView.clearAnimation();
							listView.setVisibility(View.INVISIBLE);
							openButton.setVisibility(View.VISIBLE);
						} else {
							finish();
						}
					}
				});

		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing shows the open button at once while hideAlbumList is still animating.
				// Opening shows the list straight away if it was loaded, or else loads it the same
				// way as startLoader, with onListLoaded then revealing it.
				if (panelOpen) {
					panelOpen = false;
					hideAlbumList();
					openButton.setVisibility(View.VISIBLE);
				} else {
					panelOpen = true;
					showLoading();
					if (listAdapter != null) {
						listView.setVisibility(View.VISIBLE);
						hideLoading();
						boolean selm = selectionMode;
						openButton.setVisibility(View.INVISIBLE);
						animateListIn();
					} else if (Build.VERSION.SDK_INT <= 10) {
						LegacyMediaLoader legacyMediaLoader =
								new LegacyMediaLoader(asContext(), new MediaScanner());
						legacyMediaLoader.setListener(new DataLoadListener() {
							@Override
							public void onDataLoaded(AlbumData albumData) {
								onListLoaded(albumData);
							}
						});
						legacyMediaLoader.load();
					} else {
						MediaLoader.init(PhotoPickerActivity.this, new MediaScanner());
						MediaLoader mediaLoader = MediaLoader.getInstance();
						mediaLoader.setListener(new DataLoadListener() {
							@Override
							public void onDataLoaded(AlbumData albumData) {
								onListLoaded(albumData);
								MediaLoader.release();
							}
						});
						mediaLoader.load();
					}
					onAlbumOpened();
				}
			}
		});

		listView.setOnItemClickListener(
				new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						// With no folder data yet, the tap is turned into an open-button press so
						// the list gets loaded.
						if (listAdapter == null) {
							findViewById(IdRes.openButton).performClick();
							return;
						}
						List<PhotoItem> photoItems = (List<PhotoItem>) listAdapter.getItem(position);
						if (showCameraItem && photoItems.size() > 0 && !(photoItems.get(0)).isCamera()) {
							PhotoItem photoItem = new PhotoItem();
							photoItem.setCamera(true);
							photoItems.add(0, photoItem);
						}
						selectedAlbum = position;
						FragmentTransaction fragmentTransaction;
						if (gridFragment == null) {
							gridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(PhotoPickerActivity.this) / 3);
							gridFragment.setUseListLayout(true);
							gridFragment.setAppContext(PhotoPickerActivity.this);
							gridFragment.setOnPhotoClickListener(PhotoPickerActivity.this);
							gridFragment.setPhotos(photoItems, false);
							fragmentTransaction = getSupportFragmentManager().beginTransaction().add(IdRes.fragmentContainer, gridFragment);
						} else {
							gridFragment.releaseAdapter();
							gridFragment.setAppContext(PhotoPickerActivity.this);
							gridFragment.setPhotos(photoItems, true);
							fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.show(gridFragment);
						}
						fragmentTransaction.commit();
						titleView.setText(listAdapter.getFolderName(position));
						// The panel is marked closed and the open button returns only when the
						// slide-out finishes.
						Animation animation = AnimationUtils.loadAnimation(PhotoPickerActivity.this,
								AnimRes.listOut);
						listView.startAnimation(animation);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								panelOpen = false;
								listView.clearAnimation();
								listView.setVisibility(View.INVISIBLE);
								boolean selm = selectionMode;
								openButton.setVisibility(View.VISIBLE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							@Override
							public void onAnimationStart(Animation animation) {}
						});
					}
				});
		// refreshSelection must run before the scroll listener is set, because it is what creates
		// gridFragment, and it does so only when the scan returns data.
		refreshSelection();
		gridFragment.setOnScrollLimitListener(new PhotoGridFragment.OnScrollLimitListener() {
			@Override
			public void onScrolledDown() {}
			@Override
			public void onScrolledUp() {}
		});
	}

	/**
	 * Adds the tapped photo to the bar, then formats the counter with the bar's new item count and
	 * maxCount.
	 */
	@Override
	public void onPhotoClick(PhotoItem photoItem, View view) {
		chooseBar.addPhoto(photoItem);
		countView.setText(String.format(countFormat, chooseBar.getItemCount()
				, maxCount));
	}

	/**
	 * Called by the choose bar when a photo leaves it; the counter is refreshed, the photo's path
	 * is decremented in SelectionCounter and its grid cell is deselected.
	 */
	@Override
	public void onPhotoCountChanged(PhotoItem item) {
		countView.setText(String.format(countFormat, chooseBar.getItemCount(), maxCount));
		SelectionCounter.getInstance().decrement(item.getPath());
		gridFragment.deselectItem(item.getPath());
	}

	/**
	 * Window.FEATURE_NO_TITLE must be requested before setContentView, or
	 * the platform throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.photoPicker);
		// The policy is built before any detection is added, so file URIs are not reported
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// chooseBar reports choose, removal and over-limit events back to this activity.
		chooseBar = (PhotoChooseBarView)findViewById(IdRes.chooseBar);
		chooseBar.setOnChooseClickListener(this);
		photoPath = Environment.getExternalStorageDirectory().getPath();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddssSSS");
		// The timestamp digits are year, month, day, seconds and milliseconds from
		// SimpleDateFormat.
		photoPath = photoPath + "/MT" + simpleDateFormat.format(new Date()) + ".jpg";
		// 5 dp converted to pixels by DisplayUtils, used for both spacings.
		verticalSpacing = horizontalSpacing = DisplayUtils.dpToPx(this, 5.0F);
		countFormat = getResources().getString(StringRes.countFormat);
		countView = (TextView)findViewById(IdRes.countText);
		countView.setText(String.format(countFormat, 0, maxCount));
		fabImage = (ImageView)findViewById(IdRes.fabImage);
		fabLabel = (TextView)findViewById(IdRes.fabLabel);
		fabImage.setOnClickListener((View v) -> onChooseBarClick(v));
		// initViews runs the synchronous full scan, so the grid is filled before onCreate returns
		// when the scan finds photos.
		initViews();
		// These calls re-apply the current values; the setters only store fields.
		setSpanCount(spanCount);
		setSpacing(horizontalSpacing, verticalSpacing);
		getIntent().getStringExtra("source");
	}

	/**
	 * Sets the press-feedback touch handler, then grows fabImage from 0 to 1.1 over 300 ms. When
	 * that ends, both views get one shared animation that runs from 1.0 to 1.1 and back every 750
	 * ms and repeats without end.
	 */
	private void startFabPulse() {
		fabImage.setOnTouchListener((View v, MotionEvent e) -> onFabTouch(v, e));
		ScaleAnimation scaleAnimation = new ScaleAnimation(
			0.0F, 1.1F, 0.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(300L);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation scaleAnimation = new ScaleAnimation(
					1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
				scaleAnimation.setDuration(750);
				scaleAnimation.setRepeatMode(Animation.REVERSE);
				scaleAnimation.setRepeatCount(Animation.INFINITE);
				fabImage.setAnimation(scaleAnimation);
				fabImage.startAnimation(fabImage.getAnimation());
				fabLabel.setAnimation(scaleAnimation);
				fabLabel.startAnimation(fabLabel.getAnimation());
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		fabImage.startAnimation(scaleAnimation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu is empty.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Matches MediaCache.acquire in initViews. Views and adapters are dropped and thumbnails
		// cleared before super.onDestroy.
		MediaCache.release();
		if (gridFragment != null) {
			gridFragment.refreshAdapter();
			gridFragment = null;
		}
		if (listView != null) {
			listView.removeAllViewsInLayout();
		}
		if (recyclerView != null)
			recyclerView.removeAllViewsInLayout();
		listView = null;
		recyclerView = null;
		if (listAdapter != null)
			listAdapter.clearThumbnails();
		if (gridAdapter != null)
			gridAdapter.clearThumbnails();
		listAdapter = null;
		gridAdapter = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		// Keys other than Back go to the default handling; the default label placed first does not
		// change which case matches.
		default:
			return super.onKeyDown(keyCode, keyEvent);
		// Back closes the screen even while the album list is open.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
	}

	@Override
	protected void onPause() {
		// Hides the loading indicator so it is not left showing while the screen is paused.
		hideLoading();
		super.onPause();
	}

	@Override
	public void onPhotosChosen(List<Uri> uriList,
			List<PhotoItem> photoItemList) {
		// Only the URIs are forwarded; the PhotoItem list is dropped.
		onPhotosSelected(uriList);
	}

	/** The photos handed on by the choose bar's Next button. */
	public abstract void onPhotosSelected(List<Uri> photos);

	/** Called after the floating button cleared the choose bar. */
	public abstract void onSelectionCleared();

	/** A tap past the limit is refused without a message. */
	@Override
	public void onClickWhileSelecting() {}

	@Override
	protected void onResume() {
		// The pulse restarts on each resume, after onStop has shrunk the button.
		startFabPulse();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// animateFabOut shrinks the button before the screen is hidden.
		animateFabOut();
		super.onStop();
	}
}
