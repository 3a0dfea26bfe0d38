/*
 * Tests PhotoSelectView against device storage prepared by MediaTestSupport. Photos are placed in
 * album folders, the view is opened with a number of slots, and each onSelectionChanged call
 * replaces uris and bitmaps with its latest snapshot. Decoding and gallery scans finish
 * asynchronously, so checks wait with MediaTestSupport.waitFor. The tests cover filling slots up
 * to the limit and the toast past it, giving back the slot of an undecodable file, a camera shot
 * saved through a content Uri and picked after the rescan, and an empty gallery.
 */
package app.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenroro.collage.ui.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import media.MediaTestSupport;
import media.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectViewTest {
    private BaseActivity host;
    private PhotoSelectView view;
    private final List<Uri> uris = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test, ahead of any putPhotos call or camera write.
        MediaTestSupport.setUpDeviceStorage();
    }

    /**
     * Creates a fresh host and view for the given slot count and hooks up the listener before the
     * count is set.
     */
    private void open(int slots) {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        view = new PhotoSelectView(host);
        host.setContentView(view);
        view.setOnPhotoSelectViewClickListener(new PhotoSelectView.PhotoSelectListener() {
            @Override
            public void onSelectionChanged(List<Uri> u, List<Bitmap> b, View v, int index) {
                // Clearing before copying keeps each list equal to the latest snapshot; an empty
                // slot shows up as null in it.
                uris.clear();
                uris.addAll(u);
                bitmaps.clear();
                bitmaps.addAll(b);
            }

            @Override
            public void close() {
            }
        });
        view.setPhotosCount(slots);
    }

    /**
     * Returns null until the album has loaded, and stays null when there are no photos.
     */
    private GridView grid() {
        return view.findViewById(ViewIds.photoGrid);
    }

    private void tap(int position) {
        GridView grid = grid();
        // Builds an item view straight from the adapter instead of using an attached child, so a
        // tap works without a layout pass.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void fillsTheSlotsWithDecodedPhotosUpToTheCellCount() throws Exception {
        MediaTestSupport.putPhotos("Pictures/Trip", 1);
        MediaTestSupport.putPhotos("DCIM/Camera", 3);
        // With one photo in Pictures/Trip and three in DCIM/Camera, the view is expected to open
        // on Camera showing three photos.
        open(2);
        MediaTestSupport.waitFor(() -> grid() != null);
        assertEquals("Camera", ((TextView) view.findViewById(ViewIds.albumTitle)).getText().toString());
        assertEquals(3, grid().getAdapter().getCount());

        PhotoItem first = (PhotoItem) grid().getAdapter().getItem(0);
        tap(0);
        // A tap while the first photo decodes is ignored, so no slot waits without its bitmap.
        tap(1);
        MediaTestSupport.waitFor(() -> bitmaps.size() > 0 && bitmaps.get(0) != null);
        assertEquals(first.getUri(), uris.get(0));
        // Exactly one non-null Uri confirms that the tap made during the decode filled no slot.
        assertEquals(1, uris.stream().filter(uri -> uri != null).count());
        // Once the first decode is done, the same tap fills the second slot.
        tap(1);
        MediaTestSupport.waitFor(() -> bitmaps.get(1) != null);
        // With both slots full, a third pick only shows the limit toast.
        tap(2);
        assertEquals("Up to 2 pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeDecodedGivesItsSlotBack() throws Exception {
        MediaTestSupport.putPhotos("DCIM/Camera", 2);
        open(2);
        MediaTestSupport.waitFor(() -> grid() != null);
        PhotoItem broken = (PhotoItem) grid().getAdapter().getItem(0);
        PhotoItem good = (PhotoItem) grid().getAdapter().getItem(1);
        // Overwrites the first photo with three bytes so its decode fails.
        Files.write(new File(broken.getPath()).toPath(), new byte[] {1, 2, 3});
        tap(0);
        // Waits for the failed decode to end before the next tap, which would otherwise be
        // ignored.
        MediaTestSupport.waitFor(() -> !view.loading);
        tap(1);
        MediaTestSupport.waitFor(() -> bitmaps.size() > 0 && bitmaps.get(0) != null);
        // The good photo lands in slot 0, so the failed one left its slot free.
        assertEquals(good.getUri(), uris.get(0));
    }

    @Test
    public void cameraShotIsSavedThroughTheFileProviderAndPickedAfterTheRescan() throws Exception {
        // The gallery is empty until the shot, so the rescan builds the grid.
        open(1);
        View empty = view.findViewById(ViewIds.emptyView);
        MediaTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Permission is granted before the tap, so the capture intent is expected to start
        // directly.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        view.findViewById(ViewIds.cameraButton).performClick();
        // Robolectric records the started activity instead of launching it, so the intent can be
        // read back.
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.syneno.collagemaker.lovecardfileprovider", output.getAuthority());

        // The camera app writes the shot where the provider Uri points.
        File shot = new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length()));
        // The file path is the Uri path without its "/external/" prefix, resolved under external
        // storage, so "/external/a.jpg" becomes a.jpg in that directory.
        MediaTestSupport.writeJpeg(shot);
        // The result is handed to the view directly with RESULT_OK and no data intent, because the
        // shot is already at the output Uri.
        view.onActivityResult(65285, Activity.RESULT_OK, null);
        MediaTestSupport.waitFor(() -> {
            // Each poll advances the main looper clock by 100 ms so delayed posted work, such as
            // the rescan, gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return bitmaps.size() > 0 && bitmaps.get(0) != null;
        });
        MediaTestSupport.waitFor(() -> grid() != null);
        // The rebuilt grid holds only the new shot.
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals(shot.getPath(), ((PhotoItem) grid().getAdapter().getItem(0)).getPath());
        assertNotNull(view.getUri());
    }

    @Test
    public void showsTheEmptyViewWithoutPhotos() {
        open(1);
        View empty = view.findViewById(ViewIds.emptyView);
        MediaTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // No grid is created when the gallery is empty.
        assertNull(grid());
        // Clear still empties the padded slot.
        view.findViewById(ViewIds.confirmButton).performClick();
        assertEquals(0, uris.size());
    }
}
