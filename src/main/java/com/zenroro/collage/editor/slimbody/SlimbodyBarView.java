package com.zenroro.collage.editor.slimbody;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import valnoza.BitmapCallback;

/**
 * Slims the middle of the photo: the slider draws the middle half of the width together and
 * widens the outer quarters to fill the photo again. It shows in place of the canvas; Apply hands
 * the slimmed photo to the listener.
 */
public class SlimbodyBarView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private final Bitmap source;
    private Bitmap result;
    private final ImageView preview;
    private BitmapCallback listener;

    public SlimbodyBarView(Activity activity, Bitmap source, boolean firstOpen) {
        super(activity);
        this.source = source;
        LayoutInflater.from(activity).inflate(LayoutIds.view_slimbody_bar, this, true);
        ((TextView) findViewById(ViewIds.tv_title)).setText(StringIds.title_slimbody);
        View guide = findViewById(ViewIds.tv_guide_first);
        // The hint shows the first time the tool opens; a tap hides it.
        guide.setVisibility(firstOpen ? VISIBLE : GONE);
        guide.setOnClickListener(v -> v.setVisibility(GONE));
        preview = (ImageView) findViewById(ViewIds.iv_preview);
        preview.setImageBitmap(source);
        ((SeekBar) findViewById(ViewIds.seek_bar)).setOnSeekBarChangeListener(this);
        findViewById(ViewIds.btn_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(ViewIds.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onApply(result != null ? result : source);
            }
        });
    }

    /** Progress 0..100 narrows the middle by up to a fifth of the width. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int w = source.getWidth();
        int h = source.getHeight();
        int shift = w * progress / 1000;
        Bitmap slim = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(slim);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int left = w / 4;
        int right = w - w / 4;
        canvas.drawBitmap(source, new Rect(0, 0, left, h), new Rect(0, 0, left + shift, h), paint);
        canvas.drawBitmap(source, new Rect(left, 0, right, h), new Rect(left + shift, 0, right - shift, h), paint);
        canvas.drawBitmap(source, new Rect(right, 0, w, h), new Rect(right - shift, 0, w, h), paint);
        preview.setImageBitmap(slim);
        if (result != null) {
            result.recycle();
        }
        result = slim;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setBarViewControlListener(BitmapCallback listener) {
        this.listener = listener;
    }
}
