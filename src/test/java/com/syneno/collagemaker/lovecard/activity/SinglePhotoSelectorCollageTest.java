/*
 * Tests the multi-photo picker that feeds the template collage screen, on fake device storage
 * filled by MediaTestSupport. The selection counter is a singleton, so it is cleared with the
 * storage before each test. The cases cover the nine-photo cap and how it survives a restart,
 * removing picks from the chosen strip, the intent passed to TemplateCollageActivity, switching
 * folders from the strip and the album list, and an empty start that later sees new photos.
 */
package com.syneno.collagemaker.lovecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.libcollage.activity.TemplateCollageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.ids.IdRes;
import app.photoselect.SelectionCounter;
import media.MediaTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorCollageTest {

    @Before
    public void setUp() {
        MediaTestSupport.setUpDeviceStorage();
        SelectionCounter.getInstance().clear();
    }

    /**
     * Kept so a test can drive lifecycle steps on the same activity instance.
     */
    private ActivityController<SinglePhotoSelectorCollage> controller;

    private SinglePhotoSelectorCollage open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoSelectorCollage.class);
        // Frame mode at frame position 2. These values must come back as goCollage and
        // goCollageFramePos in the forwarded intent.
        intent.putExtra("collage_flag", "frame");
        intent.putExtra("collage_frame_pos", 2);
        controller = Robolectric.buildActivity(SinglePhotoSelectorCollage.class, intent).setup();
        return controller.get();
    }

    private static void tap(GridView grid, int position) {
        // Goes through the grid's item-click listener with a freshly built cell; the id passed is
        // just the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void choosesUpToNinePhotosAndOpensTheCollageWithTheRest() throws Exception {
        // Four photos in two folders, so All photos reads (4).
        MediaTestSupport.putPhotos("DCIM/Camera", 3);
        MediaTestSupport.putPhotos("Pictures/Trip", 1);
        SinglePhotoSelectorCollage activity = open();

        assertEquals("(4)", ((TextView) activity.findViewById(IdRes.allPhotosCount)).getText().toString());
        GridView grid = activity.findViewById(IdRes.photo_grid);
        assertEquals(4, grid.getAdapter().getCount());
        // Ten taps cycle over positions 0,1,2,3,0,1,2,3,0,1. Reaching 9 from four photos means
        // repeats are counted, and the tenth tap is refused at the cap.
        for (int i = 0; i < 10; i++) {
            tap(grid, i % 4);
        }
        // Grid cells carry a countText badge too: the counter is the one beside the choose bar.
        View chooseBar = activity.findViewById(IdRes.chooseBar);
        TextView count = ((View) chooseBar.getParent()).findViewById(IdRes.countText);
        assertEquals("9/9", count.getText().toString());
        // Coming back to the picker keeps the full count, so more taps are still refused.
        controller.pause().stop().restart().start().resume();
        assertFalse(SelectionCounter.getInstance().canSelectMore());

        // Tapping a chosen photo in the strip takes it out again.
        ViewGroup thumbs = (ViewGroup) ((ViewGroup) ((ViewGroup) chooseBar).getChildAt(0)).getChildAt(0);
        thumbs.getChildAt(0).performClick();
        assertEquals("8/9", count.getText().toString());

        // Done forwards the eight remaining picks as content URIs along with the frame extras.
        activity.findViewById(IdRes.chooseDone).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> uris = next.getStringArrayListExtra("uris");
        assertEquals(8, uris.size());
        assertTrue(uris.get(0).startsWith("content://media/external/images/media/"));
        assertEquals("frame", next.getStringExtra("goCollage"));
        assertEquals(2, next.getIntExtra("goCollageFramePos", 0));

        // The floating button empties the strip and frees the picks for new taps.
        activity.findViewById(IdRes.fabImage).performClick();
        // After clearing, one tap counts from zero again.
        assertEquals("0/9", count.getText().toString());
        tap(grid, 0);
        assertEquals("1/9", count.getText().toString());
    }

    @Test
    public void showsEachFolderFromTheStripAndTheAlbumList() throws Exception {
        MediaTestSupport.putPhotos("DCIM/Camera", 3);
        MediaTestSupport.putPhotos("Pictures/Trip", 1);
        SinglePhotoSelectorCollage activity = open();
        RecyclerView strip = activity.findViewById(IdRes.folderRecycler);
        // Waits until the strip has an adapter holding both folders, since they may arrive after
        // setup returns.
        MediaTestSupport.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2);
        // Measure and layout are done by hand so the RecyclerView creates child views that can be
        // clicked.
        strip.measure(0, 0);
        strip.layout(0, 0, 600, 200);
        GridView grid = activity.findViewById(IdRes.photo_grid);
        TextView title = activity.findViewById(IdRes.title);

        // Folders come newest first: Trip, then Camera.
        strip.getChildAt(0).performClick();
        assertEquals("Trip", title.getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.selectedIndicator).getVisibility());
        // Laid out again so the rebound rows show the new check marks.
        strip.measure(0, 0);
        strip.layout(0, 0, 600, 200);
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(IdRes.folderCheckMark).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(IdRes.folderCheckMark).getVisibility());

        activity.findViewById(IdRes.openButton).performClick();
        ListView albums = activity.findViewById(IdRes.folderList);
        MediaTestSupport.waitFor(() -> albums.getVisibility() == View.VISIBLE);
        // Position 1 in the album list is Camera, the same order as the strip, with Trip first.
        albums.performItemClick(null, 1, 1);
        assertEquals("Camera", title.getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        // All photos brings back every photo from both folders.
        activity.findViewById(IdRes.allPhotos).performClick();
        assertEquals("All photos", title.getText().toString());
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void opensEmptyWithoutPhotosAndShowsPhotosTakenAfterwards() throws Exception {
        SinglePhotoSelectorCollage activity = open();
        RecyclerView strip = activity.findViewById(IdRes.folderRecycler);
        // Waits only for an adapter, since empty storage yields zero folders.
        MediaTestSupport.waitFor(() -> strip.getAdapter() != null);
        assertEquals("(0)", ((TextView) activity.findViewById(IdRes.allPhotosCount)).getText().toString());
        assertEquals(0, strip.getAdapter().getItemCount());
        GridView grid = activity.findViewById(IdRes.photo_grid);
        assertEquals(0, grid.getAdapter().getCount());

        MediaTestSupport.putPhotos("DCIM/Camera", 2);
        activity.findViewById(IdRes.allPhotos).performClick();
        // Photos added after opening appear once All photos is clicked and the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        tap(grid, 0);
        TextView count = ((View) activity.findViewById(IdRes.chooseBar).getParent()).findViewById(IdRes.countText);
        assertEquals("1/9", count.getText().toString());
    }
}
