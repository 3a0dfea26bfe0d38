/*
 * Builds a two-item CollageImageAdapter of colour items, one of them selected, and renders both
 * through one row view. The second getView call therefore reuses the row the first one returned.
 */
package app.collage.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.collage.item.ColorItem;
import app.collage.item.ImageItem;
import app.res.ColorIds;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollageImageAdapterTest {

    @Test
    public void aRowReusedForAnUnselectedItemDropsTheSelectedTitleAndLift() {
        Application context = RuntimeEnvironment.getApplication();
        ColorItem selected = new ColorItem();
        selected.setContext(context);
        selected.setColorRes(ColorIds.bgColor1);
        selected.setSelected(true);
        ColorItem plain = new ColorItem();
        plain.setContext(context);
        plain.setColorRes(ColorIds.bgColor2);
        CollageImageAdapter adapter = new CollageImageAdapter(context, new ImageItem[] {selected, plain});
        FrameLayout parent = new FrameLayout(context);
        // With no convertView the row is built fresh, and the selected item's title is visible.
        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.title).getVisibility());

        // Passing the old row back as convertView is the reuse path. The unselected item must set
        // the title to INVISIBLE, which keeps its space, and reset the image's bottom margin to 0.
        adapter.getView(1, row, parent);
        assertEquals(View.INVISIBLE, row.findViewById(ViewIds.title).getVisibility());
        assertEquals(0, ((FrameLayout.LayoutParams) row.findViewById(ViewIds.item_image).getLayoutParams()).bottomMargin);
    }
}
