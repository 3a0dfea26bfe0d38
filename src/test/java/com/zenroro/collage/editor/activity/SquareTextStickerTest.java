/*
 * Drives the single-photo editor through its text and sticker tools on a plain blue photo, and
 * compares the result bitmap before and after each action. open writes the photo, starts the
 * activity and waits for the photo to load. drawScreen then lays out and draws the window so that
 * panels and pagers get real sizes. click performs a click and lets the main looper run, so that
 * posted work finishes before an assertion reads the editor. The back-key test checks that leaving
 * the text editor neither finishes the activity nor leaves a dialog showing.
 */
package com.zenroro.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;
import com.zenroro.collage.instatextview.textview.InstaTextView3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.res.ViewIds;

/** Text and stickers in the photo editor, from its tools to the result image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SquareTextStickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open; every test calls open before it touches the activity.
     */
    private SinglePhotoEditActivity activity;

    /**
     * Waits until the activity has loaded its bitmap. Each of up to 300 rounds idles the main
     * looper for 20 ms of virtual time and sleeps 10 ms of real time, so work posted from a
     * background thread can arrive. The loop gives up after about 3 s of real sleep.
     */
    private void open() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 0, 220));
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoEditActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString()).putExtra("root", "Edit");
        activity = Robolectric.buildActivity(SinglePhotoEditActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.currentBitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Without a first layout the tool bar and panels have zero size, and later clicks and
        // pager lookups find nothing.
        drawScreen();
    }

    /**
     * 360x640 px matches the w360dp-h640dp-mdpi qualifiers, because one dp is one pixel at mdpi.
     * The draw onto a throwaway bitmap only makes the views run their onDraw.
     */
    private void drawScreen() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        decor.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    /**
     * The 500 ms idle lets animations and posted tasks from the click finish before the caller
     * checks state.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Pixels (every second one each way) where the red or green channel moved by more than 60. */
    private static int changed(Bitmap a, Bitmap b) {
        int changed = 0;
        // Both bitmaps must have the same size. Stepping by 2 each way samples a quarter of the
        // pixels, so the thresholds in the tests count sampled pixels only.
        for (int x = 0; x < a.getWidth(); x += 2) {
            for (int y = 0; y < a.getHeight(); y += 2) {
                // Only red and green are compared. The photo is (0, 0, 220), so almost any drawn
                // ink raises one of these channels by more than 60.
                if (Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y))) > 60
                        || Math.abs(Color.green(a.getPixel(x, y)) - Color.green(b.getPixel(x, y))) > 60) {
                    changed++;
                }
            }
        }
        return changed;
    }

    @Test
    public void helloGoesOnThePhotoAndIntoTheResult() throws Exception {
        open();
        // The baseline is taken before any tool is opened, so every counted change comes from the
        // added text.
        Bitmap before = activity.editView.getResultBitmap(false);
        click(ViewIds.textItem);
        ((EditText) activity.findViewById(ViewIds.text_edit_input)).setText("Hello");
        click(ViewIds.text_edit_done);
        // Exactly one sticker means the finished text went onto the photo as a single layer.
        assertEquals(1, activity.editView.getStickerCount());
        assertTrue(changed(activity.editView.getResultBitmap(false), before) > 50);
    }

    @Test
    public void twoPickedStickersGoOnThePhotoAndIntoTheResult() throws Exception {
        open();
        Bitmap before = activity.editView.getResultBitmap(false);
        click(ViewIds.stickerItem);
        // The sticker panel only creates and positions its pager pages after a fresh layout.
        drawScreen();
        ViewPager pager = activity.findViewById(ViewIds.sticker_pager);
        GridView page = null;
        // ViewPager also keeps neighbouring pages as children. The child whose left edge equals
        // the scroll offset is the page on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (GridView) pager.getChildAt(i);
            }
        }
        // Clicks go to the thumbnail view inside each grid cell, so the first two stickers of the
        // visible page are added.
        page.getChildAt(0).findViewById(ViewIds.sticker_thumb).performClick();
        page.getChildAt(1).findViewById(ViewIds.sticker_thumb).performClick();
        // The click on the store tab also lets the looper run, so both stickers are in place when
        // they are counted.
        click(ViewIds.store_tab);
        assertEquals(2, activity.editView.getStickerCount());
        // A higher bar than for the text, because two stickers cover more of the photo.
        assertTrue(changed(activity.editView.getResultBitmap(false), before) > 200);
    }

    @Test
    public void backWhileTypingClosesOnlyTheTextEditor() throws Exception {
        open();
        click(ViewIds.textItem);
        InstaTextView3 editor = activity.findViewById(ViewIds.instaTextView);
        assertTrue(editor.isEditing());
        // Back is sent as a key down and then a key up. The text editor must close while the
        // activity stays open and shows no dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isEditing());
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
