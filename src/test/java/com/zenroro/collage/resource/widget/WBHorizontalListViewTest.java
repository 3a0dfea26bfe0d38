/*
 * Checks WBHorizontalListView's scrolling and tap handling with thirty fixed-size text rows in a
 * plain activity. Each row is forced to 100×80 px and the list is measured at exactly 1000×80, so
 * item positions follow directly from the scroll offset. After scrolling to 450, the test reads
 * the first visible child and taps a point to see which position the click listener reports.
 */
package com.zenroro.collage.resource.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBHorizontalListViewTest {

    @Test
    public void scrolledListShowsLaterRowsAndATapReportsTheRowUnderIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row" + i);
        }
        WBHorizontalListView list = new WBHorizontalListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // A fixed 100 px width puts item n between x 100n and 100n + 100, before
                // scrolling.
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
                return view;
            }
        });
        List<Integer> taps = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> taps.add(position));
        activity.setContentView(list);
        // Lays out before scrolling so the list has a size and children.
        layout(list);

        list.scrollToOffset(450);
        layout(list);
        // At offset 450, rows 0 to 3 cover 0 to 400 and row 4 covers 400 to 500. So row 4 comes
        // first and starts 50 px left of the view.
        assertEquals("row4", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(-50, list.getChildAt(0).getLeft());

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 260, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 260, 40, 0));
        // x 260 plus the offset of 450 gives 710, which falls inside row 7 at 700 to 800.
        assertEquals(List.of(7), taps);
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 80);
    }
}
