/*
 * Hosts a vertical-stretch editor built around a StretchView. Construction copies the source
 * bitmap into a mutable ARGB_8888 bitmap and rescales it against the screen area left after 40dp
 * of width and 170dp of height. fitBitmap then sizes the StretchView to fit and records that size
 * as displayWidth and displayHeight. Seek bar moves grow only the view's height from that base,
 * the reset button recomputes the fitted size, and holding the compare icon switches StretchView's
 * compare mode on. Confirm passes StretchView's result bitmap to the BitmapCallback's onApply and
 * cancel calls onCancel, each only when a callback is set.
 */
package app.collage.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import valnoza.BitmapCallback;

import com.zenroro.collage.editor.stretch.StretchView;

import util.DisplayUtils;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import util.SeekBarStyler;
import util.ToastUtil;

import util.ImageUtils;

public class StretchEditorView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private FrameLayout container;
    private SeekBar seekBar;
    private StretchView stretchView;

    private Bitmap sourceBitmap;
    /**
     * Working copy owned by this view, shown in the StretchView and recycled by release(); it
     * stays null when the source was empty.
     */
    private Bitmap bitmap;
    private BitmapCallback listener;

    private int viewWidth;
    private int viewHeight;
    /**
     * Base size that stretches scale from, set by fitBitmap, by the reset button and by
     * onStretchReset.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Last whole stretch step applied; progress changes that map to the same step are skipped.
     */
    private int lastStep;
    private Context context;

    public StretchEditorView(Context context, Bitmap sourceBitmap, boolean fullView) {
        super (context);
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        initView();
        // The guide area is made visible only when fullView is true; otherwise it keeps the
        // visibility it was inflated with.
        if (fullView) {
            container.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext ()
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate (LayoutIds.view_stretch_editor, this, true);
        TextView textView = (TextView) findViewById (ViewIds.tv_title);
        textView.setText (getResources ().getText (StringIds.title_stretch));

        container = (FrameLayout) findViewById (ViewIds.fl_guide);

        ImageView imageView = (ImageView) findViewById (ViewIds.iv_guide);
        imageView.setImageResource (DrawableIds.stretch_guide);
        TextView compare = (TextView) findViewById (ViewIds.tv_guide_first);
        compare.setText(getResources().getText(StringIds.stretch_guide_first));
        TextView hide = (TextView) findViewById (ViewIds.tv_guide_second);
        hide.setText(getResources().getText(StringIds.stretch_guide_second));
        findViewById (ViewIds.btn_guide_close).setOnClickListener(this::onHideClicked);
        stretchView = (StretchView) findViewById (ViewIds.stretch_view);
        ImageView leftImage = (ImageView) findViewById (ViewIds.iv_reset);
        ImageView rightImage = (ImageView) findViewById (ViewIds.iv_compare);
        seekBar = (SeekBar) findViewById (ViewIds.seek_bar);

        leftImage.setOnClickListener (this);
        rightImage.setOnTouchListener (this);
        findViewById (ViewIds.btn_confirm).setOnClickListener(this);
        findViewById (ViewIds.btn_cancel).setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener (this);
        SeekBarStyler.apply (context,seekBar);
        stretchView.setOnStretchViewResetListener (() -> onStretchReset());

        // With an empty source a toast is shown and bitmap stays null, so fitBitmap, the seek bar
        // handler and the reset button all return without work.
        if (ImageUtils.isEmpty (sourceBitmap)) {
            ToastUtil.show (context, "Sorry, can not find your image!");
        } else {
            // A mutable ARGB_8888 copy keeps the working bitmap separate from the caller's bitmap.
            bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();

            float maxWidth = DisplayUtils.getScreenWidth (getContext ()) - DisplayUtils.dp2px(context, 40.0f);
            float maxHeight = DisplayUtils.getScreenHeight (getContext ()) - DisplayUtils.dp2px(context, 170.0f);
            // Rescales when either side is below the available area, by the smaller of the two
            // ratios so the result fits both; for example, a 500x1000 bitmap with 1000x1500
            // available gets min(2, 1.5) = 1.5 and becomes 750x1500.
            if (bitmapWidth < maxWidth || bitmapHeight < maxHeight) {
                float scale = Math.min(maxWidth / bitmapWidth, maxHeight / bitmapHeight);
                bitmap = ImageUtils.scale(bitmap, scale, 0, 0);
            }
        }

        lastStep = 0;
        fitBitmap();
    }

    /** 收起提示区域 */
    private void onHideClicked(View v) {
        if (container.getVisibility() == VISIBLE) {
            container.setVisibility(GONE);
        }
    }

    /***
     * 伸展控制还原
     */
    private void onStretchReset() {
        // The StretchView's stretched size becomes the new base, so later seek bar moves grow from
        // it instead of from the fitted size.
        displayHeight = stretchView.stretchHeight;
        displayWidth = stretchView.stretchWidth;
        seekBar.setProgress(0);
    }

    /** 自适应图片到指定区域  */
    private void fitBitmap() {
        if (bitmap == null || bitmap.isRecycled()) return;
        // 屏幕尺寸
        viewHeight = DisplayUtils.getScreenHeight (getContext ());
        viewWidth = DisplayUtils.getScreenWidth (getContext ());

        // 按可用区域计算显示尺寸
        int finalHeight = viewHeight - DisplayUtils.dp2px (context,170.0f);
        // Starts from the available height and derives the width from the bitmap's aspect ratio,
        // multiplying before dividing to keep integer precision.
        int finalWidth = finalHeight * bitmap.getWidth() / bitmap.getHeight();

        // Neither side is enlarged past the bitmap's own size, and a width beyond screen width
        // minus 40dp is clamped with the height recomputed from the aspect ratio. With 170dp =
        // 510px and 40dp = 120px on a 1080x2000 screen, a 750x1500 bitmap gives 1490 high and 745
        // wide, both within bounds.
        if (bitmap.getHeight() < finalHeight) {
            finalHeight = bitmap.getHeight();
        }
        if (bitmap.getWidth() < finalWidth) {
            finalWidth = bitmap.getWidth();
        }
        if (finalWidth > viewWidth - DisplayUtils.dp2px (context,40.0f)) {
            finalWidth = viewWidth - DisplayUtils.dp2px (context,40.0f);
            finalHeight = bitmap.getHeight() * finalWidth / bitmap.getWidth();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stretchView.getLayoutParams();
        params.width = finalWidth;
        params.height = finalHeight;
        stretchView.stretchWidth = finalWidth;
        stretchView.stretchHeight = finalHeight;
        stretchView.setViewSize(finalWidth, finalHeight);
        stretchView.setBitmap(bitmap);
        // Offset that would centre a view of finalHeight inside the screen height minus 151dp;
        // only this initial fit passes it to updateStretch, while the reset button passes 0.
        int translation = (viewHeight - DisplayUtils.dp2px (context,151.0f)) / 2 - finalHeight / 2;

        // 图片伸展控制参数设置
        stretchView.updateStretch(0,true, translation);
        stretchView.applyTransform();
        stretchView.invalidate();
        seekBar.setProgress(0);
        displayWidth = params.width;
        displayHeight = params.height;
    }

    /**释放使用的资源*/
    public void release() {
        if (stretchView != null) {
            // The StretchView is released first, then the working copy is recycled and cleared;
            // the source bitmap is not recycled here.
            stretchView.release();
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ViewIds.iv_reset) {
            //  撤消处理
            if (stretchView != null && bitmap != null) {
                // Recomputes the fitted size the same way fitBitmap does, but keeps the current
                // bitmap in the StretchView and passes no offset.
                int finalHeight = viewHeight - DisplayUtils.dp2px (context,170.0f);
                int finalWidth = finalHeight * bitmap.getWidth() / bitmap.getHeight();

                if (bitmap.getHeight() < finalHeight) {
                    finalHeight = bitmap.getHeight();
                }
                if (bitmap.getWidth() < finalWidth) {
                    finalWidth = bitmap.getWidth();
                }
                if (finalWidth > viewWidth - DisplayUtils.dp2px (context,40.0f)) {
                    finalWidth = viewWidth - DisplayUtils.dp2px (context,40.0f);
                    finalHeight = bitmap.getHeight() * finalWidth / bitmap.getWidth();
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stretchView.getLayoutParams();
                params.width = finalWidth;
                params.height = finalHeight;
                stretchView.stretchWidth = finalWidth;
                stretchView.stretchHeight = finalHeight;
                stretchView.setViewSize(finalWidth, finalHeight);
                stretchView.updateStretch(0, false, 0);
                stretchView.applyTransform();
                seekBar.setProgress(0);
                stretchView.invalidate();
                displayWidth = params.width;
                displayHeight = params.height;
            }
        } else if (vid == ViewIds.btn_confirm) {
            if (listener != null) {
                listener.onApply(stretchView.getResultBitmap());
            }
        } else if (vid == ViewIds.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 计算拉伸值
        float f = progress / 100.0f * 40.0f;
        // Progress 0 to 100 maps onto 0 to 40; for example, progress 50 gives f = 20.0 and step
        // 20.
        int stretchValue = (int) f;
        // Work runs only when the whole step changes and a bitmap exists; progress 0, 1 and 2 all
        // give step 0.
        if (stretchValue == this.lastStep || bitmap == null) return;
        this.lastStep = stretchValue;
        bitmap.getWidth();
        // Uses StretchView's output height, falling back to the bitmap height while that reports
        // 0.
        int bitmapHeight = stretchView.getDstBitmapHeight();
        if (bitmapHeight == 0) {
            bitmapHeight = bitmap.getHeight();
        }
        // The fractional f, not the whole step, sets the ratio: with f = 20 and height 1500 the
        // ratio is about 0.0133, so a 1490px base grows to 1509px.
        float ratio = f / bitmapHeight;

        int height = (int) ((1.0f * displayHeight) * (1.0f + ratio));
        int width = displayWidth;
        if (width > viewWidth - DisplayUtils.dp2px (context,40.0f)) {
            width = viewWidth - DisplayUtils.dp2px (context,40.0f);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stretchView.getLayoutParams();
        params.width = width;
        params.height = height;
        stretchView.stretchWidth = width;
        stretchView.stretchHeight = height;
        stretchView.updateStretch(ratio, false, 0);
        stretchView.invalidate();
        // The layout params were changed in place, so requestLayout is needed for the new size to
        // take effect.
        stretchView.requestLayout();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for the compare icon consumes ACTION_DOWN, which is what lets it receive
        // the matching ACTION_UP or ACTION_CANCEL that switches compare mode off.
        if (v.getId() != ViewIds.iv_compare) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stretchView.setCompare(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stretchView.setCompare(false);
                break;
        }
        return true;
    }

    /** 设置控制监听器   */
    public void setBarViewControlListener(BitmapCallback listener) {
        this.listener = listener;
    }
}
