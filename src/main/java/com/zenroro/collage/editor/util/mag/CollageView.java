/*
 * Draws a collage of user bitmaps into template cells and lets the user pan, pinch-zoom, tap and
 * long-press-drag them, with a watermark in the corner. setTemplate turns the project's text
 * layers into cell rectangles, backgrounds and masks, and its text blocks into overlay rectangles;
 * setData must supply the bitmap list first, because setTemplate reads its size. onDraw composes
 * each cell in its own layer, masks it, then draws the overlays, a tap outline and a drag preview.
 * onTouchEvent, translate and zoom edit the per-cell source rectangles and scales that onDraw
 * reads, and report taps and swaps through DrawViewListener.
 */
package com.zenroro.collage.editor.util.mag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.assets.BitmapUtils;
import app.core.ImageSource;
import app.textoverlay.Bounds;
import app.textoverlay.ColorKeyFilter;
import app.textoverlay.TextBlock;
import app.textoverlay.TextLayer;
import app.textoverlay.Project;
import app.textoverlay.WaterMarkInfo;

import bitmap.filter.BitmapProcessor;

import gesture.MaskPath;

import util.DisplayUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The watermark and its toggle icon are child views added in showWaterMark; the cells and overlays
 * are painted directly in onDraw.
 */
public class CollageView extends FrameLayout {

