/*
 * Renders a StyledText into an offscreen ARGB_4444 bitmap sized from the host's own width and
 * height, adding padding on each side only when the host has no background. It draws that bitmap
 * through a copy of the layer matrix, scaled to fit the base layer's bitmap. prepare replaces any
 * earlier bitmap and must run before draw shows text. Once prepared, getBitmap returns the
 * rendered text bitmap, and the base bitmap before that. release resets the host and frees the
 * bitmap.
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

public class ScaledLayer extends BaseLayer {
    private StyledText host;
    private int padding = 50;
    private Bitmap layerBitmap;

    public ScaledLayer(StyledText host, int code) {
        super(code);
        this.host = host;
        padding = (int) host.getContext().getResources().getDimension(Dimens.layerPadding);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (layerBitmap != null) {
            // A copy of the layer's own matrix, so postScale does not modify the layer's matrix.
            Matrix matrix = new Matrix(this.matrix);
            // super.getBitmap is called explicitly because this class's getBitmap would return
            // layerBitmap itself, which would make the fit ratio always 1.
            Bitmap pic = super.getBitmap();
            if (pic != null) {
                // The smaller ratio fits the text bitmap inside the base bitmap: 300x300 over
                // 600x200 gives 0.5 and 1.5, so 0.5 is used.
                float sc = (float) pic.getWidth() / layerBitmap.getWidth();
                float sc2 = (float) pic.getHeight() / layerBitmap.getHeight();
                matrix.postScale((sc < sc2) ? sc : sc2, (sc < sc2) ? sc : sc2);
            }
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            canvas.drawBitmap(layerBitmap, matrix, paint);
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Falls back to the base layer's bitmap until prepare has created one, and again after
        // release.
        return layerBitmap != null ? layerBitmap : super.getBitmap();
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
        int width1 = host.getWidth();
        int height1 = host.getHeight();
        int textWidth = host.getTextBounds().width();
        int textHeight = host.getTextBounds().height();
        int dx1;
        int dy1;
        // centre the text inside its background, or inside a padded box without one
        if (host.hasBackground()) {
            // Centres the text inside the area between the host's paddings: width 300, left 20,
            // right 40, text 200 gives (300 - 60 - 200) / 2 + 20 = 40.
            dx1 =(int)((width1 - host.paddingLeft - host.paddingRight - textWidth) / 2.f + host.paddingLeft);
            dy1 =(int)((height1 - host.paddingTop - host.paddingBottom - textHeight) / 2.f + host.paddingTop);
        } else {
            // Without a background, the box grows by the padding on each side, and the text is
            // centred in the whole box.
            width1 += padding * 2;
            height1 += padding * 2;
            dx1 = (width1 - textWidth) / 2;
            dy1 = (height1 - textHeight) / 2;
        }

        if (width1 > 0 && height1 > 0) {
            // The previous bitmap is recycled before a new one is made, so repeated prepare calls
            // hold only one.
            if (layerBitmap != null) {
                if (!layerBitmap.isRecycled()) layerBitmap.recycle();
                layerBitmap = null;
            }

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
}
