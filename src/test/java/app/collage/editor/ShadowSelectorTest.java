/*
 * Fills a ShadowSelector's template strip from a TemplateFactory and lays it out. It checks that
 * the strip has one row per template with a thumbnail drawn, that the shadow toggle selects its
 * marker and reports a value, and that a template pick and the left button reach the listener.
 */
package app.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import app.template.TemplateFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShadowSelectorTest {

    @Test
    public void templateStripShowsThumbnailsAndReportsPicksAndShadowButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateFactory factory = new TemplateFactory(activity, 5);
        ShadowSelector selector = new ShadowSelector(activity, null);
        List<Object> events = new ArrayList<>();
        // Both listeners append to one list, so events read in click order: the shadow value, then
        // the factory and index, then the toggle.
        selector.setOnShadowClickedListener(value -> events.add(value));
        selector.setOnTemplateChangedListener(new ShadowSelector.TemplateListener() {
            @Override
            public void onTemplateChanged(TemplateFactory manager, int index) {
                events.add(manager);
                events.add(index);
            }

            @Override
            public void onShadowToggled(boolean enabled) {
                events.add(enabled);
            }
        });
        // The manager is set before the measure and layout, so the rows built then come from this
        // factory.
        selector.setManager(factory);
        activity.setContentView(selector);
        selector.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        selector.layout(0, 0, 1080, 450);

        WBHorizontalListView list = selector.findViewById(ViewIds.templateList);
        assertEquals(factory.getCount(), list.getAdapter().getCount());
        View cell = list.getChildAt(2);
        assertNotNull(((ImageView) cell.findViewById(ViewIds.item_image)).getDrawable());

        selector.findViewById(ViewIds.shadowToggle).performClick();
        assertTrue(selector.findViewById(ViewIds.shadowMarker).isSelected());
        list.performItemClick(cell, 2, 2);
        selector.findViewById(ViewIds.btnLeft).performClick();

        // The shadow toggle reports 4 on its own. The pick gives the same factory instance and
        // index 2. btnLeft ends the list with onShadowToggled(false).
        assertEquals(List.of(4), events.subList(0, 1));
        assertSame(factory, events.get(1));
        assertEquals(List.of(2, false), events.subList(2, 4));
    }
}
