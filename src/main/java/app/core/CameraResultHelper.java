/*
 * Saves the bitmap from a camera result's "data" extra through BitmapFileUtils and returns a file
 * Uri for the saved path, or null when no path comes back.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class CameraResultHelper {
    // 处理相机请求的返回值
    @SuppressLint("NewApi")
    public static Uri getResultUri(Intent data) {
        Uri resultUri = null;
        Bundle ext = data.getExtras();
        Bitmap bm = (Bitmap) ext.get("data");
        String pathString = BitmapFileUtils.saveBitmap("ResultPic", bm);
        if (pathString != null && pathString != "")
            resultUri = Uri.fromFile(new File(pathString));
        // The bitmap is recycled only once a Uri exists, so a failed save leaves it alive.
        if (resultUri != null && bm != null && !bm.isRecycled())
            bm.recycle();

        return resultUri;
    }
}
