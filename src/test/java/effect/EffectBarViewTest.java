/*
 * Drives EffectBarView through one session: open the built-in category, wait for the preview
 * thumbnails, pick an effect, move its strength, then cancel and confirm. Listener calls are added
 * to events as strings, and picked keeps the last selected item, so the final assertion checks
 * both which calls came and their order. Previews are filled on worker threads, so shown polls
 * while idling the main looper to let their results post back.
 */
package effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.res.ViewIds;

/** The effect bar: the built-in category lists the effects with real previews; pick, strength, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectBarViewTest {

    /**
     * Shared by the listener and the final assertion. JUnit makes a new instance for each test, so
     * the list starts empty.
     */
    private final List<String> events = new ArrayList<>();
    private ImageItem picked;

    /** Runs the main looper until the view shows a picture; the effects run on worker threads. */
    private static Bitmap shown(View item) throws InterruptedException {
        ImageView icon = item.findViewById(ViewIds.item_icon);
        // Waits up to 500 rounds of 20 ms, about 10 s. The icon's drawable must already be a
        // BitmapDrawable, since it is cast on every check.
        for (int i = 0; i < 500 && ((BitmapDrawable) icon.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Gives null if no bitmap arrived, and the caller's getPixel then fails.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    @Test
    public void categoryPickStrengthAndFinish() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EffectBarView bar = new EffectBarView(activity, null);
        activity.setContentView(bar);
        bar.setOnEffectBarViewListener(new EffectBarView.EffectBarListener() {
            @Override
            public void onPanelStateChanged(boolean visible) {
                events.add("finish " + visible);
            }

            @Override
            public void onProgressChanged(int progress) {
                events.add("strength " + progress);
            }

            @Override
            public void onEffectSelected(ImageItem item, int index) {
                picked = item;
                events.add("effect " + index);
            }
        });
        // Runs the work the bar posted while it was being built, before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = bar.findViewById(ViewIds.effect_recycler);
        // The first child is the built-in category; clicking it opens the effect panel checked
        // next.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.findViewById(ViewIds.effect_panel).getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        // Each preview is the sample photo run through the effect on the CPU.
        Bitmap first = shown(list.getChildAt(0));
        Bitmap fourth = shown(list.getChildAt(3));
        // Different pixels at the same spot show the previews really went through their effects,
        // not one shared image.
        assertNotEquals(first.getPixel(20, 20), fourth.getPixel(20, 20));

        list.getChildAt(3).performClick();
        // Position 3 in this category holds the OLD_KRAFT filter.
        assertEquals(GpuFilterType.OLD_KRAFT, ((GpuFilterItem) picked).getFilterType());
        assertEquals(View.VISIBLE, bar.findViewById(ViewIds.effect_adjust_panel).getVisibility());
        ((SeekBar) bar.findViewById(ViewIds.effect_seek_bar)).setProgress(5);
        bar.findViewById(ViewIds.effect_cancel).performClick();
        bar.findViewById(ViewIds.effect_confirm).performClick();
        assertEquals(List.of("effect 3", "strength 5", "finish false", "finish true"), events);
        // Frees the bar's resources once the assertions are done.
        bar.releaseResources();
    }
}
