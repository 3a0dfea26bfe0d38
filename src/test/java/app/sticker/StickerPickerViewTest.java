/*
 * Puts a StickerPickerView in an activity, lays it out by hand at 1080×800, and logs the asset
 * path of each chosen sticker, the width of its loaded bitmap, and the cancel callback in one
 * list. It picks from the page shown first, switches to the fourth group through its tab, picks
 * from that page, then cancels. Pages are found by their GroupTag position, because a ViewPager's
 * attached children need not be in item order.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import app.res.ViewIds;

/** The collage editor's sticker picker: group tabs (built-in and bundled JSON), grids, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPickerViewTest {

    /**
     * Returns the attached grid whose tag position equals the pager's current item, or null if
     * that page is not attached.
     */
    private static GridView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((StickerGroups.GroupTag) pager.getChildAt(i).getTag()).position == pager.getCurrentItem()) {
                return (GridView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * An exact measure and layout give the tabs, pager and grids real sizes, so they create the
     * child views that the item clicks below target.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 800);
    }

    @Test
    public void groupTabsSelectPagesWhoseStickersArePickedAndCancelReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerPickerView picker = new StickerPickerView(activity, null);
        activity.setContentView(picker);
        List<Object> events = new ArrayList<>();
        picker.setOnStickerChooseListener(new StickerPickerView.StickerChooseListener() {
            @Override
            public void onStickerChosen(ImageItem sticker) {
                // Each pick adds two entries: the sticker's asset path, then either its bitmap
                // width or "failed" from the inline load.
                events.add(sticker.getAssetPath());
                ((BackgroundItem) sticker).loadBitmap(activity, new BackgroundItem.StickerLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        events.add(bitmap.getWidth());
                    }

                    @Override
                    public void onLoadFailed() {
                        events.add("failed");
                    }
                });
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        layout(picker);

        WBHorizontalListView tabs = picker.findViewById(ViewIds.group_list);
        ViewPager pager = picker.findViewById(ViewIds.sticker_pager);
        // Three built-in groups, and the "star" group of native_sticker_json.json at position 3.
        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals(4, pager.getAdapter().getCount());
        // The fourth tab, the group that comes from JSON, must have its icon drawn.
        assertNotNull(((android.widget.ImageView) tabs.getChildAt(3).findViewById(ViewIds.item_icon)).getDrawable());

        GridView page = shownPage(pager);
        // Position 2 of the first page is expected to be sticker/cute/3.png.
        page.performItemClick(page.getChildAt(2), 2, 2);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        // A second layout after the tab click attaches the newly selected page so shownPage can
        // find it.
        layout(picker);
        assertEquals(3, pager.getCurrentItem());
        page = shownPage(pager);
        // The star group holds eight stickers.
        assertEquals(8, page.getAdapter().getCount());
        page.performItemClick(page.getChildAt(0), 0, 0);
        picker.findViewById(ViewIds.btn_cancel).performClick();

        // Both loaded bitmaps are expected to be 96 pixels wide.
        assertEquals(List.of("sticker/cute/3.png", 96, "sticker/star/1.png", 96, "cancel"), events);
    }
}
