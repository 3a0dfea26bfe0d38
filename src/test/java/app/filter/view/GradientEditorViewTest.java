/*
 * Builds a GradientEditorView in an activity and logs each of its four listener callbacks to
 * events, then checks the sequence produced by a pick, the rotate button, the angle slider and the
 * apply button. Slider progress maps to angle as progress minus 180, so the worked values are 200
 * to 20.0, 270 to 90.0 and 190 to 10.0.
 */
package app.filter.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.res.ViewIds;
import imageloader.GradientConfig;

/** The gradient editor: a pick, the rotate button, the angle and apply reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradientEditorViewTest {

    /**
     * Callback log, compared as a whole so that order matters.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void pickRotateAngleAndApply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradientEditorView editor = new GradientEditorView(activity, null);
        activity.setContentView(editor);
        editor.setOnGradientBgChangedListener(new GradientEditorView.OnGradientChangedListener() {
            @Override
            public void onItemSelected(ImageItem item) {
                events.add("pick");
            }

            @Override
            public void onGradientChanged(ImageItem item) {
                events.add("rotate " + ((GradientConfig) item).getOrientation());
            }

            @Override
            public void onApplyRequested() {
                events.add("apply");
            }

            @Override
            public void onAngleChanged(float angle) {
                events.add("angle " + angle);
            }
        });
        // Lets posted setup work run so the gradient list has its adapter and children before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        WBHorizontalListView list = editor.findViewById(ViewIds.gradient_list);
        assertEquals(8, list.getAdapter().getCount());

        // The pick resets the angle to 0 without reporting it.
        ((SeekBar) editor.findViewById(ViewIds.seek_angle)).setProgress(200);
        // The slider move just before this pick is still reported, as "angle 20.0", because 200
        // minus 180 is 20.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Progress 180 is the zero angle, which is where the pick puts the slider.
        assertEquals(180, ((SeekBar) editor.findViewById(ViewIds.seek_angle)).getProgress());
        assertEquals(View.VISIBLE, editor.findViewById(ViewIds.gradient_panel).getVisibility());
        // One turn is reported through onGradientChanged with the item's new orientation, expected
        // here to be TL_BR.
        editor.findViewById(ViewIds.btn_rotate).performClick();
        ((SeekBar) editor.findViewById(ViewIds.seek_angle)).setProgress(270);
        editor.findViewById(ViewIds.btn_apply).performClick();
        assertEquals(List.of("angle 20.0", "pick", "rotate " + GradientDrawable.Orientation.TL_BR, "angle 90.0", "apply"), events);

        // A pick with the angle already at 180 lets the next turn through.
        events.clear();
        // Both picks log only "pick", even though the second one starts with the slider already at
        // 180.
        list.performItemClick(list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(3), 3, 3);
        ((SeekBar) editor.findViewById(ViewIds.seek_angle)).setProgress(190);
        // The move to 190 after the picks is reported as 10.0.
        assertEquals(List.of("pick", "pick", "angle 10.0"), events);
    }
}
