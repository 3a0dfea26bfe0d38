/*
 * Draws each Magazine page as a cell: the page's path from CollageTemplate.buildPath is filled
 * with a BitmapShader of the cell's photo, cropped to cover after the cell's turns and flips, with
 * an optional blurred shadow, rounded corners and the page's mask image. onDraw and
 * createOutputBitmap share drawCells and differ only in canvas size and the pixel scale for the
 * radius. The constructor adds the children in drawing order: frame, sticker canvas, then the
 * selection marker. dispatchTouchEvent hands every event to the children first and treats a short
 * press and release with no sticker selected as a tap, which hit-tests the page paths to open or
 * close a cell.
 */
package com.zenroro.collage.libcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenroro.collage.drawonview.StickerCanvasView;

import java.util.ArrayList;
import java.util.List;

import app.collage.CollageTemplate;
import app.collage.core.FilterUtils;
import app.collage.item.BackgroundItem;
import app.collage.item.GpuFilterItem;
import app.magazine.Magazine;
import callback.ResultCallback;
import com.zenroro.collage.filter.gpu.GpuFilterType;
import imageloader.FileBitmapLoader;
import imageloader.FrameItem;
import layer.BaseLayer;
import sticker.StickerCallback;

/**
 * The collage canvas. Each page of the applied Magazine is one photo cell: the photo fills the
 * cell's path (CollageTemplate.buildPath), centre-cropped, with its own rotation, flip and filter.
 * The view's background is the collage background. A frame (FramesViewProcess), the stickers
 * (StickerCanvasView) and the selection of a tapped cell are children drawn over the cells.
 * createOutputBitmap draws the same at the export size.
 */
public class TemplateView extends FrameLayout {

    public interface Listener {
        void onLayerRemoved(RelativeLayout layout);
    }

    public interface onFilterIconClicked {
        void onFilterIconClicked(View view, String path);
    }

    public interface onFilterChangedListener {
        void onFilterChanged(View view, int position, String path);
    }

    /**
     * A tap on a cell opens it for editing; a second tap on it, or a tap outside every cell,
     * closes it. The layout is the selection marker over the cell.
     */
    public interface LayerListener {
        void onLayerClosed(RelativeLayout layout);

        void onLayerEdit(RelativeLayout layout);
    }

    /** One photo cell: its photo, the filtered copy, and its turns and flips in order. */
    private static class Cell {
        /**
         * The photo as given; setFilter filters a copy of it, so this bitmap itself is not passed
         * to the filter.
         */
        Bitmap source;
        Bitmap filtered;
        /**
         * Rotations and flips post-concatenated in call order; photoMatrix applies them about the
         * photo's centre.
         */
        final Matrix turn = new Matrix();

        Bitmap bitmap() {
            return filtered != null ? filtered : source;
        }
    }

    public onFilterIconClicked filterListener;
    public onFilterChangedListener filterChangeListener;
    public LayerListener layerListener;
    public int imageCount;
    /** Bitmaps this view made (filtered photos); the owner recycles them. */
    public List<Bitmap> cachedBitmaps = new ArrayList<>();

    private Listener listener;
    private Magazine magazine;
    /**
     * Parallel to masks: mask i belongs to page i, and a null entry means that page has no mask.
     */
    private final List<CollageTemplate> pages = new ArrayList<>();
    private final List<Bitmap> masks = new ArrayList<>();
    /**
     * Cell i draws in every page whose index modulo the cell count is i, so fewer photos than
     * pages repeat.
     */
    private final List<Cell> cells = new ArrayList<>();
    /**
     * Size given to applyTemplate; drawing, export and frames fall back to the view size while it
     * is zero.
     */
    private int templateWidth;
    private int templateHeight;
    /**
     * Spacing values for the adjust panel; applyTemplate takes them from the magazine, with
     * padding halved, and setSpacing overwrites them with the slider value.
     */
    private int outerWidth;
    private int innerWidth;
    /**
     * Corner radius in screen pixels; drawCells multiplies it by pixelScale for other canvas
     * sizes.
     */
    private float radius;
    private int rotationDegree;
    private boolean shadow;
    private int shadowValue = 10;
    private float hueValue;
    /**
     * Page index of the cell being edited, or -1 when none is open.
     */
    private int selectedIndex = -1;

