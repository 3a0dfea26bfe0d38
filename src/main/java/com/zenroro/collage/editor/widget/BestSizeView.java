package com.zenroro.collage.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenroro.collage.drawonview.StickerCanvasView;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.BackgroundItem;
import app.collage.item.FilterImageItem;
import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.collage2.CollageRenderer;
import app.effects.engine.BitmapBlur;
import app.render.CollageLayout;
import layer.BaseLayer;
import sticker.StickerCallback;

/**
 * The square canvas of the single-photo editor. It draws, from back to front: the background (a
 * blurred copy of the photo, a drawable set by the editor, or while the theme picker is open the
 * chosen theme), the photo fitted into the square with its rotation, flip, zoom and scale, the
 * filter or effect result over it at its strength, or instead the photo with its border, an
 * optional grid, then the sticker and text layers of its sticker canvas. getResultBitmap renders
 * the same at the photo's resolution.
 */
public class BestSizeView extends FrameLayout {

    public interface ResultBitmapListener {
        void onGetResultBitmap(Bitmap bitmap);
    }

    private ResultBitmapListener resultListener;
    private final StickerCanvasView stickerView;
    private final List<Bitmap> stickerBitmaps = new ArrayList<>();
    private BaseLayer selectedSticker;

    private Bitmap sourceBitmap;
    private Bitmap filteredBitmap;
    private int filterAlpha = 255;
    private CollageLayout border;
    private Bitmap borderedBitmap;
    private boolean checkBorder;

    private Drawable squareBackground;
    private Bitmap blurBackground;
    private float hueValue;
    private int backGroundState = -1;
    private Bitmap lightBitmap;

    /** Photo scale inside the square; the double blur shows it at 0.9. */
    private float scale = 1f;
    private float rotation;
    private float zoom = 1f;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private boolean checkRotate;
    private boolean showGridLine;


    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint gridPaint = new Paint();

    public BestSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        stickerView = new StickerCanvasView(context);
        stickerView.initState();
        stickerView.setStickerCallBack(new StickerCallback() {
            @Override
            public void onUpdate(BaseLayer layer) {
                selectedSticker = layer;
            }

            @Override
            public void onDelete() {
                // Only bitmaps added through addSticker are recycled; text layers keep theirs.
                if (selectedSticker != null && stickerBitmaps.remove(selectedSticker.getBitmap())) {
                    selectedSticker.getBitmap().recycle();
                }
                selectedSticker = null;
                stickerView.resetState();
            }

            @Override
            public void onCancel() {
                selectedSticker = null;
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onSelect(BaseLayer layer) {
                selectedSticker = layer;
            }

            @Override
            public void onStart() {
            }
        });
        addView(stickerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The canvas is the largest square the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    public void setOnGetResultBitmapListener(ResultBitmapListener listener) {
        resultListener = listener;
    }

    /** Shows a newly loaded photo with no transform, filter or border. */
    public void setupBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        filteredBitmap = null;
        border = null;
        borderedBitmap = null;
        scale = 1f;
        resetTransform();
    }

    /** Replaces the photo by a tool's result; the transform and border stay. */
    public void updateBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        filteredBitmap = null;
        renderBorder(null);
        invalidate();
    }

    /** Shows bitmap as it is: without filter result and without rotation, flip or zoom. */
    public void setSquareBitmap(Bitmap bitmap) {
        resetTransform();
        updateBitmap(bitmap);
    }

