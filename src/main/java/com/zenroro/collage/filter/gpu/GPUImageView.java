package com.zenroro.collage.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * GPUImage's preview view, with getBitmap for the picture it shows.
 */
public class GPUImageView extends jp.co.cyberagent.android.gpuimage.GPUImageView {

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The filtered picture as rendered at the view's size, or null if interrupted. */
    public Bitmap getBitmap() {
        try {
            return capture();
        } catch (InterruptedException e) {
            return null;
        }
    }
}
