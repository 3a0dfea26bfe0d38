/*
 * Checks CollageRenderer's failure path. When a stage fails, the callback still gets the original
 * photo object, and gets it on the main looper rather than on a worker thread.
 */
package app.collage2;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.FilterImageItem;
import media.MediaTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollageRendererTest {

    @Test
    public void aFailingStageHandsBackThePhotoOnTheCallersThread() {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        List<Object> delivered = new ArrayList<>();
        // A filter item given as the layout fails the layout stage.
        CollageRenderer.renderCollage(RuntimeEnvironment.getApplication(), photo, null, null,
                new FilterImageItem(), result -> {
                    delivered.add(result);
                    // Recording Looper.myLooper() inside the callback shows which thread delivered
                    // the result.
                    delivered.add(Looper.myLooper());
                });
        // Waits for both entries before asserting. assertSame needs the very photo instance, not a
        // copy.
        MediaTestSupport.waitFor(() -> delivered.size() == 2);
        assertSame(photo, delivered.get(0));
        assertSame(Looper.getMainLooper(), delivered.get(1));
    }
}
