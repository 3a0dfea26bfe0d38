/*
 * A background item whose asset image decodes at half size on narrow screens. For asset sources,
 * loadBitmap blends a quarter-size decode of the icon file over a fixed demo image with SCREEN
 * mode. File-path sources decode directly, and other sources fall back to BackgroundItem.
 */
package app.pelveno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.assets.BitmapUtils;

import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;

import util.DisplayUtils;

public class PelveNoView extends BackgroundItem {
    private Paint paint;
    private PorterDuffXfermode screenXfermode;

    public PelveNoView() {
        this.paint = new Paint();
        this.screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
    }

    @Override
    public Bitmap loadImageBitmap() {
        // Below a width of 600 by DisplayUtils' measure, asset images decode with inSampleSize 2,
        // halving each side, so a 1080×1920 asset loads as 540×960.
        if (DisplayUtils.getScreenWidth(context) < 600 && sourceType == ImageItem.SourceType.ASSERT) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            return BitmapUtils.decodeAssetWithOptions(getResources(), resId, options);
        } else {
            return super.loadImageBitmap();
        }
    }

    @Override
    public Bitmap loadBitmap() {
        if (getContext() == null) {
            return null;
        } else if (getSourceType() == ImageItem.SourceType.ASSERT) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;
            Bitmap bitmap3 = BitmapUtils.decodeAssetWithOptions(getResources(), getIconFileName(), options);
            Bitmap bitmap = BitmapUtils.decodeAssetStream(getResources(), "leak/img_leak_demo.png");
            // A Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy replaces the decode,
            // and the decode is freed when the copy is a different object.
            Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap != temp) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = temp;
            }
            if (bitmap3 != null) {
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                // SCREEN lightens: each channel becomes 1 - (1 - src)(1 - dst), so 0.5 over 0.5
                // gives 0.75. The paint is a field, so these settings carry into later calls.
                paint.setXfermode(screenXfermode);

                Canvas localCanvas = new Canvas(bitmap);
                // The null source rect and the full-size target rect stretch the quarter-size icon
                // over the whole demo image.
                localCanvas.drawBitmap(bitmap3, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                bitmap3.recycle();
            }
            return bitmap;
        } else {
            if (getSourceType() == ImageItem.SourceType.LOCAL) {
                return BitmapUtils.decodeFilePath(getIconFileName());
            }
        }

        return super.loadBitmap();
    }
}
