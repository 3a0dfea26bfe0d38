/*
 * Drives a FilterBar inside a Robolectric activity and writes every listener callback as a string
 * into events, so one list comparison checks both which calls arrived and in what order. The test
 * opens the second category's row, waits for a thumbnail that is produced off the main thread,
 * picks the second filter, moves the level slider and taps both sort buttons. It then closes the
 * row again and clears the adapters.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.filter.gpu.GpuFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.res.ViewIds;

/** The filter bar: a category opens its row, a pick, the level and finish reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterBarTest {

    /**
     * Callbacks in arrival order; the single assertion at the end checks their content and
     * sequence together.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Last item given to onItemSelected, kept so its filter type can be checked after the tap.
     */
    private ImageItem picked;


    @Test
    public void pickLevelAndFinishReachTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterBar bar = new FilterBar(activity, true);
        activity.setContentView(bar);
        bar.setOnFilterBarViewListener(new FilterBar.FilterBarListener() {
            @Override
            public void onItemSelected(ImageItem imageItem, int itemIndex) {
                picked = imageItem;
                events.add("item " + itemIndex);
            }

            @Override
            public void onSortOrderChanged(boolean ascending) {
                events.add("finish " + ascending);
            }

            @Override
            public void onLevelChanged(int progress) {
                events.add("level " + progress);
            }
        });

        bar.findViewById(ViewIds.category_button_two).performClick();
        // Idling the main looper runs the work the click posted, such as showing the row and
        // binding its adapter, before visibility and item count are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView row = bar.findViewById(ViewIds.filter_row_two);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(6, row.getAdapter().getItemCount());
        // The thumbnail comes back through the GPU filtering path (a worker thread).
        ImageView icon = row.getChildAt(1).findViewById(ViewIds.item_icon);
        // Polls at most 500 times at 20 ms, about ten seconds, and idles the main looper on each
        // pass so a result posted back from the worker gets delivered; the loop stops as soon as
        // the drawable holds a bitmap.
        for (int i = 0; i < 500 && ((BitmapDrawable) icon.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());

        // Position 1 of this row is expected to carry the DRAMATIC filter, and picking it also
        // shows the filter panel.
        row.getChildAt(1).performClick();
        assertEquals(GpuFilterType.DRAMATIC, ((GpuFilterItem) picked).getFilterType());
        assertEquals(View.VISIBLE, bar.findViewById(ViewIds.filter_panel).getVisibility());
        ((SeekBar) bar.findViewById(ViewIds.filter_seek_bar)).setProgress(4);
        bar.findViewById(ViewIds.button_sort_ascending).performClick();
        bar.findViewById(ViewIds.button_sort_descending).performClick();
        // Setting progress to 4 is reported as "level 4"; the ascending button reports true and
        // the descending button reports false, each logged as "finish".
        assertEquals(List.of("item 1", "level 4", "finish true", "finish false"), events);

        // A second click on the same category button hides its row.
        bar.findViewById(ViewIds.category_button_two).performClick();
        assertEquals(View.GONE, row.getVisibility());
        bar.clearAdapters();
    }
}
