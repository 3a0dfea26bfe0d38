/*
 * Builds a bare activity whose root stacks a 600x600 sticker canvas under a full-size text editor,
 * and wires the editor's text view to that canvas. The tests type into the editor, pick fonts, tap
 * the done button and touch the canvas with synthetic motion events. They then read the layers,
 * their matrices and the canvas's saved bitmap. The events list records the editor's start and
 * finish callbacks in the order they arrive. setUp must run first, because its layout gives every
 * view the sizes the touch and pixel helpers depend on.
 */
package com.zenroro.collage.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.collage.drawonview.StickerCanvasView;
import com.zenroro.collage.instatextview.edit.TextFixedView3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import layer.BaseLayer;

/** The text editor over a sticker canvas, as the three editors join them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaTextView3Test {
    private Activity activity;
    private FrameLayout root;
    private StickerCanvasView canvas;
    private InstaTextView3 editor;
    /**
     * Filled by the edit listener. A full add-and-done cycle must leave exactly "start" followed
     * by "finish".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        canvas = new StickerCanvasView(activity);
        root.addView(canvas, new FrameLayout.LayoutParams(600, 600));
        // The null attribute set builds the editor in code. The -1 layout sizes are MATCH_PARENT,
        // so it covers the canvas.
        editor = new InstaTextView3(activity, null);
        root.addView(editor, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // This link is what turns a finished text into a sticker layer on the canvas.
        editor.getShowTextView().setStickerCanvasView(canvas);
        editor.setFinishEditTextCall(new InstaTextView3.TextEditListener() {
            @Override
            public void onEditStart() {
                events.add("start");
            }

            @Override
            public void onEditFinish() {
                events.add("finish");
            }
        });
        layout();
    }

    /**
     * The root fills 1080x1920, while the canvas keeps its fixed 600x600 at the top left. Its
     * centre is therefore (300, 300) in both root and canvas coordinates.
     */
    private void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private void type(String text) {
        ((EditText) editor.findViewById(ViewIds.text_edit_input)).setText(text);
    }

    private void done() {
        editor.findViewById(ViewIds.text_edit_done).performClick();
    }

    /**
     * Down time and event time are the same moment and the meta state is 0. Events go straight to
     * the canvas and skip the editor laid over it.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Maps the layer's own middle through its matrix, which gives where that middle sits on the
     * canvas after any move or scale.
     */
    private float[] centre(BaseLayer layer) {
        float[] p = {layer.getWidth() / 2f, layer.getHeight() / 2f};
        layer.getMatrix().mapPoints(p);
        return p;
    }

    /**
     * Counts non-transparent pixels in a 120x40 box centred on p. Nothing checks the bounds, so p
     * must stay at least 60 px from the left and right edges and 20 px from the top and bottom.
     */
    private int inkAround(Bitmap bitmap, float[] p) {
        int ink = 0;
        for (int x = (int) p[0] - 60; x < p[0] + 60; x++) {
            for (int y = (int) p[1] - 20; y < p[1] + 20; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    ink++;
                }
            }
        }
        return ink;
    }

    @Test
    public void helloInAPickedBundledFontIsDrawnOnTheCanvasAndInItsSavedBitmap() {
        editor.addText();
        assertTrue(editor.isEditing());
        type("Hello");
        ListView fonts = editor.findViewById(ViewIds.text_font_list);
        // The font list only creates its row views once it is laid out; before that getChildAt(0)
        // is null.
        layout();
        // The right-hand font of the first row is the one at index 1, as the next two assertions
        // check on the drawer and the typeface.
        fonts.getChildAt(0).findViewById(ViewIds.fontRight).performClick();
        TextFixedView3 input = editor.findViewById(ViewIds.text_edit_input);
        assertEquals(1, input.getTextDrawer().getTypefaceIndex());
        assertSame(InstaTextView3.getTfList().get(1), input.getTypeface());
        // The last row holds one font: a row view reused for it shows nothing on the right.
        ListAdapter rows = fonts.getAdapter();
        // Passing the first row as the reused view makes the adapter rebind it. The right slot
        // must be cleared, not left showing the old font.
        View last = rows.getView(rows.getCount() - 1, fonts.getChildAt(0), fonts);
        assertEquals("", ((TextView) last.findViewById(ViewIds.fontRight)).getText().toString());
        done();

        assertFalse(editor.isEditing());
        assertEquals(1, canvas.getStickerCount());
        Bitmap saved = canvas.getResultBitmap();
        // A new text is placed at the centre of the 600x600 canvas, so its ink falls around (300,
        // 300) in the saved bitmap.
        assertTrue(inkAround(saved, new float[]{300, 300}) > 100);
        assertEquals(List.of("start", "finish"), events);
    }

    @Test
    public void aSecondTextIsAddedAndATapOnTheSelectedFirstTextEditsIt() {
        editor.addText();
        type("Hello");
        done();
        BaseLayer first = canvas.getLayers().get(0);
        // Dragging from the centre down to y 450 moves the first text by 150 px, so the second
        // text, which also starts at the centre, does not cover it.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 300, 350);
        touch(MotionEvent.ACTION_MOVE, 300, 450);
        touch(MotionEvent.ACTION_UP, 300, 450);
        editor.addText();
        type("World");
        done();
        assertEquals(2, canvas.getStickerCount());

        float[] p = centre(first);
        // The first text's mapped middle must now sit at y 450, within 1 px.
        assertEquals(450, p[1], 1);
        // Adding the second text left it selected, so this first tap only selects the first text
        // and does not open the editor.
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        assertFalse(editor.isEditing());
        // A tap on the text that is already selected reopens the editor, filled with that text.
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        assertTrue(editor.isEditing());
        EditText input = editor.findViewById(ViewIds.text_edit_input);
        assertEquals("Hello", input.getText().toString());
        int width = first.getWidth();
        type("Hello again");
        done();

        assertEquals(2, canvas.getStickerCount());
        // The edit replaces the content of the same layer object, at the same index, rather than
        // adding a third layer. The longer text makes it wider.
        assertSame(first, canvas.getLayers().get(0));
        assertTrue(first.getWidth() > width);
    }
}
