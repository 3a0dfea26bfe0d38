/*
 * Exercises AssetImageSource with two source types: an asset path that is scaled into a thumbnail,
 * and a file Uri marked ONLINE that loads asynchronously into an ImageView. Native graphics mode
 * makes the bitmaps decode at their real sizes.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.collage.item.ImageItem;
import media.MediaTestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class AssetImageSourceTest {

    /**
     * Gives each run a fresh directory for the test JPEG and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void assetThumbnailFitsTheWidthAndAnOnlineImageReachesItsView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssetImageSource asset = new AssetImageSource();
        asset.setContext(app);
        asset.setAssetPath("bg/bg2.png");
        asset.setSourceType(ImageItem.SourceType.ASSERT);
        Bitmap thumbnail = asset.createThumbnail(50, 50);
        // Only the longer side is checked, so the thumbnail must be scaled to fit inside 50×50
        // with its aspect ratio kept.
        assertEquals(50, Math.max(thumbnail.getWidth(), thumbnail.getHeight()));

        File photo = tmp.newFile("photo.jpg");
        MediaTestSupport.writeJpeg(photo);
        AssetImageSource online = new AssetImageSource();
        online.setContext(app);
        online.setAssetPath(Uri.fromFile(photo).toString());
        online.setSourceType(ImageItem.SourceType.ONLINE);
        ImageView view = new ImageView(app);
        // For an online source loadInto returns null at once and the bitmap reaches the view
        // later, so waitFor polls until the drawable is set.
        assertNull(online.loadInto(view));
        MediaTestSupport.waitFor(() -> view.getDrawable() != null);
        // The cast expects the view to have received a BitmapDrawable.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
