/*
 * Binds ImageAdapter to the default template list from TemplateCatalog inside a horizontal
 * RecyclerView. The test idles the main looper so the first items are laid out, then checks that
 * the item at position 1 shows an icon and that tapping it passes its position and name to the
 * click listener.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import app.template2.TemplateCatalog;
import app.textoverlay.AppInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageAdapterTest {

    @Test
    public void showsEachTemplateIconAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AppInfo> items = TemplateCatalog.getInstance().getDefaultTemplates();
        ImageAdapter adapter = new ImageAdapter(activity, items);
        List<String> tapped = new ArrayList<>();
        // Records each tap as "position:name" so one list comparison checks both values.
        adapter.setOnImageClickListener((position, info) -> tapped.add(position + ":" + info.getName()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Without this layout pass findViewHolderForAdapterPosition would find no holder for
        // position 1.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.icon);
        assertNotNull("1/55/icon.png is shown", icon.getDrawable());
        icon.performClick();
        // Position 1 is expected to be the template named A55.
        assertEquals(List.of("1:A55"), tapped);
    }
}
