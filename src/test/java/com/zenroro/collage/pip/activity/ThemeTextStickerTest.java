/*
 * Drives ThemeActivity under Robolectric with native graphics, from its toolbar buttons to the
 * image its save button writes. Each test opens the activity on a plain catalog template. Most
 * tests first seed one device photo and tap it in the photo grid, then act through clicks, typed
 * text and raw touch events on the sticker canvas. Results are checked by decoding the saved file
 * and comparing pixels within a per-channel tolerance, or by reading the canvas's layers. Time
 * moves only when the helpers idle the paused main looper, so a step that posts work is followed
 * by idle before its effect is read.
 */
package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.drawonview.StickerCanvasView;
import com.zenroro.collage.editor.util.mag.CollageView;
import com.zenroro.collage.editor.util.mag.MagView;
import com.zenroro.collage.instatextview.textview.InstaTextView3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import app.assets.BitmapUtils;
import app.filter.FilterBar;
import app.res.ViewIds;
import app.template2.TemplateCatalog;
import layer.BaseLayer;
import media.MediaTestSupport;

/** Text, stickers and the filter bar in the template editor, from its buttons to the saved image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTextStickerTest {
    /**
     * Colour the picked photo should show in the cell. openWithPhoto polls for it, and the tests
     * compare saved pixels against it within the tolerance of differs.
     */
    private static final int PHOTO = 0xFF3366CC;

    @Before
    public void setUp() {
        // Runs before each test, ahead of any photo seeding or saving.
        MediaTestSupport.setUpDeviceStorage();
    }

    private static void idle(long ms) {
        // Robolectric's main looper is paused, so posted and delayed work runs only when this
        // moves its clock forward by the given amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ThemeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        // The template built from the catalog goes to the activity under the "data" extra.
        intent.putExtra("data", TemplateCatalog.getInstance().createPlainTemplate("A1", 1, "1/1/"));
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        // Lets the work posted during startup run before the activity is handed back.
        idle(400);
        return activity;
    }

    /** Opens the one-photo template and picks the device's photo (blue) in the photo panel. */
    private static ThemeActivity openWithPhoto() throws Exception {
        MediaTestSupport.putPhotos("DCIM/Camera", 1);
        ThemeActivity activity = open();
        // The grid is polled for rather than read straight away, since the photo panel may not
        // exist yet when startup ends.
        MediaTestSupport.waitFor(() -> activity.findViewById(ViewIds.photoGrid) != null);
        GridView grid = activity.findViewById(ViewIds.photoGrid);
        // Clicks item 0 with a freshly made item view, so the grid needs no layout pass first.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        CollageView cells = ((MagView) activity.findViewById(ViewIds.mag_view)).getDrawView();
        // Polls up to 200 rounds of 100 ms of looper time, each followed by a real 20 ms sleep
        // that gives other threads time to run. The wait ends once the cell's centre pixel is
        // within tolerance of PHOTO.
        for (int round = 0; round < 200; round++) {
            idle(100);
            Rect cell = cells.getCellRect(0);
            if (!differs(cells.getDrawResult().getPixel(cell.centerX(), cell.centerY()), PHOTO)) {
                return activity;
            }
            Thread.sleep(20);
        }
        // After about 20 s of looper time with no match, the test fails here instead of running on
        // against a cell without the photo.
        throw new AssertionError("the cell never showed the picked photo");
    }

    private static Bitmap save(ThemeActivity activity) {
        activity.findViewById(ViewIds.save_button).performClick();
        idle(100);
        // Saving starts an activity for result, and its intent carries the written file as a "uri"
        // extra. That path is decoded back into a Bitmap, so assertions see the stored pixels and
        // not the on-screen view.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        return BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());
    }

    /** Lays the screen out again at the display's size, as a frame does. */
    private static void layout(ThemeActivity activity) {
        // Robolectric draws no frames on its own, so views added after setup have no size until
        // this measures and lays out the decor view at its current width and height.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /**
     * Counts pixels that differ beyond tolerance, sampling every second column and row, so at most
     * a quarter of the pixels are looked at. b must be at least as large as a, or getPixel throws.
     */
    private static int changed(Bitmap a, Bitmap b) {
        int changed = 0;
        for (int x = 0; x < a.getWidth(); x += 2) {
            for (int y = 0; y < a.getHeight(); y += 2) {
                if (differs(a.getPixel(x, y), b.getPixel(x, y))) {
                    changed++;
                }
            }
        }
        return changed;
    }

    private static boolean differs(int a, int b) {
        // Two colours differ when any channel is more than 40 apart, and alpha is ignored. For
        // example, 0xFF3366CC against 0xFF3366F0 does not differ, because blue goes from 204 to
        // 240, only 36 apart.
        return Math.abs(Color.red(a) - Color.red(b)) > 40 || Math.abs(Color.green(a) - Color.green(b)) > 40
                || Math.abs(Color.blue(a) - Color.blue(b)) > 40;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0. The event is dispatched
        // straight to the given view, without passing through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Points of a layer, mapped onto the canvas: its centre and its top-left corner. */
    private static float[] centreAndCorner(BaseLayer layer) {
        // Holds two (x, y) pairs: the layer's own centre, then its origin. The layer matrix maps
        // both onto the canvas in place, so p[0],p[1] is the centre and p[2],p[3] the top-left
        // corner.
        float[] p = {layer.getWidth() / 2f, layer.getHeight() / 2f, 0, 0};
        layer.getMatrix().mapPoints(p);
        return p;
    }

    @Test
    public void helloGoesOnTheTemplateAndIntoTheSavedImage() throws Exception {
        ThemeActivity activity = openWithPhoto();
        // Baseline saved before any text exists, for the later save to be compared against.
        Bitmap before = save(activity);
        StickerCanvasView canvas = ((MagView) activity.findViewById(ViewIds.mag_view)).getSfcView_faces();

        activity.findViewById(ViewIds.btn_text).performClick();
        ((EditText) activity.findViewById(ViewIds.text_edit_input)).setText("Hello");
        activity.findViewById(ViewIds.text_edit_done).performClick();
        // The text becomes one layer on the same canvas that holds stickers.
        assertEquals(1, canvas.getStickerCount());
        // More than 100 sampled pixels must change; a handful of differing pixels does not count.
        assertTrue(changed(save(activity), before) > 100);
    }

    @Test
    public void twoPickedStickersGoOnTheTemplateOneMovesOneIsDeletedAndTheSavedImageKeepsTheOther()
            throws Exception {
        ThemeActivity activity = openWithPhoto();
        StickerCanvasView canvas = ((MagView) activity.findViewById(ViewIds.mag_view)).getSfcView_faces();

        activity.findViewById(ViewIds.btn_sticker).performClick();
        idle(100);
        // The sticker panel appears only after the click and needs a layout pass before its
        // pager's pages have positions.
        layout(activity);
        ViewPager pager = activity.findViewById(ViewIds.sticker_pager);
        assertEquals(3, pager.getAdapter().getCount());
        GridView page = null;
        // The pager also keeps neighbouring pages as children, so the page on screen is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (GridView) pager.getChildAt(i);
            }
        }
        // Eight stickers per page, which the asset numbering below relies on.
        assertEquals(8, page.getAdapter().getCount());
        page.getChildAt(0).findViewById(ViewIds.sticker_thumb).performClick();
        page.getChildAt(1).findViewById(ViewIds.sticker_thumb).performClick();
        assertEquals(2, canvas.getStickerCount());

        // Both lie on one spot; the second, selected, is dragged down by its own height.
        BaseLayer first = canvas.getLayers().get(0);
        BaseLayer second = canvas.getLayers().get(1);
        int firstColour = first.getBitmap().getPixel(first.getWidth() / 2, first.getHeight() / 2);
        int secondColour = second.getBitmap().getPixel(second.getWidth() / 2, second.getHeight() / 2);
        // The taps chose the first two stickers of the page shown.
        for (int i = 1; i <= 2; i++) {
            // Asset numbers start at 1 and run on across pages, eight per page. On page 0 the two
            // taps map to 1.png and 2.png; on page 1 they would map to 9.png and 10.png.
            String asset = "sticker/imoji/" + (pager.getCurrentItem() * 8 + i) + ".png";
            Bitmap sticker = BitmapUtils.decodeAssetStream(activity.getResources(), asset);
            assertEquals(i == 1 ? firstColour : secondColour, sticker.getPixel(48, 48));
        }
        float[] spot = centreAndCorner(second);
        // spot[1] minus spot[3] is half the mapped height of an unrotated layer, so drop lies one
        // full layer height below the centre. For example, a centre at y 500 with its top at 450
        // gives 500 + 2 × 50 = 600.
        float drop = spot[1] + 2 * (spot[1] - spot[3]);
        touch(canvas, MotionEvent.ACTION_DOWN, spot[0], spot[1]);
        // A midway move gives the drag a step between the down and the final point before the up.
        touch(canvas, MotionEvent.ACTION_MOVE, spot[0], (spot[1] + drop) / 2);
        touch(canvas, MotionEvent.ACTION_MOVE, spot[0], drop);
        touch(canvas, MotionEvent.ACTION_UP, spot[0], drop);
        // The first is selected, then deleted through its top-left handle.
        touch(canvas, MotionEvent.ACTION_DOWN, spot[0], spot[1]);
        touch(canvas, MotionEvent.ACTION_UP, spot[0], spot[1]);
        float[] corner = centreAndCorner(first);
        touch(canvas, MotionEvent.ACTION_DOWN, corner[2], corner[3]);
        touch(canvas, MotionEvent.ACTION_UP, corner[2], corner[3]);
        // Only the moved sticker remains, and it is the same layer object as before.
        assertEquals(List.of(second), canvas.getLayers());
        // Checks that the sticker panel does not linger once another tab is chosen.
        activity.findViewById(ViewIds.store_tab).performClick();
        idle(100);
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.panel_container)).getChildCount());

        // The saved image shows the second where it was dropped and neither sticker on the spot.
        Bitmap saved = save(activity);
        // The saved image and the canvas can differ in size, so canvas points are scaled on each
        // axis before saved pixels are read.
        float sx = (float) saved.getWidth() / canvas.getWidth();
        float sy = (float) saved.getHeight() / canvas.getHeight();
        assertFalse(differs(saved.getPixel((int) (spot[0] * sx), (int) (drop * sy)), secondColour));
        // The original spot must show the photo again, with nothing left there by the deleted
        // sticker.
        assertFalse(differs(saved.getPixel((int) (spot[0] * sx), (int) (spot[1] * sy)), PHOTO));
        // Both sticker colours must differ from PHOTO; otherwise the two pixel checks above could
        // pass with no sticker drawn at all.
        assertTrue(differs(firstColour, PHOTO) && differs(secondColour, PHOTO));
    }

    @Test
    public void filterButtonOpensTheBarAndAPickAndTheLevelRunToTheirEnd() throws Exception {
        ThemeActivity activity = openWithPhoto();
        ViewGroup panels = activity.findViewById(ViewIds.panel_container);
        activity.findViewById(ViewIds.btn_filter).performClick();
        // The bar becomes the first child of the panel container.
        assertTrue(panels.getChildAt(0) instanceof FilterBar);

        activity.findViewById(ViewIds.category_button_one).performClick();
        // Lays out again so the filter row has child views to click.
        layout(activity);
        RecyclerView row = activity.findViewById(ViewIds.filter_row_one);
        // Picks the second visible item in the row.
        row.getChildAt(1).performClick();
        ((SeekBar) activity.findViewById(ViewIds.filter_seek_bar)).setProgress(5);
        // This button closes the bar, and the idle lets the close run before the container is
        // checked.
        activity.findViewById(ViewIds.button_sort_ascending).performClick();
        idle(100);
        assertEquals(0, panels.getChildCount());
        // GL renders nothing on this host, so the photo shows as it was, and it still saves.
        Bitmap saved = save(activity);
        assertFalse(differs(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), PHOTO));
    }

    @Test
    public void backWhileTypingClosesOnlyTheTextEditor() {
        ThemeActivity activity = open();
        // A lone back key-down is sent before the editor opens. The test still expects the editor
        // to open afterwards and the later back press to reach only the editor.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.findViewById(ViewIds.btn_text).performClick();
        InstaTextView3 editor = activity.findViewById(ViewIds.insta_text_view);
        assertTrue(editor.isEditing());

        // Back is sent as a full down and up pair, so the press is handled whichever of the two it
        // acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isEditing());
        assertFalse(activity.isFinishing());
        // No alert dialog may have been shown by the back press.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
