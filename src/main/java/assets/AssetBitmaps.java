package assets;

import android.content.Context;
import android.graphics.Bitmap;

import app.assets.BitmapUtils;

/**
 * Decodes the app's bundled pictures: asset files and drawable resources. Null when missing.
 */
public class AssetBitmaps {

    public static Bitmap load(Context context, String assetPath) {
        return BitmapUtils.decodeAssetStream(context.getResources(), assetPath);
    }

    public static Bitmap loadResource(Context context, int resId) {
        return BitmapUtils.decodeRawResource(context.getResources(), resId);
    }
}
