/*
 * Hosts a square photo editor that loads the image named by the "uri" extra into a BestSizeView
 * and opens one tool panel at a time for filters, effects, stickers, theme backgrounds, borders,
 * crop, size, stretch, body slimming and shape. Each panel's listener either commits its result
 * into currentBitmap and the edit view or restores the last committed bitmap, then hideBars and
 * showToolPanel return to the tool row. Three background buttons cycle blur, mosaic and
 * double-blur levels built from a scaled copy of currentBitmap. Saving asks the edit view for the
 * final image, writes it as PNG and opens the share screen.
 */
package com.zenroro.collage.editor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.collage.panel.BlurAdjustView;
import app.collage.panel.BorderSelectorView;
import app.collage.panel.CutSelectorView;
import app.collage.panel.DoubleBlurAdjustView;
import app.collage.panel.MosaicAdjustView;
import app.collage.panel.SizeEditBarView;
import app.collage.panel.StretchEditorView;

import assets.AssetBitmaps;
import beautyfilter.SkinSmoothFilter;
import app.assets.BitmapDecoder;
import app.assets.BitmapLoader;
import app.effects.engine.BitmapBlur;
import app.render.CollageLayout;
import valnoza.BitmapCallback;
import app.collage.core.FilterUtils;
import app.collage.core.SharedPrefsHelper;
import ui.dialog.TappableConfirmDialog;
import effect.EffectBarView;
import app.filter.FilterBar;
import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import app.themes.ThemePickerView;
import app.res.ColorIds;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import save.ImageSaver;
import save.SaveCallback;
import save.SaveDirectory;
import util.DisplayUtils;
import collage.CollageEditView;
import app.collage2.DragSnapTextView;
import square.SquareBarView;
import sticker.StickerItem;
import sticker.StickerPanel;
import sticker.StickerRepository;
import window.WindowUtils;

import com.zenroro.collage.editor.slimbody.SlimbodyBarView;
import com.zenroro.collage.editor.widget.BestDragSnapView;
import com.zenroro.collage.editor.widget.BestSizeView;
import com.zenroro.collage.editor.widget.cut.CropImageView;
import com.zenroro.collage.instatextview.textview.InstaTextView3;
import com.zenroro.collage.ui.BaseActivity;
import com.zenroro.collage.ui.ProcessDialog;

import java.util.ArrayList;

/**
 * Abstract base whose subclasses can override the hooks onExit, onSnapDone, onLightLevelChanged,
 * onFilterLevelChanged, onLimitReached and checkLimit, which the panels call at fixed points. It
 * implements the edit view's result and drag-snap listeners and the click listener used by every
 * tool item.
 */
