package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.drawonview.StickerCanvasView;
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

import app.res.ViewIds;
import app.template2.TemplateCatalog;
import media.MediaTestSupport;

/** Text and stickers in the template editor, from its buttons to the saved image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTextStickerTest {

    @Before
    public void setUp() {
        MediaTestSupport.setUpDeviceStorage();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ThemeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        intent.putExtra("data", TemplateCatalog.getInstance().createPlainTemplate("A1", 1, "1/1/"));
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        idle(400);
        return activity;
    }

    private static Bitmap save(ThemeActivity activity) {
        activity.findViewById(ViewIds.save_button).performClick();
        idle(100);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        return BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());
    }

    private static void layout(ThemeActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void helloAndAStickerGoOnTheTemplateAndIntoTheSavedImage() {
        ThemeActivity activity = open();
        Bitmap before = save(activity);
        StickerCanvasView canvas = ((MagView) activity.findViewById(ViewIds.mag_view)).getSfcView_faces();

        activity.findViewById(ViewIds.btn_text).performClick();
        ((EditText) activity.findViewById(ViewIds.text_edit_input)).setText("Hello");
        activity.findViewById(ViewIds.text_edit_done).performClick();
        assertEquals(1, canvas.getStickerCount());

        activity.findViewById(ViewIds.btn_sticker).performClick();
        idle(100);
        layout(activity);
        ViewPager pager = activity.findViewById(ViewIds.sticker_pager);
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (GridView) pager.getChildAt(i);
            }
        }
        page.getChildAt(0).findViewById(ViewIds.sticker_thumb).performClick();
        activity.findViewById(ViewIds.store_tab).performClick();
        idle(100);
        assertEquals(2, canvas.getStickerCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.panel_container)).getChildCount());

        Bitmap after = save(activity);
        int changed = 0;
        for (int x = 0; x < after.getWidth(); x += 2) {
            for (int y = 0; y < after.getHeight(); y += 2) {
                if (Math.abs((after.getPixel(x, y) & 0xFF) - (before.getPixel(x, y) & 0xFF)) > 40) {
                    changed++;
                }
            }
        }
        assertTrue(changed > 500);
    }

    @Test
    public void backWhileTypingClosesOnlyTheTextEditor() {
        ThemeActivity activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.findViewById(ViewIds.btn_text).performClick();
        InstaTextView3 editor = activity.findViewById(ViewIds.insta_text_view);
        assertTrue(editor.isEditing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isEditing());
        assertFalse(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
