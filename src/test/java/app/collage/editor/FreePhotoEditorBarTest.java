/*
 * Drives the free-photo editor bar inside a Robolectric activity. It clicks the rotate, flip,
 * filter and apply buttons and picks a filter thumbnail. It then checks that the listener sees
 * each event in order, with the picked item and its position. Every callback appends to one shared
 * list, so the assertions read events by index.
 */
package app.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FreePhotoEditorBarTest {

    @Test
    public void buttonsReachTheListenerAndTheFilterListReportsAPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FreePhotoEditorBar bar = new FreePhotoEditorBar(activity, null);
        List<Object> events = new ArrayList<>();
        bar.setOnViewFreePhotoEditorBarListener(new FreePhotoEditorBar.FreePhotoEditorBarListener() {
            @Override
            public void onFlip() {
                events.add("flip");
            }

            @Override
            public void onRotate() {
                events.add("rotate");
            }

            @Override
            public void onDelete() {
                events.add("delete");
            }

            @Override
            public void onCrop() {
                events.add("crop");
            }

            @Override
            public void onApply() {
                events.add("apply");
            }

            @Override
            public void onResourceChanged(ImageItem item, String id, int x, int y) {
                events.add(item);
                events.add(x);
                events.add(y);
            }
        });
        // Setting the bar as content attaches it. The measure and layout after the filter click
        // give the list a size, so it creates child rows to click.
        activity.setContentView(bar);
        bar.findViewById(ViewIds.btnRotate).performClick();
        bar.findViewById(ViewIds.btnFlip).performClick();
        bar.findViewById(ViewIds.btnFilter).performClick();
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 400);

        View filterSelector = bar.findViewById(ViewIds.filterSelector);
        assertEquals(View.VISIBLE, filterSelector.getVisibility());
        WBHorizontalListView list = filterSelector.findViewById(ViewIds.filterList);
        assertTrue(list.getChildCount() > 0);
        // Clicking row 2 fires onResourceChanged, which appends the item, x and y as three
        // separate entries.
        list.performItemClick(list.getChildAt(2), 2, 2);
        bar.findViewById(ViewIds.btnApply).performClick();

        // Rotate and flip come first, in click order. Index 2 holding the picked item shows that
        // the filter button click itself records no event.
        assertEquals(List.of("rotate", "flip"), events.subList(0, 2));
        GpuFilterItem picked = (GpuFilterItem) events.get(2);
        assertEquals(list.getAdapter().getItem(2), picked);
        // The x of onResourceChanged carries the adapter's item count, and y carries the clicked
        // position, 2 here.
        assertEquals(list.getAdapter().getCount(), events.get(3));
        assertEquals(2, events.get(4));
        assertEquals("apply", events.get(5));
    }
}
