/*
 * Checks the single-photo picker used for editing. With two photos on fake storage, a tap on the
 * second grid cell must start SinglePhotoEditActivity with that photo's URI, passing the incoming
 * source value on as root, and the picker must finish. Storage and the shared selection counter
 * are reset before the test.
 */
package com.syneno.collagemaker.lovecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ids.IdRes;
import app.photoselect.SelectionCounter;
import media.MediaTestSupport;
import media.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorEditorTest {

    @Before
    public void setUp() {
        MediaTestSupport.setUpDeviceStorage();
        SelectionCounter.getInstance().clear();
    }

    @Test
    public void tappedPhotoOpensTheEditor() throws Exception {
        // Two photos, so grid position 1 exists.
        MediaTestSupport.putPhotos("DCIM/Camera", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoSelectorEditor.class);
        intent.putExtra("source", "Edit");
        SinglePhotoSelectorEditor activity =
                Robolectric.buildActivity(SinglePhotoSelectorEditor.class, intent).setup().get();

        GridView grid = activity.findViewById(IdRes.photo_grid);
        // The item is read before the tap so its URI can be compared with the extra.
        PhotoItem photo = (PhotoItem) grid.getAdapter().getItem(1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinglePhotoEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getUriString(), next.getStringExtra("uri"));
        assertEquals("Edit", next.getStringExtra("root"));
        // The picker finishes right after starting the editor.
        assertTrue(activity.isFinishing());
    }
}
