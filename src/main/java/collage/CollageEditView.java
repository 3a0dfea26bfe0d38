/*
 * Builds a focus-filter editing screen around one bitmap: the inflated layout holds a GPUImageView
 * that renders the bitmap through a FocusFilter, two seek bars, and a touch pad with a pointer
 * marker sized to the image. Touches on the pad move the filter's focus point and the marker, both
 * in fractions of the image size, while the seek bars set strength and brightness through
 * onProgressChanged. A compare click puts the rendered output in as the image, and a later touch,
 * reset or non-zero strength restores the source bitmap. Holding iv_compare shows the unfiltered
 * bitmap. Cancel, back and save report to the BitmapCallback given to setBarViewControlListener,
 * and save filters the bitmap asynchronously.
 */
package collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenroro.collage.filter.gpu.GPUImageView;

import app.collage.core.FilterUtils;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import valnoza.BitmapCallback;

import util.DisplayUtils;

import util.SeekBarStyler;

public class CollageEditView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private final Bitmap bitmap;
    private final Context context;
    private TextView strengthValueText;
    private TextView brightnessValueText;
    private FocusFilter filter;
    private SeekBar strengthSeekBar;
    private SeekBar brightnessSeekBar;
    private GPUImageView gpuImageView;
    private TouchPadView touchPad;
    private View compareView;
    private ImageView originalImageView;
    /**
     * True from a compare click until a pad touch, a non-zero strength or a reset; while it is
     * true the GPU view shows its own earlier output instead of the source bitmap.
     */
    private boolean showingOriginal = false;
    private View resetView;
    private BitmapCallback listener;
    private FrameLayout overlayContainer;

    public CollageEditView(final Context context, final Bitmap bitmap, boolean showOverlay) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        // Without a usable bitmap nothing is inflated and every view field stays null, so the
        // overlay flag below has no effect and the view stays empty.
        if (bitmap != null && !bitmap.isRecycled()) {
            initViews();
        }
        if (showOverlay && overlayContainer != null) overlayContainer.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.view_focus_edit, this, true);
        // Taking focus lets onKeyDown receive the back key.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();

        //top bar
        findViewById(ViewIds.btn_cancel).setOnClickListener(this::onCancelClicked);
        findViewById(ViewIds.btn_save).setOnClickListener(this::onSaveClicked);
        ((TextView) findViewById(ViewIds.tv_title)).setText(context.getResources().getText(StringIds.focus_title));

        //overlay
        overlayContainer = findViewById(ViewIds.layout_overlay);
        ((ImageView)findViewById(ViewIds.iv_overlay)).setImageResource(DrawableIds.img_overlay);
        ((TextView)findViewById(ViewIds.tv_overlay_first)).setText(getResources().getText(StringIds.overlay_first));
        ((TextView)findViewById(ViewIds.tv_overlay_second)).setText(getResources().getText(StringIds.overlay_second));
        findViewById(ViewIds.btn_overlay_close).setOnClickListener(this::onOverlayClicked);

        FrameLayout filterForeground = (FrameLayout) findViewById(ViewIds.layout_filter_foreground);
        this.gpuImageView = (GPUImageView) findViewById(ViewIds.gpu_image_view);
        this.gpuImageView.setImage(bitmap);
        this.gpuImageView.setBackgroundColor(context.getResources().getColor(ColorIds.gpu_background));
        // The starting strength and brightness given here are replaced at once by the setProgress
        // calls below, which go through onProgressChanged.
        this.filter = new FocusFilter(
                0.3f,
                0.4f,
                new PointF(0.5f, 0.5f)
        );
        this.gpuImageView.setFilter(this.filter);

        this.brightnessSeekBar = (SeekBar) findViewById(ViewIds.seekbar_brightness);
        SeekBarStyler.style(context, brightnessSeekBar);
        strengthSeekBar = (SeekBar) findViewById(ViewIds.seekbar_strength);
        SeekBarStyler.style(context, strengthSeekBar);
        this.strengthSeekBar.setOnSeekBarChangeListener(this);
        this.brightnessSeekBar.setOnSeekBarChangeListener(this);
        this.strengthValueText = (TextView) findViewById(ViewIds.tv_strength_value);
        this.brightnessValueText = (TextView) findViewById(ViewIds.tv_brightness_value);
        // Both listeners and both value TextViews are set before these calls because
        // onProgressChanged writes to them; when the progress changes, 20 gives strength 20/200 =
        // 0.1 and 70 gives brightness 0.4 * (70 - 50) / 50 = 0.16.
        this.strengthSeekBar.setProgress(20);
        this.brightnessSeekBar.setProgress(70);

        int viewWidth, viewHeight;
        // Landscape or square images take the screen width less 20dp and scale the height;
        // portrait ones take the screen height less 170dp and scale the width. For example, a
        // 4000x3000 bitmap on a 1080px-wide screen at 3x density gives 1020x765.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            viewWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 20);
            viewHeight = viewWidth * bitmap.getHeight() / bitmap.getWidth();
        } else {
            viewHeight = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(context, 170f);
            viewWidth = viewHeight * bitmap.getWidth() / bitmap.getHeight();
        }

        this.touchPad = new TouchPadView(context);
        // The touch pad and pointer view share the image's size and centring, so the fractions one
        // reports match the positions the other draws; the pointer view is added second and draws
        // above the pad.
        filterForeground.addView(this.touchPad, new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER));

        PointerView pointerView = new PointerView(context);
        filterForeground.addView(pointerView, new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER));
        pointerView.setFocus(0.5f, 0.5f);
        touchPad.setTouchEventCallBack((x, y) -> onTouchPoint(pointerView, x, y));

        this.compareView = findViewById(ViewIds.btn_compare);
        compareView.setOnClickListener(this::showOriginal);

        this.originalImageView = findViewById(ViewIds.iv_original);
        originalImageView.setImageBitmap(bitmap);
        // Pressing iv_compare shows the unfiltered bitmap in iv_original for as long as it is
        // held.
        findViewById(ViewIds.iv_compare).setOnTouchListener(this::onCompareTouch);

        this.resetView = findViewById(ViewIds.btn_reset);
        // Reset also moves the marker to the centre, matching the focus point that onResetClicked
        // sets.
        this.resetView.setOnClickListener(v -> {
            onResetClicked(v);
            pointerView.setFocus(0.5f, 0.5f);
        });
    }

    private void onCancelClicked(final View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Only reached from onSaveClicked, which has already checked that a listener is set.
     */
    private void onBitmapReady(final Bitmap bitmap) {
        listener.onApply(bitmap);
    }

    private void onSaveClicked(final View view) {
        if (listener != null) {
            // Save does nothing without a listener; the result reaches the listener through
            // onApply.
            FilterUtils.applyFilterAsync(bitmap, filter, this::onBitmapReady);
        }
    }

    private void onOverlayClicked(final View view) {
        if (overlayContainer.getVisibility() == VISIBLE) {
            overlayContainer.setVisibility(GONE);
        }
    }

    private void onTouchPoint(final PointerView pointerView, final float x, final float y) {
        // A touch ends the compare state and filters the source again; setStrength(0.3f) agrees
        // with progress 60, since 60/200 = 0.3.
        if (showingOriginal) {
            showingOriginal = false;
            gpuImageView.setImage(bitmap);
            compareView.setClickable(true);
            filter.setStrength(0.3f);
            strengthSeekBar.setProgress(60);
        }

        // x and y are fractions of the pad's size as reported by TouchPadView.
        filter.setFocusPoint(new PointF(x, y));
        gpuImageView.requestRender();
        pointerView.setFocus(x, y);
    }

    private void showOriginal(final View view) {
        if (!showingOriginal) {
            // The rendered bitmap becomes the image and strength drops to 0; reset, a touch or a
            // raised strength later restores the source bitmap.
            final Bitmap result = gpuImageView.getBitmap();
            gpuImageView.setImage(result);
            showingOriginal = true;
            compareView.setClickable(false);
            resetView.setClickable(true);
            resetView.setSelected(true);
            filter.setStrength(0f);
            // Progress 0 keeps showingOriginal true, since onProgressChanged only leaves the
            // compare state for non-zero progress.
            strengthSeekBar.setProgress(0);
        }
    }

    private boolean onCompareTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            originalImageView.setVisibility(VISIBLE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            originalImageView.setVisibility(GONE);
        }
        // Returning true keeps the touch stream coming to this listener, so the ACTION_UP that
        // hides the image arrives after the ACTION_DOWN.
        return true;
    }

    /**
     * Restores the source bitmap and centres the focus. Strength 60 gives 0.3 and brightness 100
     * gives 0.4 * (100 - 50) / 50 = 0.4. Coming from the compare state, where strength is 0, the
     * strength change also clears showingOriginal through onProgressChanged.
     */
    private void onResetClicked(final View view) {
        gpuImageView.setImage(bitmap);
        resetView.setClickable(false);
        resetView.setSelected(false);
        filter.setFocusPoint(new PointF(0.5f, 0.5f));
        strengthSeekBar.setProgress(60);
        brightnessSeekBar.setProgress(100);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Every key is consumed because true is always returned; only back calls onCancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (filter != null) {
            if (seekBar.getId() == ViewIds.seekbar_brightness) {
                brightnessValueText.setText(progress + "%");
                // Progress 50 maps to 0, 100 to 1 and 0 to -1, so the brightness passed on spans
                // -0.4 to 0.4 over 0 to 100.
                float brightness = (progress - 50f) / 50f;
                filter.setBrightness(0.4f * brightness);
            } else if (seekBar.getId() == ViewIds.seekbar_strength) {
                strengthValueText.setText(progress + "%");
                // Strength is half the progress fraction: 60 gives 0.3 and 100 gives 0.5.
                filter.setStrength(progress / (2 * 100f));

                // Any non-zero strength ends the compare state, filters the source again and
                // makes the compare button clickable again.
                if (showingOriginal && progress != 0) {
                    showingOriginal = false;
                    gpuImageView.setImage(bitmap);
                    compareView.setClickable(true);
                }
            }
        }
        // Redraws after either bar changes so the new filter values show.
        gpuImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    /**
     * The listener gets onCancel on cancel and back, and the filtered bitmap on save.
     */
    public void setBarViewControlListener(final BitmapCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {

    }
}
