/*
 * Renders a StyledText into an offscreen ARGB_4444 bitmap padded on every side, and draws that
 * bitmap as a layer through the base layer's matrix. prepare must run before draw shows anything.
 * It sizes the bitmap to the host's content size plus twice the padding, centres the text bounds
 * in it, and has the host draw there. release resets the host and drops the bitmap; width and
 * height report 0 until prepare creates a bitmap, and again after release.
 */
package overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import layer.BaseLayer;
import app.text.StyledText;
import res.Dimens;

public class PaddedLayer extends BaseLayer {
    private StyledText host;
    /**
     * The default is replaced in the constructor by the resource dimension.
     */
    private int padding = 50;
    private Bitmap layerBitmap;

    public PaddedLayer(StyledText host, int code) {
        super(code);
        this.host = host;
        padding = (int) host.getContext().getResources().getDimension(Dimens.layerPadding);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (layerBitmap != null) {
            // Copy of the layer's matrix, so postScale applies afresh on each draw.
            Matrix matrix = new Matrix(this.matrix);
            Bitmap pic = super.getBitmap();
            if (pic != null) {
                // The smaller of the two ratios keeps the aspect ratio: a base bitmap of 200x100
                // over a layer of 400x400 gives 0.5 and 0.25, so 0.25 is used on both axes.
                float sc = (float) pic.getWidth() / layerBitmap.getWidth();
                float sc2 = (float) pic.getHeight() / layerBitmap.getHeight();
                matrix.postScale((sc < sc2) ? sc : sc2, (sc < sc2) ? sc : sc2);
            }
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            if (layerBitmap != null) {
                canvas.drawBitmap(layerBitmap, matrix, paint);
            }
        }
    }

    @Override
    public int getHeight() {
        return layerBitmap != null ? layerBitmap.getHeight() : 0;
    }

    @Override
    public int getWidth() {
        return layerBitmap != null ? layerBitmap.getWidth() : 0;
    }

    public StyledText getHost() {
        return host;
    }

    public void release() {
        if (host != null) {
            host.reset();
            if (layerBitmap != null && !layerBitmap.isRecycled()) {
                layerBitmap.recycle();
            }
            layerBitmap = null;
        }
    }

    public void prepare() {
        int width2 = host.getContentSize().width();
        int height2 = host.getContentSize().height();
        int width1 = width2 + padding * 2;
        int height1 = height2 + padding * 2;
        // The text bounds, not the content box, are centred: content 300x100 with padding 20 gives
        // 340x140, and text bounds of 280x80 give an offset of 30, 30.
        int dx1 = (width1 - host.getTextBounds().width()) / 2;
        int dy1 = (height1 - host.getTextBounds().height()) / 2;

        // For an empty size, no bitmap is made and layerBitmap keeps whatever it held before.
        if (width1 > 0 && height1 > 0) {
            layerBitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(layerBitmap);
            PaintFlagsDrawFilter dfil = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(dfil);
            host.draw(canvas, dx1, dy1);
        }
    }
}