public abstract class SquareEditActivity extends BaseActivity
        implements BestSizeView.ResultBitmapListener, BestDragSnapView.DragSnapListener, View.OnClickListener {

    /**
     * Initial background blur on load; onImageLoaded divides it by 100, so applyBlurStrength
     * receives 0.25.
     */
    private static final float DEFAULT_BLUR_DEGREE = 25f;
    /**
     * Parsed in onCreate from the percent-decoded "uri" extra; loadImage shows a toast and stops
     * when it is null.
     */
    protected Uri imageUri;

    /**
     * The progress dialog fragment in use; showProcessDialog removes any earlier one before
     * creating a new one, and dismissProcessDialog nulls the field, so a second dismiss does
     * nothing.
     */
    protected ProcessDialog processDialog;

    /**
     * Lower bound for the decode size in loadImage; static, so one value is shared by every
     * instance, and it is 0 unless other code sets it.
     */
    public static int minLoadSize;

    /**
     * 底部工具栏和辅助工具栏容器
     */
    FrameLayout barHolder;
    /**
     * Row of tool icons; selectTool hides it while a panel is open and showToolPanel shows it
     * again.
     */
    LinearLayout toolPanel;
    /**
     * Holds the full-screen stretch, slimbody and shape editors, which replace editView while they
     * are open; the smaller panels go into barHolder instead.
     */
    public FrameLayout barContainer;
    /**
     * Main canvas holding the displayed image, stickers, text, border and square background; it
     * reports the final image through onGetResultBitmap.
     */
    protected BestSizeView editView;
    /**
     * Shown only while the crop panel is open, in place of editView.
     */
    private CropImageView cropView;
    private InstaTextView3 textView;
    /**
     * Built on the first tap of the square button and then kept for the rest of the activity.
     */
    private SquareBarView squareBar;

    private ImageView stickerButton, textButton, backgroundButton, filterButton,
            effectButton, borderButton, cropButton, toolButton, slimbodyButton, shapeButton, sizeButton;

    private RelativeLayout bottomPanel;
    private FrameLayout squareBarHolder;

    /**
     * Last committed image: tools are built from it, each apply path replaces it, and onDestroy
     * recycles it.
     */
    public Bitmap currentBitmap;
    /**
     * Footer height in pixels; computeLayout adds the tool bar height to it to get slideOffset.
     */
    public int footerHeight;
    /** 图片是否已加载 */
    protected boolean loaded = false;
    /**
     * Distance in pixels a panel slides up from when it opens.
     */
    private int slideOffset;
    /** 辅助栏是否打开 */
    private boolean barOpen = false;
    /** 辅助栏是否处于锁定状态 */
    private boolean locked = false;

    private FrameLayout editContainer;

    private FilterBar filterBar;
    private EffectBarView effectBar;
    private BorderSelectorView borderBar;
    private StretchEditorView stretchBar;
    private CutSelectorView cutBar;
    private SizeEditBarView sizeBar;
    private ThemePickerView lightBar;
    private SlimbodyBarView slimbodyBar;
    private CollageEditView focusBar;
    private StickerPanel stickerBar;
    private DoubleBlurAdjustView doubleBlurBar;
    private BlurAdjustView blurBar;
    private MosaicAdjustView mosaicBar;

    /**
     * Current level, 1 to 3, of whichever background mode blurMode names. The three modes share
     * it, and it is reset to 0 on a mode change so the first tap in a new mode gives level 1.
     */
    private int effectLevel;

    public enum BackgroundMode {
        NONE,
        BLUR,
        MOSAIC,
        DOUBLEBLUR
    };

    /**
     * Which background button was tapped last; NONE after resetEffectIcons.
     */
    public BackgroundMode blurMode = BackgroundMode.NONE;

    private ImageView blurIcon;
    private ImageView mosaicIcon;
    private ImageView doubleBlurIcon;

    /**
     * Smallest cell size applyMosaic accepts; smaller requests are raised to this value.
     */
    public int minMosaicSize = 2;
    /**
     * Kept after a save request so either save callback can recycle it.
     */
    private Bitmap resultBitmap;
    /**
     * Sticker entries handed to the sticker panel: the first 24 repository entries in onCreate, or
     * the first 23 when onResume rebuilds the list.
     */
    private ArrayList<StickerItem> stickerItems;
    /**
     * Every entry from stickerRepository, in repository order.
     */
    private StickerItem[] stickerArray;
    public StickerRepository stickerRepository;
    /**
     * Value of the "root" extra, read in onResume; onImageLoaded uses it to open a first tool and
     * the share screen receives it.
     */
    private String rootType;

    protected SquareEditActivity() {
    }

    /**
     * Back button in the top bar asks for confirmation through the exit dialog.
     */
    private void onSquareClick(View v) {
        showExitDialog();
    }

    /**
     * The dialog is shown before the edit is committed and is dismissed in the save callbacks of
     * onGetResultBitmap.
     */
    private void onSaveClicked(View v) {
        showProcessDialog();
        commitEdit();
    }

    /**
     * Press-and-hold handler for the compare button: a press shows the pressed icon and selected
     * label colour, and a release, cancel or move shows the normal ones. Returning true consumes
     * every touch so the button gets the whole gesture.
     */
    private boolean onCompareTouch(ImageView icon, TextView text, View v,
            MotionEvent event) {

        int action = event.getAction();
        Resources res;
        int color;

        switch (action) {
            case android.view.MotionEvent.ACTION_DOWN:

                icon.setImageResource(DrawableIds.comparePressed);
                res = getResources();
                color = ColorIds.toolTextSelected;
                text.setTextColor(res.getColor(color));
                break;

            case android.view.MotionEvent.ACTION_UP:
            case android.view.MotionEvent.ACTION_CANCEL:
            case android.view.MotionEvent.ACTION_MOVE:

                // While pendingApply is true, the first release, cancel or move runs a level 5
                // skin smoothing filter on currentBitmap and shows the result; clearing the flag
                // makes this happen at most once per activity instance.
                if (pendingApply) {
                    SkinSmoothFilter filter = new SkinSmoothFilter();
                    filter.applySmoothLevel(5);
                    currentBitmap = FilterUtils.applyFilter(currentBitmap, filter);
                    editView.updateBitmap(currentBitmap);
                    pendingApply = false;
                }

                icon.setImageResource(DrawableIds.compareNormal);
                res = getResources();
                color = ColorIds.toolTextNormal;
                text.setTextColor(res.getColor(color));
                break;

            default:
                break;
        }
        return true;
    }

    private void onSquareBarClick(View v) {

        // Created only once; later taps find squareBar non-null and do nothing.
        if (squareBar == null) {

            squareBar = new SquareBarView(this, currentBitmap);
            squareBar.setOnSquareBarClickListner(new SquareBarView.SquareBarClickListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onApply(Bitmap bitmap) {

                }
            });
            squareBarHolder.addView(squareBar);
        }

    }

    /**
     * Each tap moves to the next blur level in the cycle 1, 2, 3, 1. Coming from another mode, the
     * icons are reset and effectLevel is set to 0, so the first tap gives level 1 and
     * setBlurLevel(1) applies strength 0.1.
     */
    private void onBlurClick(View v) {
        if (blurMode != BackgroundMode.BLUR) {
            // Leaving double-blur mode refreshes the edit view's double blur before blurMode
            // changes.
            if (blurMode == BackgroundMode.DOUBLEBLUR) {
                editView.updateDoubleBlur();
            }
            resetEffectIcons();
            blurMode = BackgroundMode.BLUR;
            effectLevel = 0;
        }
        // From level 3 the next tap wraps back to 1.
        effectLevel++;
        if (effectLevel > 3)
            effectLevel = 1;
        // The icon file name carries the level, for example bg/img_common_blur_2.png at level 2.
        blurIcon.setImageBitmap(AssetBitmaps.load(this,
                "bg/img_common_blur_" + effectLevel + ".png"));
        setBlurLevel(effectLevel);

    }

    /**
     * Same cycle as onBlurClick for mosaic: levels 1, 2, 3 then back to 1, with the icon and
     * setMosaicLevel following the level.
     */
    private void onMosaicClick(View v) {
        if (blurMode != BackgroundMode.MOSAIC) {
            if (blurMode == BackgroundMode.DOUBLEBLUR) {
                editView.updateDoubleBlur();
            }
            resetEffectIcons();
            blurMode = BackgroundMode.MOSAIC;
            effectLevel = 0;
        }

        effectLevel++;
        if (effectLevel > 3)
            effectLevel = 1;
        mosaicIcon.setImageBitmap(AssetBitmaps.load(this,
                "bg/img_common_mosaic_" + effectLevel + ".png"));
        setMosaicLevel(effectLevel);
    }

    /**
     * Same cycle for double blur; there is no extra refresh here because the mode being left is
     * not double blur.
     */
    private void onDoubleBlurClick(View v) {
        if (blurMode != BackgroundMode.DOUBLEBLUR) {
            resetEffectIcons();
            blurMode = BackgroundMode.DOUBLEBLUR;
            effectLevel = 0;
        }

        effectLevel++;
        if (effectLevel > 3)
            effectLevel = 1;
        doubleBlurIcon.setImageBitmap(AssetBitmaps.load(this,
                "bg/img_common_double_blur_" + effectLevel + ".png"));
        setDoubleBlurLevel(effectLevel);
    }

    /**
     * Clears the selected state of all tool icons and resets all labels to the normal colour. Both
     * lists must name every tool, or a tool left out keeps its highlight after another tool is
     * chosen.
     */
    private void resetToolHighlights() {
        ImageView[] iconsToSelect = {
                sizeButton, textButton, stickerButton, borderButton, toolButton,
                shapeButton, slimbodyButton, effectButton, filterButton, backgroundButton, cropButton
        };
        for (ImageView iv : iconsToSelect) {
            iv.setSelected(false);
        }
        int[] textIds = {
                ViewIds.sizeLabel, ViewIds.textLabel, ViewIds.stickerLabel, ViewIds.borderLabel, ViewIds.toolLabel,
                ViewIds.shapeLabel, ViewIds.slimbodyLabel, ViewIds.effectLabel, ViewIds.filterLabel,
                ViewIds.backgroundLabel, ViewIds.cropLabel
        };
        for (int id : textIds) {
            TextView iconText = (TextView) findViewById(id);
            iconText.setTextColor(getResources().getColor(ColorIds.toolTextNormal));
        }
    }

    /** open 属性设为false */
    private void hideBars() {
        // Tears down whichever panels exist and nulls their fields, so the next open builds new
        // ones. The filter, effect and theme panels are only released when visible; the others are
        // removed whenever they are non-null. barOpen and locked both end false, so the next back
        // press in onKeyDown leads to the exit dialog.
        if ((filterBar != null) && (filterBar.getVisibility() == View.VISIBLE)) {
            filterBar.setVisibility(View.INVISIBLE);
            barHolder.removeView(filterBar);
            filterBar.clearAdapters();
            filterBar = null;
        }

        if ((effectBar != null) && (effectBar.getVisibility() == View.VISIBLE)) {
            effectBar.setVisibility(View.INVISIBLE);
            barHolder.removeView(effectBar);
            effectBar.releaseResources();
            effectBar = null;
        }

        if (borderBar != null) {
            barHolder.removeView(borderBar);
            borderBar.release();
            borderBar = null;
        }

        if (cutBar != null) {
            barHolder.removeView(cutBar);
            cutBar = null;
        }

        if ((lightBar != null) && (lightBar.getVisibility() == View.VISIBLE)) {
            lightBar.setVisibility(View.INVISIBLE);
            lightBar.release();
            lightBar = null;
        }

        if (sizeBar != null) {
            sizeBar.release();
            barHolder.removeView(sizeBar);
            sizeBar = null;
        }

        if (stickerBar != null) {
            stickerBar.releaseAdapter();
            barHolder.removeView(stickerBar);
            stickerBar = null;
        }

        if (blurBar != null) {
            barHolder.removeView(blurBar);
            blurBar = null;
        }

        if (mosaicBar != null) {
            barHolder.removeView(mosaicBar);
            mosaicBar = null;
        }

        if (doubleBlurBar != null) {
            barHolder.removeView(doubleBlurBar);
            doubleBlurBar = null;
        }

        // 避免有未关闭的bar
        barHolder.removeAllViews();
        // The removeAllViews call just above also detaches any child not handled by name,
        // including the theme panel, which is released above but never removed individually.
        barHolder.setVisibility(View.INVISIBLE);

        barOpen = false;
        locked = false;
    }

    /**
     * Turns off every edit view editing mode and the border, so a newly chosen border starts from
     * a plain canvas.
     */
    private void resetCanvasStates() {
        editView.setOverlayEdit(false, null);
        editView.setCornerEdit(false, null);
        editView.setInitEdit(false, null);
        editView.setEffectEdit(false, null);
        editView.setJoinEdit(false, null);
        editView.resetBorder();
    }

    /**
     * Puts all three background buttons back to their default icons and sets blurMode to NONE; the
     * click handlers call it on a mode change before showing the new level icon.
     */
    public void resetEffectIcons() {
        blurMode = BackgroundMode.NONE;
        blurIcon.setImageBitmap(AssetBitmaps.load(this, "bg/img_common_blur.png"));

        mosaicIcon.setImageBitmap(AssetBitmaps.load(this, "bg/img_common_mosaic.png"));
        doubleBlurIcon.setImageBitmap(AssetBitmaps.load(this, "bg/img_common_double_blur.png"));
    }

    /**
     * Setup order matters: bindButtons finds the panels and icons that showToolPanel and
     * resetToolHighlights use inside initViews, initViews finds editView for initTextView, and
     * computeLayout fills slideOffset for later panel animations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySquareEdit);
        WindowUtils.applyWindowFlags(this);

        Intent startIntent = getIntent();
        String uriStr = startIntent.getStringExtra("uri");
        if (uriStr != null) {
            // The extra is percent-decoded before parsing; the "isSelect" preference is set only
            // when a uri was supplied.
            imageUri = Uri.parse(Uri.decode(uriStr));
            SharedPrefsHelper.putBoolean(SquareEditActivity.this, "isSelect", true);
        } else {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
            finish();
        }

        // Marks the sticker list as built, so onResume skips its rebuild while this preference
        // reads "YES".
        SharedPrefsHelper.putString(SquareEditActivity.this, "FLAG", "YES");

        stickerRepository = new StickerRepository(this);
        int count = stickerRepository.getCount();

        // Copies the entries out of the repository in index order.
        stickerArray = new StickerItem[count];
        for (int i = 0; i < count; i++) {
            stickerArray[i] = stickerRepository.getItem(i);
        }

        stickerItems = new ArrayList<>();

        // Only indexes below 24 go into stickerItems; with fewer entries all of them are taken.
        for (int i = 0; i < stickerArray.length; i++) {
            if (i < 24)
                stickerItems.add(stickerArray[i]);
        }

        bindButtons();
        initViews();
        computeLayout();

        initTextView();
    }

    /**
     * Releases panels first, then the edit view's stickers and bitmaps, and last currentBitmap,
     * which is recycled only if nothing has recycled it already.
     */
    @Override
    protected void onDestroy() {
        hideBars();
        editView.releaseStickers();
        editView.releaseBitmaps();
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
        super.onDestroy();
    }

    /**
     * Back while a panel is open closes it, returns to the tool row and consumes the key; with no
     * panel open it shows the exit dialog and returns false. Other keys are never consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (locked)
                return true;

            // 判断当前哪些功能打开着,
            // 关闭打开着的工具面板(滤镜，贴图，特效，特效, 形状 背景等)
            if (barOpen) {
                hideBars();
                showToolPanel();
                return true;
            } else {
                // 活动中退出如果有需要做的特殊的事情，比如保存之类，
                // 就在对应的Activity的onExit()中做,默认模板中的Activity为空方法
                showExitDialog();

            }
        }
        return false;
    }

    /**
     * Runs after onCreate and on every return to the screen. rootType is read before loadImage
     * because onImageLoaded uses it to choose the first tool.
     */
    @Override
    protected void onResume() {
        super.onResume();

        rootType = getIntent().getStringExtra("root");
        System.currentTimeMillis();

        // A missing FLAG reads as "NO"; the rebuild below then takes the first 23 entries and sets
        // the flag back to "YES".
        String flag = SharedPrefsHelper.getStringOrDefault(SquareEditActivity.this, "FLAG", "NO");
        if (flag.equals("NO")) {
            stickerRepository = new StickerRepository(this);
            int count = stickerRepository.getCount();
            stickerArray = new StickerItem[count];
            for (int i = 0; i < count; i++) {
                stickerArray[i] = stickerRepository.getItem(i);
            }

            stickerItems = new ArrayList<>();

            for (int i = 0; i < stickerArray.length; i++) {
                if (i < 23)
                    stickerItems.add(stickerArray[i]);
            }
            SharedPrefsHelper.putString(SquareEditActivity.this, "FLAG", "YES");
        }

        // After the first successful load, loaded is true and this call does nothing.
        loadImage();

        // SQUARETYPE opens one tool on this resume and is cleared right after, so it takes effect
        // once; an empty or unknown value opens nothing.
        String squareType = SharedPrefsHelper.getStringOrDefault(SquareEditActivity.this, "SQUARETYPE", "");
        switch (squareType) {
            case "Filter":
                selectTool(filterButton);
                openFilterBar();
                break;

            case "Effect":
                selectTool(effectButton);
                openEffectBar();
                break;

            case "Sticker":
                selectTool(stickerButton);
                openStickerBar();
                break;

            case "Background":
                selectTool(backgroundButton);
                openLightBar();
                break;

            default:
                break;
        }
        SharedPrefsHelper.putString(SquareEditActivity.this, "SQUARETYPE", "");

    }

    /**
     * Allows the compare button to apply skin smoothing once; onCompareTouch clears it.
     */
    private boolean pendingApply = true;

    /**
     * Clears all highlights, then marks the given icon and its label if its id is one of the
     * eleven tool icons. Either way the bottom panel and the tool row are hidden, so the panel
     * about to open takes their place.
     */
    private void selectTool(View v) {
        resetToolHighlights();

        int idx = v.getId();
        int hlId = 0;

        if (idx == ViewIds.sizeIcon) {
            v.setSelected(true);
            hlId = ViewIds.sizeLabel;
        }
        else if (idx == ViewIds.textIcon) {
            v.setSelected(true);
            hlId = ViewIds.textLabel;
        }
        else if (idx == ViewIds.stickerIcon) {
            v.setSelected(true);
            hlId = ViewIds.stickerLabel;
        }
        else if (idx == ViewIds.borderIcon) {
            v.setSelected(true);
            hlId = ViewIds.borderLabel;
        }
        else if (idx == ViewIds.toolIcon) {
            v.setSelected(true);
            hlId = ViewIds.toolLabel;
        }
        else if (idx == ViewIds.slimbodyIcon) {
            v.setSelected(true);
            hlId = ViewIds.slimbodyLabel;
        }
        else if (idx == ViewIds.effectIcon) {
            v.setSelected(true);
            hlId = ViewIds.effectLabel;
        }
        else if (idx == ViewIds.filterIcon) {
            v.setSelected(true);
            hlId = ViewIds.filterLabel;
        }
        else if (idx == ViewIds.backgroundIcon) {
            v.setSelected(true);
            hlId = ViewIds.backgroundLabel;
        }
        else if (idx == ViewIds.cropIcon) {
            v.setSelected(true);
            hlId = ViewIds.cropLabel;
        }
        else if (idx == ViewIds.shapeIcon) {
            v.setSelected(true);
            hlId = ViewIds.shapeLabel;
        }

        // hlId stays 0 only when the view matched no tool icon; the panels are hidden in both
        // branches.
        if (hlId != 0) {
            TextView txtV = (TextView) findViewById(hlId);
            txtV.setTextColor(getResources().getColor(ColorIds.toolTextSelected));
            bottomPanel.setVisibility(View.GONE);
            toolPanel.setVisibility(View.INVISIBLE);
        } else {
            bottomPanel.setVisibility(View.GONE);
            toolPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the bottom panel and the tool row again with no tool highlighted; every close or apply
     * path of a panel ends here.
     */
    private void showToolPanel() {
        bottomPanel.setVisibility(View.VISIBLE);
        toolPanel.setVisibility(View.VISIBLE);
        resetToolHighlights();
    }

    /**
     * Each flag is true until its tool is first opened (slimbody can also be opened from
     * onImageLoaded), and after that every new editor for that tool is built with false.
     */
    private boolean slimbodyFlag = true;
    private boolean stretchFlag = true;
    private boolean focusFlag = true;

    /**
     * A call while the editor exists only removes it. Otherwise editView is hidden and a
     * SlimbodyBarView built from currentBitmap is added to barContainer. Apply makes the returned
     * bitmap currentBitmap and shows it, while cancel keeps the old one; both paths bring back
     * editView and the tool row.
     */
    private void toggleSlimbody() {

        if (slimbodyBar != null) {
            barContainer.removeView(slimbodyBar);
            slimbodyBar = null;
        } else {
            // initialize the bar
            editView.setVisibility(View.GONE);
            this.slimbodyBar = new SlimbodyBarView(this, currentBitmap, slimbodyFlag);
            slimbodyBar.setBarViewControlListener(new BitmapCallback() {
                @Override
                public void onCancel() {
                    showToolPanel();
                    editView.setVisibility(View.VISIBLE);
                    barContainer.removeView(slimbodyBar);
                    slimbodyBar = null;
                }

                @Override
                public void onApply(Bitmap bitmap) {
                    showToolPanel();
                    editView.setVisibility(View.VISIBLE);
                    editView.updateBitmap(bitmap);
                    currentBitmap = bitmap;
                    barContainer.removeView(slimbodyBar);
                    slimbodyBar = null;
                }
            });
            barContainer.addView(slimbodyBar);

        }

    }

    /**
     * Same flow as toggleSlimbody, except that cancel and apply also call release on the stretch
     * editor before it is removed.
     */
    private void toggleStretchBar() {

        if (stretchBar != null) {
            barContainer.removeView(stretchBar);
            stretchBar = null;
        } else {
            // initialize the bar
            editView.setVisibility(View.GONE);
            stretchBar = new StretchEditorView(this, currentBitmap, stretchFlag);
            stretchBar.setBarViewControlListener(new BitmapCallback() {
                @Override
                public void onCancel() {
                    showToolPanel();
                    editView.setVisibility(View.VISIBLE);
                    stretchBar.release();
                    barContainer.removeView(stretchBar);
                    stretchBar = null;
                }

                @Override
                public void onApply(Bitmap bitmap) {
                    showToolPanel();
                    editView.setVisibility(View.VISIBLE);
                    editView.updateBitmap(bitmap);
                    currentBitmap = bitmap;
                    stretchBar.release();
                    barContainer.removeView(stretchBar);
                    stretchBar = null;
                }
            });
            barContainer.addView(stretchBar);

        }

    }

    /**
     * Same flow as toggleSlimbody using a CollageEditView built from currentBitmap and focusFlag.
     */
    private void toggleFocusBar() {

        if (focusBar != null) {
            barContainer.removeView(focusBar);
            focusBar = null;
        } else {
            editView.setVisibility(View.GONE);
            focusBar = new CollageEditView(this, currentBitmap, focusFlag);
            focusBar.setBarViewControlListener(new BitmapCallback() {
                @Override
                public void onCancel() {
                    showToolPanel();
                    editView.setVisibility(View.VISIBLE);
                    barContainer.removeView(focusBar);
                    focusBar = null;
                }

                @Override
                public void onApply(Bitmap bitmap) {
                    showToolPanel();
                    editView.setVisibility(View.VISIBLE);
                    editView.updateBitmap(bitmap);
                    currentBitmap = bitmap;
                    barContainer.removeView(focusBar);
                    focusBar = null;
                }
            });
            barContainer.addView(focusBar);
        }
    }

    /**
     * Sends each of the eleven tool items, the clickable parents of the icons, to selectTool with
     * the matching icon and then to its opener; the text item adds a text box rather than opening
     * a bar.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.sizeItem) {
            selectTool(sizeButton);
            openSizeBar();
        } else if (id == ViewIds.textItem) {
            selectTool(textButton);
            textView.addText();
        } else if (id == ViewIds.stickerItem) {
            selectTool(stickerButton);
            openStickerBar();
        } else if (id == ViewIds.filterItem) {
            selectTool(filterButton);
            openFilterBar();
        } else if (id == ViewIds.backgroundItem) {
            selectTool(backgroundButton);
            openLightBar();
        } else if (id == ViewIds.borderItem) {
            selectTool(borderButton);
            openBorderBar();
        } else if (id == ViewIds.cropItem) {
            selectTool(cropButton);
            toggleCrop();
        } else if (id == ViewIds.effectItem) {
            selectTool(effectButton);
            openEffectBar();
        } else if (id == ViewIds.toolItem) {
            selectTool(toolButton);
            toggleStretchBar();
            // Cleared after the toggle, so only the first stretch editor gets true.
            stretchFlag = false;
        } else if (id == ViewIds.slimbodyItem) {
            selectTool(slimbodyButton);
            toggleSlimbody();
            slimbodyFlag = false;
        } else if (id == ViewIds.shapeItem) {
            selectTool(shapeButton);
            toggleFocusBar();
            focusFlag = false;
        }
    }

    public void openStickerBar() {
        // The reference is read before hideBars nulls the field. If a sticker panel already
        // existed, this call only closes it and the null check below returns; otherwise a new
        // panel is built from stickerItems and the full stickerArray.
        final StickerPanel view = stickerBar;
        hideBars();

        if (view == null) {
            barOpen = true;
            stickerBar = new StickerPanel(this, stickerItems, stickerArray, stickerRepository, true);

            stickerBar.setOnStickerChooseListener(
                    new StickerPanel.OnStickerChooseListener() {

                        @Override
                        public void onStickerChosen(ImageItem picture) {
                            ((BackgroundItem) picture).loadBitmap(SquareEditActivity.this, new BackgroundItem.StickerLoadListener() {
                                @Override
                                public void onBitmapLoaded(Bitmap stickerBitmap) {
                                    if (editView != null) {
                                        // With eight or more stickers already on the canvas, the
                                        // new one is refused with a toast.
                                        if (editView.getStickerCount() >= 8) {
                                            String str = getResources().getString(StringIds.stickerLimit);
                                            Toast.makeText(
                                                    SquareEditActivity.this, str, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        editView.addSticker(stickerBitmap);
                                    }
                                }

                                @Override
                                public void onLoadFailed() {
                                    // A load failure closes all panels before the toast.
                                    hideBars();
                                    Toast.makeText(SquareEditActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void onStorePanelToggled(boolean dirty) {
                            hideBars();
                            showToolPanel();
                            if (!dirty) {
                                editView.clearStickers();
                            }
                        }
                    });

        }

        if (stickerBar == null) {
            return;
        }
        toolPanel.setVisibility(View.GONE);

        // Reuses any layout params the panel already has; otherwise it is full width with wrapped
        // height, centred in barHolder.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerBar
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        int viewIdx = barHolder.indexOfChild(stickerBar);
        barHolder.setVisibility(View.VISIBLE);
        // The panel is added only when barHolder does not already contain it.
        if (viewIdx < 0) {
            barHolder.addView(stickerBar, layoutParams);
        }
        stickerBar.startAnimation(this.createSlideAnimation(slideOffset));

    }

    /**
     * Averages the red, green and blue of one mosaicSize square at (startX, startY) in the
     * row-major pixel array and writes that colour back over the square, opaque because Color.rgb
     * sets full alpha. Edge blocks are clipped: for width 10, height 7, size 4 and block (8, 4),
     * lastX is 9, lastY is 6 and count is 2 × 3 = 6.
     */
    private void averageBlock(int[] pixels, int startY, int startX,
            int mosaicSize, int width, int height) {
        int endY = startY + mosaicSize;
        int endX = startX + mosaicSize;

        int lastY = Math.min(endY - 1, height - 1);
        int lastX = Math.min(endX - 1, width - 1);

        // 求马赛克小块的平均颜色值
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        // Pixel count used as the upper bound for array indexes in both loops.
        int totalLen = width * height;

        for (int y = startY; y <= lastY; y++) {
            int yOffset = y * width;
            for (int x = startX; x <= lastX; x++) {
                int rgb = 0;
                int idx = x + yOffset;
                if (idx < totalLen) {
                    rgb = pixels[idx];
                }
                sumR += Color.red(rgb);
                sumG += Color.green(rgb);
                sumB += Color.blue(rgb);
            }
        }

        // Pixel count of the clipped block; the zero check keeps the divisions below from dividing
        // by zero.
        int count = (lastX - startX + 1) * (lastY - startY + 1);
        if (count == 0) {
            count = 1;
        }

        sumR = sumR / count;
        sumG = sumG / count;
        sumB = sumB / count;

        int rgb = Color.rgb(sumR, sumG, sumB);

        // 对一个马赛克小块进行填充
        for (int y = startY; y <= lastY; y++) {
            int yOffset = y * width;
            for (int x = startX; x <= lastX; x++) {
                int idx = x + yOffset;
                if (idx < totalLen) {
                    pixels[x + yOffset] = rgb;
                }
            }
        }
    }

    /**
     * 将图片转换为马赛克图片
     *
     * @param bitmap 位图
     * @param mosaicSize 马赛克的大小
     * @return 新的位图
     */
    public Bitmap applyMosaic(Bitmap bitmap, int mosaicSize) {
        // Throws on a null, recycled or empty bitmap. The pixels are copied into an int array,
        // each grid cell is flattened in place by averageBlock, and a new ARGB_8888 bitmap is
        // built from the array, leaving the input bitmap as it was.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }

        // A request of 1 becomes 2 with the default minMosaicSize.
        if (mosaicSize < minMosaicSize)
            mosaicSize = minMosaicSize;

        // 将要处理的图像大小
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 保存原始像素数据
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Steps across the image one cell at a time; the last row and column of cells may be
        // narrower than mosaicSize.
        for (int y = 0; y < height; y += mosaicSize) {
            for (int x = 0; x < width; x += mosaicSize) {
                averageBlock(pixels, y, x, mosaicSize, width, height);
            }
        }

        if (width > 0 && height > 0) {
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } else {
            return null;
        }
    }

    /**
     * Levels 1, 2 and anything else map to 9, 5 and 2, then (size + 1) × 2 is passed on: level 1
     * gives 20, level 2 gives 12 and level 3 gives 6, so higher levels mean finer cells.
     */
    protected void setMosaicLevel(int param) {
        int mosaicSize = 9;
        if (param == 1)
            mosaicSize = 9;
        else if (param == 2)
            mosaicSize = 5;
        else
            mosaicSize = 2;
        int applied = (mosaicSize + 1) * 2;
        applyMosaicBackground(applied);
    }

    /**
     * Levels 1, 2 and anything else map to 10, 30 and 60, passed on as 0.1, 0.3 and 0.6.
     */
    protected void setBlurLevel(int level) {
        float degree = 60;
        if (level == 1)
            degree = 10;
        else if (level == 2)
            degree = 30;
        else
            degree = 60;
        applyBlurStrength(degree / 100);
    }

    /**
     * Same level mapping as setBlurLevel, but the fraction goes to applyBlurBackground, which
     * builds a blurred, inset square background.
     */
    protected void setDoubleBlurLevel(int level) {
        float degree;
        if (level == 1)
            degree = 10;
        else if (level == 2)
            degree = 30;
        else
            degree = 60;
        applyBlurBackground(degree / 100);
    }

    /**
     * Returning true blocks the chosen option and calls onLimitReached; the theme panel passes
     * category 1 and the filter panel category 2.
     */
    public boolean checkLimit(int opIdx, int toolCategory) {
        // 处理极限情况的钩子，子类可重写
        return false;
    }

    /**
     * The returned bitmap is ignored here; saving goes on in onGetResultBitmap, the listener set
     * on editView in initViews.
     */
    protected void commitEdit() {
        editView.getResultBitmap(true);
    }

    /**
     * Hook called from onSnapFinished; empty here.
     */
    public void onSnapDone() {
    }

    /** Empty by default, subclasses may override. */
    public void onLightLevelChanged(String level) {
    }

    /** 模糊主背景 */
    private void applyBlurStrength(float r) {
        // Passes the strength to the edit view's blurred background; in double-blur mode that
        // layer is refreshed as well.
        editView.setBlurBackground(r);
        if (blurMode == BackgroundMode.DOUBLEBLUR) {
            editView.updateDoubleBlur();
        }
    }

    /** 模糊背景 */
    private void applyBlurBackground(float r) {
        // this entry need process !
        showProcessDialog();
        // Requests a 300 by 300 copy of currentBitmap and retries at 150 by 150 when memory runs
        // out. For a non-zero strength it blurs the copy, then draws a 90 percent copy of the
        // result over it, centred, and installs that as the square background with the edit view
        // scaled to 0.9. Every failure path shows a toast and dismisses the dialog.
        Bitmap src = null;

        try {
            src = BitmapDecoder.resize(currentBitmap, 300, 300);
        } catch (OutOfMemoryError e) {
            src = BitmapDecoder.resize(currentBitmap, 150, 150);
        }

        // A strength of 0 skips the blur and uses the plain resized copy.
        if (r != 0) {
            if (src == null || src.isRecycled()) {
                Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            }
            // Strength 0.1 gives radius 5, 0.3 gives 16 and 0.6 gives 33, since the int cast drops
            // the fraction.
            int radius = (int) (r * 55);
            try {
                src = BitmapBlur.blur(src, radius, true);
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            } catch (Exception e) {
                Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            }
        }
        if (src != null && !src.isRecycled() && src.getWidth() > 0
                && src.getHeight() > 0) {
            int width = src.getWidth();
            int height = src.getHeight();

            // The canvas draws into src itself, which is why the inset image is taken from a
            // separate copy.
            Canvas canvas = new Canvas(src);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            Bitmap back = src.copy(Bitmap.Config.ARGB_8888, true);
            Matrix matrix = new Matrix();
            // Scale by 0.9, then shift by 5 percent each way: on a 300 by 300 source the copy
            // covers 270 by 270 at offset (15, 15), leaving an equal border on every side.
            matrix.postScale(0.9f, 0.9f);
            matrix.postTranslate(width * 0.05f, height * 0.05f);

            canvas.drawBitmap(back, matrix, bitmapPaint);

            // The copy is only needed for the one draw call above, so it is recycled straight
            // after.
            if ((!back.isRecycled()) && (back != src)) {
                back.recycle();
            }

            if (src.isRecycled()) {
                return;
            }
            BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), src);
            bmpDrawable.setDither(true);
            // Bounds match the edit view's current size so the drawable fills the canvas.
            bmpDrawable.setBounds(0, 0, editView.getWidth(), editView.getHeight());
            editView.setSquareBackground(bmpDrawable);
            // Shrinks the photo to match the 0.9 inset drawn into the background.
            editView.setScale(0.9f);
        }
        dismissProcessDialog();
    }

    /**
     * Builds a mosaic background from a square copy of currentBitmap whose side is mosaicSize +
     * 300 rounded down to a multiple of mosaicSize, so cells tile it exactly: 20 gives 320, 12
     * gives 312 and 6 gives 306. Out of memory falls back to 150 by 150, which cells may not
     * divide evenly.
     */
    private void applyMosaicBackground(int mosaicSize) {
        // A size of 0 is raised to 1, so the modulo below never divides by zero.
        if (mosaicSize == 0)
            mosaicSize = 1;
        Bitmap dst = currentBitmap;
        if (dst != null && !dst.isRecycled()) {
            int size = mosaicSize + 300;
            int dd = size % mosaicSize;
            size = size - dd;
            try {
                dst = BitmapDecoder.resize(currentBitmap, size, size);
            } catch (OutOfMemoryError e) {
                dst = BitmapDecoder.resize(currentBitmap, 150, 150);
            }

            if (dst == null || dst.isRecycled()) {
                return;
            }

            if (mosaicSize >= 2) {
                // applyMosaic returns a new bitmap, so the resized copy is recycled and the mosaic
                // takes its place.
                Bitmap back = applyMosaic(dst, mosaicSize);

                if (back != dst) {
                    dst.recycle();
                }
                dst = back;

                if (dst != null && !dst.isRecycled()) {
                    BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), dst);
                    bmpDrawable.setDither(true);
                    editView.setHueValue(0f);
                    editView.setSquareBackground(bmpDrawable);
                }
            } else if (!dst.isRecycled()) {
                BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), dst);
                bmpDrawable.setDither(true);
                editView.setHueValue(0f);
                editView.setSquareBackground(bmpDrawable);
            }

            // In double-blur mode the edit view's double blur layer is refreshed after the new
            // background is set.
            if (blurMode == BackgroundMode.DOUBLEBLUR) {
                editView.updateDoubleBlur();
            }
            dismissProcessDialog();
        }
    }

    /**
     * Hook called with the filter option index as a string before the limit check; empty here.
     */
    public void onFilterLevelChanged(String filterName) {
    }

    /**
     * Hook called when checkLimit blocks a theme or filter option; empty here.
     */
    public void onLimitReached() {
    }

    /** 结果保存 */
    @Override
    public void onGetResultBitmap(Bitmap bitmap) {
        // Saves the image as PNG in the app's pictures directory; both callbacks recycle the held
        // bitmap and dismiss the progress dialog. On success with a content uri, the share screen
        // opens with that uri and the rootType extra.
        resultBitmap = bitmap;

        ImageSaver.saveBitmap(this, bitmap,
                SaveDirectory.PICTURESAPPDIR, getString(StringIds.save_dir_name), Bitmap.CompressFormat.PNG,
                new SaveCallback() {
                    @Override
                    public void onSaved(String filePath, Uri ur) {
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            resultBitmap.recycle();
                        }
                        resultBitmap = null;
                        dismissProcessDialog();
                        // With a null uri the editor stays open and nothing else happens.
                        if (ur != null) {
                            final Intent intent = new Intent(SquareEditActivity.this,
                                    SquareShareActivity.class);
                            intent.putExtra("uri", ur.toString());
                            intent.putExtra("root", rootType);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            resultBitmap.recycle();
                        }
                        resultBitmap = null;
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Forwards the drag-snap listener's finish event to the overridable onSnapDone hook.
     */
    @Override
    public void onSnapFinished() {
        onSnapDone();
    }

    @Override
    public void onSnapViewChanged(DragSnapTextView view) {
    }

    /**
     * 加载原始图片
     */
    protected void loadImage() {
        // Runs only until an image has loaded. The decode size is the high-quality size from
        // BaseApplication, raised to minLoadSize when smaller, and the result arrives
        // asynchronously in onImageLoaded.
        if (!loaded) {
            showProcessDialog();

            int ioSize = BaseApplication.getImageSize(BaseApplication.ImageQuality.IQ_HIGH);
            if (ioSize < minLoadSize) {
                ioSize = minLoadSize;
            }

            if (imageUri == null) {
                Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                return;
            }
            // The uri, target size and callback are handed to BitmapLoader; onImageLoaded receives
            // the result.
            BitmapLoader.load(this, imageUri, ioSize, this::onImageLoaded);
        }
    }

    /**
     * Called after the image is loaded
     */
    public void onImageLoaded(Bitmap bitmap) {
        // A recycled bitmap ends the activity, and a null one leaves loaded false, so the next
        // onResume tries again. On success the bitmap becomes currentBitmap, the default 0.25 blur
        // background is applied, and rootType may open a first tool.
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                finish();
                return;
            }

            currentBitmap = bitmap;

            loaded = true;

            editView.setupBitmap(bitmap);

            applyBlurStrength(DEFAULT_BLUR_DEGREE / 100);

            // Background state -1 is the same value the theme panel restores when it closes
            // without changes.
            editView.setBackGroundState(-1);

            // With no "root" extra no tool opens; the dialog is dismissed both here and at the end
            // of the method.
            if (rootType == null) {
                dismissProcessDialog();
            } else {
                switch (rootType) {
                    case "Filter":
                        selectTool(filterButton);
                        openFilterBar();
                        break;

                    case "Background":
                        selectTool(backgroundButton);
                        openLightBar();
                        break;

                    case "Sticker":
                        selectTool(stickerButton);
                        openStickerBar();
                        break;

                    case "Effect":
                        selectTool(effectButton);
                        openEffectBar();

                        break;

                    case "Slimbody":
                        selectTool(slimbodyButton);
                        toggleSlimbody();
                        // Cleared after the toggle, so this first slimbody editor is built with
                        // true.
                        slimbodyFlag = false;
                        break;

                    default:
                        break;
                }

            }

        }

        // Runs on every path through the method, including a null bitmap, so the dialog shown by
        // loadImage is closed.
        dismissProcessDialog();
    }

    /**
     * Initialize
     */
    public void initViews() {
        // Finds the panel holder, canvas and crop view, registers this activity as the canvas's
        // result listener, sizes the tool row and shows it.
        barHolder = (FrameLayout) findViewById(ViewIds.barHolder);
        editView = (BestSizeView) findViewById(ViewIds.bestSizeView);
        editView.setOnGetResultBitmapListener(this);
        cropView = (CropImageView) findViewById(ViewIds.cropImageView);
        toolPanel = (LinearLayout) findViewById(ViewIds.toolPanel);
        int scW = DisplayUtils.getScreenWidthDp(this);
        // The tool row is at least 780 dp wide: on screens wider than 780 dp it takes the full
        // screen width in pixels, otherwise 780 dp converted to pixels.
        if (scW > 780) {
            toolPanel.setMinimumWidth(DisplayUtils.getScreenWidth(this));
        } else {
            toolPanel.setMinimumWidth(DisplayUtils.dip2px(this, 780));
        }
        showToolPanel();

    }

    public void bindButtons() {
        // Finds the top bar buttons, tool icons and background buttons and attaches their
        // handlers; it must run before initViews, whose showToolPanel uses bottomPanel and the
        // tool icons.
        View squareButton = findViewById(ViewIds.backButton);

        barContainer = (FrameLayout) findViewById(ViewIds.barContainer);
        squareButton.setOnClickListener(this::onSquareClick);

        View saveBtn = findViewById(ViewIds.saveButton);
        saveBtn.setOnClickListener(this::onSaveClicked);

        bottomPanel = (RelativeLayout) findViewById(ViewIds.bottomPanel);
        cropButton = (ImageView) findViewById(ViewIds.cropIcon);
        backgroundButton = (ImageView) findViewById(ViewIds.backgroundIcon);
        filterButton = (ImageView) findViewById(ViewIds.filterIcon);
        effectButton = (ImageView) findViewById(ViewIds.effectIcon);
        toolButton = (ImageView) findViewById(ViewIds.toolIcon);
        slimbodyButton = (ImageView) findViewById(ViewIds.slimbodyIcon);
        shapeButton = (ImageView) findViewById(ViewIds.shapeIcon);
        borderButton = (ImageView) findViewById(ViewIds.borderIcon);
        stickerButton = (ImageView) findViewById(ViewIds.stickerIcon);
        textButton = (ImageView) findViewById(ViewIds.textIcon);
        sizeButton = (ImageView) findViewById(ViewIds.sizeIcon);

        squareBarHolder = (FrameLayout) findViewById(ViewIds.squareBarHolder);
        int[] toolIds = new int[] {
                ViewIds.cropItem, ViewIds.backgroundItem, ViewIds.filterItem, ViewIds.effectItem, ViewIds.toolItem,
                ViewIds.shapeItem, ViewIds.slimbodyItem, ViewIds.borderItem, ViewIds.stickerItem, ViewIds.textItem,
                ViewIds.sizeItem
        };
        // All tool items share this activity as click listener; onClick tells them apart by id.
        for (int idx = 0; idx < toolIds.length; idx++) {
            View v = findViewById(toolIds[idx]);
            v.setOnClickListener(this);
        }

        ImageView compare_icon = (ImageView) findViewById(ViewIds.compareIcon);
        TextView compare_text = (TextView) findViewById(ViewIds.compareLabel);
        View compareBtn = findViewById(ViewIds.compareButton);
        // The compare button gets a touch listener rather than a click listener so press and
        // release can be handled separately.
        compareBtn.setOnTouchListener((v, event) -> onCompareTouch(compare_icon, compare_text, v, event));

        View squareBtn = findViewById(ViewIds.squareButton);
        squareBtn.setOnClickListener(this::onSquareBarClick);

        View blurIconWrapper = findViewById(ViewIds.blurButton);
        blurIcon = (ImageView) findViewById(ViewIds.blurIcon);
        blurIconWrapper.setOnClickListener(this::onBlurClick);

        View mosaicIconWrapper = findViewById(ViewIds.mosaicButton);
        mosaicIcon = (ImageView) findViewById(ViewIds.mosaicIcon);
        mosaicIconWrapper.setOnClickListener(this::onMosaicClick);

        View doubleBlurIconWrapper = findViewById(ViewIds.doubleBlurButton);
        doubleBlurIcon = (ImageView) findViewById(ViewIds.doubleBlurIcon);
        doubleBlurIconWrapper.setOnClickListener(this::onDoubleBlurClick);

        // Starts all three background buttons on their default icons, with blurMode at NONE.
        resetEffectIcons();
    }

    /**
     * Only footerHeight, slideOffset and editContainer are kept from this method; slideOffset is
     * the footer height plus the tool bar height in pixels.
     */
    public void computeLayout() {
        int tipHeight = 0;
        int scW = DisplayUtils.getScreenWidth(this);
        DisplayUtils.getScreenHeightDp(this);

        float h = DisplayUtils.getScreenHeight(this);
        h -= this.getResources().getDimension(DimenRes.topBarHeight);
        h -= this.getResources().getDimension(DimenRes.toolBarHeight);
        h -= this.getResources().getDimension(DimenRes.footerHeight);
        int avaliableH = (int) h;

        editContainer = (FrameLayout) findViewById(ViewIds.editContainer);

        tipHeight = (int) getResources().getDimension(DimenRes.topBarHeight);

        if (avaliableH > scW) {
            int offset = (avaliableH - scW) / 2;
        }
        footerHeight = (int) getResources().getDimension(DimenRes.footerHeight);
        slideOffset = (int) (footerHeight + getResources().getDimension(DimenRes.toolBarHeight));
    }

    private TappableConfirmDialog exitDialog;

    /**
     * The dialog is built on the first call and reused; confirming calls onExit and cancelling
     * does nothing.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new TappableConfirmDialog(this);
            exitDialog.setListener(new TappableConfirmDialog.ClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    onExit();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Called when exit is confirmed; empty here, so exiting is left to subclasses.
     */
    public void onExit() {
    }

    public void showProcessDialog() {
        // dissmis the dialog
        try {
            // Any existing dialog is removed through a fragment transaction before a new one is
            // shown, so at most one stays tracked. Exceptions from the fragment manager are
            // printed and swallowed.
            if (processDialog != null) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.remove(processDialog);
                trans.addToBackStack(null);
                trans.commit();
                processDialog = null;
            }
            processDialog = new ProcessDialog();
            Bundle bundle = new Bundle();

            // The dialog reads its message from the "text" argument.
            String content = getResources().getString(StringIds.processing);
            bundle.putString("text", content);

            processDialog.setArguments(bundle);
            processDialog.show(getSupportFragmentManager(), "process");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses and removes the tracked dialog, then clears the field; exceptions are printed and
     * swallowed.
     */
    public void dismissProcessDialog() {
        try {
            if (processDialog != null) {
                processDialog.dismiss();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.remove(processDialog);
                trans.addToBackStack(null);
                trans.commit();
                processDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links the text tool's display view to the edit view's sticker canvas and adds it to the edit
     * view, so text is drawn with the stickers; finishing an edit returns to the tool row.
     */
    private void initTextView() {
        textView = (InstaTextView3) findViewById(ViewIds.instaTextView);
        textView.getShowTextView().setStickerCanvasView(editView.getStickerCanvasView());
        editView.addTextView(textView.getShowTextView());
        textView.setFinishEditTextCall(new InstaTextView3.TextEditListener() {
            @Override
            public void onEditStart() {

            }

            @Override
            public void onEditFinish() {
                showToolPanel();

            }
        });

    }

    /**
     * Unlike the other openers, this always builds a new theme panel. It puts the canvas in
     * background state 0 and makes editContainer a centred square of screen width; closing without
     * changes restores state -1 and a full-size container.
     */
    public void openLightBar() {

        hideBars();

        barOpen = true;
        lightBar = new ThemePickerView(this);
        editView.setBackGroundState(0);

        RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(
                DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenWidth(this));
        re.addRule(RelativeLayout.CENTER_IN_PARENT);
        editContainer.setLayoutParams(re);

        lightBar.setOnLeakChangeListener(
                new ThemePickerView.SelectionListener() {

                    @Override
                    public void onItemChosen(BackgroundItem background, int themeIndex) {
                        onLightLevelChanged("" + themeIndex);
                        // onLightLevelChanged runs before the limit check, so the hook also sees
                        // choices that are then blocked.
                        if (checkLimit(themeIndex, 1)) {
                            onLimitReached();
                            return;
                        }

                        editView.setLightBitmap(background);

                    }

                    @Override
                    public void onPanelToggled(boolean dirty) {
                        hideBars();
                        showToolPanel();
                        if (!dirty) {
                            editView.setBackGroundState(-1);
                            RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            re.addRule(RelativeLayout.CENTER_IN_PARENT);
                            editContainer.setLayoutParams(re);
                        }

                    }
                });

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lightBar
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The theme panel is pinned to the top of barHolder, where the others are centred.
        layoutParams.gravity = Gravity.TOP;
        lightBar.setVisibility(View.VISIBLE);

        int viewIdx = barHolder.indexOfChild(lightBar);
        barHolder.setVisibility(View.VISIBLE);
        if (viewIdx < 0) {
            barHolder.addView(lightBar, layoutParams);
            // The slide-in animation runs only when the panel is newly added.
            lightBar.startAnimation(this.createSlideAnimation(slideOffset));
        }

    }

    /**
     * A second call while the size panel exists only closes it. Otherwise the panel maps actions
     * to canvas transforms: 1 resets, 2 and 3 rotate by -90 and 90, 4 and 5 by -3 and 3, 6 and 7
     * flip with 180 and 0, and 8 and 9 zoom in and out.
     */
    public void openSizeBar() {

        final SizeEditBarView view = sizeBar;

        hideBars();

        if (view == null) {
            barOpen = true;
            sizeBar = new SizeEditBarView(this);
            sizeBar.setOnSizeEditBarViewListener(new SizeEditBarView.SizeEditListener() {
                @Override
                public void onSizeChanged(int action) {
                    switch (action) {
                        case 2:
                            editView.rotate(-90);
                            break;

                        case 3:
                            editView.rotate(90);
                            break;

                        case 4:
                            editView.rotate(-3);
                            break;

                        case 5:
                            editView.rotate(3);
                            break;

                        case 6:
                            editView.flip(180);
                            break;

                        case 7:
                            editView.flip(0);
                            break;

                        case 8:
                            // Steps are chosen so zooming back undoes the last step exactly: from
                            // 1.0, zoom out gives 0.99, then zoom in multiplies by 1.010101 and
                            // sizeScale becomes 0.99 / 0.99 = 1.0.
                            if (sizeScale >= 1.0f) {
                                editView.zoom(1.01f);
                                sizeScale = sizeScale * 1.01f;
                            } else if (sizeScale < 1.0f) {
                                editView.zoom(1.010101f);
                                sizeScale = sizeScale * 1.0f / (0.99f);
                            }
                            editView.setShowGridLine(true);
                            // The grid stays visible for 200 ms after each zoom step, then the
                            // posted task hides it.
                            handler.postDelayed(() -> hideGridAfterZoomIn(), 200);
                            break;

                        case 9:
                            if (sizeScale <= 1.0f) {
                                editView.zoom(0.99f);
                                sizeScale = sizeScale * 0.99f;
                            } else if (sizeScale > 1.0f) {
                                editView.zoom(0.990099f);
                                sizeScale = sizeScale * 1.0f / (1.01f);
                            }
                            editView.setShowGridLine(true);
                            handler.postDelayed(() -> hideGridAfterZoomOut(), 200);
                            break;

                        case 1:
                            editView.resetTransform();
                            break;

                        default:
                            break;
                    }
                }

                private void hideGridAfterZoomIn() {
                    editView.setShowGridLine(false);

                }

                private void hideGridAfterZoomOut() {
                    editView.setShowGridLine(false);
                }

                @Override
                public void onReverseChanged(boolean dirty) {
                    hideBars();
                    showToolPanel();

                    // A dirty close keeps the transform through setCheckRotate; otherwise the
                    // canvas is reset to currentBitmap.
                    if (dirty) {
                        editView.setCheckRotate(true);
                    } else {
                        editView.setSquareBitmap(currentBitmap);
                    }
                }
            });

            barHolder.addView(sizeBar);

            sizeBar.startAnimation(this.createSlideAnimation(slideOffset));
            barHolder.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Created with the activity on the thread that constructs it, and used for the delayed grid
     * hiding.
     */
    private final Handler handler = new Handler();
    /**
     * Product of all zoom steps since the activity started, tracked so each zoom step knows which
     * side of 1.0 it is on.
     */
    private float sizeScale = 1.0f;

    /**
     * A second call while the border panel exists only closes it. Choosing a border clears the
     * other canvas edit modes first; a dirty close keeps the border, and a clean close removes it.
     */
    public void openBorderBar() {

        final BorderSelectorView view = borderBar;

        hideBars();

        if (view == null) {
            barOpen = true;
            borderBar = new BorderSelectorView(this);

            borderBar.setOnBorderChangedListener(new BorderSelectorView.BorderChangeListener() {
                @Override
                public void onReverseChanged(boolean dirty) {
                    hideBars();
                    showToolPanel();

                    if (dirty) {
                        editView.setCheckBorder(true);
                    } else
                        editView.resetBorder();
                }

                @Override
                public void onBorderSelected(CollageLayout border, CollageLayout lastBorder) {
                    // Choices with no border or no border resource are ignored.
                    if (border == null)
                        return;
                    if (border.getBorderRes() == null)
                        return;
                    resetCanvasStates();

                    editView.setBorder(border, null);
                }
            });

            barHolder.addView(borderBar);

            borderBar.startAnimation(this.createSlideAnimation(slideOffset));
            barHolder.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A second call while the crop panel exists only closes it. Otherwise the canvas is flattened
     * into currentBitmap and shown in cropView in place of editView; a dirty close installs the
     * cropped image and clears stickers, border and background state.
     */
    private void toggleCrop() {
        final CutSelectorView view = cutBar;

        hideBars();

        if (view == null) {
            barOpen = true;

            cutBar = new CutSelectorView(this);
            cropView.setVisibility(View.VISIBLE);
            // Flattens the current edit, including stickers and text, so the crop works on what
            // the user sees.
            Bitmap cropBitmap = editView.getResultBitmap(false);
            currentBitmap = cropBitmap;
            Drawable bmp = new BitmapDrawable(cropBitmap);
            int bmpW = bmp.getIntrinsicWidth();
            int bmpH = bmp.getIntrinsicHeight();
            // Landscape images fill the screen width: a 1200 by 800 image has ratio 1.5, so on a
            // 1080 pixel screen it is 1080 by 720. Others use the screen height minus 160 dp and
            // scale the width by the ratio.
            float ratio = ((float) bmpW) / bmpH;
            float w, h;
            if (ratio > 1) {
                w = DisplayUtils.getScreenWidth(this);
                h = w / ratio;
            } else {
                h = DisplayUtils.getScreenHeight(this) - DisplayUtils
                        .dip2px(this, 160);
                w = ratio * h;
            }

            cropView.setShowHeight(DisplayUtils.getScreenHeight(this)
                    - DisplayUtils.dip2px(this, 160));
            cropView.setCropDrawable(bmp, w, h);

            editView.setVisibility(View.GONE);
            cutBar.setOnCutChangedListener(new CutSelectorView.CutChangeListener() {
                @Override
                public void onCutChanged(int ratio) {
                    cropView.setCanvasStyle(ratio);
                }

                @Override
                public void onReverseChanged(boolean dirty) {
                    hideBars();
                    showToolPanel();
                    cropView.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                    // Only a dirty close replaces the image; cancelling leaves currentBitmap as
                    // the flattened copy made when the panel opened.
                    if (dirty) {
                        editView.updateBitmap(cropView.getCropImage());
                        currentBitmap = cropView.getCropImage();
                        editView.clearStickers();

                        editView.resetBorder();

                        editView.setBackGroundState(-1);
                        editView.setSquareBitmap(currentBitmap);
                    }
                }
            });
            barHolder.addView(cutBar);
            cutBar.startAnimation(this.createSlideAnimation(slideOffset));
            barHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides a panel up from offset pixels below its place to its final position in 400 ms.
     */
    private TranslateAnimation createSlideAnimation(int offset) {
        // offset is in pixels; the bar slides up from that far below its place over 400
        // ms.
        int offsetPx = offset;
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, offsetPx, 0.0f);
        animation.setDuration(400);
        return animation;
    }

    /** effect related things */
    public void openEffectBar() {
        // A second call while the effect panel exists only closes it. Otherwise the effect panel
        // is built from currentBitmap; choosing an effect previews it on the canvas and the slider
        // sets its alpha. A dirty close makes the blended result currentBitmap, and a clean close
        // restores it.
        EffectBarView bar = effectBar;
        hideBars();
        if (bar == null) {
            barOpen = true;
            effectBar = new EffectBarView(this, currentBitmap);

            effectBar.setOnEffectBarViewListener(new EffectBarView.EffectBarListener() {
                @Override
                public void onPanelStateChanged(boolean dirty) {
                    SquareEditActivity.this.hideBars();
                    SquareEditActivity.this.showToolPanel();

                    // setFEBitmap returns the committed image, which replaces currentBitmap so
                    // later tools build on it.
                    if (dirty) {
                        currentBitmap = editView.setFEBitmap(currentBitmap);
                    } else {
                        editView.setSquareBitmap(currentBitmap);
                    }
                }

                @Override
                public void onProgressChanged(int level) {
                    editView.setEffectAlpha(level);
                }

                @Override
                public void onEffectSelected(ImageItem effectItem, int optionIdx) {
                    // The callback only dismisses the dialog; this path does not show one first.
                    editView.applyFilter(effectItem, this::onEffectApplied);
                }

                private void onEffectApplied() {
                    dismissProcessDialog();
                }
            });

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) effectBar.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER;

            int viewIdx = barHolder.indexOfChild(effectBar);
            barHolder.setVisibility(View.VISIBLE);

            if (viewIdx < 0) {
                barHolder.addView(effectBar, layoutParams);
            }
            effectBar.startAnimation(this.createSlideAnimation(slideOffset));
        }
    }

    /** Filtering */
    protected void openFilterBar() {
        // Same structure as openEffectBar, plus the limit hook and a progress dialog around each
        // filter application.
        final FilterBar view = filterBar;
        hideBars();

        if (view == null) {
            barOpen = true;
            filterBar = new FilterBar(this, true);

            filterBar.setOnFilterBarViewListener(new FilterBar.FilterBarListener() {

                private void onFilterApplied() {
                    dismissProcessDialog();
                }

                @Override
                public void onItemSelected(ImageItem filterEffect, int optionIdx) {
                    onFilterLevelChanged("" + optionIdx);

                    // A blocked option calls onLimitReached and leaves the canvas unchanged.
                    if (checkLimit(optionIdx, 2)) {
                        onLimitReached();
                        return;
                    }
                    // Shown before the filter is applied; onFilterApplied dismisses it once the
                    // canvas reports completion.
                    SquareEditActivity.this.showProcessDialog();

                    editView.applyFilter(filterEffect, this::onFilterApplied);
                }

                @Override
                public void onSortOrderChanged(boolean dirty) {
                    hideBars();
                    showToolPanel();
                    if (dirty) {
                        currentBitmap = editView.setFEBitmap(currentBitmap);
                    } else {
                        editView.setSquareBitmap(currentBitmap);
                    }
                }

                @Override
                public void onLevelChanged(int progress) {
                    // Sets the filter's alpha on the canvas preview; the value is kept only when
                    // the panel closes dirty.
                    editView.setFilterAlpha(progress);
                }
            });

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) filterBar
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER;

            int viewIdx = barHolder.indexOfChild(filterBar);
            barHolder.setVisibility(View.VISIBLE);
            if (viewIdx < 0) {
                barHolder.addView(filterBar, layoutParams);
            }

            filterBar.startAnimation(this.createSlideAnimation(slideOffset));
        }
    }

}
