/*
 * Loads background images for collage items. ONLINE items go through the shared ImageLoader; all
 * others are decoded from bundled assets. loadBitmap and loadInto decode assets at half
 * resolution. createThumbnail decodes at full resolution and scales so that the longer side equals
 * the requested width. loadOnline tags the view with the asset path, so a result that arrives
 * later is shown only if the view still belongs to this item.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.InputStream;

import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import loader.ImageLoader;

public class AssetImageSource extends BackgroundItem {
    @Override
    public Bitmap loadBitmap() {
        // A sample size of 2 halves each dimension: a 1600×1200 asset decodes as 800×600.
        return decodeAsset(context, getAssetPath(), 2);
    }

    public static Bitmap decodeAsset(Context context, String assetName, int sampleSize) {
        Bitmap bitmap = null;
        // A null name, or any exception while opening or decoding, gives null; the stack trace is
        // printed, not rethrown.
        if (assetName != null) {
            try {
                InputStream input = context.getResources().getAssets().open(assetName);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. The purgeable and
                // input-shareable flags are legacy memory hints for the decoder.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = sampleSize;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public Bitmap createThumbnail(int width, int height) {
        // For ONLINE items, loadInto with no view uses loadOnline with preview mode 4 and returns
        // whatever the loader hands back right away.
        Bitmap bitmap = (getSourceType() == ImageItem.SourceType.ONLINE ? loadInto(null) : decodeAsset(context, getAssetPath(), 1));

        if (bitmap != null && !bitmap.isRecycled()) {
            // The scale compares the requested width with the longer side and ignores height: a
            // 1000×500 bitmap with width 200 gets scale 0.2 and becomes 200×100.
            float scale = (float) width / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            Bitmap newBitmap = null;
            // Zero dimensions are skipped because createBitmap throws for them; null is returned
            // in that case.
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same instance when no transform is needed, so the
                // source is recycled only if a distinct bitmap was made.
                if (bitmap != newBitmap && !bitmap.isRecycled())
                    bitmap.recycle();
            }
            return newBitmap;
        } else
            return null;
    }

    public Bitmap loadInto(final ImageView imageView) {
        if (imageView != null) {
            // The tag is set before loading starts, so a pending load for a different path no
            // longer matches the tag and cannot overwrite this view.
            imageView.setTag(getAssetPath());
        }

        Bitmap sourceBitmap = null;
        if (getSourceType() == ImageItem.SourceType.ONLINE) {
            sourceBitmap = loadOnline(imageView, 4);
        } else {
            sourceBitmap = decodeAsset(context, getAssetPath(), 2);
        }
        return sourceBitmap;
    }

    public Bitmap loadOnline(final ImageView imageView, int previewMode) {
        // Without a context nothing is loaded, and the view tag set by loadInto is left unused.
        if (context == null)
            return null;

        ImageLoader imageLoader = ImageLoader.getInstance();

        // The view's tag tells whether it still shows this item when the load finishes
        final String tag = getAssetPath();
        // The bitmap the loader returns at once goes back to the caller, while onLoaded separately
        // puts the delivered bitmap on the view.
        Bitmap bitmap = imageLoader.load(context, getAssetPath(), new ImageLoader.LoadCallback() {

            @Override
            public void onLoaded(Bitmap bitmap) {
                if (imageView != null && imageView.getTag().equals(tag)) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Exception e) {
            }

        }, previewMode);
        return bitmap;
    }
}
