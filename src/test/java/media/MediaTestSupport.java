package media;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Device photos for the picker tests: the media provider stand-in and JPEG files in storage. */
public final class MediaTestSupport {
    private static long clock = 1_600_000_000_000L;

    private MediaTestSupport() {
    }

    /**
     * Storage as on a device: mounted, one root for Environment's storage and public folders
     * (Robolectric keeps them apart), and the media provider stand-in answering from it.
     */
    public static void setUpDeviceStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    /** Writes count small JPEGs into the storage folder, each newer than the one before. */
    public static void putPhotos(String folder, int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            writeJpeg(new File(dir, "IMG_" + i + ".jpg"));
        }
    }

    public static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        clock += 1000;
        file.setLastModified(clock);
    }

    /** Runs the main looper until the condition holds; the media scans run on worker threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
