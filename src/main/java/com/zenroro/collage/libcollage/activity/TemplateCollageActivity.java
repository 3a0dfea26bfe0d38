/*
 * Runs a collage editing screen: it decodes the image URIs passed in the launching intent and
 * builds a layout from an external template catalog or a TemplateFactory. Both the layout and the
 * bitmaps are handed to a TemplateView, which draws the collage. The bottom bar dispatches to
 * editing panels for template, ratio, adjust, frame, background and text. Each panel is added to a
 * shared container and torn down by removePanels, which nulls every panel field, so a null field
 * means that panel is closed. Ratio choices resize the TemplateView through applyScale and lay the
 * template out again. Export renders an output bitmap, may show an interstitial ad first, then
 * saves a JPEG and opens the share screen; exitAfterAd tells the ad close callback whether to
 * finish or save.
 */
package com.zenroro.collage.libcollage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.collage.editor.activity.SquareShareActivity;
import com.zenroro.collage.instatextview.textview.InstaTextView3;
import com.zenroro.collage.libcollage.collage.TemplateTopBar;
import com.zenroro.collage.libcollage.collage.ViewTemplateBottomBar;
import com.zenroro.collage.libcollage.view.TemplateView;
import com.zenroro.collage.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import editor.AdjustPanel;
import editor.BackgroundPanel;
import editor.EffectPanel;
import app.collage.editor.FreePhotoEditorBar;
import app.collage.editor.RatioSelector;
import app.collage.editor.ShadowSeekBarPanel;
import app.collage.editor.ShadowSelector;
import app.collage.editor.TemplateFilterSelector;
import app.collage.editor.TemplateFrameSelector;

import app.filter.view.GradientEditorView;

import app.template.FrameSource;
import app.template.TemplateFactory;

import app.collage.core.AnalyticsHelper;
import app.collage.core.EventNames;
import app.collage.core.SharedPrefsHelper;

import app.magazine.Magazine;
import app.magazine.MagazineParser;

import app.assets.BitmapDecoder;
import app.assets.BitmapUtils;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.core.CameraResultHelper;
import app.core.ImageSource;

import app.effects.engine.BitmapBlur;

import app.sticker.StickerPickerView;

import app.collage.item.BackgroundItem;
import app.collage.item.ColorItem;
import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;

import imageloader.FileBitmapLoader;
import imageloader.FrameItem;
import imageloader.GradientConfig;

import collage2.BitmapLoader;

import settings.CollageConfig;

import adcontrol.AdController;
import adsource.AdItem;
import adcallback.AdListener;

import stickerlib.StickerFactory;

import stickerdata.StickerLoader;

import config.AppFlags;

import memory.MemoryConfig;

import util.DisplayUtils;

import window.WindowUtils;

import widget.KeyboardWatcher;

import panel.OverlayPanel;

import save.ImageSaver;
import save.SaveCallback;
import save.SaveDirectory;

/**
 * Besides driving the editing UI, the activity is the listener for ratio, template and shadow
 * selections, TemplateView layer events and bottom bar clicks, so those views call back into the
 * methods below.
 */
