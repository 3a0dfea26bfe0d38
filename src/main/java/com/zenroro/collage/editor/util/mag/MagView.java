/*
 * Shows a collage template (a Project) fitted to this view and builds the final picture from it.
 * The view stacks a background view, a CollageView that draws one filtered bitmap per cell, a
 * layer of text pieces and a sticker canvas. setSourceBitmaps supplies the photos, and
 * onSizeChanged works out the canvas size and calls applyMagData, which rebuilds the background,
 * filter ids, draw view and text views at the current scale. originalBitmaps, filteredBitmaps and
 * filterTypes are index-aligned per cell, and swaps and filters keep them aligned. getResultBitmap
 * draws every layer again at the project's own pixel size, so applyMagData must have run before
 * it, and before setFilters and swapItems.
 */
package com.zenroro.collage.editor.util.mag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenroro.collage.drawonview.StickerCanvasView;
import com.zenroro.collage.filter.gpu.GpuFilterType;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.assets.BitmapDecoder;
import app.assets.BitmapUtils;
import app.core.ImageSource;
import app.collage.core.FilterUtils;
import gesture.BackgroundView;
import app.collage.item.GpuFilterItem;
import layer.BaseLayer;
import app.res.LayoutIds;
import app.res.ViewIds;
import sticker.StickerCallback;
import app.textoverlay.Bounds;
import app.textoverlay.Project;
import app.textoverlay.TextPieceView;
import app.textoverlay.TextStyle;
import app.textoverlay.WaterMarkInfo;

/**
 * Filters always start from originalBitmaps, so the filtered list can be rebuilt at any time
 * without losing quality.
 */
public class MagView extends FrameLayout {
    private final Context context;
    /**
     * Sticker bitmaps passed to addSticker; they are recycled when their sticker is deleted or on
     * release.
     */
    private final List<Bitmap> addedBitmaps = new ArrayList<>();
    /**
     * Per-cell bitmaps the CollageView draws, each a mutable ARGB_8888 copy (filtered or not) of
     * the original at the same index; null where the original is null.
     */
    private final List<Bitmap> filteredBitmaps = new ArrayList<>();
    // Unscaled shadow radius, dx and dy of each text style, so re-applying a project scales from
    // the project values.
    private final Map<TextStyle, float[]> shadowOriginals = new IdentityHashMap<>();
    ContentChangeListener contentListener;
    private FrameLayout container;
    /**
     * Photos from setSourceBitmaps; the list is held by reference and swapItems reorders it in
     * place.
     */
    private List<Bitmap> originalBitmaps = new ArrayList<>();
    CollageView drawView = null;
    /**
     * Filter id per cell, set by applyMagData and changed by setFilters and swapItems; it can be
     * shorter than the bitmap lists.
     */
    private int[] filterTypes;
    private Project magData = null;
    private float aspectRatio = 1.0f;
    /**
     * View pixels per project pixel, from applyMagData; getResultBitmap undoes it with 1/scale.
     */
    private float scale = 1.0f;
    private StickerCanvasView stickerView;
    /**
     * How much the background image was downsampled for display; getResultBitmap decodes it again
     * at full size when this is above 1.
     */
    private int sampleSize = 1;
    private FrameLayout textLayer;
    private BackgroundView backgroundView;
    /**
     * Cell last clicked in the draw view; setFilters acts on it.
     */
    private int currentIndex = 0;
    /**
     * Sticker layer currently selected or updated, kept so onDelete knows which bitmap to recycle.
     */
    private BaseLayer stickerBitmap;
    private List<StickerCallback> stickerCallbacks;
    /**
     * View size rounded down to a multiple of 10 in onSizeChanged; applyMagData fits the project
     * into it.
     */
    private int canvasWidth;
    private int canvasHeight;

