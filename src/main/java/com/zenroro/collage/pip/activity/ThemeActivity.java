/*
 * Runs the template collage editor: it loads the template description from the app assets into a
 * MagView and lets the user pick photos, apply filters, stickers, text and per-cell tools, then
 * saves the canvas as a JPEG and opens the share screen. All bottom panels share one FrameLayout,
 * container. Each panel opener calls hidePanels first, which empties that container and resets the
 * canvas margins, and then resizes bottomLayout so the canvas sits above the new panel. Saving and
 * exiting both show an interstitial ad when one is ready, and the exitRequested flag decides what
 * the ad's close callback does next. The photo selector is built lazily in onResume, so it is
 * absent until the activity first resumes.
 */
package com.zenroro.collage.pip.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ImageAdapter;
import adcallback.AdListener;
import adcontrol.AdController;
import adsource.AdItem;
import anim.PanelAnimator;
import app.template2.TemplateCatalog;
import app.collage.core.AnalyticsHelper;
import app.collage.core.EventNames;
import app.collage.core.SharedPrefsHelper;
import config.AppFlags;
import util.DisplayUtils;
import app.filter.FilterBar;
import app.core.ImageSource;
import app.collage.item.BackgroundItem;
import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.textoverlay.AppInfo;
import app.textoverlay.Project;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import save.ImageSaver;
import save.SaveCallback;
import save.SaveDirectory;
import sticker.StickerItem;
import sticker.StickerPanel;
import sticker.StickerRepository;
import textedit.TextEditState;
import app.toolbar.MagToolBar;
import app.toolbar.PhotoSelectView;
import widget.KeyboardWatcher;
import util.SpacingDecoration;
import xml.PuzzleInfoParser;

import com.zenroro.collage.editor.activity.BaseApplication;
import com.zenroro.collage.editor.activity.SquareEditActivity;
import com.zenroro.collage.editor.activity.SquareShareActivity;
import com.zenroro.collage.editor.util.mag.CollageView;
import com.zenroro.collage.editor.util.mag.MagView;
import com.zenroro.collage.instatextview.textview.InstaTextView3;
import com.zenroro.collage.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity holding the editing state for one template at a time; switching to a template with
 * another version code restarts the activity instead of reloading in place.
 */
public class ThemeActivity extends BaseActivity {

