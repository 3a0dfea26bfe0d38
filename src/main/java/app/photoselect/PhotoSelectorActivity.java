/*
 * Lets the user pick photos. Media is loaded asynchronously into AlbumData and shown as a folder
 * list, and tapping a folder shows its photos in a PhotoGridFragment while the list is hidden.
 * Picks go to the choose bar, whose item count feeds the counter text. When the bar removes a
 * photo, the activity decrements SelectionCounter and asks the fragment to deselect that path. The
 * back button returns from the grid to the folder list, or closes the activity when the list is
 * already visible. MediaCache is acquired in onCreate and onStart and released in onStop and
 * onDestroy, so acquires and releases pair up over the activity's life.
 */
package app.photoselect;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.ResIdsDelta;

import com.zenroro.collage.ui.BaseActivity;
import com.zenroro.collage.view.PhotoChooseBarView;

import media.AlbumData;
import media.DataLoadListener;
import media.LegacyMediaLoader;
import media.MediaCache;
import media.MediaLoader;
import media.MediaScanner;
import media.PhotoItem;

import util.DisplayUtils;

import java.util.List;

public class PhotoSelectorActivity extends BaseActivity
	implements PhotoGridFragment.OnPhotoClickListener, PhotoChooseBarView.ChooseListener
{
	/**
	 * 文件夹列表
	 */
	ListView folderListView;

	/**
	 * 文件夹列表Adapter
	 */
	FolderListAdapter folderAdapter;
	
	/**
	 * 选择的图片数量展示框
	 */
	TextView countText;
	
	/**
	 * 选择的图片数量格式化字符串
	 */
	String countFormat;
	
	/**
	 * 确认按钮
	 */
	Button confirmButton;

	/**
	 * 照片选择条
	 */
	PhotoChooseBarView chooseBar;
	
	/**
	 * 最大可选照片数量
	 */
	int maxCount = 9;
	
	/**
	 * 返回按钮
	 */
	ImageView backButton;

	/**
	 * 标题文本展示框
	 */
	TextView titleText;
	
	/**
	 * 照片列表展示Fragment
	 */
	PhotoGridFragment previewFragment;

	/**
	 * 展示文件夹
	 */
	private void showFolders(AlbumData folders) {
		// A null AlbumData gets a toast, and the list keeps whatever adapter it had.
		if (folders != null) {
			List<List<PhotoItem>> folderss = folders.getFolders();
			Log.v("lb", String.valueOf(folderss.size()));
			// A new adapter is built for each load. The list view is handed to it before
			// setAdapter, so rows bound right away already use the tag lookup in their thumbnail
			// callbacks.
			this.folderAdapter = new FolderListAdapter(this);
			if(this.folderListView != null) {
				this.folderAdapter.setListView(this.folderListView);
			}
			this.folderAdapter.setDataSource(folders, folderss);
			this.folderListView.setAdapter(this.folderAdapter);
		} else {
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}

	public Context getSelfContext()
	{
		return this;
	}
	
	public void closeActivity()
	{
		this.finish();
	}

	/**
	 * 设置最大可选照片数量
	 */
	public void setMaxCount(int count) {
		// Resets the shown count to zero out of the new maximum and passes the limit on to the
		// choose bar.
		this.countText.setText(
				String.format(this.countFormat, 0, count));
		this.chooseBar.setMax(count);
		this.maxCount = count;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or the platform throws; the
		// full-screen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(LayoutRes.activityPhotoSelector);

		MediaCache.acquire();
		
    	this.folderListView = (ListView) this.findViewById(IdRes.folderList);
    	this.confirmButton = (Button) this.findViewById(IdRes.confirmButton);

    	// The format string takes two integers, the current count and the maximum, and the counter
    	// starts at zero out of maxCount.
    	this.countFormat = this.getResources().getString(ResIdsDelta.last);
    	this.countText = (TextView) this.findViewById(IdRes.countText);
    	this.countText.setText(String.format(this.countFormat, 0, this.maxCount));
    	this.confirmButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				chooseBar.confirmChoice();
			}
    	});

    	// Older platforms use the legacy loader
    	if(android.os.Build.VERSION.SDK_INT <= 10) {
			// The legacy loader is a plain instance, while the newer path below goes through an
			// init, getInstance and release sequence.
			LegacyMediaLoader mediaLoader =  new LegacyMediaLoader(this.getSelfContext(), new MediaScanner());
			mediaLoader.setListener(new DataLoadListener() {
				@Override
				public void onDataLoaded(AlbumData folders) {
					showFolders(folders);
					hideProgress();
				}
			});
			mediaLoader.load();
		}else {
			// init must run before getInstance, and the singleton is released inside the callback
			// once the folders are shown.
			MediaLoader.init(this, new MediaScanner());
			MediaLoader mediaLoader = MediaLoader.getInstance();
			mediaLoader.setListener(new DataLoadListener() {
				@Override
				public void onDataLoaded(AlbumData folders) {
					showFolders(folders);
					MediaLoader.release();
					hideProgress();
				}
			});
			mediaLoader.load();
		}
    	
    	this.titleText = (TextView) this.findViewById(IdRes.titleText);
    	this.backButton = (ImageView) this.findViewById(IdRes.backButton);
    	// The folder list's visibility decides whether back closes the screen or leaves the photo
    	// grid.
    	this.backButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) {
				if(folderListView.getVisibility() == View.VISIBLE) {
					closeActivity();
                }else{
                    boolean flag = previewFragment.isHidden();
                    // Only when previewFragment.isHidden() returns false does back leave the grid: the
                    // title is reset, the fragment's adapter is released and the folder list is
                    // shown again.
                    if(!flag) {
                    	titleText.setText(getResources().getString(ResIdsDelta.first));
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        previewFragment.releaseAdapter();
                        previewFragment.setAppContext(PhotoSelectorActivity.this);
                        transaction.hide(previewFragment);
                        transaction.commit();

                        folderListView.setVisibility(View.VISIBLE);
                    }
                }
			}
		});
    	
    	this.chooseBar = (PhotoChooseBarView) this.findViewById(IdRes.chooseBar);
    	this.chooseBar.setOnChooseClickListener(this);

        this.folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's items are the inner PhotoItem lists, so the cast matches what
				// setDataSource supplied.
				List<PhotoItem> folder = (List<PhotoItem>) folderAdapter.getItem(position);

                if(previewFragment == null) {
                    // The fragment is created on the first tap with the screen width divided by
                    // four, for example 270 on a 1080-pixel-wide screen. Later taps reuse it after
                    // releasing its adapter.
                    previewFragment = PhotoGridFragment.newInstance(
                            DisplayUtils.getScreenWidth(PhotoSelectorActivity.this) / 4);
                    previewFragment.setAppContext(PhotoSelectorActivity.this);
                    previewFragment.setOnPhotoClickListener(PhotoSelectorActivity.this);
                    previewFragment.setPhotos(folder, false);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction = transaction.add(IdRes.fragmentContainer, previewFragment);
                    transaction.commit();
                }else {
                    previewFragment.releaseAdapter();
                    previewFragment.setAppContext(PhotoSelectorActivity.this);
                    previewFragment.setPhotos(folder, true);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(previewFragment);
                    transaction.commit();
                }
               titleText.setText(folderAdapter.getFolderName(position));
               // Hidden with INVISIBLE; the back handler checks exactly this visibility to decide
               // whether to close.
               folderListView.setVisibility(View.INVISIBLE);
            }
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the acquire in onCreate; the adapters and the choose bar then drop their
		// resources before the references are cleared.
		MediaCache.release();

        if(this.folderAdapter != null) {
        	this.folderAdapter.clearThumbnails();
        }
        this.folderAdapter = null;
        
        if(this.previewFragment != null) {
        	this.previewFragment.releaseAdapter();
        }
        this.previewFragment = null;
        
        if(this.chooseBar != null) {
            this.chooseBar.release();
        }
        this.chooseBar = null;
        
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
	    MediaCache.acquire();
	    super.onStart();
	}
	
	@Override
	protected void onStop() {
	    MediaCache.release();
	    super.onStop();
	}

	@Override
	public void onPhotoClick(PhotoItem photo, final View v)
	{
		// The counter text is refreshed from the choose bar's item count after the add, so it
		// shows whatever the bar accepted.
		this.chooseBar.addPhoto(photo);
		this.countText.setText(String.format(
				this.countFormat, this.chooseBar.getItemCount(), this.maxCount));
	}

	@Override
	public void onPhotoCountChanged(PhotoItem photo) 
	{
		// Runs when the choose bar drops a photo: the text is refreshed, the path's
		// SelectionCounter entry goes down by one, and the grid clears that path's check.
		this.countText.setText(String.format(
				this.countFormat, this.chooseBar.getItemCount(), this.maxCount));
		SelectionCounter.getInstance().decrement(photo.getPath());
		this.previewFragment.deselectItem(photo.getPath());
	}

	@Override
	public void onPhotosChosen(List<Uri> paths, List<PhotoItem> origins)
	{
		// The origin items are dropped, and only the URIs reach the one-argument form that
		// subclasses override.
		onPhotosChosen(paths);
	}

	/** The chosen photos, for subclasses to hand on. */
	public void onPhotosChosen(List<Uri> paths)
	{
	}

	@Override
	public void onClickWhileSelecting() 
	{
		// Uses the same format string as the counter text, filled with the current item count and
		// maxCount.
		Toast.makeText(this, 
				String.format(this.getResources().getString(ResIdsDelta.last), this.chooseBar.getItemCount(), this.maxCount), 
				Toast.LENGTH_SHORT).show();
	}
}