    public MagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    // Stack blur over the RGB channels; the alpha channel is kept.
    public static Bitmap blurBitmap(Bitmap bmp, int radius, boolean recycle) {
        // With recycle false the blur works on a mutable copy and the input is left as it is; with
        // recycle true the pixels are written back into bmp itself.
        Bitmap bitmap = bmp;
        if (bmp == null) {
            return null;
        }
        if (!recycle) {
            bitmap = bmp.copy(bmp.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // The window spans div = 2*radius + 1 pixels, and weights rise from 1 at its ends to
        // radius + 1 at its centre.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum = (radius + 1)^2, which is the sum of those triangular weights. For radius 20,
        // div is 41 and divsum is 441.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv[sum] is a lookup table for sum / divsum. The largest weighted sum is 255 * divsum,
        // which is below dvLength, so every lookup stays in range. For radius 20 that is 112455
        // against 112896.
        int dvLength = divsum * 256;
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divsum;
        }
        // Ring buffer of the div RGB samples now in the window; stackpointer marks its centre.
        int[][] stackpixels = (int[][]) Array.newInstance(int.class, div, 3);
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            try {
                // Seeds the window for the row's first pixel. Positions left of the row repeat
                // pixel 0, and positions past the end repeat the last pixel. The "out" sums hold
                // the left half and centre; the "in" sums hold the right half.
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stackpixels[i + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = radius;
                // For each pixel the weighted sum is output through dv, and then the window slides
                // one step. The out sums are subtracted, the oldest sample leaves, and the pixel
                // radius + 1 ahead, clamped to the row end, enters the in sums. The new centre
                // then moves from the in sums to the out sums. Each pixel costs a fixed number of
                // steps whatever the radius.
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    // Adding div before the modulo keeps the index non-negative. It points at the
                    // entry radius before the centre, which is the oldest sample.
                    int stackstart = stackpointer - radius + div;
                    int[] sir = stackpixels[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // The clamped look-ahead column depends only on x, so it is computed on the
                    // first row and reused by every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stackpixels[stackpointer % div];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            yw += w;
        }
        // Vertical pass over the r, g, b planes from the horizontal pass, with the same sliding
        // window down each column. It writes into pix.
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            // yp starts radius rows above the top. Math.max(0, yp) makes those positions repeat
            // row 0, and yp only advances while i < hm, so a short image does not read past its
            // rows.
            int yp = -radius * w;
            try {
                for (int i = -radius; i <= radius; i++) {
                    int yi2 = Math.max(0, yp) + x;
                    int[] sir = stackpixels[i + radius];
                    sir[0] = r[yi2];
                    sir[1] = g[yi2];
                    sir[2] = b[yi2];
                    int rbs = r1 - Math.abs(i);
                    rsum += r[yi2] * rbs;
                    gsum += g[yi2] * rbs;
                    bsum += b[yi2] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    if (i < hm) {
                        yp += w;
                    }
                }
                int yi3 = x;
                int stackpointer = radius;
                for (int y = 0; y < h; y++) {
                    // The alpha byte of the source pixel is kept; only the RGB bytes take the
                    // blurred values.
                    pix[yi3] = (pix[yi3] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int stackstart = stackpointer - radius + div;
                    int[] sir = stackpixels[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // Row offset of the pixel radius + 1 below, clamped to the last row. It is
                        // cached while processing column 0 and reused for every other column.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stackpixels[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi3 += w;
                }
            } catch (Exception e) {
                return null;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void refreshDrawView() {
        drawView.requestLayout();
        drawView.invalidate();
    }

    private void applyFilter(int templateIconFilterId, int index) {
        // Id 0 means no filter: the cell gets a fresh copy of its original. Any other id is used
        // as an index into GpuFilterType.values(), and the filter runs on a copy so the original
        // is never changed.
        if (templateIconFilterId == 0) {
            filteredBitmaps.set(index, originalBitmaps.get(index) != null ? originalBitmaps.get(index).copy(Bitmap.Config.ARGB_8888, true) : null);
        } else {
            List<Bitmap> list = filteredBitmaps;
            if (index < list.size()) {
                Bitmap copyImage = originalBitmaps.get(index) != null ? originalBitmaps.get(index).copy(Bitmap.Config.ARGB_8888, true) : null;
                GpuFilterType[] gpuFilterTypeArr = GpuFilterType.values();
                filteredBitmaps.set(index, FilterUtils.applyGpuFilter(context, copyImage, gpuFilterTypeArr[templateIconFilterId]));
            }
        }
        CollageView collageView = drawView;
        if (collageView != null) {
            collageView.invalidate();
        }
    }

    public CollageView getDrawView() {
        return drawView;
    }

    /**
     * Renders the collage at the project's full width and height, not the on-screen size, so
     * magData must already be set. It returns null when the project has no positive size.
     */
    public Bitmap getResultBitmap() {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        if (magData.getWidth() <= 0 || magData.getHeight() <= 0) {
            return null;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(magData.getWidth(), magData.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(magData.getBackgroundColor());
        // With no background image, or when it was not downsampled, the background view's own
        // state is drawn. Otherwise the image is decoded again from its asset or external file at
        // full size and stretched over the whole output, then recycled.
        if (magData.getBackgroundImage().equals("") || sampleSize <= 1) {
            backgroundView.drawBackground(canvas);
            // An empty image rect means the background view holds only a colour, so no image is
            // drawn.
            if (!backgroundView.getImageRect().equals(new Rect(0, 0, 0, 0))) {
                backgroundView.drawBackgroundImage(canvas, new Rect(0, 0, magData.getWidth(), magData.getHeight()));
            }
        } else {
            Bitmap templateBitmap = null;
            if (magData.getImageSource() == ImageSource.ASSERT) {
                templateBitmap = BitmapUtils.decodeAssetStream(getResources(), magData.getFolder() + magData.getBackgroundImage());
            } else if (magData.getImageSource() == ImageSource.SDCARD) {
                templateBitmap = BitmapUtils.decodeExternalFile(context, magData.getFolder() + "/" + magData.getBackgroundImage());
            }
            if (!(templateBitmap == null || templateBitmap.isRecycled())) {
                canvas.drawBitmap(templateBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), paint);
                templateBitmap.recycle();
            }
        }
        Bitmap drawBitmap = drawView.getDrawResult();
        Matrix matrix = new Matrix();
        // The draw view works in view pixels. Scaling by 1/scale maps it back to project pixels:
        // with a 1080-wide project on a 540-wide canvas, scale is 0.5 and the draw result is
        // enlarged 2x.
        matrix.postScale(1.0f / scale, 1.0f / scale);
        canvas.drawBitmap(drawBitmap, matrix, paint);
        // Each text style matches the view tagged "text_" + its index in applyMagData. It is
        // rendered at 1/scale and placed at its unscaled project bounds, so text stays sharp at
        // full size.
        for (int i = 0; i < magData.getTextStyles().size(); i++) {
            Bounds r = magData.getTextStyles().get(i).getBounds().get(0);
            TextPieceView puzzlePiece = findTextViewByTag("text_" + i);
            if (puzzlePiece != null) {
                Bitmap pieceBitmap = puzzlePiece.getBitmap(1.0f / scale);
                Matrix pieceMatrix = new Matrix();
                pieceMatrix.setTranslate(r.left, r.top);
                canvas.drawBitmap(pieceBitmap, pieceMatrix, paint);
            }
        }
        Bitmap stickerResult = stickerView.getResultBitmap();
        // The sticker layer is stretched over the whole output canvas, then its bitmap is recycled
        // because only this method uses it.
        canvas.drawBitmap(stickerResult, new Rect(0, 0, stickerResult.getWidth(), stickerResult.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        if (stickerResult.isRecycled()) {
            return resultBitmap;
        }
        stickerResult.recycle();
        return resultBitmap;
    }

    public StickerCanvasView getSfcView_faces() {
        return stickerView;
    }

    /**
     * Scales the sticker so its height is a third of the view width, and moves it to one third of
     * the view's width and height. The bitmap is recorded in addedBitmaps so it can be recycled
     * later.
     */
    public void addSticker(Bitmap bit) {
        BaseLayer bean = new BaseLayer(getWidth());
        bean.setBitmap(bit);
        float s = (((float) getWidth()) / 3.0f) / bean.getHeight();
        Matrix box = new Matrix();
        Matrix move = new Matrix();
        Matrix size = new Matrix();
        size.postScale(s, s);
        move.postTranslate(((float) getWidth()) / 3.0f, ((float) getHeight()) / 3.0f);
        addedBitmaps.add(bit);
        stickerView.addLayer(bean, box, move, size);
        stickerView.notifyLayerAdded();
        stickerView.invalidate();
    }

    public void addStickerCallback(StickerCallback callback) {
        List<StickerCallback> list = stickerCallbacks;
        if (list != null) {
            list.add(callback);
        }
    }

    public void clearStickerCallbacks() {
        List<StickerCallback> list = stickerCallbacks;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Returns the first text view whose tag equals tag, or null if there is none. One nested level
     * of FrameLayout is also searched. Tags have the form "text_" + index.
     */
    public TextPieceView findTextViewByTag(String tag) {
        TextPieceView view = null;
        for (int i = 0; i < textLayer.getChildCount(); i++) {
            View child = textLayer.getChildAt(i);
            if (child == textLayer) {
                FrameLayout groupedText = (FrameLayout) child;
                int j = 0;
                while (true) {
                    if (j >= groupedText.getChildCount()) {
                        break;
                    }
                    View childText = groupedText.getChildAt(j);
                    if (childText.getTag() != null && childText.getTag().equals(tag)) {
                        view = (TextPieceView) childText;
                        break;
                    }
                    j++;
                }
            } else if (child.getTag() != null && child.getTag().equals(tag)) {
                view = (TextPieceView) child;
            }
            if (view != null) {
                break;
            }
        }
        return view;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Rounding down to a multiple of 10 keeps the fitted size stable against small size
            // changes. For example, 1083 x 1917 becomes 1080 x 1910.
            canvasWidth = (w / 10) * 10;
            canvasHeight = (h / 10) * 10;
            if (canvasWidth != 0 && canvasHeight != 0) {
                this.aspectRatio = ((float) canvasWidth) / ((float) canvasHeight);
                // A project already set is laid out again for the new size. spl is false, so
                // filters are not recomputed.
                if (magData != null) {
                    applyMagData(magData, false);
                }
            }
        }
    }

    public void initViews() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.lv_sticker_drawing_view, this, true);
        container = (FrameLayout) findViewById(ViewIds.layout_frameContainer);
        stickerView = (StickerCanvasView) findViewById(ViewIds.layout_drawingView);
        stickerView.setup();
        stickerView.initState();
        // The sticker canvas reports its events here. The selected layer is tracked in
        // stickerBitmap, and each event is passed on to the callbacks from addStickerCallback.
        stickerView.setStickerCallBack(new StickerCallback() {
            @Override
            public void onUpdate(BaseLayer bean) {
                stickerBitmap = bean;
                if (stickerCallbacks != null) {
                    for (StickerCallback callback : stickerCallbacks) {
                        callback.onUpdate(bean);
                    }
                }
            }

            @Override
            public void onDelete() {
                // Only a bitmap that came from addSticker is recycled, found by identity. Setting
                // bit to null after the first match stops any further entry from matching.
                if (stickerBitmap != null) {
                    stickerView.resetState();
                    Bitmap bit = stickerBitmap.getBitmap();
                    for (int i = 0; i < addedBitmaps.size(); i++) {
                        if (bit == addedBitmaps.get(i)) {
                            addedBitmaps.remove(bit);
                            bit.recycle();
                            bit = null;
                        }
                    }
                    stickerBitmap = null;
                }
                if (stickerCallbacks != null) {
                    for (StickerCallback callback : stickerCallbacks) {
                        callback.onDelete();
                    }
                }
            }

            @Override
            public void onCancel() {
                stickerBitmap = null;
                if (stickerCallbacks != null) {
                    for (StickerCallback callback : stickerCallbacks) {
                        callback.onCancel();
                    }
                }
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onSelect(BaseLayer bean) {
                stickerBitmap = bean;
            }

            @Override
            public void onStart() {
                if (stickerCallbacks != null) {
                    for (StickerCallback callback : stickerCallbacks) {
                        callback.onStart();
                    }
                }
            }
        });
        // The callback list is created after the listener is attached; the null checks in the
        // callbacks and in add/clearStickerCallbacks cover events that come before that.
        stickerCallbacks = new ArrayList<>();
    }

    public void clearStickers() {
        if (stickerView != null) {
            stickerView.removeAllStickers();
            stickerView.resetState();
            stickerView.invalidate();
        }
    }

    /**
     * Detaches the background and text layer from the container and drops the background view, so
     * the next applyMagData builds a new one. The draw view stays attached.
     */
    public void removeOverlays() {
        if (!(backgroundView == null || container.indexOfChild(backgroundView) == -1)) {
            container.removeView(backgroundView);
        }
        if (!(textLayer == null || container.indexOfChild(textLayer) == -1)) {
            container.removeView(textLayer);
        }
        if (backgroundView != null) {
            backgroundView.clear();
            backgroundView = null;
        }
    }

    /**
     * A non-null item runs the same filter on a copy of every original. Null restores every
     * non-null cell to a plain copy. filterTypes is not changed either way.
     */
    public void setAllFilters(GpuFilterItem filterItem) {
        if (filterItem != null) {
            for (int i = 0; i < originalBitmaps.size(); i++) {
                filteredBitmaps.set(i, FilterUtils.applyGpuFilter(context, originalBitmaps.get(i) == null ? null : originalBitmaps.get(i).copy(Bitmap.Config.ARGB_8888, true), filterItem.getFilterType()));
            }
        } else {
            for (int i2 = 0; i2 < filteredBitmaps.size(); i2++) {
                if (originalBitmaps.get(i2) != null) {
                    filteredBitmaps.set(i2, originalBitmaps.get(i2).copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }
        drawView.invalidate();
    }

    public void setAnmidrawIndex(int index) {
        CollageView collageView = drawView;
        if (collageView != null) {
            collageView.setAnmidrawIndex(index);
        }
    }

    public void setFilters(int item) {
        int index = currentIndex;
        // Cells past filterTypes, which only covers cells that have a text layer, are ignored.
        if (index < filterTypes.length) {
            filterTypes[index] = item;
            applyFilter(item, index);
            drawView.invalidate();
        }
    }

    public void setOnMagContentChangeListener(ContentChangeListener listener) {
        contentListener = listener;
    }

    public void setWaterMark(WaterMarkInfo item) {
        drawView.setWaterMark(item);
    }

    public void setWaterMarkColor(int color) {
        CollageView collageView = drawView;
        if (collageView != null) {
            collageView.setWaterMarkColor(color);
        }
    }

    public void selectDrawItem(int index, boolean select) {
        drawView.flip(index, select);
    }

    /**
     * The old filtered copies are recycled first, then new mutable copies are made. A null
     * original keeps a null entry so the indices stay aligned with the cells.
     */
    public void setSourceBitmaps(List<Bitmap> bitmaps, List<Uri> uris) {
        originalBitmaps = bitmaps;
        for (Bitmap bit : filteredBitmaps) {
            if (!(bit == null || bit.isRecycled())) {
                bit.recycle();
            }
        }
        filteredBitmaps.clear();
        for (Bitmap bitmap : originalBitmaps) {
            if (bitmap == null) {
                filteredBitmaps.add(null);
            } else {
                filteredBitmaps.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
        }
    }

    /**
     * spl decides whether each cell's stored filter is applied now. onSizeChanged passes false so
     * a resize does not rerun the filters.
     */
    public void applyMagData(Project data, boolean spl) {
        this.scale = 1.0f;
        this.sampleSize = 1;
        removeOverlays();
        // On the first project every cell is reset to a plain copy of its original.
        if (magData == null) {
            for (int k = 0; k < filteredBitmaps.size(); k++) {
                applyFilter(0, k);
            }
        }
        if (data == null) {
            return;
        }
        if (magData != data) {
            magData = data;
        }
        int clipWidth = 0;
        int clipHeight = 0;
        // The project is fitted inside the canvas on its limiting side. For a 1080 x 1920 project
        // (btw 0.5625) in a 1080 x 1200 canvas (0.9), height limits: scale = 1200 / 1920 = 0.625
        // and the clip is 675 x 1200.
        float btw = ((float) data.getWidth()) / ((float) data.getHeight());
        float f = this.aspectRatio;
        if (btw >= f) {
            this.scale = ((float) this.canvasWidth) / ((float) data.getWidth());
            clipHeight = (int) (((float) data.getHeight()) * this.scale);
            clipWidth = (int) (((float) clipHeight) * btw);
        } else if (btw < f) {
            this.scale = ((float) this.canvasHeight) / ((float) data.getHeight());
            clipWidth = (int) (((float) data.getWidth()) * this.scale);
            clipHeight = (int) (((float) clipWidth) / btw);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(clipWidth, clipHeight);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);
        if (contentListener != null) {
            contentListener.onContentSizeChanged(clipWidth, clipHeight);
            // The sticker canvas gets the same clip size; setting it inside post applies it after
            // the current layout pass. This only happens when a content listener is set.
            FrameLayout.LayoutParams stickerParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
            stickerParams.width = clipWidth;
            stickerParams.height = clipHeight;
            stickerParams.gravity = Gravity.CENTER;
            stickerView.post(new Runnable() {
                @Override
                public void run() {
                    stickerView.setLayoutParams(stickerParams);
                }
            });
        }
        // Whole-number factor for decoding the background no larger than needed. Scale 0.625 gives
        // 1, scale 0.3 gives 3, and scales above 1 are clamped to 1.
        int i = (int) (1.0f / this.scale);
        this.sampleSize = i;
        if (i < 1) {
            this.sampleSize = 1;
        }
        if (backgroundView == null) {
            backgroundView = new BackgroundView(context);
            backgroundView.setBackgroundColor(data.getBackgroundColor());
            Bitmap bigBit = null;
            if (data.getBackgroundImage().isEmpty()) {
                // With no background image but a blur setting, the first non-null filtered photo
                // is center-cropped with half its width and height and blurred with radius 20 to
                // act as the background.
                if ((!data.getBlur().equals("") || data.getBlur().equals("1")) && filteredBitmaps != null) {
                    Iterator<Bitmap> it = filteredBitmaps.iterator();
                    while (it.hasNext()) {
                        Bitmap bit = it.next();
                        if (bit != null) {
                            Bitmap croped = BitmapDecoder.cropCenter(bit, bit.getWidth() / 2, bit.getHeight() / 2);
                            bigBit = blurBitmap(croped, 20, false);
                            backgroundView.setBackgroundImage(bigBit);
                            break;
                        }
                    }
                }
            } else {
                if (data.getImageSource() == ImageSource.ASSERT) {
                    bigBit = BitmapUtils.decodeAssetSampled(getResources(), data.getFolder() + data.getBackgroundImage(), sampleSize);
                }
                if (data.getImageSource() == ImageSource.SDCARD) {
                    bigBit = BitmapUtils.decodeExternalFileSampled(getContext(), data.getFolder() + "/" + data.getBackgroundImage(), sampleSize);
                }
                if (bigBit != null) {
                    backgroundView.setBackgroundImage(bigBit);
                }
            }
        }
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.TOP;
        backgroundView.setLayoutParams(params);
        // Index 0 puts the background under the draw view and the text layer, which are added
        // after it.
        container.addView(backgroundView, 0);
        // Only slots that have both a bitmap and a matching text layer get a filter id. The id is
        // taken from that layer's filter.
        int proCount = Math.min(filteredBitmaps.size(), data.getTextLayers().size());
        filterTypes = new int[proCount];
        for (int i2 = 0; i2 < proCount; i2++) {
            int proId = data.getTextLayers().get(i2).getFilter();
            filterTypes[i2] = proId;
            if (spl) {
                // Negative filter ids are treated as 0, which restores the original.
                applyFilter(Math.max(proId, 0), i2);
            }
        }
        // The draw view is created or updated here, after the background, so it is stacked above
        // the background and below the text layer.
        initDrawView();
        textLayer = new FrameLayout(context);
        textLayer.setLayoutParams(params);
        container.addView(textLayer);
        for (int i3 = 0; i3 < data.getTextStyles().size(); i3++) {
            TextStyle piece = data.getTextStyles().get(i3);
            piece.setScale(this.scale);
            Bounds r = piece.getBounds().get(0);
            // Adding 0.5 before truncating rounds to the nearest pixel. For example, left 100 at
            // scale 0.625 gives 62.5 + 0.5, so 63.
            int realWidth = (int) ((((float) r.width) * this.scale) + 0.5f);
            int realHeight = (int) ((((float) r.height) * this.scale) + 0.5f);
            int realLeft = (int) ((((float) r.left) * this.scale) + 0.5f);
            int realTop = (int) ((((float) r.top) * this.scale) + 0.5f);
            // A piece touching the project's right or bottom edge is snapped to the clip edge, so
            // rounding cannot leave a gap or overflow.
            if (r.getRight() == data.getWidth()) {
                realLeft = clipWidth - realWidth;
            }
            if (r.getBottom() == data.getHeight()) {
                realTop = clipHeight - realHeight;
            }
            float[] shadow = shadowOriginals.get(piece);
            if (shadow == null) {
                shadow = new float[]{piece.getShadowRadius(), piece.getShadowDx(), piece.getShadowDy()};
                shadowOriginals.put(piece, shadow);
            }
            // Shadows are scaled from the stored values, not the current ones. Otherwise each
            // resize would shrink them again: a radius of 8 gives 5 at scale 0.625, never 8 * 0.5
            // * 0.625.
            piece.setShadowRadius(shadow[0] * this.scale);
            piece.setShadowOffset(shadow[1] * this.scale, shadow[2] * this.scale);
            TextPieceView textView = new TextPieceView(context);
            textView.setTag("text_" + i3);
            textView.setTextStyle(piece);
            textView.setTextRect(new Rect(0, 0, realWidth, realHeight));
            textLayer.addView(textView);
            // addView normally assigns FrameLayout params. The null branch covers any case where
            // it does not, and size and margins are set on whichever params result.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) textView.getLayoutParams();
            if (param == null) {
                param = new FrameLayout.LayoutParams(realWidth, realHeight);
            }
            param.width = realWidth;
            param.height = realHeight;
            param.topMargin = realTop;
            param.leftMargin = realLeft;
            textView.setLayoutParams(param);
        }
    }

    public void swapDrawItems(int start, int end) {
        drawView.rotate(start, end);
    }

    /**
     * Notifies the listener first, then swaps the filtered bitmap, the original and the filter id
     * at both indexes so all three stay aligned. Both indexes must be within filterTypes and the
     * contentListener must be set.
     */
    public void swapItems(int start, int end) {
        contentListener.onItemSwapped(start, end);
        Bitmap targetFilteredBm = filteredBitmaps.get(start);
        Bitmap selectFilteredBm = filteredBitmaps.get(end);
        filteredBitmaps.set(start, selectFilteredBm);
        filteredBitmaps.set(end, targetFilteredBm);
        Bitmap selectOriginalBm = originalBitmaps.get(start);
        Bitmap targetOriginalBm = originalBitmaps.get(end);
        originalBitmaps.set(start, targetOriginalBm);
        originalBitmaps.set(end, selectOriginalBm);
        int[] iArr = filterTypes;
        int targetType = iArr[end];
        iArr[end] = iArr[start];
        iArr[start] = targetType;
        drawView.setData(filteredBitmaps);
    }

    /**
     * The CollageView is created and attached once. Later calls only hand it the current bitmaps
     * and template at the current scale.
     */
    public void initDrawView() {
        if (drawView == null) {
            drawView = new CollageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.TOP;
            drawView.setLayoutParams(params);
            container.addView(drawView);
            drawView.setOnDrawViewListener(new CollageView.DrawViewListener() {
                @Override
                public void onCellSwap(int start, int end) {
                    // A negative target or dropping a cell onto itself is ignored.
                    if (end >= 0 && start != end) {
                        swapItems(start, end);
                    }
                }

                @Override
                public void onCellClick(int index, Rect rect) {
                    // The clicked cell becomes the target of setFilters. The listener is told
                    // whether that cell holds a bitmap.
                    currentIndex = index;
                    if (filteredBitmaps == null && contentListener == null) {
                        return;
                    }
                    if (index >= filteredBitmaps.size() || filteredBitmaps.get(index) == null) {
                        if (contentListener != null) {
                            contentListener.onItemSelected(false, currentIndex, rect);
                        }
                    } else if (contentListener != null) {
                        contentListener.onItemSelected(true, currentIndex, rect);
                    }
                }

                @Override
                public void onWaterMarkClick() {
                    if (contentListener != null) {
                        contentListener.onContentChanged();
                    }
                }
            });
        }
        drawView.setData(filteredBitmaps);
        drawView.setTemplate(magData, scale);
        // The refresh is posted so it runs after the container's new layout params have taken
        // effect.
        drawView.post(new Runnable() {
            @Override
            public void run() {
                refreshDrawView();
            }
        });
    }

    /** Puts the text editor's view over the collage, so text is placed on the visible canvas. */
    public void addTextView(View view) {
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Ends sticker editing: the selected sticker is dropped, the stickers stay on the canvas. */
    public void applyStickers() {
        stickerView.resetState();
    }

    /** Frees the bitmaps this view made: filtered copies, stickers and the background. */
    public void release() {
        // Overlays and stickers are removed before their bitmaps are recycled, so no view still
        // draws a recycled bitmap.
        removeOverlays();
        clearStickers();
        for (Bitmap bit : filteredBitmaps) {
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        }
        filteredBitmaps.clear();
        for (Bitmap bit : addedBitmaps) {
            if (!bit.isRecycled()) {
                bit.recycle();
            }
        }
        addedBitmaps.clear();
    }

    /**
     * Callbacks from this view: onContentSizeChanged gets the fitted clip size from applyMagData,
     * onItemSelected reports a clicked cell, onItemSwapped comes before the lists are swapped, and
     * onContentChanged comes after a watermark click.
     */
    public interface ContentChangeListener {
        void onContentChanged();

        void onContentSizeChanged(int width, int height);

        void onItemSelected(boolean hasImage, int index, Rect rect);

        void onItemSwapped(int from, int to);
    }


}