    /**
     * Keeps the filter or effect: the photo becomes base with the result over it at its strength.
     * Returns that photo, or base where there is no result.
     */
    public Bitmap setFEBitmap(Bitmap base) {
        if (filteredBitmap == null || base == null) {
            return base;
        }
        Bitmap mixed = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mixed);
        Paint mixPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mixPaint.setAlpha(filterAlpha);
        canvas.drawBitmap(filteredBitmap, null, new Rect(0, 0, mixed.getWidth(), mixed.getHeight()), mixPaint);
        updateBitmap(mixed);
        return mixed;
    }

    /** Runs the filter or effect item on the photo; done runs once its result shows. */
    public void applyFilter(ImageItem item, Runnable done) {
        CollageRenderer.renderCollage(getContext(), sourceBitmap,
                item instanceof GpuFilterItem ? item : null,
                item instanceof FilterImageItem ? item : null, null, result -> {
                    filteredBitmap = result;
                    filterAlpha = 255;
                    invalidate();
                    if (done != null) {
                        done.run();
                    }
                });
    }

    /** Strength of the filter result, 0..10. */
    public void setFilterAlpha(int level) {
        filterAlpha = level * 255 / 10;
        invalidate();
    }

    /** Strength of the effect result, 0..10. */
    public void setEffectAlpha(int level) {
        setFilterAlpha(level);
    }

    /** Frames the photo with border; done, if any, runs once the framed photo shows. */
    public void setBorder(CollageLayout border, Runnable done) {
        this.border = border;
        renderBorder(done);
    }

    private void renderBorder(Runnable done) {
        if (border == null || sourceBitmap == null) {
            return;
        }
        CollageLayout rendered = border;
        CollageRenderer.renderCollage(getContext(), sourceBitmap, null, null, border, result -> {
            // A border removed or replaced meanwhile drops this result.
            if (border == rendered) {
                borderedBitmap = result;
                invalidate();
            }
            if (done != null) {
                done.run();
            }
        });
    }

    public void setCheckBorder(boolean check) {
        checkBorder = check;
    }

    /** Removes the border. */
    public void resetBorder() {
        border = null;
        borderedBitmap = null;
        checkBorder = false;
        invalidate();
    }

    /** Background: the photo cut to a square, blurred by strength 0..1. */
    public void setBlurBackground(float strength) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        int side = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(sourceBitmap, (sourceBitmap.getWidth() - side) / 2,
                (sourceBitmap.getHeight() - side) / 2, side, side);
        Bitmap small = Bitmap.createScaledBitmap(square, 200, 200, true);
        Bitmap blurred = BitmapBlur.blur(small, Math.max(1, (int) (strength * 50)), false);
        if (blurred == null) {
            return;
        }
        blurBackground = blurred;
        setSquareBackground(new BitmapDrawable(getResources(), blurred));
    }

    /** Ends the double blur: the photo fills the square again. */
    public void updateDoubleBlur() {
        setScale(1f);
    }

    public void setSquareBackground(Drawable background) {
        squareBackground = background;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /** Hue rotation of the background, in degrees. */
    public void setHueValue(float hue) {
        hueValue = hue;
        invalidate();
    }

    /** 0 while themes are picked (the theme is the background), -1 otherwise. */
    public void setBackGroundState(int state) {
        backGroundState = state;
        if (state != 0) {
            lightBitmap = null;
        }
        invalidate();
    }

    /** The picked theme becomes the background. */
    public void setLightBitmap(BackgroundItem item) {
        item.loadBitmap(getContext(), new BackgroundItem.StickerLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                lightBitmap = bitmap;
                invalidate();
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    // The border tool resets these edit states before a new border; this canvas keeps no such
    // states, so there is nothing to reset.
    public void setOverlayEdit(boolean edit, Bitmap bitmap) {
    }

    public void setCornerEdit(boolean edit, Bitmap bitmap) {
    }

    public void setInitEdit(boolean edit, Bitmap bitmap) {
    }

    public void setEffectEdit(boolean edit, Bitmap bitmap) {
    }

    public void setJoinEdit(boolean edit, Bitmap bitmap) {
    }

    public void rotate(int degrees) {
        rotation += degrees;
        invalidate();
    }

    /** 0 mirrors the photo left to right, 180 top to bottom; each call toggles. */
    public void flip(int direction) {
        if (direction == 180) {
            flipVertical = !flipVertical;
        } else {
            flipHorizontal = !flipHorizontal;
        }
        invalidate();
    }

    public void zoom(float factor) {
        zoom *= factor;
        invalidate();
    }

    public void resetTransform() {
        rotation = 0;
        zoom = 1f;
        flipHorizontal = false;
        flipVertical = false;
        invalidate();
    }

    public void setShowGridLine(boolean show) {
        showGridLine = show;
        invalidate();
    }

    /** The size bar was confirmed: its rotation, flip and zoom stay. */
    public void setCheckRotate(boolean check) {
        checkRotate = check;
    }

    /** Adds a sticker at a third of the canvas, a third of the canvas high. */
    public void addSticker(Bitmap bitmap) {
        BaseLayer layer = new BaseLayer(getWidth());
        layer.setBitmap(bitmap);
        float s = (getWidth() / 3f) / layer.getHeight();
        Matrix size = new Matrix();
        size.postScale(s, s);
        Matrix move = new Matrix();
        move.postTranslate(getWidth() / 3f, getHeight() / 3f);
        stickerBitmaps.add(bitmap);
        stickerView.addLayer(layer, new Matrix(), move, size);
        stickerView.notifyLayerAdded();
        stickerView.invalidate();
    }

    public int getStickerCount() {
        return stickerView.getStickerCount();
    }

    public void clearStickers() {
        stickerView.removeAllStickers();
        stickerView.resetState();
        stickerView.invalidate();
    }

    /** Clears the canvas and recycles the sticker bitmaps. */
    public void releaseStickers() {
        clearStickers();
        for (Bitmap bitmap : stickerBitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        stickerBitmaps.clear();
    }

    /** Drops the bitmaps the canvas made; the photo itself belongs to the editor. */
    public void releaseBitmaps() {
        Bitmap[] own = {filteredBitmap, borderedBitmap, blurBackground, lightBitmap};
        filteredBitmap = null;
        borderedBitmap = null;
        blurBackground = null;
        lightBitmap = null;
        squareBackground = null;
        sourceBitmap = null;
        for (Bitmap bitmap : own) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerView;
    }

    /** Holds the text editor's view over the canvas; its texts are layers of the sticker canvas. */
    public void addTextView(View textView) {
        if (textView.getParent() == null) {
            addView(textView, new LayoutParams(0, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSquare(canvas, getWidth());
        if (showGridLine) {
            for (int i = 1; i < 3; i++) {
                float at = getWidth() * i / 3f;
                canvas.drawLine(at, 0, at, getHeight(), gridPaint);
                canvas.drawLine(0, at, getWidth(), at, gridPaint);
            }
        }
    }

    private void drawSquare(Canvas canvas, int side) {
        Drawable background = squareBackground;
        if (backGroundState == 0 && lightBitmap != null) {
            background = new BitmapDrawable(getResources(), lightBitmap);
        }
        if (background != null) {
            background.setBounds(0, 0, side, side);
            if (hueValue != 0) {
                ColorMatrix hue = new ColorMatrix();
                hue.setRotate(0, hueValue);
                background.setColorFilter(new ColorMatrixColorFilter(hue));
            } else {
                background.setColorFilter(null);
            }
            background.draw(canvas);
        }
        Bitmap photo = borderedBitmap != null ? borderedBitmap : sourceBitmap;
        if (photo == null || photo.isRecycled()) {
            return;
        }
        canvas.drawBitmap(photo, photoMatrix(photo, side), paint);
        if (borderedBitmap == null && filteredBitmap != null && !filteredBitmap.isRecycled()) {
            Paint filterPaint = new Paint(paint);
            filterPaint.setAlpha(filterAlpha);
            canvas.drawBitmap(filteredBitmap, photoMatrix(filteredBitmap, side), filterPaint);
        }
    }

    /** Fits the photo into the square, then scales, zooms, flips and rotates it about the centre. */
    private Matrix photoMatrix(Bitmap photo, int side) {
        float fit = side * scale * zoom / Math.max(photo.getWidth(), photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.postTranslate(-photo.getWidth() / 2f, -photo.getHeight() / 2f);
        matrix.postScale(flipHorizontal ? -fit : fit, flipVertical ? -fit : fit);
        matrix.postRotate(rotation);
        matrix.postTranslate(side / 2f, side / 2f);
        return matrix;
    }

    /**
     * The square as shown, without grid or selection marks, at the photo's longer side. With
     * notify the listener gets it too.
     */
    public Bitmap getResultBitmap(boolean notify) {
        int side = sourceBitmap != null ? Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight())
                : Math.max(getWidth(), 1);
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawSquare(canvas, side);
        if (stickerView.getStickerCount() > 0) {
            Bitmap stickers = stickerView.getResultBitmap();
            canvas.drawBitmap(stickers, null, new Rect(0, 0, side, side), paint);
            stickers.recycle();
        }
        if (notify && resultListener != null) {
            resultListener.onGetResultBitmap(result);
        }
        return result;
    }
}
