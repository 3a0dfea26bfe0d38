/*
 * Checks FontPickerAdapter against the typefaces the application loads. Each row holds two fonts.
 * A tap on a row's right cell sets that typeface on the target view and records its index in the
 * view's text drawer. Rebinding the row must then show the tapped cell in the selected color and
 * its neighbour in the normal color.
 */
package collage.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.collage.instatextview.edit.TextFixedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ColorIds;
import app.res.ViewIds;
import font.FontRepository;

@RunWith(RobolectricTestRunner.class)
public class FontPickerAdapterTest {

    @Test
    public void rowsHoldTwoFontsAndATapAppliesAndMarksThatFont() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontPickerAdapter adapter = new FontPickerAdapter(activity);
        // MyApplication loads 21 typefaces: 11 rows, the last with one font.
        assertEquals(11, adapter.getCount());
        // The target must be set before the tap, since the tap writes the typeface and index into
        // it.
        TextFixedView target = new TextFixedView(activity, null);
        adapter.setTargetView(target);
        FrameLayout parent = new FrameLayout(activity);
        // Row 1 covers fonts 2 and 3, so its right cell is index 1 * 2 + 1 = 3.
        View row = adapter.getView(1, null, parent);
        ((TextView) row.findViewById(ViewIds.fontRight)).performClick();
        assertSame(FontRepository.getTfList().get(3), target.getTypeface());
        assertEquals(3, target.getTextDrawer().getTypefaceIndex());

        // Passing the tapped row back as the convert view rebinds it, so the colors read below
        // reflect the new selection.
        row = adapter.getView(1, row, parent);
        assertEquals(activity.getColor(ColorIds.selected), ((TextView) row.findViewById(ViewIds.fontRight)).getCurrentTextColor());
        assertEquals(activity.getColor(ColorIds.normal), ((TextView) row.findViewById(ViewIds.fontLeft)).getCurrentTextColor());
    }
}