    /**
     * Gesture state: 0 idle, 1 one finger (pan or drag), 2 pinch. Every ACTION_UP resets it to 0.
     */
    protected int touchMode = 0;
    protected Project template = null;
    /**
     * One axis setting shared by every cell. The latest flip call sets it, so it changes how all
     * flipped cells are drawn: when true the y axis is negated, when false the x axis.
     */
    boolean flipHorizontal = false;
    Paint paint;
    /**
     * Per-cell rectangles in view pixels, scaled from the first bounds entry of each text layer;
     * hit testing and shape masks use them.
     */
    private Rect[] cellRects;
    /**
     * Per-cell source region inside the user bitmap, in bitmap pixels. Panning moves it and
     * zooming resizes it.
     */
    private Rect[] drawRects;
    /**
     * Per-text-block rectangles in view pixels. The Rect form feeds MaskPath.toPath and the RectF
     * form is the target for bitmap draws.
     */
    private Rect[] overlayRects;
    /**
     * Per-cell destination in view pixels where the source region is drawn. It equals the cell
     * rect unless a zoom-out has inset it.
     */
    private RectF[] drawRectFs;
    /**
     * Per-cell rectangle for the cell background, placed relative to the cell's first bounds
     * entry.
     */
    private RectF[] cellRectFs;
    private RectF[] overlayRectFs;
    private Bitmap[] cellBackgrounds;
    /**
     * Shape mask for a cell whose mask string contains ":". When present, onDraw uses it in
     * preference to cellImages.
     */
    private MaskPath[] cellShapes;
    /**
     * Mask bitmap decoded from each layer's mask name; used for DST_IN masking and for the tap
     * outline.
     */
    private Bitmap[] cellImages;
    private Bitmap[] overlayBackgrounds;
    private MaskPath[] overlayShapes;
    private Bitmap[] overlayImages;
    /**
     * Scratch copies of rotated or flipped cells, recycled and rebuilt on every draw.
     */
    private Bitmap[] rotatedBitmaps;
    /**
     * Bitmap pixels per view pixel for each cell, so larger values show more of the bitmap.
     * Zooming in divides it by the zoom factor.
     */
    private Float[] cellScales;
    /**
     * touchedIndex is the cell under the finger during a drag and pressedIndex is the cell where
     * the gesture began; -1 means none.
     */
    private int touchedIndex = -1;
    private int pressedIndex = -1;
    protected PointF currentPoint = new PointF();
    /**
     * Each pan step moves downPoint to the finger so that pan deltas are incremental, while
     * pressPoint keeps the original down position for the tap test.
     */
    protected PointF downPoint = new PointF();
    protected PointF pressPoint = new PointF();
    protected PointF midPoint = new PointF();
    /**
     * Finger distance at the last applied zoom step; the next step zooms by the ratio of the new
     * distance to this one.
     */
    protected float pinchDistance;
    /**
     * Image drawn translucently under the finger while a cell is dragged.
     */
    protected Bitmap highlightBitmap;
    protected List<Bitmap> bitmaps;
    protected long downTime = 0;
    protected long moveTime = 0;
    protected boolean dragging = false;
    protected boolean shortPress = false;
    protected boolean moved = false;
    protected int zoomCount = 0;
    /**
     * Set on release so the next draw skips the drag preview; onDraw resets it.
     */
    boolean clearPending = false;
    /**
     * Holds 0 or 1 per cell. The array is kept across setTemplate calls.
     */
    int[] flipStates;
    int[] rotations;
    /**
     * Decode subsampling derived from scale in setTemplate.
     */
    private int sampleSize = 1;
    private float scale = 1;
    /**
     * Cell drawn as a gray placeholder on the next draw; onDraw sets it back to -1.
     */
    private int animIndex = -1;
    private final Handler handler = new Handler();
    /**
     * Count of placeholder refreshes. Until it reaches 5, onDraw shows blinking placeholders
     * instead of the images.
     */
    private int animFrames = 0;
    /**
     * Placeholder color for each cell index, switched between gray and #ff365c on each placeholder
     * draw.
     */
    private final HashMap<Integer, Integer> colorMap = new HashMap<>();
    /**
     * Posted by onDraw while placeholders show. Each run redraws the view and counts one frame,
     * and a run does nothing once five have been counted.
     */
    private final Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (animFrames >= 5) {
                return;
            }
            invalidate();
            animFrames++;
        }
    };
    ImageView waterMarkView;
    ImageView waterMarkToggle;
    Bitmap waterMarkBitmap;
    private Bitmap waterMarkImage = null;
    private WaterMarkInfo waterMarkInfo = null;
    private int waterMarkColor = Color.WHITE;
    public DrawViewListener listener;
    ColorKeyFilter filter;

    public CollageView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this call none of the cells would paint.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Tears down any watermark on screen and rebuilds it when visible is true. The old bitmap is
     * recycled, and removeAllViews detaches both the watermark and the toggle icon before they are
     * added again, so repeated calls never stack views. The size comes from waterMarkImage, which
     * must be loaded, and the position from getWidth and getHeight, so the view must already be
     * laid out.
     */
    private void showWaterMark(Boolean visible) {
        if (waterMarkView != null) {
            waterMarkView.setImageBitmap(null);
            if (waterMarkBitmap != null && !waterMarkBitmap.isRecycled()) {
                waterMarkBitmap.recycle();
                waterMarkBitmap = null;
            }
            if (waterMarkView.getParent() != null) {
                removeAllViews();
            }
        }
        if (!visible) {
            return;
        }

        // Rebuilt from the assets on every call so that a new color takes effect.
        waterMarkBitmap = createFilteredBitmap(waterMarkInfo, waterMarkColor);

        int margin = 10;
        int markWith = DisplayUtils.dpToPx(getContext(), 40);
        // The height follows the image's aspect ratio: a 200 x 100 image at a width of 120 px
        // gives a height of 60 px.
        int markHeight = (int) ((float) markWith * ((float) waterMarkImage.getHeight() / (float) waterMarkImage.getWidth()));
        int iconSize = DisplayUtils.dpToPx(getContext(), 16);

        // Bottom-right corner, inset 10 px from both edges.
        Rect r = new Rect(getWidth() - margin - markWith, getHeight() - margin - markHeight, getWidth() - margin, getHeight() - margin);
        // Both image views are created once and then reused. Tapping the watermark shows or hides
        // the toggle icon, and a tap on the icon is passed to the listener.
        if (waterMarkView == null) {
            waterMarkView = new ImageView(getContext());
            waterMarkView.setOnClickListener(view -> {
                toggleWaterMark(view);
            });
            waterMarkToggle = new ImageView(getContext());
            waterMarkToggle.setOnClickListener(view -> {
                onWaterMarkClick(view);
            });
        }

        LayoutParams p = new LayoutParams(r.width(), r.height());
        p.leftMargin = r.left;
        p.topMargin = r.top;

        addView(waterMarkView, p);
        waterMarkView.setImageBitmap(waterMarkBitmap);

        LayoutParams p2 = new LayoutParams(iconSize, iconSize);
        // The toggle sits 16 dp left of the watermark's right edge and 10 dp above its top. It
        // stays hidden until the watermark is tapped.
        p2.leftMargin = r.right - DisplayUtils.dpToPx(getContext(), 16);
        p2.topMargin = r.top - DisplayUtils.dpToPx(getContext(), 10);

        addView(waterMarkToggle, p2);
        waterMarkToggle.setVisibility(View.GONE);
    }

    /**
     * With an image already loaded, redisplays the watermark, which is shown only when its info
     * has a mask path. With no info at all, loads the default image, info and color and posts the
     * first display 100 ms later. In any other case it does nothing.
     */
    private void initWaterMark() {
        if (waterMarkImage != null) {
            showWaterMark(waterMarkInfo.getMaskPath() != null);
        } else if (waterMarkInfo == null) {
            waterMarkImage = BitmapUtils.decodeAssetStream(getResources(), "water_mark/img1.png");
            waterMarkInfo = new WaterMarkInfo("water_mark/img1.png", "water_mark/mask/m1.png");
            waterMarkColor = Color.parseColor("#ff545556");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWaterMark(true);
                }
            }, 100);
        }
    }

    private void toggleWaterMark(View view) {
        waterMarkToggle.setVisibility(waterMarkToggle.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void onWaterMarkClick(View view) {
        listener.onWaterMarkClick();
    }

    /**
     * Per-frame step of the bounce started by startBounceAnimation. It zooms in by 2% until the
     * destination of cell index is at least the cell's size in both directions, then cancels the
     * animator. zoom picks its cell from currentPoint, which after a release is where the finger
     * lifted.
     */
    private void onZoomAnimUpdate(int index, ValueAnimator a, ValueAnimator a2) {
        if (drawRectFs[index].width() >= cellRects[index].width() && drawRectFs[index].height() >= cellRects[index].height()) {
            a.cancel();
        } else {
            zoom(1.02f);
        }
    }

    /**
     * Sets point to the average of the first two pointers only when the action index is 2 or more;
     * otherwise point keeps its old value.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        if (event.getActionIndex() >= 2) {
            float x = (event.getX(0) + event.getX(1)) / 2f;
            float y = (event.getY(0) + event.getY(1)) / 2f;
            point.set(x, y);
        }
    }

    /**
     * Distance in pixels between the first two pointers, or 0 when either of them lies outside
     * every cell.
     */
    private double getPinchDistance(MotionEvent event) {
        int i1 = findCellIndex(event.getX(0), event.getY(0));
        int i2 = findCellIndex(event.getX(1), event.getY(1));
        if (i1 >= 0 && i2 >= 0) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            double distance = Math.sqrt((x * x + y * y));
            return distance;
        }
        return 0;
    }

    /**
     * After a release, animates a zoomed-out cell back in. It acts only when the touched cell's
     * source rect is taller or wider than its bitmap; it then runs a 1 s animator whose updates
     * call onZoomAnimUpdate, and the update code never reads the 0 to 10000 value.
     */
    private void startBounceAnimation() {
        int index = touchedIndex;
        if (bitmaps == null || bitmaps.size() == 0 || index < 0 || index >= bitmaps.size() || bitmaps.get(index) == null) {
            return;
        }

        int oldHeight = bitmaps.get(index).getHeight();
        int oldWidth = bitmaps.get(index).getWidth();

        int dh = drawRects[index].height() - oldHeight;
        int dw = drawRects[index].width() - oldWidth;
        if (dh > 0 || dw > 0) {
            ValueAnimator a = ValueAnimator.ofInt(0, 10000);
            a.setDuration(1000);
            a.addUpdateListener(update ->
            {
                onZoomAnimUpdate(index, a, update);
            });
            a.start();
        }
    }

    /**
     * Renders the view, including the child watermark views, into a new ARGB_8888 bitmap of its
     * current size. shortPress is cleared first so the tap outline is not baked into the result.
     * Returns null when the view has no size yet.
     */
    public Bitmap getDrawResult() {
        shortPress = false;

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0)
            return null;

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        layout(0, 0, w, h);
        Drawable b = getBackground();
        if (b != null)
            b.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        draw(canvas);
        return result;

    }

    public boolean getIsShortPress() {
        return shortPress;
    }

    /**
     * Returns a mutable ARGB_8888 copy of the cell's mask bitmap, or null when the cell has none.
     * index must be within the cell count.
     */
    public Bitmap copyCellImage(int index) {
        if (cellImages[index] != null) {
            return cellImages[index].copy(Bitmap.Config.ARGB_8888, true);
        }
        return null;
    }

    /**
     * Searches from the last cell down, so where cells overlap the higher index wins; this matches
     * onDraw, where later cells paint over earlier ones. Returns -1 outside every cell.
     */
    public int findCellIndex(float x, float y) {
        for (int i = cellRects.length -1; i >= 0; i--) {
            Rect r = cellRects[i];
            if (containsPoint(x, y, r)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live Rect held in the array, so changes a caller makes move that cell's source
     * region.
     */
    public Rect getDrawRect(int index) {
        return drawRects[index];
    }

    /**
     * Returns the live Rect held in the array, so changes a caller makes alter the cell's bounds
     * for hit testing and drawing.
     */
    public Rect getCellRect(int index) {
        return cellRects[index];
    }

    /**
     * Builds the watermark bitmap. The one ColorKeyFilter is created on first use; each call then
     * sets its color and its bitmap from the mask asset, and BitmapProcessor.applyIfValid applies
     * it to the decoded image asset.
     */
    public Bitmap createFilteredBitmap(WaterMarkInfo info, int color) {
        if (filter == null) {
            filter = new ColorKeyFilter(color);
        }

        filter.setColor(color);
        filter.setBitmap(BitmapUtils.decodeAssetStream(getResources(), info.getMaskPath()));
        Bitmap mark = BitmapUtils.decodeAssetStream(getResources(), info.getImagePath());
        return BitmapProcessor.applyIfValid(mark, filter);
    }

    /**
     * Uses strict bounds, so a point on any edge is outside, unlike Rect.contains, which includes
     * the left and top edges. For a Rect (0,0,100,100), both x = 0 and x = 100 are outside.
     */
    boolean containsPoint(float x, float y, Rect r) {
        if (x < r.right && x > r.left) {
            if (y > r.top && y < r.bottom) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            paint.reset();
            paint.setAntiAlias(true);
            // Adds anti-aliasing and bitmap filtering to every paint used on this canvas, which
            // smooths the scaled cell bitmaps.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));

            if (animFrames >= 5) {
                // Only cells that have both a layer and a bitmap are drawn, so i is always a valid
                // bitmap index inside this loop.
                int fontCount = Math.min(bitmaps.size(), template.getTextLayers().size());
                for (int i = 0; i < fontCount; i++) {

                    if (cellBackgrounds.length > 0 && cellBackgrounds[i] != null) {
                        canvas.drawBitmap(cellBackgrounds[i], null, cellRectFs[i], paint);
                    }

                    int saveFlags = Canvas.ALL_SAVE_FLAG;
                    // Each cell is drawn into its own layer so the mask below clears only
                    // this cell's pixels. The cell background is drawn before the layer is saved,
                    // so it is never masked.
                    int flagRet = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, saveFlags);

                    if (bitmaps == null || bitmaps.size() == 0) {

                    } else {
                        Bitmap bitmap = bitmaps.get(i < bitmaps.size() ? i : 0);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The previous frame's rotated copy is freed before a new one is
                            // built, so each cell has at most one copy alive.
                            if (rotatedBitmaps[i] != null && !rotatedBitmaps[i].isRecycled()) {
                                rotatedBitmaps[i].recycle();
                                try {
                                    rotatedBitmaps[i] = null;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // A flip or rotation is baked into a copy of the same size, so parts
                            // that rotate outside it, as at 90 degrees on a non-square image, are
                            // cut off. The usual source region is then read from the copy.
                            if (flipStates[i] == 1 || rotations[i] != 0) {
                                if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                    return;
                                }
                                rotatedBitmaps[i] =
                                        Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                                Bitmap.Config.ARGB_8888);
                                Canvas c = new Canvas(rotatedBitmaps[i]);
                                Matrix m = new Matrix();
                                // The rotation about the centre is applied first and the flip
                                // after it. Scaling y by -1 sends rows 0..h to -h..0, and the
                                // translate by h brings them back into view; the x flip works the
                                // same way with the width.
                                m.setRotate(rotations[i], bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                if (flipStates[i] == 1) {
                                    if (flipHorizontal) {
                                        m.postScale(1, -1);
                                        m.postTranslate(0, bitmap.getHeight());
                                    } else {
                                        m.postScale(-1, 1);
                                        m.postTranslate(bitmap.getWidth(), 0);
                                    }
                                }
                                c.drawBitmap(bitmap, m, null);
                                canvas.drawBitmap(rotatedBitmaps[i], drawRects[i], drawRectFs[i], paint);
                            } else {
                                if (animIndex != i) {
                                    canvas.drawBitmap(bitmap, drawRects[i], drawRectFs[i], paint);
                                } else {
                                    Bitmap d =
                                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                                    Canvas dc = new Canvas(d);
                                    dc.drawColor(Color.GRAY);
                                    canvas.drawBitmap(d, null, drawRectFs[i], paint);
                                    d.recycle();
                                }
                            }
                        } else {
                            // A missing or recycled bitmap gets a gray fill over its destination,
                            // made by stretching a 1 x 1 bitmap to cover it.
                            Bitmap d =
                                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                            Canvas dc = new Canvas(d);
                            dc.drawColor(Color.GRAY);
                            canvas.drawBitmap(d, null, drawRectFs[i], paint);
                            d.recycle();
                        }
                    }

                    if (cellShapes.length > 0 && cellShapes[i] != null) {
                        paint.setStyle(Paint.Style.FILL);
                        Path maskPath = cellShapes[i].toPath(cellRects[i]);
                        // DST_OUT clears the inverted shape: the cell outside its mask.
                        maskPath.toggleInverseFillType();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        canvas.drawPath(maskPath, paint);
                    } else if (cellImages.length > 0 && cellImages[i] != null) {
                        // DST_IN keeps the cell's pixels only where the mask bitmap is opaque,
                        // multiplying their alpha by the mask's alpha.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        canvas.drawBitmap(cellImages[i], null, drawRectFs[i], paint);
                    }
                    // The xfermode is cleared before restoring, so the next cell's background and
                    // layer draw normally.
                    paint.setXfermode(null);
                    // Restoring composites this cell's masked layer onto the canvas.
                    canvas.restoreToCount(flagRet);
                }
            }

            // Placeholder phase: each layer's cell is filled with a solid color that alternates on
            // each draw and is masked the same way as the images, and a refresh is posted 500 ms
            // later. After five refreshes onDraw switches to the images.
            if (animFrames < 5) {

                for (int i = 0; i < template.getTextLayers().size(); i++) {

                    int saveFlags = Canvas.ALL_SAVE_FLAG;
                    int flagRet = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, saveFlags);
                    int gray = Color.GRAY;
                    // A cell seen before swaps between gray and #ff365c; a cell not yet in the map
                    // starts gray.
                    if (colorMap.get(i) != null) {
                        gray = colorMap.get(i) == Color.GRAY ? Color.parseColor("#ff365c") : Color.GRAY;
                        colorMap.put(i, gray);
                    } else {
                        colorMap.put(i, Color.GRAY);
                    }

                    Bitmap d = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                    Canvas dc = new Canvas(d);
                    dc.drawColor(gray);
                    canvas.drawBitmap(d, null, drawRectFs[i], paint);
                    d.recycle();

                    if (cellShapes.length > 0 && cellShapes[i] != null) {
                        paint.setStyle(Paint.Style.FILL);
                        Path maskPath = cellShapes[i].toPath(cellRects[i]);
                        // DST_OUT clears the inverted shape: the cell outside its mask.
                        maskPath.toggleInverseFillType();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        canvas.drawPath(maskPath, paint);
                    } else if (cellImages.length > 0 && cellImages[i] != null) {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        canvas.drawBitmap(cellImages[i], null, drawRectFs[i], paint);
                    }
                    paint.setXfermode(null);
                    canvas.restoreToCount(flagRet);
                }
                // Each draw in this phase posts another run, so redraws from other causes also
                // queue runs; refreshTask stops invalidating once animFrames reaches 5.
                handler.postDelayed(refreshTask, 500);
            }

            // Overlays are drawn for every text block in both the placeholder and the image phase.
            for (int i = 0; i < template.getTextBlocks().size(); i++) {
                int saveFlags = Canvas.ALL_SAVE_FLAG;
                int flagRet = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, saveFlags);
                TextBlock block = (TextBlock) template.getTextBlocks().get(i);
                Bounds bounds = (Bounds) block.getBoxes().get(0);

                if (overlayBackgrounds.length > 0 && overlayBackgrounds[i] != null) {
                    canvas.drawBitmap(overlayBackgrounds[i], null, overlayRectFs[i], paint);
                }

                // A mask containing ":" is a shape description built into a MaskPath in
                // setTemplate. Any other mask names an overlay image. SRC_IN keeps overlay pixels
                // only where the overlay background is already opaque.
                if (block.getMask().contains(":")) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    paint.setStyle(Paint.Style.FILL);
                    Path maskPath = overlayShapes[i].toPath(overlayRects[i]);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawPath(maskPath, paint);
                } else if (overlayImages.length > 0 && overlayImages[i] != null) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(overlayImages[i], null, overlayRectFs[i], paint);
                }
                paint.setXfermode(null);
                canvas.restoreToCount(flagRet);
            }

            // Tap feedback for the last clicked cell. A cell without a mask bitmap gets a 4 px
            // outline around its cell rect; any other cell gets an outline traced from its mask
            // and drawn over its destination.
            if (shortPress) {
                if (pressedIndex < 0) {
                    canvas.drawColor(Color.TRANSPARENT);
                } else {
                    if (pressedIndex < cellImages.length) {
                        if (cellImages[pressedIndex] == null) {
                            paint.setColor(Color.parseColor("#ff365c"));
                            paint.setStrokeWidth(4);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(cellRects[pressedIndex], paint);
                        } else {
                            Paint P = new Paint();
                            Bitmap bm = cellImages[pressedIndex].copy(Bitmap.Config.ARGB_8888, true);

                            if (bm == null || bm.isRecycled()) return;

                            if (bm.getWidth() <= 0 || bm.getHeight() <= 0) {
                                return;
                            }
                            // The outline is made in three steps. The mask is drawn at full size,
                            // then XOR-drawn again inset by 1 px on each side, which clears the
                            // pixels opaque in both draws and leaves a thin band along the mask's
                            // edge. SRC_IN then paints the band's opaque pixels with the color.
                            Bitmap res = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(res);
                            c.drawBitmap(bm, 0, 0, P);
                            RectF f = new RectF();
                            f.left = 1;
                            f.top = 1;
                            f.right = c.getWidth() - 1;
                            f.bottom = c.getHeight() - 1;
                            P.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                            c.drawBitmap(bm, null, f, P);
                            c.drawColor(Color.parseColor("#ff365c"), PorterDuff.Mode.SRC_IN);
                            bm.recycle();
                            canvas.drawBitmap(res, null, drawRectFs[pressedIndex], null);
                        }
                    }
                }
            }

            // animIndex affects a single draw only.
            animIndex = -1;
            // && binds tighter than ||. The drag steps are skipped when neither index is set, or
            // when downPoint is still at (0,0), as it is before the first touch.
            if (pressedIndex < 0 && touchedIndex < 0 || (downPoint.x == 0 && downPoint.y == 0)) {
                return;
            }

            // Right after a release, the drag preview is left out for one draw and the flag is
            // reset.
            if (clearPending) {
                canvas.drawColor(Color.TRANSPARENT);
                clearPending = false;
            } else if (dragging && !moved) {
                paint.setColor(Color.parseColor("#ffaa22"));
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(cellRects[touchedIndex], paint);

                Rect r = cellRects[pressedIndex];
                RectF nr = new RectF();
                float dx = currentPoint.x - downPoint.x;
                float dy = currentPoint.y - downPoint.y;
                nr.left = r.left + dx;
                nr.top = r.top + dy;
                nr.right = r.right + dx;
                nr.bottom = r.bottom + dy;
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setAlpha(150);
                canvas.drawBitmap(highlightBitmap, drawRects[pressedIndex], nr, p);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // currentPoint always tracks the first pointer, which is also the point that zoom and
        // translate use to pick their cell.
        currentPoint.set(event.getX(), event.getY());
        int pointerCount = event.getPointerCount();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (pointerCount == 1) {
                    touchMode = 1;
                    downTime = System.currentTimeMillis();
                    downPoint.set(event.getX(), event.getY());
                    pressPoint.set(event.getX(), event.getY());
                    pressedIndex = findCellIndex(downPoint.x, downPoint.y);
                    // touchedIndex starts out equal to pressedIndex; a drag later moves it to the
                    // cell under the finger.
                    touchedIndex = pressedIndex;

                    // 按到空白处，不消费事件
                    if (pressedIndex < 0) {
                        return false;
                    }

                    // An empty cell gets no highlight copy, so a later drag falls back to the
                    // placeholder made in ACTION_MOVE when no preview image exists yet.
                    if (bitmaps == null || bitmaps.size() == 0 || pressedIndex < bitmaps.size() && bitmaps.get(pressedIndex) == null) {
                        // 如果该格子没有图片，也消费事件，不调用父类
                    } else {
                        if (pressedIndex < bitmaps.size()) {
                            highlightBitmap = Bitmap.createBitmap(bitmaps.get(pressedIndex));
                            moved = false;
                        }
                    }
                }
                if (pointerCount == 2) {
                    touchMode = 2;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // dragging is read before it is cleared, because the swap test below needs this
                // gesture's value.
                boolean wasDragging = dragging;
                dragging = false;
                // Runs before the tap or swap handling, and it only acts on a touched cell left
                // zoomed out.
                startBounceAnimation();
                clearPending = true;
                long t = System.currentTimeMillis() - downTime;
                // A press under 500 ms counts as a tap only if no pinch happened, a listener is
                // set, a cell was pressed and the finger moved less than 10 px on each axis from
                // pressPoint.
                if (t < 500) {
                    // 短点击
                    if (touchMode == 2 || listener == null || pressedIndex < 0 || Math.abs(currentPoint.x - pressPoint.x) >= 10 || Math.abs(currentPoint.y - pressPoint.y) >= 10) {

                    } else {
                        shortPress = true;

                        listener.onCellClick(pressedIndex, cellRects[pressedIndex]);
                    }
                } else {
                    // 长点击释放
                    if (listener != null) {
                        // A swap needs an active drag that ends over a different cell from the one
                        // where it began; releasing outside every cell gives -1 and does nothing.
                        int releaseIndex = findCellIndex(currentPoint.x, currentPoint.y);
                        if (wasDragging && releaseIndex >= 0 && pressedIndex != releaseIndex) {
                            // After the listener handles the swap, every cell's pan and zoom are
                            // reset to a centred crop of whatever bitmap the list now holds for
                            // it: bitmap 0 when the list is shorter, and a 1 x 1 size when the
                            // bitmap is missing.
                            listener.onCellSwap(pressedIndex, releaseIndex);

                            final int size = this.template.getTextLayers().size();
                            for (int i = 0; i < size; i++) {
                                int oldHeight = 1;
                                int oldWidth = 1;
                                if (bitmaps == null || bitmaps.size() == 0) {

                                } else {
                                    if (bitmaps.get(i < bitmaps.size() ? i : 0) != null) {
                                        oldHeight = bitmaps.get(i < bitmaps.size() ? i : 0).getHeight();
                                        oldWidth = bitmaps.get(i < bitmaps.size() ? i : 0).getWidth();
                                    }
                                }

                                // Centred crop: a bitmap that is wider than the cell by aspect
                                // ratio is fitted by height, and any other bitmap by width. A 1000
                                // x 1000 bitmap in a 200 x 400 cell has ratio 1 > 0.5, so the
                                // scale is 1000 / 400 = 2.5 and the source is 500 x 1000 starting
                                // at x = 250. If a ratio is NaN, no branch runs and the old scale
                                // is kept.
                                float aspectRatio = (oldWidth * 1.0f) / (oldHeight * 1.0f);
                                float rectRatio = (cellRects[i].width() * 1.0f) / (cellRects[i].height() * 1.0f);

                                if (aspectRatio == rectRatio) {
                                    cellScales[i] = oldWidth * 1.0f / cellRects[i].width();
                                } else if (aspectRatio > rectRatio) {
                                    cellScales[i] = oldHeight * 1.0f / cellRects[i].height();
                                } else if (aspectRatio < rectRatio) {
                                    cellScales[i] = oldWidth * 1.0f / cellRects[i].width();
                                }

                                drawRects[i] = new Rect();
                                // The (int) cast applies before the division by 2, so the offset
                                // is halved as an integer.
                                drawRects[i].left = (int) (oldWidth - cellRects[i].width() * cellScales[i] + 0.5f) / 2;
                                drawRects[i].top = (int) (oldHeight - cellRects[i].height() * cellScales[i] + 0.5f) / 2;
                                drawRects[i].right = (int) (drawRects[i].left + cellRects[i].width() * cellScales[i] + 0.5f);
                                drawRects[i].bottom = (int) (drawRects[i].top + cellRects[i].height() * cellScales[i] + 0.5f);
                            }
                        }
                    }
                }
                moved = false;
                touchMode = 0;
                invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (pointerCount >= 2) {
                    touchMode = 2;
                } else {
                    touchMode = 1;
                }
                // dx and dy are measured from downPoint, which each pan step moves, so they give
                // the motion since the last step.
                float dx = currentPoint.x - downPoint.x;
                float dy = currentPoint.y - downPoint.y;
                if (touchMode == 1) {
                    moveTime = System.currentTimeMillis();
                    // 判断是否要拖动
                    long delta = moveTime - downTime;
                    // A hold longer than 400 ms with no pan yet becomes a drag when there is more
                    // than one cell. moved stays false during a drag, so each later move re-enters
                    // here and redraws the preview. A pan within the first 400 ms sets moved and
                    // rules out a drag for the rest of the gesture.
                    if (delta > 400 && !moved && cellRects.length > 1) {
                        dragging = true;
                        Log.e("draw", "move touchMoveTime=" + moveTime + ";touchDownTime=" + downTime);
                        // The drag target is the cell under the finger, or the pressed cell when
                        // the finger is outside every cell.
                        touchedIndex = findCellIndex(currentPoint.x, currentPoint.y);
                        if (touchedIndex < 0) {
                            touchedIndex = findCellIndex(downPoint.x, downPoint.y);
                        }
                        // When no preview image exists yet, a 100 x 100 solid green image stands
                        // in for it.
                        if (highlightBitmap == null) {
                            highlightBitmap =
                                    Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(highlightBitmap);
                            c.drawARGB(255, 0, 255, 0);
                        }
                        invalidate();
                    } else if (findCellIndex(currentPoint.x, currentPoint.y) >= 0 && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                        translate(dx, dy);
                        downPoint.set(currentPoint.x, currentPoint.y);
                        moved = true;
                    }
                }
                if (touchMode == 2) {
                    int i1 = findCellIndex(event.getX(0), event.getY(0));
                    int i2 = findCellIndex(event.getX(1), event.getY(1));
                    // Both fingers must be over cells, though they may be different cells; zoom
                    // acts on the cell under the first finger.
                    if (i1 >= 0 && i2 >= 0) {
                        zoomCount++;

                        double d = getPinchDistance(event);

                        float ratio = (float) d / pinchDistance;
                        computeMidpoint(midPoint, event);

                        // The first move after pinch mode is armed is only counted. From the
                        // second move on, each step zooms by the distance ratio and then stores
                        // the new distance; fingers going from 200 to 220 px apart zoom by 1.1.
                        if (zoomCount > 1) {
                            zoom(ratio);
                            pinchDistance = (float) d;
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Pinch mode is armed only when the first finger is on a cell and the first two
                // fingers are more than 10 px apart; getPinchDistance also returns 0 when the
                // second finger is off every cell.
                int i = findCellIndex(currentPoint.x, currentPoint.y);
                if (i >= 0 && event.getActionIndex() >= 1) {
                    pinchDistance = (float) getPinchDistance(event);
                    if (pinchDistance > 10) {
                        touchMode = 2;
                        zoomCount = 0;
                    }

                    computeMidpoint(midPoint, event);
                }
            }
            break;
        }
        return true;
    }

    /**
     * Zooms the cell under currentPoint by dividing its scale by factor, so a factor of 1.25 shows
     * 80% as much of the bitmap. The source region is recentred in the bitmap, which drops any
     * pan. The zoom is undone if it leaves the source a quarter of the bitmap or less in either
     * dimension, or if it overshoots the bitmap by 100 px or more.
     */
    public void zoom(float factor) {

        int index = findCellIndex(currentPoint.x, currentPoint.y);
        if (index >= 0 && index < drawRects.length && drawRects[index] != null) {

            if (bitmaps == null || bitmaps.size() == 0) {
                return;
            } else {
                if (index >= bitmaps.size() || bitmaps.get(index) == null) {
                    return;
                }
            }

            int oldHeight = bitmaps.get(index).getHeight();
            int oldWidth = bitmaps.get(index).getWidth();

            int oldLeft = drawRects[index].left;
            int oldTop = drawRects[index].top;
            int oldRight = drawRects[index].right;
            int oldBottom = drawRects[index].bottom;
            float oldInitScale = cellScales[index];
            cellScales[index] = cellScales[index] / factor;

            drawRects[index].left = (int) (oldWidth - cellRects[index].width() * cellScales[index] + 0.5f) / 2;
            drawRects[index].top = (int) (oldHeight - cellRects[index].height() * cellScales[index] + 0.5f) / 2;
            drawRects[index].right = (int) (drawRects[index].left
                    + cellRects[index].width() * cellScales[index] + 0.5f);
            drawRects[index].bottom = (int) (drawRects[index].top
                    + cellRects[index].height() * cellScales[index] + 0.5f);

            // The source is inside the bitmap in both dimensions, so the image fills the whole
            // cell again.
            if (oldHeight > drawRects[index].height() && oldWidth > drawRects[index].width()) {
                int h = drawRects[index].height();
                int w = drawRects[index].width();
                if (h > oldHeight / 4 && w > oldWidth / 4) {
                    drawRectFs[index].left = cellRects[index].left;
                    drawRectFs[index].right = cellRects[index].right;
                    drawRectFs[index].top = cellRects[index].top;
                    drawRectFs[index].bottom = cellRects[index].bottom;
                } else {
                    drawRects[index].left = oldLeft;
                    drawRects[index].top = oldTop;
                    drawRects[index].right = oldRight;
                    drawRects[index].bottom = oldBottom;
                    cellScales[index] = oldInitScale;
                    return;
                }
            } else {
                // The source is at least as large as the bitmap in some dimension, so the
                // destination shrinks by half the overshoot on each side; a dimension with no
                // overshoot keeps its previous destination edges. An 800 x 800 bitmap in a 400 x
                // 400 cell at scale 2, zoomed by 0.95, gives a scale of about 2.105 and an 842 px
                // source. That is 42 px over, so the destination is inset 21 px per side.
                int h_dev = drawRects[index].height() - oldHeight;
                int w_dev = drawRects[index].width() - oldWidth;
                if (h_dev >= 100 || w_dev >= 100) {
                    drawRects[index].left = oldLeft;
                    drawRects[index].top = oldTop;
                    drawRects[index].right = oldRight;
                    drawRects[index].bottom = oldBottom;
                    cellScales[index] = oldInitScale;
                    return;
                }
                if (w_dev > 0) {
                    drawRectFs[index].left = cellRects[index].left + w_dev / 2;
                    drawRectFs[index].right = cellRects[index].right - w_dev / 2;
                }
                if (h_dev > 0) {
                    drawRectFs[index].top = cellRects[index].top + h_dev / 2;
                    drawRectFs[index].bottom = cellRects[index].bottom - h_dev / 2;
                }
            }
            invalidate();
        }
    }

    /**
     * Makes the given cell draw as a gray placeholder on the next draw only.
     */
    public void setAnmidrawIndex(int index) {
        this.animIndex = index;
    }

    /**
     * Stores the list object itself. Cells read it by index, and setTemplate needs it to be
     * non-null.
     */
    public void setData(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setOnDrawViewListener(DrawViewListener l) {
        listener = l;
    }

    /**
     * A non-null info replaces the current one, loads its image and resets the color to the
     * default. When the image decodes, initWaterMark then redisplays it at once rather than after
     * a delay.
     */
    public void setWaterMark(WaterMarkInfo info) {
        if (info != null) {
            waterMarkInfo = info;
            waterMarkImage = BitmapUtils.decodeAssetStream(getResources(), waterMarkInfo.getImagePath());
            waterMarkColor = Color.parseColor("#ff545556");
        }
        initWaterMark();
    }

    /**
     * Before any watermark info exists, initWaterMark's default branch overwrites this color.
     */
    public void setWaterMarkColor(int color) {
        waterMarkColor = color;
        initWaterMark();
    }

    /**
     * Pans the cell under currentPoint by moving its source region opposite to the finger, scaled
     * to bitmap pixels. At scale 2.5, a 20 px drag to the right moves the region 50 px left, so
     * the image follows the finger. The region is then clamped to the bitmap: left and top at 0,
     * and right and bottom at the bitmap size by shifting back while keeping its size.
     */
    public void translate(float dx, float dy) {
        Log.e("draw ", "postTranslate");

        int i = findCellIndex(currentPoint.x, currentPoint.y);
        if (i >= 0 && i < drawRects.length && drawRects[i] != null) {

            drawRects[i].left = (int) (drawRects[i].left - dx * cellScales[i]);
            drawRects[i].top = (int) (drawRects[i].top - dy * cellScales[i]);

            if (drawRects[i].left < 0) {
                drawRects[i].left = 0;
            }

            if (drawRects[i].top < 0) {
                drawRects[i].top = 0;
            }

            if (bitmaps == null) {
                return;
            } else if (bitmaps.size() == 0) {
                return;
            } else if (i >= bitmaps.size()) {
                return;
            }

            if (bitmaps.get(i) == null) {
                return;
            }

            int oldHeight = bitmaps.get(i).getHeight();
            int oldWidth = bitmaps.get(i).getWidth();

            // Right and bottom are rebuilt from the cell size and the scale, so the region keeps
            // its size after the clamps above.
            drawRects[i].right = (int) (drawRects[i].left + cellRects[i].width() * cellScales[i] + 0.5f);
            drawRects[i].bottom = (int) (drawRects[i].top + cellRects[i].height() * cellScales[i] + 0.5f);

            if (drawRects[i].right > oldWidth) {
                int dw = drawRects[i].width();
                drawRects[i].right = oldWidth;
                drawRects[i].left = oldWidth - dw;
            }

            if (drawRects[i].bottom > oldHeight) {
                int dh = drawRects[i].height();
                drawRects[i].bottom = oldHeight;
                drawRects[i].top = oldHeight - dh;
            }
            invalidate();
        }
    }

    /**
     * Rebuilds all per-cell and per-overlay state for a template at the given view scale. Template
     * bounds are multiplied by scale, and decoding uses sampleSize = floor(1 / scale) with a
     * minimum of 1, so scale 0.4 decodes at half size and scale 2 at full size. Per-cell arrays
     * are replaced, so earlier pan and zoom are lost, while flips and rotations are kept.
     */
    public void setTemplate(Project template, float scale) {
        this.template = template;
        this.scale = scale;
        sampleSize = (int) (1 / scale);
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        int size = template.getTextLayers().size();
        cellRects = new Rect[size];
        drawRects = new Rect[size];
        drawRectFs = new RectF[size];
        cellRectFs = new RectF[size];
        cellBackgrounds = new Bitmap[size];
        cellShapes = new MaskPath[size];
        cellImages = new Bitmap[size];
        cellScales = new Float[size];
        // These arrays are kept across calls, so flips and rotations survive a later setTemplate
        // call. They grow only when a template has more cells.
        if (flipStates == null || flipStates.length < size) {
            flipStates = flipStates == null ? new int[size] : Arrays.copyOf(flipStates, size);
        }
        if (rotations == null || rotations.length < size) {
            rotations = rotations == null ? new int[size] : Arrays.copyOf(rotations, size);
        }
        rotatedBitmaps = new Bitmap[size];

        for (int i = 0; i < size; i++) {
            TextLayer layer = (TextLayer) template.getTextLayers().get(i);
            Bounds bounds = (Bounds) layer.getBoundsList().get(0);

            // Width and height are truncated while left and top are rounded. At scale 0.5, a left
            // of 101 and a width of 301 give a left of 51 and a width of 150.
            int w = (int) (bounds.width * scale);
            int h = (int) (bounds.height * scale);
            int left = (int) (bounds.left * scale + 0.5f);
            int top = (int) (bounds.top * scale + 0.5f);
            cellRects[i] = new Rect();
            cellRects[i].left = left;
            cellRects[i].top = top;
            cellRects[i].right = left + w;
            cellRects[i].bottom = top + h;

            // The destination starts out as the full cell.
            drawRectFs[i] = new RectF();
            drawRectFs[i].left = cellRects[i].left;
            drawRectFs[i].right = cellRects[i].right;
            drawRectFs[i].top = cellRects[i].top;
            drawRectFs[i].bottom = cellRects[i].bottom;

            // The background rect comes from the layer's own bounds, offset by the cell's first
            // bounds entry and scaled, with its sizes rounded.
            Bounds b = layer.getBounds();
            float newWidth = b.width * scale;
            float newHeight = b.height * scale;
            int newLeft = (int) ((b.left + bounds.left) * scale + 0.5f);
            int newTop = (int) ((b.top + bounds.top) * scale + 0.5f);
            cellRectFs[i] = new RectF();
            cellRectFs[i].left = newLeft;
            cellRectFs[i].right = newLeft + (int) (newWidth + 0.5f);
            cellRectFs[i].top = newTop;
            cellRectFs[i].bottom = newTop + (int) (newHeight + 0.5f);

            cellBackgrounds[i] = null;
            // Asset paths are folder followed directly by the file name. External-file paths put
            // "/" between folder and name.
            if (this.template.getImageSource() == ImageSource.ASSERT) {
                cellBackgrounds[i] =
                        BitmapUtils.decodeAssetSampled(getResources(), this.template.getFolder() + layer.getBackground(), sampleSize);
            }
            if (this.template.getImageSource() == ImageSource.SDCARD) {
                cellBackgrounds[i] = BitmapUtils.decodeExternalFileSampled(getContext(), this.template.getFolder() + "/" + layer.getBackground(), sampleSize);
            }

            // A mask containing ":" is a shape description. With an empty second mask, the
            // shape comes from the mask alone. Otherwise it also uses the image bounds, taken from
            // the second bounds entry when there is one.
            if (layer.getMask().contains(":")) {
                cellShapes[i] = null;
                if (layer.getMask2().equals("")) {
                    cellShapes[i] =
                            new MaskPath(layer.getMask(), bounds.width, bounds.height);
                } else {
                    Bounds imageBounds = bounds.clone();
                    if (layer.getBoundsList().size() > 1) {
                        imageBounds = (Bounds) layer.getBoundsList().get(1);
                    }
                    cellShapes[i] = new MaskPath(layer.getMask(), layer.getMask2(), bounds.width, bounds.height, imageBounds.width, imageBounds.height);
                }
                cellShapes[i].setScale(scale, scale);

            }
            // The mask name is decoded as an image for every layer, shape masks included; onDraw
            // uses the result only when no shape was built.
            Bitmap image = null;
            if (this.template.getImageSource() == ImageSource.ASSERT) {
                image = BitmapUtils.decodeAssetSampled(getResources(), this.template.getFolder() + layer.getMask(), sampleSize);
            }
            if (this.template.getImageSource() == ImageSource.SDCARD) {
                image = BitmapUtils.decodeExternalFileSampled(getContext(), this.template.getFolder() + "/" + layer.getMask(), sampleSize);
            }

            cellImages[i] = image;
            // With bitmaps present, each cell starts as a centred crop. With an empty list,
            // drawRects stay null until a swap, and until then zoom and translate ignore the cell.
            if (bitmaps.size() != 0) {
                int oldHeight = 1;
                int oldWidth = 1;

                if (bitmaps == null || bitmaps.size() == 0) {

                } else {
                    // A cell beyond the end of the list uses the size of bitmap 0, and a missing
                    // bitmap counts as 1 x 1.
                    if (bitmaps.get(i < bitmaps.size() ? i : 0) != null) {
                        oldHeight = bitmaps.get(i < bitmaps.size() ? i : 0).getHeight();
                        oldWidth = bitmaps.get(i < bitmaps.size() ? i : 0).getWidth();
                    }
                }
                float ss = oldWidth * 1.0f / cellRects[i].width();
                float aspectRatio = (oldWidth * 1.0f) / (oldHeight * 1.0f);
                float rectRatio = (cellRects[i].width() * 1.0f) / (cellRects[i].height() * 1.0f);

                // A 2000 x 1000 bitmap in a 400 x 400 cell is the wider one, so the scale is 1000
                // / 400 = 2.5, which gives a 1000 x 1000 source starting at x = 500.
                if (aspectRatio > rectRatio) {
                    cellScales[i] = oldHeight * 1.0f / cellRects[i].height();
                } else {
                    cellScales[i] = ss;
                }

                drawRects[i] = new Rect();
                drawRects[i].left = (int) (oldWidth - cellRects[i].width() * cellScales[i] + 0.5f) / 2;
                drawRects[i].top = (int) (oldHeight - cellRects[i].height() * cellScales[i] + 0.5f) / 2;
                drawRects[i].right = (int) (drawRects[i].left + cellRects[i].width() * cellScales[i] + 0.5f);
                drawRects[i].bottom = (int) (drawRects[i].top + cellRects[i].height() * cellScales[i] + 0.5f);
            }
        }

        // Overlay rectangles are rounded on all four edges, unlike the cell rectangles.
        overlayRects = new Rect[this.template.getTextBlocks().size()];
        overlayRectFs = new RectF[this.template.getTextBlocks().size()];
        overlayBackgrounds = new Bitmap[this.template.getTextBlocks().size()];
        overlayShapes = new MaskPath[this.template.getTextBlocks().size()];
        overlayImages = new Bitmap[this.template.getTextBlocks().size()];

        for (int i = 0; i < this.template.getTextBlocks().size(); i++) {
            TextBlock block = (TextBlock) this.template.getTextBlocks().get(i);
            Bounds bounds = (Bounds) block.getBoxes().get(0);
            float newWidth = bounds.width * scale;
            float newHeight = bounds.height * scale;
            int newLeft = (int) (bounds.left * scale + 0.5f);
            int newTop = (int) (bounds.top * scale + 0.5f);
            overlayRects[i] = new Rect(newLeft, newTop, newLeft + (int) (newWidth + 0.5f), newTop + (int) (newHeight + 0.5f));
            overlayRectFs[i] = new RectF(newLeft, newTop, newLeft + (int) (newWidth + 0.5f), newTop + (int) (newHeight + 0.5f));
            overlayBackgrounds[i] = null;

            if (this.template.getImageSource() == ImageSource.ASSERT) {
                overlayBackgrounds[i] =
                        BitmapUtils.decodeAssetSampled(getResources(), this.template.getFolder() + block.getBackground(), sampleSize);
            }

            if (this.template.getImageSource() == ImageSource.SDCARD) {
                overlayBackgrounds[i] =
                        BitmapUtils.decodeExternalFileSampled(getContext(), this.template.getFolder() + "/" + block.getBackground(), sampleSize);
            }

            // Shape overlays get a MaskPath and leave overlayImages null; all other overlays
            // decode their mask name as an image.
            if (block.getMask().contains(":")) {
                overlayShapes[i] = new MaskPath(block.getMask(), bounds.width, bounds.height);
                overlayShapes[i].setScale(scale, scale);
            } else {
                overlayImages[i] = null;
                if (this.template.getImageSource() == ImageSource.ASSERT) {
                    overlayImages[i] = BitmapUtils.decodeAssetSampled(getResources(), this.template.getFolder() + block.getMask(), sampleSize);
                }
                if (this.template.getImageSource() == ImageSource.SDCARD) {
                    overlayImages[i] = BitmapUtils.decodeExternalFileSampled(getContext(), this.template.getFolder() + "/" + block.getMask(), sampleSize);
                }
            }
        }
    }

    /**
     * Removes the tap outline from the next draw.
     */
    public void clearPress() {
        shortPress = false;
    }

    /**
     * Toggles the cell between 0 and 1 and records the axis in the shared flipHorizontal. An index
     * outside the array does nothing.
     */
    public void flip(int index, boolean isHorizontal) {
        flipHorizontal = isHorizontal;
        if (index >= 0 && index < flipStates.length) {
            if (flipStates[index] == 0) {
                flipStates[index] = 1;
            } else if (flipStates[index] == 1) {
                flipStates[index] = 0;
            }
            invalidate();
        }
    }

    /**
     * Adds degree modulo 360. Java's % keeps the sign, so -90 applied to 0 stays -90, while 270 +
     * 180 gives 90. The view redraws even when index is out of range.
     */
    public void rotate(int degree, int index) {
        if (index >= 0 && index < rotations.length) {
            rotations[index] = (rotations[index] + degree) % 360;
        }
        invalidate();
    }

    /**
     * Callbacks from onTouchEvent and the watermark's toggle icon. onCellClick receives the live
     * Rect from cellRects, so changing it moves the cell. onCellSwap runs before the view
     * recomputes the crops from the bitmap list.
     */
    public interface DrawViewListener {
        void onCellClick(int cellIndex, Rect cellRect);

        void onCellSwap(int fromCellIndex, int toCellIndex);

        void onWaterMarkClick();
    }
}
