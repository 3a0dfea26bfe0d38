/*
 * Puts a ThemePickerView in an activity and logs its two listener callbacks. The list first shows
 * a single folder; tapping it shows h2 and swaps the list to six themes, and the third theme is
 * picked and its image loaded. The buttons u2 and v2 report false and then true, a tap on h2
 * brings the folder list back, and release closes the view.
 */
package app.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.BackgroundItem;
import app.pelveno.PelveNoView;
import app.res.ViewIds;

/** The theme picker: the built-in folder lists the light-leak themes; a pick and finish are reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemePickerViewTest {

    /**
     * Callback log, compared in order at the end.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Item from the last onItemChosen, kept so its image can be loaded.
     */
    private BackgroundItem picked;

    @Test
    public void folderThemePickAndFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemePickerView picker = new ThemePickerView(activity);
        activity.setContentView(picker);
        picker.setOnLeakChangeListener(new ThemePickerView.SelectionListener() {
            @Override
            public void onItemChosen(BackgroundItem item, int position) {
                picked = item;
                events.add("theme " + position);
            }

            @Override
            public void onPanelToggled(boolean visible) {
                events.add("finish " + visible);
            }
        });
        // Runs posted work so the list's adapter is filled before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(ViewIds.O3);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        // Idling again lets the list rebind from the folder to its themes before the new count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.findViewById(ViewIds.h2).getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        // The picked item is expected to be a PelveNoView whose image bitmap loads.
        assertNotNull(((PelveNoView) picked).loadImageBitmap());
        picker.findViewById(ViewIds.u2).performClick();
        picker.findViewById(ViewIds.v2).performClick();
        assertEquals(List.of("theme 2", "finish false", "finish true"), events);

        // A tap on the open theme panel goes back to the folders.
        picker.findViewById(ViewIds.h2).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        picker.release();
    }
}