    /**
     * Created in onResume only while null, and released and nulled in onDestroy. Whether it is a
     * child of container is how the code tells if the photo picker is open.
     */
    PhotoSelectView photoSelector;
    /**
     * Looked up in onResume, so the fly animation depends on onResume having run; the selector
     * that triggers it is also created there.
     */
    private FrameLayout animContainer;
    /**
     * Created on first use by playFlyAnimation and reused afterwards; its old bitmap is recycled
     * before a new one is set.
     */
    private ImageView animImage;
    /**
     * Masked photo crop shown during the fly animation; recycled and nulled when the animation
     * finishes.
     */
    private Bitmap animBitmap;
    /**
     * Parsed template for the current item. It keeps its old value if parsing throws and becomes
     * null if the parser returns null; its cell count limits the photo selector.
     */
    private Project puzzleInfo;
    /**
     * Template passed in through the "data" extra. selectItem compares its name and version code
     * and may rename it in place, and onSaveClick logs its name.
     */
    private AppInfo puzzleItem;
    private MagView magView;
    private FrameLayout container;
    private RecyclerView libraryView;
    RelativeLayout bottomLayout;
    private MagToolBar toolPanel;
    private InstaTextView3 textView;
    private FilterBar filterBar;
    private StickerPanel stickerPanel;
    /**
     * Source of all sticker items; also handed to every StickerPanel the activity builds.
     */
    public StickerRepository stickerAdapter;
    /**
     * Every item from the repository, in repository order.
     */
    private StickerItem[] stickerItems;
    /**
     * Holds at most the first 24 entries of stickerItems.
     */
    private ArrayList<StickerItem> stickerList;
    /**
     * Wall-clock time of the last accepted canvas tap, used to drop taps that come within 500 ms
     * of it.
     */
    private long lastClickTime = 0;
    private FrameLayout overlayLayout;
    private View toolbarView;
    private View stickerBar;
    /**
     * Stays null when the app is marked as purchased, so the save and exit paths fall straight
     * through to saving or finishing.
     */
    private AdController interstitialAd;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            // 17: returned from the share screen
            if (requestCode == 17) {
                // The share screen is started with request code 17 after a save. A fresh
                // controller is built and loaded here so that a later save or exit can show
                // another ad.
                initInterstitialAd();
            } else if (requestCode == 65285) {
                // Results for this request code are passed unchanged to the photo selector, which
                // handles its own picker result.
                photoSelector.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can be null when the extra is missing; initLibrary checks it.
        this.puzzleItem = (AppInfo) this.getIntent().getSerializableExtra("data");
        setContentView(LayoutIds.activity_theme);
        initInterstitialAd();
        this.stickerAdapter = new StickerRepository(this);
        // Copies every repository item into a fixed array sized from getCount.
        int stickerCount = this.stickerAdapter.getCount();
        this.stickerItems = new StickerItem[stickerCount];
        for (int c = 0; c < stickerCount; c++) {
            this.stickerItems[c] = this.stickerAdapter.getItem(c);
        }
        this.stickerList = new ArrayList();
        // only the first 24 stickers are offered in the panel
        for (int c = 0; c < this.stickerItems.length; c++) {
            // Stops at index 24, so with fewer than 24 items the whole array is copied.
            if(c >= 24) break;
            this.stickerList.add(this.stickerItems[c]);
        }
        // Order matters: initViews finds magView, libraryView and the panel views, which
        // initLibrary and initTextView then use.
        initViews();
        initLibrary();
        initTextView();
        KeyboardWatcher.register(this, new KeyboardWatcher.OnKeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // When the keyboard closes and no existing text item is being edited (editingIndex
                // is -1), the text view gets the back action. The top bar is made visible again
                // either way.
                if(textView != null){
                    if(TextEditState.editingIndex == -1)textView.handleBack();
                }
                overlayLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // photoSelector is nulled so a later onResume would build a new one; magView is released
        // unconditionally.
        super.onDestroy();
        if (this.photoSelector != null) {
            this.photoSelector.release();
            this.photoSelector = null;
        }
        this.magView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is resolved in priority order: an open bottom panel is closed first, then a visible
        // sticker bar is hidden, then the text view may consume it, and only then is the exit
        // dialog shown.
        if(this.container.getChildCount() != 0){
            if (this.magView != null && this.magView.getDrawView() != null) {
                this.magView.getDrawView().clearPress();
            }
            hidePanels();
        }else if(stickerBar.getVisibility() == View.VISIBLE){
            // Brings the top bar back over 50 dp, undoing the slide-out done when the bar opened.
            PanelAnimator.slideInTop(overlayLayout, DisplayUtils.dip2px(this, 50.0f), null, null);
            stickerBar.setVisibility(View.GONE);
        }else {
            // When the text view handles back, the method returns false instead of true.
            if(textView != null && textView.handleBack())return false;
            showExitDialog();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This setup runs once per selector instance, so later resumes keep the existing selector
        // and its state.
        if (this.photoSelector == null) {
            // The posted runnable runs later on the main thread, after the rest of this block has
            // created and shown the selector, so updatePhotosCount finds it non-null.
            new Handler().postDelayed(() -> updatePhotosCount(), 300);
            this.photoSelector = new PhotoSelectView(this);
            // Selector height of 300 dp; showPhotoSelector reads it back to reserve room under the
            // canvas.
            int itemHeight = DisplayUtils.dip2px(this, 300.0f);
            this.photoSelector.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));
            this.photoSelector.setOnPhotoSelectViewClickListener(new PhotoSelectView.PhotoSelectListener() {
                @Override
                public void onSelectionChanged(List<Uri> imageUris, List<Bitmap> photoBitmaps, View view, int index) {
                    // Every selection change passes all bitmaps and URIs to the canvas and
                    // reapplies the template to it.
                    ThemeActivity.this.magView.setSourceBitmaps(photoBitmaps, imageUris);
                    // A null view forces index -1, which is passed as the animation index and
                    // skips the fly animation below.
                    if (view == null) {
                        index = -1;
                    }
                    ThemeActivity.this.magView.setAnmidrawIndex(index);
                    ThemeActivity.this.magView.applyMagData(ThemeActivity.this.puzzleInfo, true);
                    // The animation runs only for an index that maps to a template cell; for
                    // example, with 3 cells index 3 is skipped.
                    if (view != null && index != -1 && index < ThemeActivity.this.puzzleInfo.getCellCount()) {
                        playFlyAnimation(magView.getDrawView(), view, index, photoBitmaps);
                    }
                }

                @Override
                public void close() {
                    // Closing the selector clears the pressed cell before resetting the panels.
                    if (ThemeActivity.this.magView != null && ThemeActivity.this.magView.getDrawView() != null) {
                        ThemeActivity.this.magView.getDrawView().clearPress();
                    }
                    hidePanels();
                }
            });
            showPhotoSelector();
            this.animContainer = (FrameLayout) findViewById(ViewIds.anim_container);
        }
    }