public class TemplateCollageActivity extends BaseActivity implements RatioSelector.RatioListener,
        ShadowSelector.TemplateListener, TemplateView.Listener,
        ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener, ShadowSelector.ShadowListener {

    /**
     * Layout currently applied to the TemplateView. onTemplateChanged sets it, and setupCollage
     * sets it only on the factory path; applyScale and the background reset read it, and the
     * sdcard catalog path leaves it untouched.
     */
    Magazine currentTemplate;
    /**
     * Source of numbered layouts. initViews creates it for more than one URI, onLoaded creates it
     * for exactly one bitmap using that bitmap's size, and setupCollage creates it lazily if it is
     * still null.
     */
    private TemplateFactory templateManager;
    /**
     * Template and shadow panel; non-null only while it is shown, which makes showTemplatePanel
     * act as a toggle.
     */
    private ShadowSelector templateSelector;
    private ViewTemplateBottomBar bottomBar;
    private TemplateTopBar topBar;
    private AdjustPanel adjustPanel;
    private EffectPanel effectPanel;
    private BackgroundPanel backgroundPanel;
    private TemplateFrameSelector frameSelector;
    private TemplateFilterSelector filterSelector;
    private StickerPickerView stickerPicker;
    private FreePhotoEditorBar freeEditorBar;
    private RatioSelector ratioSelector;

    /**
     * Shared host for the bottom panels; removePanels empties it with removeAllViews, and several
     * show methods set its bottom margin to 0 while a panel is open.
     */
    public RelativeLayout panelContainer;
    /**
     * Holds the blur slider added by showOpacitySeekBar; removePanels and the ratio or shadow
     * callbacks empty it.
     */
    private FrameLayout sliderContainer;
    /**
     * Holds only the free photo editor bar opened by showFreeEditor.
     */
    private FrameLayout freeEditorContainer;
    /**
     * Whether template shadows are on; onShadowItemClicked toggles it and onTemplateChanged
     * reapplies it after each layout change.
     */
    private boolean shadowEnabled = false;
    private TextView hintText;
    public TemplateView templateView;
    /**
     * Blur level slider, 0 to 100; non-null only while attached to sliderContainer.
     */
    private SeekBar blurSeekBar;
    private SeekBar secondSeekBar;
    /**
     * Edge size in pixels passed to createOutputBitmap on export; taken from the "middle" quality
     * setting in onCreate.
     */
    private int outputSize;
    private ShadowSeekBarPanel shadowSeekPanel;
    /**
     * Pixel width the template is laid out at; initViews and applyScale keep it equal to the
     * TemplateView layout params width.
     */
    private int templateWidth = 720;
    /**
     * URIs parsed from the "uris" intent extra; empty, not null, when the extra is missing.
     */
    private List<Uri> uriList;
    /**
     * Decoded source images in URI order; index 0 also serves as the default blur source.
     * onDestroy recycles and clears it.
     */
    protected List<Bitmap> bitmapList;
    /**
     * Last rendered export bitmap; recycled before each new export and in onDestroy, and read by
     * saveAndShare after the ad step.
     */
    private Bitmap resultBitmap = null;
    /**
     * Frame chosen in the frame panel, kept so onResume and applyScale can apply it again after
     * the view is rebuilt.
     */
    private FrameItem selectedFrame = null;
    /**
     * Pixel height the template is laid out at, paired with templateWidth.
     */
    private int templateHeight = 720;
    /**
     * Tallest the TemplateView may be, in pixels: screen height minus a fixed dp padding, computed
     * in initViews.
     */
    private int maxHeight;
    private int screenWidth;
    /**
     * Height-to-width factor of the template area; applyScale sets it and initViews starts it at
     * 1.
     */
    private float currentScale = 1;
    protected int animationDuration = 300;
    /**
     * Set in onActivityResult from RESULT_SAMEBITMAP and consumed once by onResume to open the
     * sticker panel.
     */
    private boolean openStickerOnResume;
    /**
     * Set in onActivityResult from RESULT_OTHERBITMAP and consumed once by onResume to open the
     * background panel.
     */
    private boolean openBackgroundOnResume;
    private InstaTextView3 instaTextView;
    private OverlayPanel overlayPanel;
    private android.graphics.Bitmap tempBitmap;
    private GradientEditorView gradientEditor;
    private View bottomContainer;
    /**
     * Index of the layout last chosen in onTemplateChanged.
     */
    private int templateIndex = 0;
    /**
     * Layout index remembered when shadow mode is turned on, restored when it is turned off in
     * onShadowToggled.
     */
    private int savedTemplateIndex = 0;
    /**
     * Ratio remembered by onMirrorToggled(true) and restored by applyScale when mirroring is
     * turned off.
     */
    private float savedRatio = 1.0f;
    private float currentRatio = 1.0f;
    /**
     * Background picked in the open background panel but not yet confirmed; onPanelClosed(true)
     * copies it to appliedBackground.
     */
    private ImageItem pendingBackground;
    /**
     * Last confirmed background; onPanelClosed(false) replays it to undo unconfirmed picks.
     */
    private ImageItem appliedBackground;
    private int pendingBackgroundIndex = 0;
    private int appliedBackgroundIndex = 0;
    private SeekBar shadowSeekBar;
    private AdController adController;
    /**
     * Decides what the ad close callback does: true finishes the activity, false saves and shares
     * resultBitmap.
     */
    private boolean exitAfterAd = false;
    protected int defaultBottomMargin = 50;
    /**
     * Image used for the blurred background; it may be the same object as bitmapList index 0 or a
     * separately decoded picture, which is why recycling checks compare it with that bitmap.
     */
    private Bitmap blurBitmap;
    /**
     * Blur slider position, 0 to 100, kept across slider rebuilds; divided by 100 to give the blur
     * level.
     */
    int blurProgress = 20;
    /**
     * Shadow slider position, restored into the slider when shadow is first enabled.
     */
    int shadowProgress = 10;
    /**
     * True only when the blur slider was open at the moment of the latest ratio or shadow tap;
     * onRatioSelected uses it to turn a second blur tap into a gallery pick.
     */
    private boolean blurActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_template_collage);
        // 初始化广告
        initAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Output size comes from the "middle" quality preset; it is computed before
        // initMemoryClass and is not changed later.
        final int maxMemSize = MemoryConfig.getSizeForQuality("middle");
        outputSize = maxMemSize;
        MemoryConfig.initMemoryClass(this);
        // Each string extra is parsed into a Uri; a missing extra leaves uriList empty, so later
        // size checks see zero images.
        ArrayList<String> uris = getIntent().getStringArrayListExtra("uris");
        uriList = new ArrayList<Uri>();
        if (uris != null) {
            for (int i = 0; i < uris.size(); i++) {
                Uri uri = Uri.parse(uris.get(i));
                uriList.add(uri);
            }
        }

        // initViews must run before setupInstaText, which reads templateView and topBar that
        // initViews looks up.
        initViews();
        setupInstaText();

        // The catalog is read before decoding starts; on any parse or stream error it is null, and
        // setupCollage then falls back to the factory layouts.
        sdcardTemplate = loadTemplateInfo();
        // The 960 argument is not read by getTargetSize; the size depends only on the image count,
        // for example 3 images on a device not flagged low-memory decode at 700.
        int size = getTargetSize(960, uriList.size());
        BitmapLoader.load(this, uriList,
                size,
                new BitmapLoader.LoadCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onLoaded(List<Bitmap> bitmaps) {
                        // Runs when decoding finishes. A null or empty list shows a toast and
                        // returns before any layout is built; a single valid bitmap gets a factory
                        // sized to its width and height.
                        bitmapList = bitmaps;
                        if (bitmapList != null && bitmapList.size() >= 1) {
                            if (bitmapList.size() == 1) {
                                if (bitmapList.get(0) != null && bitmapList.get(0).getWidth() > 0) {
                                    templateManager = new TemplateFactory(TemplateCollageActivity.this, bitmapList.size(), bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight());
                                } else {
                                    templateManager = new TemplateFactory(TemplateCollageActivity.this, bitmapList.size());
                                }
                            }
                        } else {
                            Toast.makeText(TemplateCollageActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Lays out the collage before any requested panel opens, since the panels
                        // and frame lookup act on the configured TemplateView.
                        setupCollage();

                        String goCollage = getIntent().getStringExtra("goCollage");
                        // Positions 0 to 3 are remapped to fixed frame ids, so position 2 selects
                        // id 13; any other position is used as the id unchanged.
                        int goPos = getIntent().getIntExtra("goCollageFramePos", 0);
                        int fid = goPos;
                        if (goPos == 0) {
                            fid = 4;
                        } else if (goPos == 1) {
                            fid = 2;
                        } else if (goPos == 2) {
                            fid = 13;
                        } else if (goPos == 3) {
                            fid = 14;
                        }

                        // An optional "goCollage" extra opens a panel right away: "layout" opens
                        // the template panel, "frame" opens the frame panel and applies the mapped
                        // frame.
                        if (!TextUtils.isEmpty(goCollage)) {
                            if (goCollage.equals("layout")) {
                                showTemplatePanel();
                            } else if (goCollage.equals("frame")) {
                                showFramePanel();
                                if (frameSelector != null) {
                                    FrameSource mgr = frameSelector.getmManager();
                                    if (mgr != null) {
                                        // The frame is stored in selectedFrame as well as applied,
                                        // so onResume and applyScale reapply it later.
                                        selectedFrame = (FrameItem) mgr.getFrame(fid);
                                        templateView.setFrame(selectedFrame);
                                    }
                                }
                            }
                        }

                        hideLoading();
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
        WindowUtils.applyWindowFlags(this);
        // When the soft keyboard appears and the hint state is -1, the text editor gets a back
        // action, and the top bar is shown again.
        KeyboardWatcher.register(this, new KeyboardWatcher.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                if (instaTextView != null && CollageConfig.hintState == -1) {
                    instaTextView.handleBack();
                }
                topBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {

            }
        });
    }

    /**
     * Parses the template catalog XML from the external stream and marks it as SDCARD-sourced; any
     * exception is printed and yields null.
     */
    private Magazine loadTemplateInfo() {
        try {
            Magazine catalog = MagazineParser.parse(
                    BitmapUtils.openExternalStream(this, "collagetemplate/TemplateInfo.xml"), new Magazine());
            catalog.setMode(ImageSource.SDCARD);
            return catalog;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the rendered bitmap as a JPEG in the app pictures folder, then opens the share screen
     * with the saved Uri. The AD_COLLAGE request code makes a RESULT_OK return reload the
     * interstitial in onActivityResult. Nothing is saved if the window or its decor view is gone.
     */
    private void saveAndShare(Bitmap bmp) {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        ImageSaver.saveBitmap(this, bmp, SaveDirectory.PICTURESAPPDIR,
                getResources().getString(StringIds.saveFileName), Bitmap.CompressFormat.JPEG,
                new SaveCallback() {
                    @Override
                    public void onSaved(String path, Uri uri) {
                        hideLoading();
                        Intent intent = new Intent(TemplateCollageActivity.this, SquareShareActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivityForResult(intent, TemplateCollageActivity.AD_COLLAGE);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideLoading();
                    }
                });
    }

    /**
     * Links the text editor to the TemplateView face canvas so added text draws on the collage;
     * the top bar is hidden while text is being edited and shown again when editing ends.
     */
    private void setupInstaText() {
        instaTextView = (InstaTextView3) findViewById(ViewIds.textEditor);
        instaTextView.getShowTextView().setStickerCanvasView(templateView.getSfcView_faces());
        instaTextView.setFinishEditTextCall(new InstaTextView3.TextEditListener() {
            @Override
            public void onEditStart() {
                topBar.setVisibility(View.GONE);
            }

            @Override
            public void onEditFinish() {
                topBar.setVisibility(View.VISIBLE);
            }
        });
        templateView.attachTextView(instaTextView.getShowTextView());
    }

    /**
     * Finds the panel hosts and bars, connects the TemplateView callbacks, and sizes the
     * TemplateView to a square that fits both the screen width and maxHeight.
     */
    private void initViews() {

        panelContainer = (RelativeLayout) this.findViewById(ViewIds.panelContainerView);
        sliderContainer = (FrameLayout) this.findViewById(ViewIds.sliderContainerView);
        freeEditorContainer = (FrameLayout) this.findViewById(ViewIds.freeEditorContainerView);
        // Only multi-image launches create the factory here; the single-image case waits for the
        // decoded bitmap's size in onLoaded.
        if (uriList != null && uriList.size() > 1) {
            templateManager = new TemplateFactory(this, uriList.size());
        }

        bottomBar = (ViewTemplateBottomBar) findViewById(ViewIds.bottomBarView);
        bottomBar.setOnTemplateBottomBarItemClickListener(this);
        topBar = (TemplateTopBar) findViewById(ViewIds.topBarView);
        topBar.setOnTemplateTopBarListener(new TemplateTopBar.TopBarListener() {

            @Override
            public void onTopBarAction(TemplateTopBar.TopBarAction item) {
                if (item == TemplateTopBar.TopBarAction.TOP_SHARE) {
                    exportCollage();

                    // Logs the first-save analytics event once: the stored flag defaults to true
                    // and is then written as false.
                    if (SharedPrefsHelper.getBoolean2(TemplateCollageActivity.this, EventNames.isFirstClickCollageEditSave, true)) {

                        AnalyticsHelper.getInstance().logEvent(TemplateCollageActivity.this, EventNames.firstClickCollageEditSave, null);
                        SharedPrefsHelper.putBoolean(TemplateCollageActivity.this, EventNames.isFirstClickCollageEditSave, false);
                    }
                }

            }
        });

        findViewById(ViewIds.exitButton).setOnClickListener(new TitlebarOnClickListener());
        templateView = (TemplateView) findViewById(ViewIds.templateViewId);
        templateView.setFilterOnClickListener(this);
        hintText = (TextView) findViewById(ViewIds.hintTextView);
        // A single image leaves no empty slots to fill, so the add-photo hint stays hidden.
        if (uriList != null && uriList.size() == 1) {
            hintText.setVisibility(View.INVISIBLE);
        }
        templateView.filterListener = new TemplateView.onFilterIconClicked() {
            @Override
            public void onFilterIconClicked(View view, String path) {
                TemplateCollageActivity.this.onFilterClicked(view, path);
            }
        };
        templateView.filterChangeListener = new TemplateView.onFilterChangedListener() {
            @Override
            public void onFilterChanged(View view, int position, String path) {
                TemplateCollageActivity.this.onFilterChanged(view, position, path);
            }
        };

        // Closing a layer hides every panel; editing a layer opens the free photo editor bar.
        templateView.layerListener = new TemplateView.LayerListener() {
            @Override
            public void onLayerClosed(RelativeLayout layout) {

                TemplateCollageActivity.this.hidePanels();

            }

            @Override
            public void onLayerEdit(RelativeLayout layout) {
                TemplateCollageActivity.this.showFreeEditor();
            }
        };
        bottomContainer = findViewById(ViewIds.bottomContainerView);

        // Vertical space reserved for the bars, in dp: 175 normally, 285 when
        // MemoryConfig.isSupported returns true.
        int padddingHeight = 175;
        if (MemoryConfig.isSupported(this)) {
            padddingHeight = 285;
        }
        maxHeight = DisplayUtils.dpToPx(this, DisplayUtils.getScreenHeightDp(this) - padddingHeight);
        screenWidth = DisplayUtils.getScreenWidth(this);
        // With factor 1 the area is square. For example, a 1080 px wide screen with maxHeight 1500
        // gives 1080×1080; with maxHeight 900 it gives 900×900.
        if (maxHeight > (int) (screenWidth * 1 + 0.5f)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView
                    .getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (screenWidth * 1 + 0.5f);
            currentScale = 1;
            templateWidth = screenWidth;
            templateHeight = params.height;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView
                    .getLayoutParams();
            params.width = (int) (maxHeight * 1 + 0.5f);
            params.height = maxHeight;
            currentScale = 1;
            templateWidth = params.width;
            templateHeight = params.height;
        }
    }

    /**
     * Exit button handler; it asks for confirmation instead of finishing directly.
     */
    private class TitlebarOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showExitDialog();
        }
    }

    /**
     * Tapping a slot's filter icon hides the hint and makes sure the bottom bar is visible.
     */
    private void onFilterClicked(View view, String path) {
        hintText.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * After a slot's image changes, the add-photo hint is set again and shown unless exactly one
     * image was loaded.
     */
    private void onFilterChanged(View view, int position, String path) {
        String hint = getString(StringIds.hintAddPhoto);
        hintText.setText(hint);
        if (uriList != null && uriList.size() != 1) {
            hintText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handler for the button labelled cancel; it only closes the dialog.
     */
    private static void onExitCancel(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Confirming exit marks the pending ad as an exit ad, so the ad close callback finishes the
     * activity. With no controller, or no loaded ad, it finishes at once.
     */
    private void onExitConfirm(DialogInterface dialog, int id) {
        dialog.dismiss();
        exitAfterAd = true;
        if (adController != null && adController.isReady()) {
            adController.show();
        } else {
            finish();
        }
    }

    /**
     * Clears the Text tab highlight; any exception from the bar is printed and ignored.
     */
    private void hideTextTab() {
        try {
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Text, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears exitAfterAd so that closing the ad leads to saveAndShare; without a loaded ad the
     * bitmap is saved right away.
     */
    private void shareAfterAd() {
        exitAfterAd = false;
        if (adController != null && adController.isReady()) {
            adController.show();
        } else {
            saveAndShare(resultBitmap);
        }
    }

    /**
     * Stores the rendered bitmap and starts the ad-then-share step 100 ms later on a Handler bound
     * to the calling thread's looper.
     */
    private void onResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shareAfterAd();
            }
        }, 100);
    }

    /**
     * Skipped when AppFlags.purchased is set, leaving adController null so exit and share go
     * straight to finish or save. Otherwise builds one admob entry and starts loading at once.
     */
    private void initAd() {
        if (AppFlags.purchased) return;

        List<AdItem> adItems = new ArrayList<AdItem>();
        adItems.add(new AdItem("admob", getResources().getString(
                StringIds.adNetworkName), 1));

        adController = new AdController(this, adItems);

        adController.setListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.i("xh", "插屏拉取到了 666");
            }

            @Override
            public void onAdLoadFailed() {
                Log.i("xh", "插屏拉取失败了 555");
            }

            // The close callback continues whichever action showed the ad: exit, or save and share
            // of resultBitmap.
            @Override
            public void onAdClosed(boolean completed) {
                Log.i("xh", "插屏关闭了 888");
                if (exitAfterAd) {
                    finish();
                } else {
                    saveAndShare(resultBitmap);
                }
            }

            @Override
            public void onAdClicked() {
                Log.i("xh", "插屏点击了 333");
            }
        });

        adController.load();
    }

    /**
     * Toggles the ratio selector. If it is open, all panels close; otherwise the other panels
     * close and a new selector slides up from 70 dp below and is added only if not already in the
     * container.
     */
    private void toggleScaleBar() {
        setBottomMargin(70);
        this.topBar.setVisibility(View.GONE);

        if (ratioSelector != null) {
            hidePanels();
            ratioSelector = null;
        } else {

            hidePanels();
            if (ratioSelector == null) {

                ratioSelector = new RatioSelector(this);
                ratioSelector.setOnCommonClickedListener(this);

            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ratioSelector
                    .getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (panelContainer.indexOfChild(ratioSelector) < 0) {
                int bottomHeight = DisplayUtils.dpToPx(this, 70);
                TranslateAnimation animation = new TranslateAnimation(0, 0,
                        bottomHeight, 0);
                animation.setDuration(animationDuration);
                panelContainer.addView(ratioSelector, params);

                RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer
                        .getLayoutParams();
                p2.bottomMargin = DisplayUtils.dpToPx(this, 0);
                ratioSelector.startAnimation(animation);
            }
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Scale, true);


            // The blur preview defaults to the first source image when no blur image was chosen
            // yet.
            if (blurBitmap == null && bitmapList != null) {
                blurBitmap = bitmapList.get(0);
            }
            ratioSelector.setBlurImage(blurBitmap);
            ratioSelector.setImgAddVisible(false);
        }

    }

    /**
     * removePanels(false) keeps the slot selection, because clearTemplate is called only when
     * clear is true. Later closing through hidePanels does clear it.
     */
    private void showFreeEditor() {
        removePanels(false);
        freeEditorBar = new FreePhotoEditorBar(this, null);
        freeEditorBar.setOnViewFreePhotoEditorBarListener(new FreePhotoEditorBar.FreePhotoEditorBarListener() {
            @Override
            public void onRotate() {
                // Rotate turns the selected image 90 degrees, the left variant by -90; flips pass
                // 0 or -180 to flipImage, and filter picks are cast to GpuFilterItem.
                templateView.rotateImage(90.0f);
            }

            @Override
            public void onResourceChanged(ImageItem item, String name, int position, int count) {
                templateView.setFilter((GpuFilterItem) item);
            }

            @Override
            public void onFlip() {
                templateView.flipImage(0.0f);
            }

            public void onRotateLeft() {
                templateView.rotateImage(-90.0f);
            }

            @Override
            public void onApply() {
                setBottomMargin(0);
                bottomBar.setVisibility(View.VISIBLE);
                hidePanels();
            }

            public void onFlipVertical() {
                templateView.flipImage(-180.0f);
            }

            @Override
            public void onCrop() {
            }

            @Override
            public void onDelete() {
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freeEditorBar.getLayoutParams();
        // The bar is 141 dp high, or 171 dp when useTallEditorBar returns true; the slide-in
        // animation starts the same distance below.
        int h = DisplayUtils.dpToPx(this, 141);
        if (useTallEditorBar()) {
            h = DisplayUtils.dpToPx(this, 171);
        }
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        }
        freeEditorBar.setLayoutParams(params);
        TranslateAnimation animation = new TranslateAnimation(0, 0, h, 0);
        animation.setDuration(animationDuration);
        freeEditorContainer.addView(freeEditorBar);
        freeEditorBar.startAnimation(animation);
    }

    /**
     * Adds a sticker named in the result intent. The "stickerType" text must parse to 1, 2 or 3,
     * giving emoji, heart or cute. Type 0 is ignored silently, other numbers or non-numeric text
     * show a toast, and missing extras do nothing beyond closing panels.
     */
    private void addStickerFromIntent(Intent intent) {
        hidePanels();
        String resName = intent.getStringExtra("stickerResName");
        String typeText = intent.getStringExtra("stickerType");
        if (resName != null && resName.length() > 0 && typeText != null && typeText.length() > 0) {
            int type;
            try {
                type = Integer.valueOf(typeText);
            } catch (Exception e) {
                Toast.makeText(this, "BMSticker Add faile !", Toast.LENGTH_LONG).show();
                return;
            }
            if (type == 0) {
                return;
            }
            StickerFactory.StickerType stickerType = StickerFactory.StickerType.EMOJI;
            if (type != 1) {
                if (type == 2) {
                    stickerType = StickerFactory.StickerType.HEART;
                } else if (type == 3) {
                    stickerType = StickerFactory.StickerType.CUTE;
                } else {
                    Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The loader for the chosen type must be loaded before getItem can look up the
            // resource name; a null loader ends the call.
            StickerLoader stickerLoader = new StickerFactory(this).createLoader(stickerType);
            if (stickerLoader == null) {
                return;
            }
            stickerLoader.setContext(this);
            stickerLoader.load();
            stickerLoader.getItem(resName).loadBitmap(this, new BackgroundItem.StickerLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bmp) {
                    templateView.addSticker(bmp);
                }

                @Override
                public void onLoadFailed() {
                    Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Recycles the previous export before rendering a new one at outputSize; the render callback
     * continues in onResultBitmap.
     */
    private void exportCollage() {
        showLoading();
        if (resultBitmap != null) {
            if (!resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            resultBitmap = null;
        }
        templateView.createOutputBitmap(outputSize, bitmap -> onResultBitmap(bitmap));
    }

    /**
     * Uses a scaled, optionally blurred copy of the first image as the collage background.
     */
    private void updateBlurBackground(float level) {
        // The blur source falls back to bitmapList index 0 when unset or recycled. It is scaled to
        // 300×300 and blurred with radius level × 55, so slider 20 gives level 0.2 and radius 11;
        // level 0 uses the scaled image unblurred.
        if (bitmapList != null && bitmapList.size() > 0) {
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                blurBitmap = bitmapList.get(0);
            }
            Bitmap scaled = BitmapDecoder.scaleBitmap(blurBitmap, 300, 300);
            if (level != 0.0f) {
                scaled = BitmapBlur.blur(scaled, (int) (level * 55.0f), true);
            }
            if (scaled != null && !scaled.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), scaled);
                drawable.setDither(true);
                templateView.setBlurBackground(drawable, scaled);
            }
        }
    }

    /**
     * Shows the blur slider and applies the stored blur level. The slider is built once per open
     * and reused until removePanels or a ratio or shadow tap nulls it.
     */
    private void showOpacitySeekBar() {
        if (blurBitmap != null) {
            if (ratioSelector != null) {
                ratioSelector.setBlurImage(blurBitmap);
            }
        }
        if (blurSeekBar == null) {
            blurSeekBar = new SeekBar(this);
            blurSeekBar.setMax(100);
            blurSeekBar.setProgress(blurProgress);
            blurSeekBar.setThumb(getResources().getDrawable(DrawableIds.seekBarThumb));
            blurSeekBar.setProgressDrawable(getResources().getDrawable(DrawableIds.seekBarProgress));
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // While dragging, only reaching 0 updates the background; other positions are
                    // applied when the finger lifts, which also stores the position in
                    // blurProgress.
                    float level = blurSeekBar.getProgress() / 100.0f;
                    if (level == 0.0f) {
                        updateBlurBackground(level);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    blurProgress = blurSeekBar.getProgress();
                    float level = blurSeekBar.getProgress() / 100.0f;
                    updateBlurBackground(level);
                }
            });
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blurSeekBar.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The add-image control is shown only when the slider is newly attached.
        if (sliderContainer.indexOfChild(blurSeekBar) < 0) {
            sliderContainer.addView(blurSeekBar, params);
            if (ratioSelector != null) {
                ratioSelector.setImgAddVisible(true);
            }
        }
        updateBlurBackground(blurProgress / 100.0f);
    }

    /**
     * On the sdcard catalog path every slot is filled with the first source image, with the slot
     * count read from the catalog. Otherwise the factory's layout 0 is used with all loaded
     * images. applyTemplate receives the height before the width on both paths.
     */
    private void setupCollage() {
        if (sdcardTemplate != null) {
            templateView.imageCount = sdcardTemplate.getImageCount();
            List<Bitmap> list = new ArrayList<>();
            for (int i = 0; i < templateView.imageCount; i++) {
                list.add(bitmapList.get(0));
            }
            templateView.applyTemplate(sdcardTemplate, templateHeight, templateWidth);
            templateView.setBitmapList(list);
            templateView.refreshImages(list, true);
            return;
        }
        if (bitmapList == null) {
            return;
        }
        if (templateManager == null) {
            templateManager = new TemplateFactory(this, bitmapList.size());
        }
        currentTemplate = templateManager.getTemplate(0);
        if (currentTemplate != null && bitmapList.size() > 0) {
            templateView.imageCount = bitmapList.size();
            templateView.applyTemplate(currentTemplate, templateHeight, templateWidth);
            templateView.setBitmapList(bitmapList);
            templateView.refreshImages(bitmapList, true);
        }
    }

    /**
     * The bottom margin becomes margin + 100 dp on tall screens and margin + 50 dp otherwise. A
     * further 30 dp is added at the bottom, and the top margin is 80 dp, when MemoryConfig.isSupported.
     */
    protected void setBottomMargin(int margin) {
        // Example: margin 70 on a tall screen gives 170 dp, and with isSupported true a further 30
        // dp makes it 200 dp, with an 80 dp top margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        if (MemoryConfig.isTallScreen(this)) {
            if (params != null) {
                params.bottomMargin = DisplayUtils.dpToPx(this, margin + 100);
            }
        } else if (params != null) {
            params.bottomMargin = DisplayUtils.dpToPx(this, margin + 50);
        }
        if (MemoryConfig.isSupported(this)) {
            params.bottomMargin += DisplayUtils.dpToPx(this, 30);
            params.topMargin = DisplayUtils.dpToPx(this, 80);
        }
        bottomContainer.setLayoutParams(params);
    }

    /**
     * Returns the decode size for the given number of images.
     */
    public int getTargetSize(int maxSize, int count) {
        // Sizes shrink as the count grows and are lower when MemoryConfig.lowMemory is set; a
        // count of 0 or above 9 gets 612 in either mode.
        boolean highQuality = !MemoryConfig.lowMemory;
        switch (count) {
            case 1:
                return highQuality ? 960 : 800;
            case 2:
                return highQuality ? 800 : 600;
            case 3:
                return highQuality ? 700 : 500;
            case 4:
                return highQuality ? 600 : 400;
            case 5:
                return highQuality ? 520 : 340;
            case 6:
                return highQuality ? 460 : 300;
            case 7:
                return highQuality ? 450 : 300;
            case 8:
                return highQuality ? 430 : 280;
            case 9:
                return highQuality ? 400 : 260;
            default:
                return 612;
        }
    }

    /**
     * Read by showFreeEditor to choose 171 dp over 141 dp; it returns false here, and subclasses
     * can override it.
     */
    public boolean useTallEditorBar() {
        return false;
    }

    /**
     * Toggles the adjust panel: the open panel is remembered before hidePanels nulls the field, so
     * a second tap only closes it. A new panel starts from the view's current outer width, inner
     * width, radius and rotation.
     */
    public void showAdjustPanel() {
        setBottomMargin(70);
        bottomBar.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        AdjustPanel previous = adjustPanel;
        hidePanels();
        if (previous != null) {
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Adjust, false);
            return;
        }
        bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Adjust, true);
        adjustPanel = new AdjustPanel(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adjustPanel.getLayoutParams();
        int h = DisplayUtils.dpToPx(this, 150);
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, h);
        }
        adjustPanel.setLayoutParams(params);
        TranslateAnimation animation = new TranslateAnimation(0, 0, h, 0);
        animation.setDuration(animationDuration);
        panelContainer.addView(adjustPanel);
        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
        p2.bottomMargin = DisplayUtils.dpToPx(this, 0);
        adjustPanel.setOuterValue((int) templateView.getOuterWidth());
        adjustPanel.setInnerValue((int) templateView.getInnerWidth());
        adjustPanel.setCornerValue((int) templateView.getRadius());
        // The rotation slider is offset by 15, so a 0° layout shows at 15 and slider value 20
        // means 5°.
        adjustPanel.setRotationValue(templateView.getRotaitonDegree() + 15);
        adjustPanel.adjustListener = new AdjustPanel.OnAdjustListener() {
            @Override
            public void onClose(boolean apply) {
                setBottomMargin(0);
                hidePanels();
                bottomBar.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onValueChanged(int type, int value) {
                int degree;
                if (type == 1) {
                    templateView.setSpacing(value, -1, value * 2);
                    degree = templateView.getRotaitonDegree();
                } else if (type == 2) {
                    templateView.setSpacing(value, value, -1);
                    degree = templateView.getRotaitonDegree();
                } else if (type == 3) {
                    int radius = DisplayUtils.dpToPx(TemplateCollageActivity.this, value);
                    templateView.setRadius(radius);
                    return;
                } else {
                    // values near the middle snap to no rotation
                    int snapped = value >= 13 && value <= 17 ? 15 : value;
                    degree = snapped - 15;
                }
                templateView.setRotationDegree(degree);
            }
        };
        adjustPanel.startAnimation(animation);
    }

    /**
     * The positive button carries the cancel label and only dismisses; the negative button
     * confirms exit through onExitConfirm.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StringIds.exitDialogTitle));
        builder.setMessage(getResources().getString(StringIds.exitDialogMessage));
        builder.setPositiveButton(getResources().getString(StringIds.exitDialogCancel),
                (dialog, id) -> onExitCancel(dialog, id));
        builder.setNegativeButton(getResources().getString(StringIds.exitDialogConfirm),
                (dialog, id) -> onExitConfirm(dialog, id));
        builder.create().show();
    }

    /**
     * Opened only when no gradient editor exists; it is not a toggle, and removePanels drops the
     * field. Gradient picks become the view background, and angle changes are applied as hue.
     */
    protected void showGradientPanel() {
        if (gradientEditor == null) {
            gradientEditor = new GradientEditorView(this, null);
            gradientEditor.setOnGradientBgChangedListener(new GradientEditorView.OnGradientChangedListener() {
                @Override
                public void onGradientChanged(ImageItem imageItem) {
                    GradientConfig config = (GradientConfig) imageItem;
                    templateView.setViewGradientBackground(config.createDrawable());
                }

                @Override
                public void onItemSelected(ImageItem imageItem) {
                    GradientConfig config = (GradientConfig) imageItem;
                    templateView.setViewGradientBackground(config.createDrawable());
                }

                // Applying restores the container's default bottom margin and detaches the editor
                // so the next request builds a new one.
                @Override
                public void onApplyRequested() {
                    if (gradientEditor != null) {
                        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                        p2.bottomMargin = DisplayUtils.dpToPx(TemplateCollageActivity.this, defaultBottomMargin);
                        panelContainer.removeView(gradientEditor);
                        panelContainer.removeView(gradientEditor);
                        gradientEditor = null;
                    }
                }

                @Override
                public void onAngleChanged(float angle) {
                    templateView.setHueValue(angle);
                    templateView.applyHue();
                }
            });
            DisplayUtils.dpToPx(this, 120);
            panelContainer.addView(gradientEditor);

            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
            p2.bottomMargin = 0;
        }
    }

    /**
     * Toggles the frame panel. onPrevious removes the frame and onNext keeps it; both close the
     * panels and show the top bar again.
     */
    public void showFramePanel() {

        setBottomMargin(70);
        this.topBar.setVisibility(View.GONE);
        if (frameSelector != null) {
            hidePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Frame, false);
        } else {
            hidePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Frame, true);
            frameSelector = new TemplateFrameSelector(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameSelector
                    .getLayoutParams();
            int h = DisplayUtils.dpToPx(this, 150);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, h);
            }
            frameSelector.setLayoutParams(params);
            TranslateAnimation animation = new TranslateAnimation(0, 0, h, 0);
            animation.setDuration(animationDuration);
            panelContainer.addView(frameSelector);

            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer
                    .getLayoutParams();
            p2.bottomMargin = DisplayUtils.dpToPx(this, 0);
            frameSelector.setOnTemplateFrameSeletorListener(new TemplateFrameSelector.TemplateFrameListener() {

                @Override
                public void onPrevious() {
                    templateView.setFrame(null);
                    hidePanels();
                    TemplateCollageActivity.this.topBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNext() {
                    hidePanels();
                    TemplateCollageActivity.this.topBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFrameSelected(ImageItem item) {
                    if (item == null) {
                        return;
                    }
                    // The chosen frame is stored so onResume and applyScale can reapply it after
                    // the view is rebuilt.
                    selectedFrame = (FrameItem) item;
                    templateView.setFrame(selectedFrame);
                }
            });
            frameSelector.startAnimation(animation);
        }
    }

    /**
     * Opens the sticker picker at the platform bottom height. A chosen sticker is loaded
     * asynchronously and the picker is removed and released on success or load failure.
     */
    public void showStickerPanel() {
        hidePanels();

        stickerPicker = new StickerPickerView(this, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPicker
                .getLayoutParams();

        int h = DisplayUtils.getBottomHeight(this);
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, h);
        }
        stickerPicker.setLayoutParams(params);
        TranslateAnimation animation = new TranslateAnimation(0, 0, h, 0);
        animation.setDuration(animationDuration);
        panelContainer.addView(stickerPicker);

        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer
                .getLayoutParams();
        p2.bottomMargin = DisplayUtils.dpToPx(this, 0);
        stickerPicker.setOnStickerChooseListener(new StickerPickerView.StickerChooseListener() {
            @Override
            public void onStickerChosen(ImageItem imageItem) {
                BackgroundItem bi = (BackgroundItem) imageItem;
                bi.loadBitmap(TemplateCollageActivity.this, new BackgroundItem.StickerLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bmp) {
                        // At 8 or more stickers the new one is refused with a message and the
                        // picker stays open.
                        if (templateView.getStickerCount() >= 8) {
                            String msg = TemplateCollageActivity.this.getResources().getString(
                                    StringIds.maxStickersMessage);
                            Toast.makeText(TemplateCollageActivity.this, msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        templateView.addSticker(bmp);
                        if (stickerPicker != null) {
                            panelContainer.removeView(stickerPicker);
                            stickerPicker.release();
                        }
                        stickerPicker = null;
                    }

                    @Override
                    public void onLoadFailed() {
                        if (stickerPicker != null) {
                            panelContainer.removeView(stickerPicker);
                            stickerPicker.release();
                        }
                        stickerPicker = null;
                        Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onCancel() {
                dismissPicker();
            }

            public void dismissPicker() {
                if (stickerPicker != null) {
                    panelContainer.removeView(stickerPicker);
                    stickerPicker.release();
                }
                stickerPicker = null;
            }
        });

    }

    /**
     * Toggles the background panel. Picks are previewed at once; closing with apply commits the
     * pending pick, and closing otherwise replays the last committed one.
     */
    public void showBackgroundPanel() {
        setBottomMargin(70);
        this.topBar.setVisibility(View.GONE);

        if (backgroundPanel != null) {
            hidePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Background, false);
        } else {
            hidePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Background, true);
            backgroundPanel = new BackgroundPanel(this, null);
            int height = DisplayUtils.dpToPx(this, 120);
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    height, 0);
            animation.setDuration(animationDuration);

            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer
                    .getLayoutParams();
            p2.bottomMargin = DisplayUtils.dpToPx(this, 0);
            panelContainer.addView(backgroundPanel);
            backgroundPanel.setOnNewBgItemClickListener(new BackgroundPanel.BackgroundItemListener() {

                @Override
                public void onItemSelected(ImageItem item, int position) {
                    // A null item resets the background to the current layout's title asset, or to
                    // none if the title is empty, and to white when no layout is set. This is also
                    // the path when cancel replays a never-committed background.
                    if (item == null) {
                        if (currentTemplate != null) {
                            String title = currentTemplate.getTitle();
                            if (!title.equals("")) {
                                Bitmap assetLocalBitmap = BitmapUtils.decodeAssetStream(TemplateCollageActivity.this.getResources(), title);
                                templateView.setBackgroundImage(assetLocalBitmap, false);
                                if (assetLocalBitmap != null && assetLocalBitmap.isRecycled()) {
                                    assetLocalBitmap.recycle();
                                }
                            } else {
                                templateView.setBackgroundImage(null, false);
                            }
                        } else {
                            templateView.setBackgroundColor(Color.WHITE);
                        }
                        return;
                    }
                    // Colors and file-backed images become pending and can be committed on close.
                    // Gradients are drawn but not recorded, so cancelling does not undo a gradient
                    // through the pending fields.
                    if (item instanceof ColorItem) {
                        ColorItem colorItem = (ColorItem) item;
                        pendingBackground = colorItem;
                        pendingBackgroundIndex = position;
                        templateView.setBackgroundColor(colorItem.getColor());

                    } else if (item instanceof GradientConfig) {

                        GradientConfig config = (GradientConfig) item;
                        templateView.setViewGradientBackground(config.createDrawable());

                    } else if (item instanceof FileBitmapLoader) {

                        BackgroundItem bi = (BackgroundItem) item;
                        FileBitmapLoader loader = new FileBitmapLoader();
                        loader.setContext(TemplateCollageActivity.this);
                        loader.setPath(bi.getAssetPath());
                        pendingBackground = loader;
                        pendingBackgroundIndex = position;

                        // The new loader copies the asset or cache source type; any other source
                        // only copies the SCALE category as its scale type.
                        if (bi.getSourceType() == ImageItem.SourceType.ASSERT) {

                            loader.setSourceType(ImageItem.SourceType.ASSERT);

                        } else if (bi.getSourceType() == ImageItem.SourceType.CACHE) {

                            loader.setSourceType(ImageItem.SourceType.CACHE);

                        } else {
                            BackgroundItem.BackgroundCategory category = bi.getCategory();
                            if (category == BackgroundItem.BackgroundCategory.SCALE) {

                                loader.setScaleType(BackgroundItem.BackgroundCategory.SCALE);

                            }
                        }

                        // Position 0 sets plain white instead of loading the file source.
                        if (position == 0) {
                            templateView.setBackgroundColor(Color.WHITE);
                        } else {
                            templateView.setBackgroundSource(1, loader);
                        }
                    }
                }

                @Override
                public void onPanelClosed(boolean b) {
                    setBottomMargin(0);
                    // Confirm copies pending to applied only when something was picked; cancel
                    // replays the applied pick through onItemSelected.
                    if (b) {

                        if (pendingBackground != null) {
                            appliedBackground = pendingBackground;
                            appliedBackgroundIndex = pendingBackgroundIndex;
                        }
                    } else {
                        onItemSelected(appliedBackground, appliedBackgroundIndex);
                    }

                    hidePanels();
                    templateView.setVisibility(View.VISIBLE);
                    TemplateCollageActivity.this.topBar.setVisibility(View.VISIBLE);
                }
            });
            backgroundPanel.startAnimation(animation);
        }

    }

    /**
     * Toggles the template panel. When opening, the shadow slider is taken from the panel's own
     * layout, the factory is passed in, and the background is reset to the current layout's title
     * asset, or to none when there is no title.
     */
    public void showTemplatePanel() {

        bottomBar.setVisibility(View.GONE);
        this.topBar.setVisibility(View.GONE);
        if (templateSelector != null) {
            hidePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Template, false);
        } else {
            hidePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Template, true);
            templateSelector = new ShadowSelector(this, null);
            shadowSeekBar = (SeekBar) templateSelector.findViewById(ViewIds.shadowSeekBarView);
            templateSelector.setOnShadowClickedListener(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templateSelector
                    .getLayoutParams();
            int h = DisplayUtils.dpToPx(this, 150);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, h);
            }
            templateSelector.setLayoutParams(params);
            TranslateAnimation animation = new TranslateAnimation(0, 0, h, 0);
            animation.setDuration(animationDuration);

            panelContainer.addView(templateSelector);
            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) panelContainer
                    .getLayoutParams();
            p2.bottomMargin = DisplayUtils.dpToPx(this, 0);
            templateSelector.setManager(templateManager);
            templateSelector.setOnTemplateChangedListener(this);
            setBottomMargin(70);
            String title = null;
            if (currentTemplate != null) {
                title = currentTemplate.getTitle();
            }

            if (!TextUtils.isEmpty(title)) {
                Bitmap assetLocalBitmap = BitmapUtils.decodeAssetStream(
                        TemplateCollageActivity.this.getResources(), title
                );
                templateView.setBackgroundImage(assetLocalBitmap, false);
                if (assetLocalBitmap != null && assetLocalBitmap.isRecycled()) {
                    assetLocalBitmap.recycle();
                }
            } else {
                templateView.setBackgroundImage(null, false);
            }

            templateSelector.startAnimation(animation);
        }
    }

    /**
     * Adds a text item through the editor and clears the Text tab highlight 500 ms later.
     */
    public void showTextPanel() {
        hidePanels();
        bottomBar.setItemSelected(ViewTemplateBottomBar.BottomBarItem.Text, true);
        if (instaTextView != null) {
            instaTextView.addText();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTextTab();
            }
        }, 500);
    }

    public void hidePanels() {
        removePanels(true);
    }

    /**
     * Closes every panel and nulls each field, so each show method's null check reads as "closed".
     * The slot selection is cleared only when clear is true and the free editor bar was open. The
     * spare bitmap is recycled and the bottom bar selection cleared.
     */
    public void removePanels(boolean clear) {
        panelContainer.removeAllViews();
        if (freeEditorBar != null) {
            freeEditorBar.recycle();
            freeEditorBar = null;
            if (clear) {
                templateView.clearTemplate();
            }
        }
        freeEditorContainer.removeAllViews();
        sliderContainer.removeAllViews();
        blurSeekBar = null;
        shadowSeekPanel = null;
        if (adjustPanel != null) {
            adjustPanel = null;
        }
        if (templateSelector != null) {
            // Any Throwable from clearing the template panel is swallowed; in that case the field
            // is left set.
            try {
                templateSelector.clear();
                templateSelector = null;
            } catch (Throwable ex) {
            }
        }
        if (effectPanel != null) {
            effectPanel.release();
            effectPanel = null;
        }
        if (frameSelector != null) {
            frameSelector.clear();
            frameSelector = null;
        }

        if (stickerPicker != null) {
            stickerPicker.release();
            stickerPicker = null;
        }
        if (backgroundPanel != null) {
            backgroundPanel.clear();
            backgroundPanel = null;
        }
        if (ratioSelector != null) {
            ratioSelector = null;
        }
        gradientEditor = null;
        if (filterSelector != null) {
            filterSelector.clear();
            filterSelector = null;
        }

        if (overlayPanel != null) {
            overlayPanel.dispose();
            overlayPanel = null;
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        tempBitmap = null;
        bottomBar.clearSelection();
    }

    @Override
    public void onItemClick(ViewTemplateBottomBar.BottomBarItem item) {
        if (item == ViewTemplateBottomBar.BottomBarItem.Template) {
            showTemplatePanel();
        } else if (item == ViewTemplateBottomBar.BottomBarItem.Scale) {
            toggleScaleBar();
        } else if (item == ViewTemplateBottomBar.BottomBarItem.Adjust) {
            showAdjustPanel();
        } else if (item == ViewTemplateBottomBar.BottomBarItem.Frame) {
            showFramePanel();
        } else if (item == ViewTemplateBottomBar.BottomBarItem.Background) {
            showBackgroundPanel();
        } else if (item == ViewTemplateBottomBar.BottomBarItem.Text) {
            showTextPanel();
        }
    }

    @Override
    public void onLayerRemoved(RelativeLayout layout) {
        panelContainer.removeView(layout);
    }

    /**
     * Request code used when opening the share screen; a RESULT_OK return reloads the
     * interstitial.
     */
    private static final int AD_COLLAGE = 17;
    /**
     * Result codes from a child screen that ask onResume to open the sticker panel (256) or the
     * background panel (257).
     */
    private static final int RESULT_SAMEBITMAP = 256;
    private static final int RESULT_OTHERBITMAP = 257;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 291) {
                addStickerFromIntent(data);

            } else if (requestCode == 3) {
                // The picked image comes from the data Uri, then from CameraResultHelper, then
                // from the bundled "data" thumbnail. On the thumbnail path the old blur image is
                // recycled only when it is not the first source image, which bitmapList still
                // uses.
                Uri result = data.getData();
                Bitmap temp = bitmapList.get(0);
                if (result == null && data.getExtras() != null) {
                    result = CameraResultHelper.getResultUri(data);
                    if (result == null) {
                        Bundle bundle = data.getExtras();
                        if (blurBitmap != temp) {
                            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                        }
                        blurBitmap = (Bitmap) bundle.get("data");
                        showOpacitySeekBar();
                        return;
                    }
                }
                // A recycled old blur image is dropped unless it is the first source image; the
                // new one is decoded from the Uri with 400 passed to decodeUriCropped before the
                // slider is shown.
                if (result != null) {
                    if (blurBitmap != null && !blurBitmap.isRecycled()) {
                        if (temp != null) {
                            if (blurBitmap != temp) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                        }
                        if (temp == null) {
                            blurBitmap.recycle();
                            blurBitmap = null;
                        }
                    }
                    blurBitmap = BitmapDecoder.decodeUriCropped(this, result, 400);
                    showOpacitySeekBar();
                } else {
                    Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == AD_COLLAGE) {
                initAd();
            }
        }
        openBackgroundOnResume = false;
        if (resultCode == RESULT_SAMEBITMAP) {
            openStickerOnResume = true;
        } else {
            openStickerOnResume = false;
        }
        if (resultCode == RESULT_OTHERBITMAP) {
            openBackgroundOnResume = true;
        }

    }

    @Override
    protected void onDestroy() {
        if (templateView != null) {
            templateView.releaseViews();
            templateView.recycleLayers();

            if (templateView.cachedBitmaps != null) {
                for (int i = 0; i < templateView.cachedBitmaps.size(); i++) {
                    Bitmap bmp = templateView.cachedBitmaps.get(i);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }

        if (resultBitmap != null) {
            if (!resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            resultBitmap = null;
        }
        if (blurBitmap != null) {
            if (!blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
        }
        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {
                if (bitmapList.get(i) != null && !bitmapList.get(i).isRecycled()) {
                    bitmapList.get(i).recycle();
                }
            }
            bitmapList.clear();
            bitmapList = null;
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        tempBitmap = null;
        hidePanels();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (instaTextView != null && instaTextView.handleBack()) {
                return true;
            }
            showExitDialog();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedFrame != null) {
            templateView.setFrame(selectedFrame);
        }
        templateView.refresh();

        if (bitmapList != null && templateManager != null && templateView != null) {
            templateView.setRotationDegree(templateView.getRotaitonDegree());
        }

        if (openStickerOnResume) {
            hidePanels();
            showStickerPanel();
            openStickerOnResume = false;
        }
        if (openBackgroundOnResume) {
            hidePanels();
            showBackgroundPanel();
            openBackgroundOnResume = false;
        }
    }

    @Override
    public void onShadowToggled(boolean isShadow) {
        setBottomMargin(0);
        if (isShadow) {
            templateView.setShadow(true);
            shadowSeekBar.setVisibility(View.GONE);
            savedTemplateIndex = templateIndex;
        } else {
            if (templateManager == null) {
                return;
            }
            templateView.setShadow(false);
            shadowSeekBar.setVisibility(View.GONE);
            onTemplateChanged(templateManager, savedTemplateIndex);
        }
        hidePanels();
        bottomBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRatioSelected(int outRatio) {
        // Closing an open blur slider sets blurActive, so a following blur tap opens the gallery
        // instead of showing the slider again.
        if (blurSeekBar != null) {
            blurActive = true;
            blurSeekBar.destroyDrawingCache();
            sliderContainer.removeView(blurSeekBar);
            if (ratioSelector != null) {
                ratioSelector.setImgAddVisible(false);
            }
            blurSeekBar = null;
        } else {
            blurActive = false;
        }
        if (secondSeekBar != null) {
            secondSeekBar.destroyDrawingCache();
            sliderContainer.removeView(secondSeekBar);
            secondSeekBar = null;
        }
        if (shadowSeekPanel != null) {
            shadowSeekPanel.destroyDrawingCache();
            sliderContainer.removeView(shadowSeekPanel);
            shadowSeekPanel = null;
        }
        // Each code maps to a height-to-width factor for applyScale; for example 169 gives 0.5625,
        // so a 1080 px wide screen gets a 608 px tall area when maxHeight allows it. Codes 3 and 2
        // open the gradient editor and the blur slider instead of resizing.
        if (outRatio == 0 || outRatio == 11) {
            currentRatio = 1;
            applyScale(1);
        } else if (outRatio == 169) {
            currentRatio = 0.5625f;
            applyScale(0.5625f);
        } else if (outRatio == 916) {
            currentRatio = 1.7777778f;
            applyScale(1.7777778f);
        } else if (outRatio == 43) {
            currentRatio = 0.75f;
            applyScale(0.75f);
        } else if (outRatio == 34) {
            currentRatio = 1.3333334f;
            applyScale(1.3333334f);
        } else if (outRatio == 32) {
            currentRatio = 0.6666667f;
            applyScale(0.6666667f);
        } else if (outRatio == 54) {
            currentRatio = 0.8f;
            applyScale(0.8f);
        } else if (outRatio == 23) {
            currentRatio = 1.5f;
            applyScale(1.5f);
        } else if (outRatio == 45) {
            currentRatio = 1.25f;
            applyScale(1.25f);
        } else if (outRatio == 12) {
            currentRatio = 2;
            applyScale(2);
        } else if (outRatio == 21) {
            currentRatio = 0.5f;
            applyScale(0.5f);
        } else if (outRatio == 3) {
            showGradientPanel();
        } else if (outRatio == 2) {

            // Trace: a first tap on code 2 finds no slider, clears blurActive and shows the
            // slider; a second tap closes it, sets blurActive and, with a blur image present,
            // starts gallery pick request 3.
            if (blurBitmap != null && blurActive) {//在高斯模糊开启的情况下生效
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 3);
                return;
            }
            showOpacitySeekBar();
        }

    }

    /**
     * Called back when a template is chosen.
     */
    @Override
    public void onTemplateChanged(TemplateFactory templatemanager, int position) {
        templateIndex = position;
        currentTemplate = templatemanager.getTemplate(position);
        String title = currentTemplate.getTitle();
        if (!title.equals("")) {
            Bitmap assetLocalBitmap = BitmapUtils.decodeAssetStream(TemplateCollageActivity.this.getResources(), title);
            templateView.setBackgroundImage(assetLocalBitmap, false);
            if (assetLocalBitmap != null && assetLocalBitmap.isRecycled()) {
                assetLocalBitmap.recycle();
            }
        } else {
            templateView.setBackgroundImage(null, false);
        }

        templateView.applyTemplate(currentTemplate, templateHeight, templateWidth);
        templateView.setRotationDegree(0);
        templateView.setShadow(shadowEnabled);
    }

    @Override
    public void onShadowItemClicked(int position) {
        if (blurSeekBar != null) {
            blurActive = true;
            blurSeekBar.destroyDrawingCache();
            sliderContainer.removeView(blurSeekBar);
            if (ratioSelector != null) {
                ratioSelector.setImgAddVisible(false);
            }
            blurSeekBar = null;
        } else {
            blurActive = false;
        }
        if (secondSeekBar != null) {
            secondSeekBar.destroyDrawingCache();
            sliderContainer.removeView(secondSeekBar);
            secondSeekBar = null;
        }
        if (shadowSeekPanel != null) {
            shadowSeekPanel.destroyDrawingCache();
            sliderContainer.removeView(shadowSeekPanel);
            shadowSeekPanel = null;
            return;
        }
        {
            if (position == 4) {
                if (shadowSeekBar.getVisibility() == View.GONE) {
                    shadowSeekBar.setVisibility(View.VISIBLE);
                } else {
                    shadowSeekBar.setVisibility(View.GONE);
                }
                if (!shadowEnabled) {
                    shadowEnabled = true;
                    shadowSeekBar.setProgress(shadowProgress);
                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            shadowProgress = progress;
                            templateView.setShadowValue(shadowProgress);
                        }
                    });
                    templateView.setShadow(shadowEnabled);
                } else {
                    shadowSeekBar.setVisibility(View.GONE);
                    shadowEnabled = false;
                    templateView.setShadow(shadowEnabled);
                }
            }

        }
    }

    @Override
    public void onMirrorToggled(boolean mirror) {
        setBottomMargin(0);
        if (mirror) {
            savedRatio = currentRatio;
            hidePanels();
        } else {
            hidePanels();
            applyScale(savedRatio);
        }
        this.topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Height is screen width × scale if that fits under maxHeight, else height is maxHeight and
     * width is maxHeight ÷ scale. Example: width 1080 and scale 1.7777778 need 1920; with
     * maxHeight 1500 the area becomes 844×1500. The frame and rotation are reapplied 10 ms later
     * at the new size.
     */
    public void applyScale(float scale) {

        currentScale = scale;
        if (maxHeight > (int) (screenWidth * currentScale + 0.5f)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView
                    .getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (screenWidth * currentScale + 0.5f);
            templateWidth = screenWidth;
            templateHeight = params.height;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView
                    .getLayoutParams();
            params.width = (int) (maxHeight / currentScale + 0.5f);
            params.height = maxHeight;
            templateWidth = params.width;
            templateHeight = params.height;
        }

        templateView.applyTemplate(currentTemplate, templateHeight, templateWidth);
        templateView.setRotationDegree(templateView.getRotaitonDegree());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (selectedFrame != null) {
                    templateView.updateFrame(selectedFrame, templateWidth, templateHeight);
                }
                templateView.setRotationDegree(templateView.getRotaitonDegree());
            }
        }, 10);
    }


    /**
     * Catalog read from external storage in onCreate; when non-null, setupCollage uses it instead
     * of the factory layouts.
     */
    Magazine sdcardTemplate = null;
    /**
     * Handler bound to the thread that constructs the activity, used by applyScale for its delayed
     * frame update.
     */
    Handler handler = new Handler();

}
