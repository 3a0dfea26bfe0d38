/*
 * Opens the collage editor on copies of one small blue photo and checks three features: text from
 * the Text tab, a sticker from the sticker picker, and a photo's filter list. open waits for the
 * activity's photo list and fails if it never appears. output renders the collage through the
 * template view's callback, and changed counts how many pixels moved between two renders. layout
 * lays out and draws the whole window, which the sticker pager and the filter list need before
 * their children exist.
 */
package com.zenroro.collage.libcollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.instatextview.textview.InstaTextView3;
import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.res.ViewIds;

/** Text (Text tab), the sticker picker, when reached, and a photo's filter list in the collage editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTextStickerTest {

    /**
     * The tests that need no second cell use a single photo.
     */
    private static TemplateCollageActivity open() throws Exception {
        return open(1);
    }

    /** Opens the editor on count blue photos. */
    private static TemplateCollageActivity open(int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            uris.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent(context, TemplateCollageActivity.class).putStringArrayListExtra("uris", uris);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        // Each round sleeps 10 ms of real time, then runs whatever the load has posted to the main
        // looper. After 500 rounds, about 5 s, the assertion below fails.
        for (int i = 0; i < 500 && activity.bitmapList == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.bitmapList);
        return activity;
    }

    /**
     * The bitmap is read as soon as createOutputBitmap returns. The helper only yields a bitmap if
     * the callback has run by then; otherwise it returns null.
     */
    private static Bitmap output(TemplateCollageActivity activity) {
        Bitmap[] result = new Bitmap[1];
        activity.templateView.createOutputBitmap(300, bitmap -> result[0] = bitmap);
        return result[0];
    }

    /**
     * 1080x1920 gives panels and lists a real size, and the draw onto a throwaway bitmap makes
     * their views run onDraw.
     */
    private static void layout(TemplateCollageActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        decor.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** Pixels where the red or green channel moved by more than 60 (the photo is blue). */
    private static int changed(Bitmap a, Bitmap b) {
        int changed = 0;
        // Unlike the editor test, every pixel is compared. Both bitmaps come from output with the
        // same 300 argument, so their sizes match.
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y))) > 60
                        || Math.abs(Color.green(a.getPixel(x, y)) - Color.green(b.getPixel(x, y))) > 60) {
                    changed++;
                }
            }
        }
        return changed;
    }

    @Test
    public void helloGoesOnTheCollageAndIntoItsOutput() throws Exception {
        TemplateCollageActivity activity = open();
        Bitmap before = output(activity);
        activity.findViewById(ViewIds.textItem).performClick();
        ((EditText) activity.findViewById(ViewIds.text_edit_input)).setText("Hello");
        activity.findViewById(ViewIds.text_edit_done).performClick();
        // Stickers and text both land on the faces view of the template view.
        assertEquals(1, activity.templateView.getSfcView_faces().getStickerCount());
        // Before and after are both full 300-size renders, so at least 51 pixels must gain red or
        // green ink.
        assertTrue(changed(output(activity), before) > 50);
    }

    @Test
    public void aPickedStickerGoesOnTheCollageAndIntoItsOutput() throws Exception {
        TemplateCollageActivity activity = open();
        Bitmap before = output(activity);
        // The sticker panel is opened directly, and a layout is needed before its pager has
        // positioned pages.
        activity.showStickerPanel();
        layout(activity);
        ViewPager pager = activity.findViewById(ViewIds.sticker_pager);
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (GridView) pager.getChildAt(i);
            }
        }
        // Here the whole grid item is clicked through the GridView itself, not a thumbnail inside
        // it.
        page.performItemClick(page.getChildAt(0), 0, 0);
        assertEquals(1, activity.templateView.getSfcView_faces().getStickerCount());
        assertTrue(changed(output(activity), before) > 100);
    }

    @Test
    public void aPhotosFilterListOpensAndAPickRunsToItsEnd() throws Exception {
        // Two photos give two cells, and the tap below at a quarter of the canvas lands in the
        // first of them.
        TemplateCollageActivity activity = open(2);
        layout(activity);
        View canvas = activity.templateView;
        long t = SystemClock.uptimeMillis();
        float x = canvas.getWidth() / 4f;
        float y = canvas.getHeight() / 4f;
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        View hint = activity.findViewById(ViewIds.hintTextView);
        // Selecting a photo hides the hint.
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // The filter button belongs to the panel of the selected photo, and the list only has
        // children after the layout that follows.
        activity.findViewById(ViewIds.btnFilter).performClick();
        layout(activity);
        WBHorizontalListView list = activity.findViewById(ViewIds.filterList);
        // At least three children, so that index 2 exists.
        assertTrue(list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The filtered photo is in place: the canvas reports the change and the hint is back.
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertFalse(activity.isFinishing());
        Bitmap out = output(activity);
        // After the pick, the render must still be pure Color.BLUE at a quarter of its width and
        // height.
        assertEquals(Color.BLUE, out.getPixel(out.getWidth() / 4, out.getHeight() / 4));
    }

    @Test
    public void backWhileTypingClosesOnlyTheTextEditor() throws Exception {
        TemplateCollageActivity activity = open();
        activity.findViewById(ViewIds.textItem).performClick();
        InstaTextView3 editor = activity.findViewById(ViewIds.textEditor);
        assertTrue(editor.isEditing());
        // Back is sent as a key down and then a key up. The editor must close while the activity
        // stays open and no alert dialog shows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isEditing());
        assertFalse(activity.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
