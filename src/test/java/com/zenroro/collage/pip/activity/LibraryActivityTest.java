/*
 * Robolectric tests for LibraryActivity. The grid must hold 60 templates, and each tile's root is
 * sized from the display width. The first tap on an unlocked tile starts nothing, even after a
 * three-second wait. A second tap opens ThemeActivity with that template's AppInfo and finishes
 * the library. The back layout closes the screen. Shared static state is reset around each test.
 */
package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.res.ViewIds;
import app.textoverlay.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @Before
    public void setUp() throws Exception {
        BillingActivityTest.resetState();
    }

    @After
    public void tearDown() throws Exception {
        BillingActivityTest.resetState();
    }

    @Test
    public void gridListsTheLibraryAndAnUnlockedTileOpensTheTemplate() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Idling lets the adapter's work posted during setup finish before the item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = library.findViewById(ViewIds.recycler_view);
        // The remote-config default "library_templates" lists all 60 templates.
        assertEquals(60, grid.getAdapter().getItemCount());

        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        // Tile side = (display width − 44) / 2. For example, a 320-pixel-wide display gives (320 −
        // 44) / 2 = 138.
        int side = (library.getWindowManager().getDefaultDisplay().getWidth() - 44) / 2;
        assertEquals(side, tile.findViewById(ViewIds.root).getLayoutParams().width);
        tile.findViewById(ViewIds.icon).performClick();
        // Even after 3000 ms of looper time the first tap has started nothing, so the tile is
        // expected to need a second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(library).getNextStartedActivity());

        // The second tap on the tile at position 0 starts ThemeActivity.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.icon).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        // Position 0 of the grid is expected to be the template named A15.
        assertEquals("A15", ((AppInfo) intent.getSerializableExtra("data")).getName());
        assertTrue(library.isFinishing());
    }

    @Test
    public void backButtonCloses() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(ViewIds.layout_back).performClick();
        assertTrue(library.isFinishing());
    }
}