    private final FramesViewProcess framesView;
    private final StickerCanvasView stickerView;
    private final RelativeLayout editLayer;
    private final List<Bitmap> stickerBitmaps = new ArrayList<>();
    /**
     * Set while the sticker canvas reports a selected layer; while it is non-null, taps don't
     * reach the cells.
     */
    private BaseLayer selectedSticker;
    /**
     * Where the current gesture began, so the up event can tell a tap from a drag.
     */
    private float downX;
    private float downY;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Blurred shadows need a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.WHITE);
        framesView = new FramesViewProcess(context, null);
        addView(framesView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickerView = new StickerCanvasView(context, null);
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickerView.setup();
        stickerView.initState();
        stickerView.setStickerCallBack(new StickerCallback() {
            @Override
            public void onUpdate(BaseLayer layer) {
                selectedSticker = layer;
            }

            @Override
            public void onDelete() {
                if (selectedSticker != null) {
                    stickerView.resetState();
                    // Removing it here keeps getStickerCount right and keeps recycleLayers from
                    // recycling it later.
                    stickerBitmaps.remove(selectedSticker.getBitmap());
                    selectedSticker = null;
                }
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
        editLayer = new RelativeLayout(context);
        GradientDrawable border = new GradientDrawable();
        // The stroke is 3 dp but at least 2 pixels: on density 2 it is 6 pixels, on density 0.5 it
        // is 2.
        border.setStroke(Math.max(2, (int) (3 * getResources().getDisplayMetrics().density)), Color.rgb(233, 30, 99));
        editLayer.setBackground(border);
        editLayer.setVisibility(GONE);
        // Zero size until a tap sizes and places it over a cell.
        addView(editLayer, new LayoutParams(0, 0));
    }

    public void setFilterOnClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Lays the magazine's pages out on a canvas of width x height pixels (height first). Spacing
     * and padding start from the magazine's own values.
     */
    public void applyTemplate(Magazine template, int height, int width) {
        // A null template changes nothing; the current layout stays.
        if (template == null) {
            return;
        }
        magazine = template;
        templateWidth = width;
        templateHeight = height;
        pages.clear();
        pages.addAll(template.getPages());
        // The previous template's masks are recycled before each new page loads its own.
        for (Bitmap mask : masks) {
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
        }
        masks.clear();
        for (CollageTemplate page : pages) {
            masks.add(page.loadImage(getContext()));
        }
        innerWidth = template.getSpacing();
        outerWidth = template.getPadding() / 2;
        // The old selection index could point at a page the new template doesn't have, so it is
        // dropped.
        clearTemplate();
        requestLayout();
        invalidate();
    }

    public void setBitmapList(List<Bitmap> bitmaps) {
        refreshImages(bitmaps, true);
    }

    /**
     * Cell i shows photo i (photos repeat when there are more cells). With reset, the cells lose
     * their turns, flips and filters.
     */
    public void refreshImages(List<Bitmap> bitmaps, boolean reset) {
        // Without reset, cells keep their turns and flips; a cell keeps its filtered copy only
        // while its photo is the same bitmap.
        if (reset) {
            cells.clear();
        }
        // Cells beyond the list's size are kept, so a shorter list without reset leaves those
        // cells with their old photos; a null list adds nothing.
        for (int i = 0; bitmaps != null && i < bitmaps.size(); i++) {
            if (i >= cells.size()) {
                cells.add(new Cell());
            }
            if (cells.get(i).source != bitmaps.get(i)) {
                cells.get(i).filtered = null;
            }
            cells.get(i).source = bitmaps.get(i);
        }
        invalidate();
    }

    public void refresh() {
        invalidate();
        framesView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Drops the selection of the cell being edited.
     */
    public void clearTemplate() {
        // Only hides the marker; no listener is told, unlike a closing tap.
        selectedIndex = -1;
        editLayer.setVisibility(GONE);
    }

    public void releaseViews() {
        framesView.release();
        clearTemplate();
        stickerView.removeAllStickers();
    }

    /**
     * Cells are only dropped: their photos and filtered copies are not recycled here, and the
     * filtered ones stay in cachedBitmaps.
     */
    public void recycleLayers() {
        for (Bitmap bitmap : stickerBitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        stickerBitmaps.clear();
        for (Bitmap mask : masks) {
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
        }
        masks.clear();
        cells.clear();
    }

    /**
     * selectedIndex is a page index; it reaches a cell only when below the cell count, otherwise
     * the edit methods do nothing.
     */
    private Cell selectedCell() {
        return selectedIndex >= 0 && selectedIndex < cells.size() ? cells.get(selectedIndex) : null;
    }

    /** Turns the selected photo by degrees (a multiple of 90). */
    public void rotateImage(float degrees) {
        Cell cell = selectedCell();
        if (cell != null) {
            // postRotate composes after the earlier turns and flips, so order matters: a flip then
            // a turn differs from a turn then a flip.
            cell.turn.postRotate(degrees);
            invalidate();
        }
    }

    /** 0 flips the selected photo horizontally, -180 vertically. */
    public void flipImage(float degrees) {
        Cell cell = selectedCell();
        if (cell != null) {
            if (degrees == 0) {
                // Mirrors across the vertical axis; photoMatrix centres the photo first, so the
                // flip keeps it in place.
                cell.turn.postScale(-1, 1);
            } else {
                cell.turn.postScale(1, -1);
            }
            invalidate();
        }
    }

    /** Filters the selected photo; NOFILTER shows the photo as loaded. */
    public void setFilter(GpuFilterItem item) {
        Cell cell = selectedCell();
        if (cell == null || item == null || cell.source == null) {
            return;
        }
        // Each filter other than NOFILTER adds a new bitmap to cachedBitmaps; the previous
        // filtered bitmap stays in the list.
        cell.filtered = null;
        if (item.getFilterType() != GpuFilterType.NOFILTER) {
            cell.filtered = FilterUtils.applyGpuFilter(getContext(),
                    cell.source.copy(Bitmap.Config.ARGB_8888, true), item.getFilterType());
            cachedBitmaps.add(cell.filtered);
        }
        invalidate();
        if (filterChangeListener != null) {
            // The path argument is null here.
            filterChangeListener.onFilterChanged(this, selectedIndex, null);
        }
    }

    /**
     * Adds a sticker a third of the view wide, a third of the way in.
     */
    public void addSticker(Bitmap bitmap) {
        BaseLayer layer = new BaseLayer(getWidth());
        layer.setBitmap(bitmap);
        // Scale so the layer is a third of the view wide: a 540-pixel layer in a 1080-pixel view
        // gets s = 360 / 540, about 0.67.
        float s = getWidth() / 3.0f / layer.getWidth();
        Matrix size = new Matrix();
        size.postScale(s, s);
        Matrix move = new Matrix();
        // Places the layer's top-left corner a third of the way across and down.
        move.postTranslate(getWidth() / 3.0f, getHeight() / 3.0f);
        // Recorded so getStickerCount counts it and recycleLayers can recycle it.
        stickerBitmaps.add(bitmap);
        stickerView.addLayer(layer, new Matrix(), move, size);
        stickerView.notifyLayerAdded();
        stickerView.invalidate();
    }

    public int getStickerCount() {
        return stickerBitmaps.size();
    }

    public StickerCanvasView getSfcView_faces() {
        return stickerView;
    }

    /** Shows the text editor's view over the canvas, unless it already sits in a layout. */
    public void attachTextView(View textView) {
        // A view that already has a parent is left where it is, since addView throws for a child
        // that has one.
        if (textView != null && textView.getParent() == null) {
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Draws the collage size pixels wide, at the canvas ratio, and hands it to the callback.
     */
    public void createOutputBitmap(int size, ResultCallback callback) {
        // Export keeps the applyTemplate ratio when known: a 1000x1500 template with size 2000
        // gives a 2000x3000 bitmap.
        int width = templateWidth > 0 ? templateWidth : getWidth();
        int height = templateHeight > 0 ? templateHeight : getHeight();
        int outHeight = width > 0 ? Math.round(size * (float) height / width) : size;
        Bitmap result = Bitmap.createBitmap(size, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White first, so a transparent or partly transparent background ends on white.
        canvas.drawColor(Color.WHITE);
        Drawable background = getBackground();
        if (background != null) {
            // The background is drawn at the export size, then its on-screen bounds are put back
            // so the view's own display is unchanged.
            Rect bounds = background.copyBounds();
            background.setBounds(0, 0, size, outHeight);
            background.draw(canvas);
            background.setBounds(bounds);
        }
        // pixelScale is size / width: for 2000 over 1000 it is 2, so a 10-pixel corner radius
        // becomes 20.
        drawCells(canvas, size, outHeight, width > 0 ? size / (float) width : 1);
        Rect all = new Rect(0, 0, size, outHeight);
        // Frame and sticker bitmaps are stretched over the whole output, whatever their own size.
        Bitmap frame = framesView.getBitmap();
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, all, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (stickerView.getStickerCount() > 0) {
            Bitmap stickers = stickerView.getResultBitmap();
            if (stickers != null) {
                canvas.drawBitmap(stickers, null, all, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        if (callback != null) {
            // The result is handed over before this method returns, on the calling thread.
            callback.onResult(result);
        }
    }

    /** The blurred photo as the background. */
    public void setBlurBackground(BitmapDrawable drawable, Bitmap bitmap) {
        setBackground(drawable);
    }

    public void setViewGradientBackground(GradientDrawable drawable) {
        setBackground(drawable);
        applyHue();
    }

    /** Hue turn of the gradient background, -180..180 degrees; applyHue shows it. */
    public void setHueValue(float hue) {
        hueValue = hue;
    }

    public void applyHue() {
        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        // Zero removes the colour filter instead of applying an identity matrix.
        if (hueValue == 0) {
            background.setColorFilter(null);
        } else {
            // Rotation of the colour around the grey axis, keeping luminance.
            double a = Math.toRadians(hueValue);
            float c = (float) Math.cos(a);
            float s = (float) Math.sin(a);
            // Luminance weights of red, green and blue; they sum to 1, which makes each row of the
            // matrix sum to 1 for any angle, so greys map to themselves.
            float lr = 0.213f, lg = 0.715f, lb = 0.072f;
            ColorMatrix matrix = new ColorMatrix(new float[]{
                    lr + c * (1 - lr) + s * -lr, lg + c * -lg + s * -lg, lb + c * -lb + s * (1 - lb), 0, 0,
                    lr + c * -lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * -lb + s * -0.283f, 0, 0,
                    lr + c * -lr + s * -(1 - lr), lg + c * -lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                    0, 0, 0, 1, 0});
            background.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        invalidate();
    }

    /**
     * An image background, tiled or stretched over the canvas; null goes back to white.
     */
    public void setBackgroundImage(Bitmap bitmap, boolean tile) {
        // A null or recycled bitmap gives a plain white background.
        if (bitmap == null || bitmap.isRecycled()) {
            setBackgroundColor(Color.WHITE);
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (tile) {
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        setBackground(drawable);
    }

    /**
     * A background picture from the background list: tiled, or stretched for SCALE items.
     */
    public void setBackgroundSource(int mode, final FileBitmapLoader loader) {
        // Only SCALE items are stretched; every other category tiles. A failed load keeps the
        // current background.
        loader.loadBitmap(getContext(), new BackgroundItem.StickerLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                setBackgroundImage(bitmap, loader.getCategory() != BackgroundItem.BackgroundCategory.SCALE);
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    public int getOuterWidth() {
        return outerWidth;
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    /** The corner radius in dp. */
    public float getRadius() {
        // radius is kept in pixels: on density 2, 20 pixels read back as 10 dp.
        return radius / getResources().getDisplayMetrics().density;
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    /** Turns every cell by degrees around its centre. */
    public void setRotationDegree(int degree) {
        // drawCells turns each cell's shape and photo together about the centre of that cell's
        // bounds.
        rotationDegree = degree;
        invalidate();
    }

    /**
     * value is the slider value kept for the adjust panel. inner is the gap each cell keeps from
     * its edges, outer the margin of the whole layout, both in template units; -1 keeps one.
     */
    public void setSpacing(int value, int inner, int outer) {
        if (magazine == null) {
            return;
        }
        // -1 leaves that side alone. Otherwise the magazine gets inner or outer and the field gets
        // value: setSpacing(30, 12, -1) sets innerWidth to 30, the magazine's spacing to 12, and
        // leaves padding.
        if (inner != -1) {
            innerWidth = value;
            magazine.setSpacing(inner);
        }
        if (outer != -1) {
            outerWidth = value;
            magazine.setPadding(outer);
        }
        invalidate();
    }

    /** The corner radius of the cells, in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setFrame(FrameItem frame) {
        // Without an applied template the frame is rendered at the current view size.
        updateFrame(frame, templateWidth > 0 ? templateWidth : getWidth(),
                templateHeight > 0 ? templateHeight : getHeight());
    }

    /** Renders the frame at width x height; null removes it. */
    public void updateFrame(FrameItem frame, int width, int height) {
        // The size is set first, so it is in place when setCurrentRes runs.
        framesView.width = width;
        framesView.height = height;
        framesView.setCurrentRes(frame);
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    /** Shadow strength, 0..100. */
    public void setShadowValue(int value) {
        shadowValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the background; the cells go on top, and the children are drawn after
        // onDraw, over the cells.
        super.onDraw(canvas);
        // On screen pixelScale is view width over template width: a 1080-pixel view with a 540
        // template doubles the radius.
        drawCells(canvas, getWidth(), getHeight(), templateWidth > 0 ? getWidth() / (float) templateWidth : 1);
    }

    private Path cellPath(CollageTemplate page, int width, int height) {
        // Page coordinates map so that 3060 spans the canvas width: at width 1020 the scale is
        // 1/3. The last argument is the height-to-width ratio.
        float scale = width / 3060f;
        return page.buildPath(scale, scale, 0, 0, height / (float) width);
    }

    /**
     * Draws the cells on a width x height canvas; pixelScale converts on-screen pixels (radius)
     * to this canvas.
     */
    private void drawCells(Canvas canvas, int width, int height, float pixelScale) {
        // An empty canvas size, as before layout, draws nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Walks the pages, not the cells: with no cells each page draws as a light grey
        // placeholder.
        for (int i = 0; i < pages.size(); i++) {
            Path path = cellPath(pages.get(i), width, height);
            if (path == null) {
                continue;
            }
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            canvas.save();
            // The rotation is undone by the restore at the end of each pass, so it doesn't pile up
            // across cells.
            canvas.rotate(rotationDegree, bounds.centerX(), bounds.centerY());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // The corner effect rounds the fill, and the shadow as well, because shadowPaint is
            // copied from this paint.
            if (radius > 0) {
                paint.setPathEffect(new CornerPathEffect(radius * pixelScale));
            }
            if (shadow && shadowValue > 0) {
                // Blur grows with canvas width so screen and export match: value 10 gives 10
                // pixels at width 1000 and 20 at 2000. The shadow is moved down and right by half
                // the blur.
                float blur = shadowValue * width / 1000f;
                Paint shadowPaint = new Paint(paint);
                shadowPaint.setColor(0x99000000);
                shadowPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
                canvas.save();
                canvas.translate(blur / 2, blur / 2);
                canvas.drawPath(path, shadowPaint);
                canvas.restore();
            }
            // Modulo reuse: with 2 cells, page 2 shows cell 0 and page 3 shows cell 1.
            Cell cell = cells.isEmpty() ? null : cells.get(i % cells.size());
            Bitmap bitmap = cell != null ? cell.bitmap() : null;
            // A missing or recycled photo leaves a light grey cell in place of the photo.
            if (bitmap == null || bitmap.isRecycled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawPath(path, paint);
            } else {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // Maps the photo into the cell's bounds; CLAMP repeats edge pixels wherever the
                // photo doesn't reach.
                shader.setLocalMatrix(photoMatrix(cell, bitmap, bounds));
                paint.setShader(shader);
                Bitmap mask = i < masks.size() ? masks.get(i) : null;
                if (mask == null || mask.isRecycled()) {
                    canvas.drawPath(path, paint);
                } else {
                    // Off-screen layer over the cell's bounds: the fill is drawn into it, DST_IN
                    // keeps it only where the mask is opaque, and the restore composites the
                    // result. Without the layer DST_IN would also cut away the background and
                    // earlier cells.
                    int layer = canvas.saveLayer(bounds, null);
                    canvas.drawPath(path, paint);
                    Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(mask, null, bounds, maskPaint);
                    canvas.restoreToCount(layer);
                }
            }
            canvas.restore();
        }
    }

    /** Turns and flips the photo about its centre, then scales it to cover the cell. */
    private Matrix photoMatrix(Cell cell, Bitmap bitmap, RectF bounds) {
        Matrix matrix = new Matrix();
        // Moves the photo's centre to the origin, so turns and flips keep it centred.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postConcat(cell.turn);
        RectF turned = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(turned);
        // Cover scale from the turned size: a 1000x500 photo turned 90 degrees is 500x1000, and a
        // 400x400 cell gives max(0.8, 0.4) = 0.8, filling the cell and cropping the rest.
        float scale = Math.max(bounds.width() / turned.width(), bounds.height() / turned.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        return matrix;
    }

    /**
     * Taps reach the cells after the children (stickers) have seen them, unless a sticker is
     * selected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children always see the event first; returning true for every event keeps the whole
        // gesture coming to this view.
        super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && selectedSticker == null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            onCellTapped((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    private void onCellTapped(int x, int y) {
        int hit = -1;
        Region clip = new Region(0, 0, getWidth(), getHeight());
        // The first page in list order whose path region, clipped to the view, contains the point
        // wins.
        for (int i = 0; i < pages.size() && hit < 0; i++) {
            Path path = cellPath(pages.get(i), getWidth(), getHeight());
            Region region = new Region();
            if (path != null && region.setPath(path, clip) && region.contains(x, y)) {
                hit = i;
            }
        }
        // A miss, or a tap on the open cell, closes the selection; with nothing open it does
        // nothing.
        if (hit < 0 || hit == selectedIndex) {
            if (selectedIndex >= 0) {
                clearTemplate();
                if (layerListener != null) {
                    layerListener.onLayerClosed(editLayer);
                }
            }
            return;
        }
        // The marker is placed over the pixel bounds of the cell's unrotated path.
        selectedIndex = hit;
        Rect bounds = new Rect();
        Region region = new Region();
        region.setPath(cellPath(pages.get(hit), getWidth(), getHeight()), clip);
        region.getBounds(bounds);
        LayoutParams params = (LayoutParams) editLayer.getLayoutParams();
        params.leftMargin = bounds.left;
        params.topMargin = bounds.top;
        params.width = bounds.width();
        params.height = bounds.height();
        editLayer.setLayoutParams(params);
        editLayer.setVisibility(VISIBLE);
        // The path given to the filter listener is always null.
        if (filterListener != null) {
            filterListener.onFilterIconClicked(this, null);
        }
        if (layerListener != null) {
            layerListener.onLayerEdit(editLayer);
        }
    }
}
