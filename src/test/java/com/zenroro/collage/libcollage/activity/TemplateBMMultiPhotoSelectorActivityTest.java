/*
 * Puts photos into two folders of the emulated device storage, then drives the photo picker from
 * its folder list into one folder's grid. It counts picks against the limit shown after the slash,
 * removes a pick from the choose bar and confirms into the collage editor. Finally it backs out of
 * the grid and the screen. setUp resets storage and the shared selection counter before each test.
 * MediaTestSupport.waitFor bridges the picker's asynchronous folder scan and grid creation.
 */
package com.zenroro.collage.libcollage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.ids.IdRes;
import app.photoselect.SelectionCounter;
import media.MediaTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TemplateBMMultiPhotoSelectorActivityTest {

    /**
     * SelectionCounter is a shared instance. Clearing it keeps picks from another test out of the
     * counts checked here.
     */
    @Before
    public void setUp() {
        MediaTestSupport.setUpDeviceStorage();
        SelectionCounter.getInstance().clear();
    }

    @Test
    public void confirmsTheChosenPhotosIntoTheCollage() throws Exception {
        MediaTestSupport.putPhotos("DCIM/Camera", 3);
        MediaTestSupport.putPhotos("Pictures/Trip", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateBMMultiPhotoSelectorActivity.class);
        TemplateBMMultiPhotoSelectorActivity activity =
                Robolectric.buildActivity(TemplateBMMultiPhotoSelectorActivity.class, intent).setup().get();
        TextView count = activity.findViewById(IdRes.countText);
        ListView folders = activity.findViewById(IdRes.folderList);
        MediaTestSupport.waitFor(() -> folders.getAdapter() != null);
        // Two folders hold photos, so the list has two rows.
        assertEquals(2, folders.getAdapter().getCount());

        // The test expects position 1 to open Camera, the folder with three photos.
        folders.performItemClick(null, 1, 1);
        MediaTestSupport.waitFor(() -> activity.findViewById(IdRes.photo_grid) != null);
        assertEquals("Camera", ((TextView) activity.findViewById(IdRes.titleText)).getText().toString());
        assertEquals(View.INVISIBLE, folders.getVisibility());
        GridView grid = activity.findViewById(IdRes.photo_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // Two picks out of a limit of 9.
        assertEquals("2/9", count.getText().toString());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("3/9", count.getText().toString());

        // A photo tapped in the choose bar is taken out: its mark goes, and it no longer counts.
        View chooseBar = activity.findViewById(IdRes.chooseBar);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) chooseBar).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("2/9", count.getText().toString());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(IdRes.photoCheckMark).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(IdRes.photoCheckMark).getVisibility());

        activity.findViewById(IdRes.confirmButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> uris = next.getStringArrayListExtra("uris");
        // Only the two photos still picked go to the collage editor.
        assertEquals(2, uris.size());
        // Nine more taps cycling over the three photos leave the count at 9/9, the limit.
        for (int i = 0; i < 9; i++) {
            grid.performItemClick(grid.getAdapter().getView(i % 3, null, grid), i % 3, i % 3);
        }
        assertEquals("9/9", count.getText().toString());

        // Back leaves the grid for the folder list, then closes the screen.
        activity.findViewById(IdRes.backButton).performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        activity.findViewById(IdRes.backButton).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