    /**
     * Acts as a toggle: when a filter bar already exists it is torn down and nothing new is shown.
     * Nothing happens unless the selector reports a non-empty photo path, and any exception is
     * printed and stops the method where it occurred.
     */
    protected void showFilterBar() {
        try {
            String photoPath = this.photoSelector.getUri();
            if (photoPath != null && photoPath.length() != 0) {
                // Switches the application-wide image quality to high before filtering.
                BaseApplication.setImageQuality(BaseApplication.ImageQuality.IQ_HIGH);
                int minLoadSize = SquareEditActivity.minLoadSize;
                // The decoded bitmap is discarded.
                BitmapFactory.decodeFile(photoPath);
                if (this.filterBar != null) {
                    removePanels();
                    return;
                }
                removePanels();
                this.filterBar = new FilterBar(this, false);
                this.filterBar.setOnFilterBarViewListener(new FilterBar.FilterBarListener() {
                    @Override
                    public void onItemSelected(ImageItem filterItem, int orgIndex) {
                        // The chosen filter is applied to every cell at once.
                        magView.setAllFilters((GpuFilterItem) filterItem);
                    }

                    @Override
                    public void onSortOrderChanged(boolean onSave) {
                        // Any sort-order change closes the panels.
                        hidePanels();
                    }

                    @Override
                    public void onLevelChanged(int progress) {
                        // The slider level is passed to the canvas filters.
                        magView.setFilters(progress);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.filterBar.getLayoutParams();
                // A newly built bar has no layout params yet, so full width and wrap-content
                // height are used.
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                int index = this.container.indexOfChild(this.filterBar);
                this.container.setVisibility(View.VISIBLE);
                // The index check keeps the bar from being added to the container twice.
                if (index < 0) {
                    this.container.addView(this.filterBar, layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePhotosCount() {
        // Does nothing when the template failed to parse.
        if (this.puzzleInfo != null) {
            this.photoSelector.setPhotosCount(this.puzzleInfo.getCellCount());
        }
    }

    private void initInterstitialAd() {
        // Purchased users skip ad loading entirely, so interstitialAd keeps its previous value.
        if(AppFlags.purchased)return;
        List<AdItem> list = new ArrayList<AdItem>();
        // The controller gets a single ad source whose unit id comes from string resources.
        list.add(new AdItem("admob", this.getResources().getString(StringIds.admob_interstitial_id), 1));
        interstitialAd = new AdController(this,list);
        interstitialAd.setListener(new AdListener(){
            @Override
            public void onAdClicked() {
                Log.i("xh", "插屏点击了 333");
            }
            @Override
            public void onAdClosed(boolean b) {
                Log.i("xh", "插屏关闭了 888");
                if(exitRequested){
                    finish();
                }else finishWithSave();
            }
            @Override
            public void onAdLoaded() {
                Log.i("xh", "插屏拉取到了 666");
            }
            @Override
            public void onAdLoadFailed() {
                Log.i("xh", "插屏拉取失败了 555");
            }
        });
        interstitialAd.load();
    }

    private void showPhotoSelector() {
        // hidePanels empties the container first, so the selector becomes its only child.
        hidePanels();
        this.container.addView(this.photoSelector);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        // Reserves the selector height plus 20 px under the canvas. If dip2px(300) returns 900 on
        // a 1920 px screen, bottomMargin is 920 and the height is 1920 - 0 - 920 = 1000.
        layoutParams.bottomMargin = this.photoSelector.getLayoutParams().height + 20;
        layoutParams.topMargin = DisplayUtils.dip2px(this, 0.0f);
        layoutParams.height = DisplayUtils.getScreenHeight(this) - layoutParams.topMargin - layoutParams.bottomMargin;
        this.bottomLayout.setLayoutParams(layoutParams);
        // The save button is hidden while any bottom panel is open; hidePanels shows it again.
        toolbarView.setVisibility(View.GONE);
        PanelAnimator.slideInBottom(this.photoSelector, this.photoSelector.getLayoutParams().height, null);
        // Slides the top bar out of view while the panel is open.
        showOverlay();
    }

    /**
     * Shows the sticker bar view itself rather than a StickerPanel, reserving 170 dp under the
     * canvas and sliding the bar in over 150 dp.
     */
    private void showStickerLayout() {
        hidePanels();
        this.stickerBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dip2px(this, 170.0f);
        layoutParams.topMargin = DisplayUtils.dip2px(this, 0.0f);
        layoutParams.height = DisplayUtils.getScreenHeight(this) - layoutParams.topMargin - layoutParams.bottomMargin;
        this.bottomLayout.setLayoutParams(layoutParams);
        toolbarView.setVisibility(View.GONE);
        PanelAnimator.slideInBottom((ViewGroup) this.stickerBar, DisplayUtils.dip2px(this, 150.0f), null);
        showOverlay();
    }

    /**
     * Tears panels down harder than hidePanels: each panel's adapters are released and the
     * container is left INVISIBLE. Layout margins, the save button and the top bar are left as
     * they are.
     */
    private void removePanels() {
        if (this.filterBar != null) {
            this.filterBar.clearAdapters();
            this.container.removeView(this.filterBar);
            this.filterBar = null;
        }
        if (this.stickerPanel != null) {
            this.stickerPanel.releaseAdapter();
            this.container.removeView(this.stickerPanel);
            this.stickerPanel = null;
        }
        // Also drops any other child, such as the photo selector or tool bar.
        this.container.removeAllViews();
        this.container.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the default editing layout: 50 dp above and 60 dp below the canvas, save button
     * visible, container empty but VISIBLE, and the top bar slid back in. Every panel opener calls
     * this first.
     */
    private void hidePanels() {
        this.stickerBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dip2px(this, 60.0f);
        layoutParams.topMargin = DisplayUtils.dip2px(this, 50.0f);
        layoutParams.height = DisplayUtils.getScreenHeight(this) - layoutParams.topMargin - layoutParams.bottomMargin;
        this.bottomLayout.setLayoutParams(layoutParams);
        toolbarView.setVisibility(View.VISIBLE);
        this.container.removeAllViews();
        this.container.setVisibility(View.VISIBLE);
        // Only the reference is dropped, since removeAllViews above already detached the bar; the
        // next showToolPanel therefore builds a new one.
        if (this.toolPanel != null) this.toolPanel = null;
        if (this.filterBar != null) {this.filterBar.clearAdapters();this.filterBar = null;}
        if (this.stickerPanel != null) {this.stickerPanel.releaseAdapter(); this.stickerPanel = null;}
        PanelAnimator.slideInTop(overlayLayout, DisplayUtils.dip2px(this, 50.0f), null, null);
    }

    /**
     * Parses the template XML from the assets. The asset path is the item path followed directly
     * by the file name, so a path like "1/3/" reads "1/3/PuzzleInfo.xml" and the path must end
     * with a slash.
     */
    private void loadPuzzle(AppInfo appItem) {
        try {
            String dir = appItem.getPath();
            Project mItem = PuzzleInfoParser.parse(this.getResources().getAssets().open(appItem.getPath() + "PuzzleInfo.xml"));
            // Assigned before the null check, so a parser that returns null clears the current
            // template, while a thrown exception leaves the old one in place.
            this.puzzleInfo = mItem;
            if (mItem != null) {
                mItem.setFolder(dir);
                this.puzzleInfo.setImageSource(ImageSource.ASSERT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAndShare() {
        // Returns early once the window or decor view is gone, without starting the save.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        // The rendered canvas is written as JPEG into the pictures directory under the folder name
        // from string resources.
        ImageSaver.saveBitmap(magView.getContext(), magView.getResultBitmap(),
                SaveDirectory.PICTURESAPPDIR, getResources().getString(StringIds.save_dir_name), Bitmap.CompressFormat.JPEG,
                new SaveCallback() {
                    @Override
                    public void onSaved(String message, Uri savePath) {
                        // The progress shown by finishWithSave is hidden in both the success and
                        // failure callbacks.
                        hideProgress();
                        Intent intent = new Intent(ThemeActivity.this, SquareShareActivity.class);
                        intent.putExtra("uri", savePath.toString());
                        // Request code 17 makes onActivityResult build and load a new ad when the
                        // user returns with RESULT_OK.
                        startActivityForResult(intent, 17);
                    }
                    @Override
                    public void onFailed(Exception error) {
                        hideProgress();
                    }
                });
    }

    private void initTextView() {
        this.textView = (InstaTextView3) findViewById(ViewIds.insta_text_view);
        // The text layer draws on the canvas's sticker surface, so magView must already be found
        // by initViews.
        this.textView.getShowTextView().setStickerCanvasView(this.magView.getSfcView_faces());
        this.textView.setFinishEditTextCall(new InstaTextView3.TextEditListener() {
            @Override
            public void onEditStart() {
                // The top bar is hidden while text is being edited and shown again when editing
                // ends.
                overlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onEditFinish() {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        });
        this.magView.addTextView(this.textView.getShowTextView());
    }

    private void initViews() {
        this.magView = (MagView) this.findViewById(ViewIds.mag_view);
        // Because the second lookup below runs last, container ends up holding the panel_container
        // view.
        this.container = (FrameLayout) this.findViewById(ViewIds.layout_container);
        this.libraryView = (RecyclerView) this.findViewById(ViewIds.library_list);
        this.bottomLayout = (RelativeLayout) this.findViewById(ViewIds.content_layout);
        this.container = (FrameLayout) this.findViewById(ViewIds.panel_container);
        this.magView.setOnMagContentChangeListener(new MagView.ContentChangeListener() {
            @Override
            public void onContentChanged() {
            }
            @Override
            public void onItemSelected(boolean deleted, int orgIndex, Rect matchRect) {
                if (deleted) {
                    if (container.indexOfChild(photoSelector) != -1) {
                        if (magView != null && magView.getDrawView() != null) {
                            magView.getDrawView().clearPress();
                        }
                    } else if (toolPanel == null || container.indexOfChild(toolPanel) == -1) {
                        // Returns so hidePanels below does not immediately close the bar just
                        // opened.
                        showToolPanel(orgIndex);
                        return;
                    } else if (magView != null && magView.getDrawView() != null) {
                        magView.getDrawView().clearPress();
                    }
                    hidePanels();
                } else {
                    // Wall-clock time is used; for example, taps at 1000 ms and 1300 ms let only
                    // the first through, and a tap at 1600 ms is accepted again.
                    long duration = Calendar.getInstance().getTimeInMillis();
                    // ignore taps that follow each other within 500 ms
                    if (duration - lastClickTime > 500) {
                        lastClickTime = duration;
                        // An open tool bar is closed first. Because hidePanels empties the
                        // container, the selector check below then opens the photo selector.
                        if (toolPanel != null && container.indexOfChild(toolPanel) != -1) {
                            if (magView != null && magView.getDrawView() != null) {
                                magView.getDrawView().clearPress();
                            }
                            hidePanels();
                        }
                        // Toggles the photo selector: it opens when it is not in the container and
                        // closes when it is.
                        if (container.indexOfChild(photoSelector) == -1) {
                            showPhotoSelector();
                        } else {
                            if (magView != null && magView.getDrawView() != null) {
                                magView.getDrawView().clearPress();
                            }
                            hidePanels();
                        }
                    }
                }
            }
            @Override
            public void onItemSwapped(int cellIndex, int layout) {
                // Keeps the selector's photo order in step when two cells are swapped on the
                // canvas.
                photoSelector.swapPhotos(cellIndex, layout);
            }
            @Override
            public void onContentSizeChanged(int width, int height) {
            }
        });
        toolbarView = this.findViewById(ViewIds.save_button);
        // Hidden at start; onResume opens the selector, which keeps it hidden until hidePanels
        // runs.
        toolbarView.setVisibility(View.GONE);
        this.findViewById(ViewIds.save_button).setOnClickListener(view -> onSaveClick(view));
        this.findViewById(ViewIds.btn_back).setOnClickListener(view -> onBackClick(view));
        this.findViewById(ViewIds.btn_filter).setOnClickListener(view -> onFilterClick(view));
        this.findViewById(ViewIds.btn_sticker).setOnClickListener(view -> onStickerClick(view));
        this.findViewById(ViewIds.btn_library).setOnClickListener(view -> onLibraryClick(view));
        this.findViewById(ViewIds.btn_frame).setOnClickListener(view -> onFrameClick(view));
        this.findViewById(ViewIds.btn_photo).setOnClickListener(view -> onPhotoClick(view));
        this.findViewById(ViewIds.btn_text).setOnClickListener(view -> onTextEditClick(view));
        this.findViewById(ViewIds.btn_cancel).setOnClickListener(view -> onCancelClick(view));
        this.findViewById(ViewIds.btn_confirm).setOnClickListener(view -> onConfirmClick(view));
        // Both views are needed by hidePanels and the key handler, so they must be found before
        // onResume runs.
        this.stickerBar = this.findViewById(ViewIds.sticker_bar);
        this.overlayLayout = (FrameLayout) this.findViewById(ViewIds.top_bar);
    }

    private void finishWithSave() {
        // Progress is shown before the asynchronous save; saveAndShare's callbacks hide it.
        showProgress();
        saveAndShare();
    }

    private void onItemSelected(int orgIndex, AppInfo appItem) {
        // The list position is not used; only the template item matters.
        selectItem(appItem);
    }

    private void onSaveClick(View view) {
        // Marks the ad's close as belonging to a save, so onAdClosed continues with
        // finishWithSave.
        exitRequested = false;
        if(interstitialAd != null && interstitialAd.isReady()){
            interstitialAd.show();
        }else {
            finishWithSave();
        }
        // Analytics run whether or not an ad is shown, tagged with the current template name.
        Bundle bundle = new Bundle();
        bundle.putString(EventNames.templateMaterialName, this.puzzleItem.getName());
        AnalyticsHelper.getInstance().logEvent(this, EventNames.clickTemplateMaterialSave, bundle);
        // The first-save event is logged once per install, because the stored flag defaults to
        // true and is cleared right after.
        if (SharedPrefsHelper.getBoolean2(this, EventNames.isFirstClickTemplateSave, true)) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.firstClickTemplateSave, bundle);
            SharedPrefsHelper.putBoolean(this, EventNames.isFirstClickTemplateSave, false);
        }
    }

    private void onBackClick(View view) {
        showExitDialog();
    }
    /**
     * Set by onExitConfirm and cleared by onSaveClick; read in the ad's close callback.
     */
    private boolean exitRequested = false;
    public void showExitDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle(getResources().getString(StringIds.exit_dialog_title));
        mDialog.setMessage(getResources().getString(StringIds.exit_dialog_message));
        // The positive button only dismisses the dialog; the negative button starts the exit.
        mDialog.setPositiveButton(getResources().getString(StringIds.dialog_cancel), (dialog, which) -> dismissDialog(dialog, which));
        mDialog.setNegativeButton(getResources().getString(StringIds.dialog_exit), (dialog, which) -> onExitConfirm(dialog, which));
        mDialog.create().show();
    }

    /**
     * Builds the part of the chosen photo that falls inside a cell's mask and animates it for 500
     * ms from the tapped thumbnail to that cell. It returns early when the cell's draw rect is
     * empty or the crop is empty.
     */
    public void playFlyAnimation(final CollageView view, View startView, int index, List<Bitmap> bitmaps) {
        Bitmap mask = view.copyCellImage(index);
        Rect rect = view.getDrawRect(index);
        if(rect.width() <= 0 || rect.height() <= 0)return;
        // A mutable ARGB_8888 copy is cropped so the source bitmap in the list is not drawn into.
        // The draw rect must lie within the photo's bounds for createBitmap to succeed.
        Bitmap initial = bitmaps.get(index).copy(Bitmap.Config.ARGB_8888 , true);
        Bitmap bestBitmapFitted = Bitmap.createBitmap(initial,rect.left,rect.top,rect.width(),rect.height());
        if(bestBitmapFitted.getWidth() <= 0 || bestBitmapFitted.getHeight() <= 0)return;

        Bitmap result = Bitmap.createBitmap(bestBitmapFitted.getWidth() , bestBitmapFitted.getHeight() , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Drawing happens in an offscreen layer so the DST_IN pass below combines only the crop
        // and the mask before the layer is restored into result.
        int layerId = canvas.saveLayer(0 , 0 ,canvas.getWidth() , canvas.getHeight() ,paint ,Canvas.ALL_SAVE_FLAG);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = canvas.getWidth();
        rectF.bottom = canvas.getHeight();
        canvas.drawBitmap(bestBitmapFitted, null, rectF, paint);
        // keep only the part of the photo covered by the cell mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (mask != null) {
            canvas.drawBitmap(mask, null, rectF, paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
        this.animBitmap = result;
        if (this.animBitmap == null) {
            return;
        }
        // The image view is added to animContainer only once and reused for later animations.
        if (this.animImage == null) {
            this.animImage = new ImageView(this);
            this.animContainer.addView(this.animImage);
        }
        Rect matchRect = view.getCellRect(index);
        int width = startView.getWidth();
        // Keeps the cell's aspect ratio at the thumbnail's width. For a 400 x 600 cell and a 200
        // px thumbnail, height is 600 * 200 / 400 = 300.
        int height = (int) ((((float) matchRect.height()) * ((float) width)) / ((float) matchRect.width()));
        int[] toPos = new int[2];
        view.getLocationOnScreen(toPos);
        // The target is the collage view's screen position offset by the cell's top-left corner.
        toPos[0] = toPos[0] + matchRect.left;
        toPos[1] = toPos[1] + matchRect.top;
        int[] fromPos = new int[2];
        startView.getLocationOnScreen(fromPos);
        this.animImage.setVisibility(View.VISIBLE);
        // The previous bitmap is detached and recycled before the new one is set.
        BitmapDrawable old = (BitmapDrawable) this.animImage.getDrawable();
        if (old != null) {
            old.setCallback(null);
            this.animImage.setImageBitmap(null);
            Bitmap oldBitmap = old.getBitmap();
            if (!(oldBitmap == null || oldBitmap.isRecycled())) {
                oldBitmap.recycle();
            }
        }
        this.animImage.setImageBitmap(this.animBitmap);
        FrameLayout.LayoutParams animLp = new FrameLayout.LayoutParams(width, height);
        // The image starts at the thumbnail's screen position.
        animLp.leftMargin = fromPos[0];
        animLp.topMargin = fromPos[1];
        this.animImage.setLayoutParams(animLp);
        int deltaX = toPos[0] - fromPos[0];
        int deltaY = toPos[1] - fromPos[1];
        // The scale grows the image to the cell size; in the 400 x 600 example both factors are 2.
        float scaleX = ((float) matchRect.width()) / ((float) width);
        float scaleY = ((float) matchRect.height()) / ((float) height);
        TranslateAnimation translateAnim = new TranslateAnimation(0.0f, (float) deltaX, 0.0f, (float) deltaY);
        translateAnim.setDuration(500L);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY);
        scaleAnim.setDuration(500L);
        // With false, each child keeps its own interpolator. The scale pivots at the top-left
        // corner by default, so that corner follows the translation onto the cell's corner.
        // fillAfter holds the final frame until cleanup.
        AnimationSet animSet = new AnimationSet(false);
        animSet.setFillAfter(true);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(translateAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            private void finishAnimation() {
                animImage.setVisibility(View.GONE);
                animImage.setImageBitmap(null);
                // Recycles the masked bitmap and clears the field, so a later animation starts
                // without an old bitmap.
                if (!(animBitmap == null || animBitmap.isRecycled())) {
                    animBitmap.recycle();
                    animBitmap = null;
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup runs 50 ms after the end, and the collage view is invalidated so the
                // cell redraws its own content.
                new Handler().postDelayed(() -> finishAnimation(), 50);
                view.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.animImage.startAnimation(animSet);
    }

    public void selectItem(AppInfo appItem) {
        // Choosing the current template again does nothing.
        if (appItem.getName().equals(this.puzzleItem.getName())) {
            return;
        }
        // With the same version code the template is reloaded in place: the current item is
        // renamed, the new XML is parsed and applied, and the selector's photo count is updated.
        if (appItem.getVersionCode() == this.puzzleItem.getVersionCode()) {
            this.puzzleItem.setName(appItem.getName());
            loadPuzzle(appItem);
            this.magView.applyMagData(this.puzzleInfo, true);
            if (this.photoSelector != null) {
                this.photoSelector.setPhotosCount(this.puzzleInfo.getCellCount());
            }
            return;
        }
        // A different version code restarts this activity with the new item as its "data" extra
        // and finishes the current one.
        Intent intent = new Intent();
        intent.setClass(this, getClass());
        intent.putExtra("data", appItem);
        startActivity(intent);
        finish();
    }

    private void onFilterClick(View view) {
        showFilterBar();
    }

    private void onStickerClick(View view) {
        // showStickerPanel slides the top bar back in through hidePanels, so it is slid out again
        // here.
        showStickerPanel();
        showOverlay();
    }

    private void onLibraryClick(View view) {
        // This editor is finished when the library screen opens.
        startActivity(new Intent(this, LibraryActivity.class));
        finish();
    }

    private void onFrameClick(View view) {
        // Opens the sticker bar layout, not a StickerPanel.
        showStickerLayout();
    }

    private void onPhotoClick(View view) {
        this.showPhotoSelector();
        showOverlay();
    }

    private void onTextEditClick(View view) {
        if(this.textView != null)this.textView.addText();
    }

    private void onCancelClick(View view) {
        // Cancel only clears the pressed cell and closes the panels; nothing applied to the canvas
        // is undone.
        discardEdit();
    }

    private void discardEdit() {
        if (this.magView != null && this.magView.getDrawView() != null) {
            this.magView.getDrawView().clearPress();
        }
        this.hidePanels();
    }

    private void onConfirmClick(View view) {
        // Confirm does the same as cancel.
        discardEdit();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Marks the ad's close as an exit so onAdClosed finishes instead of saving; with no ready
        // ad the activity finishes at once.
        exitRequested = true;
        if(interstitialAd != null && interstitialAd.isReady()){
            interstitialAd.show();
        }else {
            finish();
        }
    }

    private void showOverlay() {
        // Slides the top bar up by 50 dp; hidePanels slides it back.
        PanelAnimator.slideOutTop(this.overlayLayout, DisplayUtils.dip2px(this, 50.0f), null, null);
    }

    public void showToolPanel(int orgIndex) {
        // hidePanels nulls toolPanel, so the check below always builds a new bar bound to this
        // orgIndex.
        hidePanels();
        PanelAnimator.slideOutTop(this.overlayLayout, DisplayUtils.dip2px(this, 50.0f), null, null);
        if (this.toolPanel == null) {
            this.toolPanel = new MagToolBar( this);
            this.container.addView(this.toolPanel);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        // This leaves 170 dp under the canvas for the tool bar, which slides in over 150 dp.
        layoutParams.bottomMargin = DisplayUtils.dip2px(this, 170.0f);
        layoutParams.topMargin = DisplayUtils.dip2px(this, 0.0f);
        layoutParams.height = DisplayUtils.getScreenHeight(this) - layoutParams.topMargin - layoutParams.bottomMargin;
        this.bottomLayout.setLayoutParams(layoutParams);
        toolbarView.setVisibility(View.GONE);
        // The bar slides in over 150 dp of the 170 dp reserved above.
        PanelAnimator.slideInBottom(this.toolPanel, DisplayUtils.dip2px(this, 150.0f), null);
        this.toolPanel.setOnMagToolItemClickListener(new MagToolBar.ToolItemClickListener() {
            @Override
            public void onMirror() {
                // The mirror and flip actions both call selectDrawItem on this cell and differ
                // only in the boolean.
                ThemeActivity.this.magView.selectDrawItem(orgIndex, false);
            }

            @Override
            public void onClose() {
                // Closes only if this bar is still in the container, so a close after another
                // panel replaced it does nothing.
                if (ThemeActivity.this.toolPanel != null && ThemeActivity.this.container.indexOfChild(toolPanel) != -1) {
                    if (ThemeActivity.this.magView != null && ThemeActivity.this.magView.getDrawView() != null) {
                        ThemeActivity.this.magView.getDrawView().clearPress();
                    }
                    ThemeActivity.this.hidePanels();
                }
            }

            @Override
            public void onRotateLeft() {
                // The rotate actions pass -90 or 90 degrees for the cell captured when the bar was
                // opened.
                ThemeActivity.this.magView.swapDrawItems(-90, orgIndex);
            }

            @Override
            public void onFlip() {
                ThemeActivity.this.magView.selectDrawItem(orgIndex, true);
            }

            @Override
            public void onReplacePhoto() {
                // These actions open the photo selector or filter bar, each of which clears this
                // tool bar first.
                ThemeActivity.this.showPhotoSelector();
            }

            @Override
            public void onFilter() {
                ThemeActivity.this.showFilterBar();
            }

            @Override
            public void onRotateRight() {
                ThemeActivity.this.magView.swapDrawItems(90, orgIndex);
            }
        });
    }

    public void showStickerPanel() {
        // hidePanels already nulls stickerPanel, so panel is always null here and a new
        // StickerPanel is built on every call. removePanels then leaves the container INVISIBLE
        // until it is shown again below.
        this.hidePanels();
        StickerPanel panel = this.stickerPanel;
        removePanels();
        if(panel == null){
            this.stickerPanel = new StickerPanel(this ,
                    this.stickerList,
                    this.stickerItems,
                    this.stickerAdapter
                    ,false);
            this.stickerPanel.setOnStickerChooseListener(new StickerPanel.OnStickerChooseListener() {
                @Override
                public void onStickerChosen(ImageItem mStickerItem) {
                    // Chosen items are cast to BackgroundItem, so the panel must only deliver that
                    // type. The bitmap loads asynchronously and is added to the canvas when ready.
                    BackgroundItem mBackItem = (BackgroundItem) mStickerItem;
                    mBackItem.loadBitmap(ThemeActivity.this, new BackgroundItem.StickerLoadListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            magView.addSticker(bitmap);
                        }
                        @Override
                        public void onLoadFailed() {
                            // A failed load tears the panels down and shows a long toast.
                            removePanels();
                            Toast.makeText(ThemeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onStorePanelToggled(boolean canceled) {
                    // Stickers are applied to the canvas only when the panel was not cancelled;
                    // both cases close the panels.
                    if (!canceled) {
                        ThemeActivity.this.magView.applyStickers();
                    }
                    ThemeActivity.this.hidePanels();
                }

            });
        }
        this.stickerBar.setVisibility(View.GONE);
        // A freshly built panel has no layout params, so full width and wrap-content height are
        // used.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.stickerPanel.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int index = this.container.indexOfChild(this.stickerPanel);
        this.container.setVisibility(View.VISIBLE);
        // The panel is added only if it is not already in the container.
        if (index < 0) {
            this.container.addView(this.stickerPanel, layoutParams);
        }
        stickerBar.setVisibility(View.VISIBLE);
    }

    public void initLibrary() {
        // Finishing does not stop this method, so the code below still runs.
        if (this.puzzleItem == null) {
            finish();
        }
        try {
            // Loads the passed template so puzzleInfo is ready before onResume asks for its cell
            // count.
            this.loadPuzzle(this.puzzleItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<AppInfo> appInfos = new ArrayList<>();
        this.libraryView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.libraryView.addItemDecoration(new SpacingDecoration(8, 8, 8, 8));
        // Builds the horizontal template strip from the names stored under "libraryList", in
        // stored order. A null list gives an empty strip, unknown names are skipped, and a name
        // stored twice appears twice.
        List<String> mPuzzleList = SharedPrefsHelper.getList(this, "libraryList");
        if (mPuzzleList != null) {
            for (String name : mPuzzleList) {
                // Each known name maps to one plain template built from the name, a fixed number
                // and an asset folder "1/N/"; loadPuzzle appends PuzzleInfo.xml to that folder.
                if(name.equals("A1")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A1" , 1 , "1/1/"));}
                if(name.equals("A2")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A2" , 1 , "1/2/"));}
                if(name.equals("A3")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A3" , 4 , "1/3/"));}
                if(name.equals("A4")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A4" , 5 , "1/4/"));}
                if(name.equals("A5")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A5" , 1 , "1/5/"));}
                if(name.equals("A6")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A6" , 1 , "1/6/"));}
                if(name.equals("A7")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A7" , 1 , "1/7/"));}
                if(name.equals("A8")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A8" , 1 , "1/8/"));}
                if(name.equals("A9")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A9" , 1 , "1/9/"));}
                if(name.equals("A10")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A10" , 2 , "1/10/"));}
                if(name.equals("A11")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A11" , 1 , "1/11/"));}
                if(name.equals("A12")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A12" , 2 , "1/12/"));}
                if(name.equals("A13")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A13" , 4 , "1/13/"));}
                if(name.equals("A14")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A14" , 4 , "1/14/"));}
                if(name.equals("A15")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A15" , 1 , "1/15/"));}
                if(name.equals("A16")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A16" , 4 , "1/16/"));}
                if(name.equals("A17")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A17" , 1 , "1/17/"));}
                if(name.equals("A18")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A18" , 1 , "1/18/"));}
                if(name.equals("A19")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A19" , 4 , "1/19/"));}
                if(name.equals("A20")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A20" , 2 , "1/20/"));}
                if(name.equals("A21")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A21" , 1 , "1/21/"));}
                if(name.equals("A22")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A22" , 2 , "1/22/"));}
                if(name.equals("A23")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A23" , 3 , "1/23/"));}
                if(name.equals("A24")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A24" , 3 , "1/24/"));}
                if(name.equals("A25")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A25" , 2 , "1/25/"));}
                if(name.equals("A26")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A26" , 1 , "1/26/"));}
                if(name.equals("A27")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A27" , 1 , "1/27/"));}
                if(name.equals("A28")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A28" , 4 , "1/28/"));}
                if(name.equals("A29")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A29" , 3 , "1/29/"));}
                if(name.equals("A30")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A30" , 4 , "1/30/"));}
                if(name.equals("A31")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A31" , 1 , "1/31/"));}
                if(name.equals("A32")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A32" , 2 , "1/32/"));}
                if(name.equals("A33")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A33" , 2 , "1/33/"));}
                if(name.equals("A34")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A34" , 3 , "1/34/"));}
                if(name.equals("A35")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A35" , 2 , "1/35/"));}
                if(name.equals("A36")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A36" , 2 , "1/36/"));}
                if(name.equals("A37")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A37" , 1 , "1/37/"));}
                if(name.equals("A38")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A38" , 2 , "1/38/"));}
                if(name.equals("A39")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A39" , 8 , "1/39/"));}
                if(name.equals("A40")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A40" , 3 , "1/40/"));}
                if(name.equals("A41")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A41" , 1 , "1/41/"));}
                if(name.equals("A42")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A42" , 2 , "1/42/"));}
                if(name.equals("A43")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A43" , 3 , "1/43/"));}
                if(name.equals("A44")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A44" , 3 , "1/44/"));}
                if(name.equals("A45")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A45" , 3 , "1/45/"));}
                if(name.equals("A46")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A46" , 3 , "1/46/"));}
                if(name.equals("A47")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A47" , 4 , "1/47/"));}
                if(name.equals("A48")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A48" , 1 , "1/48/"));}
                if(name.equals("A49")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A49" , 1 , "1/49/"));}
                if(name.equals("A50")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A50" , 2 , "1/50/"));}
                if(name.equals("A51")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A51" , 2 , "1/51/"));}
                if(name.equals("A52")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A52" , 2 , "1/52/"));}
                if(name.equals("A53")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A53" , 1 , "1/53/"));}
                if(name.equals("A54")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A54" , 5 , "1/54/"));}
                if(name.equals("A55")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A55" , 2 , "1/55/"));}
                if(name.equals("A56")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A56" , 1 , "1/56/"));}
                if(name.equals("A57")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A57" , 1 , "1/57/"));}
                if(name.equals("A58")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A58" , 2 , "1/58/"));}
                if(name.equals("A59")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A59" , 1 , "1/59/"));}
                if(name.equals("A60")){ appInfos.add(TemplateCatalog.getInstance().createPlainTemplate("A60" , 1 , "1/60/"));}
            }
        }

        ImageAdapter adapter = new ImageAdapter(this, appInfos);
        this.libraryView.setAdapter(adapter);
        // A tap on a strip item goes through onItemSelected to selectItem, which ignores the
        // current template and reloads or restarts for the others.
        adapter.setOnImageClickListener((index, appItem) -> onItemSelected(index, appItem));
    }
}
