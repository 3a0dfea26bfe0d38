/*
 * Exercises BackgroundPanel and its colour list adapter inside a plain activity. The first test
 * taps one item on each of three tabs and then both bottom buttons, recording every listener call
 * in one list in order. Each selection adds the item and then its position; each close adds its
 * flag. The assertions read that list by index, so the order of the taps fixes where each event
 * lands. The second test checks one colour row's background on its own.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ColorItem;
import app.collage.item.ImageItem;
import app.res.ColorIds;
import app.res.ViewIds;
import background.BackgroundListAdapter;
import imageloader.FileBitmapLoader;
import imageloader.GradientConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundPanelTest {

    @Test
    public void eachTabReportsItsItemsAndTheButtonsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackgroundPanel panel = new BackgroundPanel(activity, null);
        // Three taps and two buttons give eight entries: indices 0 to 5 hold item and position
        // pairs, and indices 6 and 7 hold the close flags.
        List<Object> events = new ArrayList<>();
        panel.setOnNewBgItemClickListener(new BackgroundPanel.BackgroundItemListener() {
            @Override
            public void onItemSelected(ImageItem item, int position) {
                events.add(item);
                events.add(position);
            }

            @Override
            public void onPanelClosed(boolean apply) {
                events.add(apply);
            }
        });
        activity.setContentView(panel);
        WBHorizontalListView list = panel.findViewById(ViewIds.bgPanelList);

        // The panel must start on the colour tab, because the first recorded item is cast to
        // ColorItem below.
        tap(panel, list, 3);
        panel.findViewById(ViewIds.bgTabGradient).performClick();
        tap(panel, list, 1);
        panel.findViewById(ViewIds.bgTabImage).performClick();
        tap(panel, list, 2);
        panel.findViewById(ViewIds.btnLeft).performClick();
        panel.findViewById(ViewIds.btnRight).performClick();

        // Position 3 in the colour list matches the bgColor3 resource.
        assertEquals(activity.getResources().getColor(ColorIds.bgColor3), ((ColorItem) events.get(0)).getColor());
        assertEquals(3, events.get(1));
        // The gradient item is checked only for producing a drawable; its position at index 3 is
        // not asserted.
        assertNotNull(((GradientConfig) events.get(2)).createDrawable());
        FileBitmapLoader image = (FileBitmapLoader) events.get(4);
        assertEquals("bg/bg2.png", image.getAssetPath());
        assertNotNull(image.getCachedThumbnail());
        assertEquals(2, events.get(5));
        // The left button reports false and the right one true, in that order.
        assertEquals(List.of(false, true), events.subList(6, 8));
    }

    @Test
    public void aColourListRowShowsItsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackgroundListAdapter colours = new BackgroundListAdapter(activity, 0);
        View row = colours.getView(3, null, new FrameLayout(activity));
        ColorDrawable background = (ColorDrawable) row.findViewById(ViewIds.bgListImage).getBackground();
        assertEquals(activity.getResources().getColor(ColorIds.bgColor3), background.getColor());
    }

    private static void tap(View panel, WBHorizontalListView list, int position) {
        // Lays out at 1080×300 before every tap, so the list has children for the current tab at
        // the tapped position.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 300);
        View cell = list.getChildAt(position);
        // The list must report that the click was handled.
        assertTrue(list.performItemClick(cell, position, position));
    }
}
