/*
 * Gives BackgroundItem subclasses a helper that decodes an asset path into a bitmap, returning
 * null when decoding fails or when opening throws an IOException, which is printed.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.collage.item.BackgroundItem;

/**
 * Base item that decodes bitmaps from the app's assets.
 */
public class AssetBitmapLoader extends BackgroundItem {

    protected Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            InputStream open = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(open);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
