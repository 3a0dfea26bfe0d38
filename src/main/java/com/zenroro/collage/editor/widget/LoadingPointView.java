/*
 * Draws five filled dots in a row along the view's vertical centre and repaints one of them in a
 * highlight colour, stepping the highlight forward every 200 ms. Drawing and the handler form a
 * loop: onDraw queues a delayed message when none is pending, and handling that message advances
 * activeIndex and asks for another draw.
 */
package com.zenroro.collage.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.DisplayUtils;

import app.res.ColorIds;

public class LoadingPointView extends View {

    private Paint dotPaint;
    private Paint activePaint;
    private int radius;

    /**
     * Index of the highlighted dot, kept in 0..4 to match the five dots drawn in onDraw.
     */
    private int activeIndex;

    // Advances the highlighted dot and redraws
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activeIndex++;
            // Wraps after the fifth dot, so the highlight cycles 0,1,2,3,4,0 with one step per 200
            // ms tick.
            if (activeIndex == 5) activeIndex = 0;
            postInvalidate();
        }
    };

    public LoadingPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, ColorIds.dot_normal));

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(ContextCompat.getColor(context, ColorIds.dot_active));

        // Pixel radius from 5 dp; it sets both dot size and spacing in onDraw.
        radius = DisplayUtils.dpToPx(context, 5.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 5; i++) {
            // The first centre sits half the view height from the left, and each next one is a
            // diameter plus 5 px further; with height 40 and radius 10 the centres land at x = 20,
            // 45, 70, 95, 120.
            canvas.drawCircle(getHeight() / 2 + radius * i * 2 + i * 5, getHeight() / 2, radius, dotPaint);
        }

        // Drawn after the plain dots so the highlight circle covers the plain dot at the same
        // index.
        canvas.drawCircle(getHeight() / 2 + radius * activeIndex * 2 + activeIndex * 5, getHeight() / 2, radius, activePaint);

        // Each draw queues the next tick unless one is already pending, and that tick calls
        // postInvalidate, so drawing and stepping keep each other running.
        if (!animHandler.hasMessages(0)) {
            animHandler.sendEmptyMessageDelayed(0, 200);
        }
    }
}
