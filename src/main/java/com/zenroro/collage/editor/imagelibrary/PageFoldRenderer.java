/*
 * Renders a horizontal fold: the source bitmap is cut into eight equal vertical strips, and a
 * perspective matrix maps each one into a narrower slot whose edges tilt in turn, so the strips
 * form a zigzag. Alternate strips are shaded, one with a flat translucent black and the next with
 * a black-to-transparent gradient, and both grow darker as progress falls. createFoldedBitmap
 * records the source and its size, then setProgress rebuilds every matrix and paint, and only then
 * drawStrips paints into a bitmap whose width is the source width times progress.
 */
package com.zenroro.collage.editor.imagelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class PageFoldRenderer {

    protected float progress;
    private int bitmapWidth;
    private int bitmapHeight;
    private float scaledWidth;
    private float stripOffset;
    private float stripWidth;
    private int stripCount;
    /**
     * One matrix per strip, created once in the constructor, then reset and refilled on every
     * progress change.
     */
    private Matrix[] stripMatrices;

    private LinearGradient shadowGradient;

    private Paint evenPaint;
    /**
     * Fraction of the width where the fold is anchored; only the constructor sets it, to 0.
     */
    private float shift;

    private Matrix gradientMatrix;
    private Bitmap sourceBitmap;
    private Paint oddPaint;

    public PageFoldRenderer(Context context) {
        this.progress = 1.0F;
        this.stripCount = 8;
        this.stripMatrices = new Matrix[this.stripCount];
        this.shift = 0.0F;
        for(int index = 0; index < this.stripCount; ++index) {
            this.stripMatrices[index] = new Matrix();
        }

        this.evenPaint = new Paint();
        this.oddPaint = new Paint();
        this.oddPaint.setStyle(Paint.Style.FILL);
        // The gradient runs from black at x 0 to transparent at x 0.5 and clamps beyond that;
        // updateMatrices scales it so the ramp covers half a strip.
        this.shadowGradient = new LinearGradient(0.0F, 0.0F, 0.5F, 0.0F, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        this.oddPaint.setShader(this.shadowGradient);
        this.gradientMatrix = new Matrix();
    }

    private void setProgress(float progressValue) {
        this.progress = progressValue;
        this.updateMatrices();
    }

    private void updateMatrices() {
        float bitmapWidthFloat = (float)this.bitmapWidth;
        this.scaledWidth = bitmapWidthFloat * this.progress;
        // floating-point division of the bitmap width by the strip count
        this.stripWidth = bitmapWidthFloat / (float)this.stripCount;
        this.stripOffset = this.scaledWidth / (float)this.stripCount;
        // Example with width 800 and progress 0.5: scaledWidth 400, stripWidth 100, stripOffset
        // 50, colorAlpha 127, and even paint alpha (int)(0.8*127) = 101. At progress 1 the alpha
        // is 0, so no shading shows.
        int colorAlpha = (int)(255.0F * (1.0F - this.progress));
        int argbColor = Color.argb((int)(0.8F * (float)colorAlpha), 0, 0, 0);
        this.evenPaint.setColor(argbColor);
        this.gradientMatrix.setScale(this.stripWidth, 1.0F);
        this.shadowGradient.setLocalMatrix(this.gradientMatrix);
        this.oddPaint.setAlpha(colorAlpha);
        // Vertical inset of each tilted edge: sqrt(100*100 - 50*50)/2 is about 43.3 for the
        // example above, and it is 0 at progress 1.
        float foldLength = (float)(Math.sqrt(this.stripWidth * this.stripWidth - this.stripOffset * this.stripOffset) / 2.0);
        float shiftPixels = this.shift * bitmapWidthFloat;
        float shiftStrips = shiftPixels / this.stripWidth;
        float[] sourcePoints = new float[8];
        float[] targetPoints = new float[8];

        for (int indexValue = 0; indexValue < this.stripCount; ++indexValue) {
            this.stripMatrices[indexValue].reset();
            float stripIndex = (float)indexValue;
            float stripWidthFloat = this.stripWidth;
            float bitmapHeightFloat = (float)this.bitmapHeight;
            sourcePoints[0] = stripIndex * stripWidthFloat;
            sourcePoints[1] = 0.0F;
            sourcePoints[2] = sourcePoints[0] + stripWidthFloat;
            sourcePoints[3] = 0.0F;
            sourcePoints[4] = sourcePoints[2];
            sourcePoints[5] = bitmapHeightFloat;
            sourcePoints[6] = sourcePoints[0];
            sourcePoints[7] = sourcePoints[5];
            boolean evenStrip = 0 == indexValue % 2;
            float offsetFloat = this.stripOffset;
            targetPoints[0] = stripIndex * offsetFloat;
            targetPoints[1] = evenStrip ? 0.0F : foldLength;
            targetPoints[2] = targetPoints[0] + offsetFloat;
            // With shift 0 neither comparison holds, so strip i spans i*stripOffset to
            // (i+1)*stripOffset, e.g. 50 to 100 for strip 1.
            targetPoints[0] = shiftPixels > stripIndex * stripWidthFloat ?
                    (stripIndex - shiftStrips) * offsetFloat + shiftPixels :
                    shiftPixels - (shiftStrips - stripIndex) * offsetFloat;
            float nextStripValue = (float)(indexValue + 1);
            targetPoints[2] = shiftPixels > stripWidthFloat * nextStripValue ?
                    (nextStripValue - shiftStrips) * offsetFloat + shiftPixels :
                    shiftPixels - (shiftStrips - stripIndex - 1.0F) * offsetFloat;
            // Even strips shrink on their right edge and odd strips on their left, so neighbouring
            // strips share a tilted edge and form the zigzag.
            targetPoints[3] = evenStrip ? foldLength : 0.0F;
            targetPoints[4] = targetPoints[2];
            targetPoints[5] = evenStrip ? bitmapHeightFloat - foldLength : bitmapHeightFloat;
            targetPoints[6] = targetPoints[0];
            targetPoints[7] = evenStrip ? bitmapHeightFloat : bitmapHeightFloat - foldLength;
            for (int pointIndex = 0; pointIndex < 8; pointIndex++) {
                // Corners snap to whole pixels, e.g. 43.3 becomes 43.
                targetPoints[pointIndex] = Math.round(targetPoints[pointIndex]);
            }

            // Four point pairs give a perspective mapping of the strip's source rectangle onto its
            // tilted quadrilateral.
            this.stripMatrices[indexValue].setPolyToPoly(sourcePoints, 0, targetPoints, 0, 4);
        }
    }

    public void drawStrips(Canvas canvas) {
        // Progress 0 gives every strip zero width, so nothing is drawn.
        if ((double)this.progress == 0.0) {
            return;
        }

        for(int currentStripIndex = 0; currentStripIndex < this.stripCount; ++currentStripIndex) {
            canvas.save();
            canvas.concat(this.stripMatrices[currentStripIndex]);
            canvas.drawBitmap(this.sourceBitmap,
                    new Rect((int)((float)currentStripIndex * this.stripWidth),
                            0,
                            (int)(this.stripWidth * (float)currentStripIndex + this.stripWidth),
                            this.bitmapHeight),
                    new Rect((int)((float)currentStripIndex * this.stripWidth),
                            0,
                            (int)(this.stripWidth * (float)currentStripIndex + this.stripWidth),
                            this.bitmapHeight),
                    null);
            // Clipping after concat applies in the strip's mapped space, so the shading drawn next
            // is cut to the strip's folded shape.
            canvas.clipRect((float)currentStripIndex * this.stripWidth,
                    0.0F,
                    (float)currentStripIndex * this.stripWidth + this.stripWidth,
                    (float)this.bitmapHeight);
            // Moving the origin to the strip's left edge lines up the gradient, whose ramp starts
            // at x 0.
            canvas.translate(this.stripWidth * (float)currentStripIndex, 0.0F);
            canvas.drawRect(0.0F,
                    0.0F,
                    this.stripWidth,
                    (float)this.bitmapHeight,
                    0 == currentStripIndex % 2 ? this.evenPaint : this.oddPaint);
            canvas.restore();
        }
    }

    public Bitmap createFoldedBitmap(Bitmap sourceBitmapInput, float progressInput) {
        // An 800 by 600 source at 0.5 gives a 400 by 600 output, which matches eight strips of
        // offset 50. A width that truncates to 0, or an empty source, returns null before any
        // state changes.
        int width = (int)((float)sourceBitmapInput.getWidth() * progressInput);
        int height = sourceBitmapInput.getHeight();
        if (width > 0 && height > 0) {
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.sourceBitmap = sourceBitmapInput;
            this.bitmapWidth = this.sourceBitmap.getWidth();
            this.bitmapHeight = this.sourceBitmap.getHeight();
            // The dimensions are stored first because updateMatrices reads them.
            this.setProgress(progressInput);
            Canvas canvas = new Canvas(resultBitmap);
            this.drawStrips(canvas);
            return resultBitmap;
        }
        return null;
    }
}
