/*
 * Checks that a camera result holding only a thumbnail bitmap in the "data" extra is saved to a
 * non-empty file and returned as a file Uri.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraResultHelperTest {

    @Test
    public void cameraThumbnailComesBackAsASavedFile() {
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent data = new Intent().putExtra("data", thumbnail);

        Uri uri = CameraResultHelper.getResultUri(data);

        assertEquals("file", uri.getScheme());
        assertTrue(new File(uri.getPath()).length() > 0);
        // The helper recycles the thumbnail, so callers must not use it afterwards.
        assertTrue(thumbnail.isRecycled());
    }
}
