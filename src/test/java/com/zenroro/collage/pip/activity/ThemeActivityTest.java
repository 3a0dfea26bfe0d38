/*
 * Robolectric tests for the ThemeActivity collage editor. They check real rendered pixels.
 * putPhoto writes JPEGs in one colour or four quarter colours into device storage and records
 * those colours in photos, keyed by file path. The editor is then opened from a template intent or
 * through Home. pick clicks grid items and looks up their colours by path. waitForCells keeps
 * advancing the main looper until cellsShow finds, through quartersAre and near, that each cell's
 * sampled quarters match the expected colours. idle moves only looper time forward. The short real
 * sleeps give work running on other threads time to progress.
 */
package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.collagemaker.lovecard.R;
import com.syneno.collagemaker.lovecard.activity.HomeActivity;
import com.zenroro.collage.editor.activity.SquareShareActivity;
import com.zenroro.collage.editor.util.mag.CollageView;
import com.zenroro.collage.editor.util.mag.MagView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.collage.core.SharedPrefsHelper;
import app.res.ViewIds;
import app.template2.TemplateCatalog;
import app.toolbar.PhotoSelectView;
import media.MediaTestSupport;
import media.PhotoItem;

/**
 * Native graphics mode makes Bitmap and Canvas really draw, so getPixel returns rendered colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {
    /**
     * Every pair of these opaque colours differs by at least 30 in some channel, so near() can
     * tell them apart after JPEG loss.
     */
    private static final int RED = 0xFFE53935, BLUE = 0xFF1E88E5, GREEN = 0xFF43A047, YELLOW = 0xFFFDD835;
    /** Colours of the top-left, top-right, bottom-left and bottom-right quarter of each photo file. */
    private final Map<String, int[]> photos = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        BillingActivityTest.resetState();
        MediaTestSupport.setUpDeviceStorage();
    }

    /**
     * Quarter i of the 200×200 image starts at x = i % 2 × 100 and y = i / 2 × 100. So 0 is
     * top-left, 1 top-right, 2 bottom-left and 3 bottom-right. Callers pass one colour, which
     * fills all four quarters through i % length, or four.
     */
    private void putPhoto(String name, int... quarters) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i % quarters.length]);
            canvas.drawRect(i % 2 * 100, i / 2 * 100, i % 2 * 100 + 100, i / 2 * 100 + 100, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 is still lossy, which is why colours are compared with a tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Each new file is stamped one second after the previous one, so all files have distinct
        // modification times.
        file.setLastModified(1_600_000_000_000L + photos.size() * 1000L);
        // A single colour is stored as four copies, so every entry can be compared quarter by
        // quarter.
        photos.put(file.getPath(), quarters.length == 4 ? quarters : new int[]{quarters[0], quarters[0], quarters[0], quarters[0]});
    }

    /**
     * The template gets the name, the cell count and the path "1/" + name without its first
     * character + "/". For example, "A32" gives "1/32/".
     */
    private static Intent intentFor(String name, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        intent.putExtra("data", TemplateCatalog.getInstance().createPlainTemplate(name, count, "1/" + name.substring(1) + "/"));
        return intent;
    }

    /**
     * The extra 400 ms of looper time lets delayed layout and panel work finish before a test
     * starts clicking.
     */
    private static ThemeActivity open(Intent intent) {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        idle(400);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static CollageView cells(ThemeActivity activity) {
        return ((MagView) activity.findViewById(ViewIds.mag_view)).getDrawView();
    }

    /** Picks photos in the photo panel as a user does, each after the previous one is decoded; returns their colours. */
    private ArrayList<int[]> pick(ThemeActivity activity, int count) {
        ArrayList<int[]> picked = new ArrayList<>();
        // The test polls because the photo grid is not yet in the view hierarchy right after open.
        MediaTestSupport.waitFor(() -> activity.findViewById(ViewIds.photoGrid) != null);
        GridView grid = activity.findViewById(ViewIds.photoGrid);
        for (int i = 0; i < count; i++) {
            // Item i is clicked with a freshly made item view, and photo i is then expected in
            // cell i. Waiting after each pick keeps cells filling in that order.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            picked.add(photos.get(((PhotoItem) grid.getAdapter().getItem(i)).getPath()));
            waitForCells(activity, picked);
        }
        return picked;
    }

    /** Draws the cells until cell i shows photo i (the first draws flash placeholders). */
    private static void waitForCells(ThemeActivity activity, ArrayList<int[]> expected) {
        // This tries at most 200 rounds of 100 ms looper time, or 20 s. The 20 ms real sleep
        // between rounds lets threads that idle() does not run make progress.
        for (int round = 0; round < 200; round++) {
            idle(100);
            if (cellsShow(activity, expected)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("cells never showed the picked photos");
    }

    private static boolean cellsShow(ThemeActivity activity, ArrayList<int[]> expected) {
        CollageView view = cells(activity);
        // getDrawResult can be null before the view has drawn, so this counts as not yet shown.
        Bitmap drawn = view == null ? null : view.getDrawResult();
        if (drawn == null) {
            return false;
        }
        for (int i = 0; i < expected.size(); i++) {
            if (!quartersAre(drawn, view.getCellRect(i), expected.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each quarter is sampled at 3/8 or 5/8 of the cell's width and height, away from edges and
     * the centre seam. For Rect(24, 24, 576, 392) the points are x = 231 or 369 and y = 162 or
     * 254. q follows the quarter order of putPhoto.
     */
    private static boolean quartersAre(Bitmap bitmap, Rect r, int... colors) {
        for (int q = 0; q < 4; q++) {
            int x = r.left + r.width() * (q % 2 == 0 ? 3 : 5) / 8;
            int y = r.top + r.height() * (q / 2 == 0 ? 3 : 5) / 8;
            if (!near(bitmap.getPixel(x, y), colors[q])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each RGB channel must be within 29. Alpha is not compared.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 30 && Math.abs(Color.green(a) - Color.green(b)) < 30
                && Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /**
     * Down and up at the same time and point make a tap on the cell centre. The 600 ms idle lets
     * any delayed handling of the tap run.
     */
    private static void tap(CollageView view, Rect cell) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
        idle(600);
    }

    /** Opens the editor as Home does: a free template tile, unlocked by a first tap and its wait. */
    private static ThemeActivity openFromHome(int tile) {
        // The media-read permissions are granted before Home is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.rlv_template);
        // Scrolling and idling create the view holder for the tile, which may start off screen.
        strip.scrollToPosition(tile);
        idle(100);
        strip.findViewHolderForAdapterPosition(tile).itemView.findViewById(ViewIds.icon).performClick();
        // The first click starts nothing. After the 3000 ms wait, the second click on the same
        // tile opens the editor.
        idle(3000);
        strip.findViewHolderForAdapterPosition(tile).itemView.findViewById(ViewIds.icon).performClick();
        Intent intent;
        // Earlier started intents are drained until one targets ThemeActivity. That intent is then
        // replayed into a new activity.
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (!ThemeActivity.class.getName().equals(intent.getComponent().getClassName()));
        return open(intent);
    }

    @Test
    public void homeTileOpensTheTemplateAndThePickedPhotosFillItsCells() throws Exception {
        putPhoto("a", RED);
        putPhoto("b", BLUE);
        putPhoto("c", GREEN);
        // Home's sixth tile: A45, three cells.
        ThemeActivity activity = openFromHome(5);

        // The photo panel is the first child of the panel container once the template opens.
        assertTrue(((ViewGroup) activity.findViewById(ViewIds.panel_container)).getChildAt(0) instanceof PhotoSelectView);
        // Cell 2 exists and cell 3 throws, so the template has exactly three cells.
        cells(activity).getCellRect(2);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> cells(activity).getCellRect(3));
        ArrayList<int[]> picked = pick(activity, 3);
        assertTrue(cellsShow(activity, picked));
        // Each picked photo flew from its thumbnail to its cell.
        assertEquals(1, ((ViewGroup) activity.findViewById(ViewIds.anim_container)).getChildCount());

        // Clear empties every cell; the next pick fills cell 0 again.
        activity.findViewById(ViewIds.confirmButton).performClick();
        // After clearing, no cell may match any of the picked photos. A later pick must fill cell
        // 0 again.
        idle(400);
        Bitmap cleared = cells(activity).getDrawResult();
        for (int i = 0; i < 3; i++) {
            for (int[] photo : picked) {
                assertFalse(quartersAre(cleared, cells(activity).getCellRect(i), photo));
            }
        }
        pick(activity, 1);

        // The third tile, A37, has one oval cell: its corners stay empty.
        ThemeActivity second = openFromHome(2);
        Rect cell = cells(second).getCellRect(0);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> cells(second).getCellRect(1));
        pick(second, 1);
        // Alpha 0 four pixels inside the cell's top-left corner shows that the oval leaves its
        // corners transparent.
        assertEquals(0, Color.alpha(cells(second).getDrawResult().getPixel(cell.left + 4, cell.top + 4)));
    }

    @Test
    public void toolPanelRotatesMirrorsAndFlipsTheTappedCell() throws Exception {
        putPhoto("q", RED, BLUE, GREEN, YELLOW);
        // A6 has one cell, filled with the four-colour photo red, blue, green, yellow.
        ThemeActivity activity = open(intentFor("A6", 1));
        pick(activity, 1);
        CollageView view = cells(activity);
        // The first tap closes the photo panel, the second opens the tool panel for the cell.
        tap(view, view.getCellRect(0));
        tap(view, view.getCellRect(0));

        // Mirroring swaps left and right: (R, B, G, Y) becomes (B, R, Y, G). A second mirror
        // restores the original before the flip test.
        activity.findViewById(ViewIds.tool_mirror).performClick();
        waitForCells(activity, list(BLUE, RED, YELLOW, GREEN));
        activity.findViewById(ViewIds.tool_mirror).performClick();
        // Flipping swaps top and bottom: (R, B, G, Y) becomes (G, Y, R, B).
        activity.findViewById(ViewIds.tool_flip).performClick();
        waitForCells(activity, list(GREEN, YELLOW, RED, BLUE));
        activity.findViewById(ViewIds.tool_flip).performClick();
        // Rotating right moves bottom-left to top-left: (R, B, G, Y) becomes (G, R, Y, B).
        activity.findViewById(ViewIds.tool_rotate_right).performClick();
        waitForCells(activity, list(GREEN, RED, YELLOW, BLUE));
        // Two left turns after one right turn make one left turn from the original, which gives
        // (B, Y, R, G).
        activity.findViewById(ViewIds.tool_rotate_left).performClick();
        activity.findViewById(ViewIds.tool_rotate_left).performClick();
        waitForCells(activity, list(BLUE, YELLOW, RED, GREEN));
    }

    /**
     * Arrays.asList on an int[] gives a list whose only element is the whole array. So
     * waitForCells checks cell 0 alone against these four quarters.
     */
    private static ArrayList<int[]> list(int... quarters) {
        return new ArrayList<>(Arrays.asList(quarters));
    }

    @Test
    public void saveWritesTheCollageAsJpegAndOpensTheShareScreen() throws Exception {
        putPhoto("r", RED);
        putPhoto("s", BLUE);
        ThemeActivity activity = open(intentFor("A32", 2));
        ArrayList<int[]> picked = pick(activity, 2);

        activity.findViewById(ViewIds.save_button).performClick();
        // The save is expected to start SquareShareActivity for a result within 100 ms of looper
        // time.
        idle(100);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, share.requestCode);
        assertEquals(SquareShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // The "uri" extra is parsed, and its path is the saved file that gets decoded.
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(share.intent.getStringExtra("uri")).getPath());
        // A32: 600x800 on #F0F4C3, cells (24,24,552,368) and (24,408,552,368).
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
        // Pixel (10, 10) lies outside both cells, so it shows the background colour.
        assertTrue(near(saved.getPixel(10, 10), 0xFFF0F4C3));
        // Cells are given as x, y, width and height, so (24, 24, 552, 368) becomes Rect(24, 24,
        // 576, 392), and the second becomes (24, 408, 576, 776).
        assertTrue(quartersAre(saved, new Rect(24, 24, 576, 392), picked.get(0)));
        assertTrue(quartersAre(saved, new Rect(24, 408, 576, 776), picked.get(1)));
    }

    @Test
    public void barButtonsOpenTheFrameBarThePhotosAndTheLibrary() throws Exception {
        putPhoto("f", RED);
        ThemeActivity activity = open(intentFor("A1", 1));
        pick(activity, 1);
        ViewGroup panels = activity.findViewById(ViewIds.panel_container);
        // The frame button shows the sticker bar, and cancel hides it again.
        activity.findViewById(ViewIds.btn_frame).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.sticker_bar).getVisibility());
        activity.findViewById(ViewIds.btn_cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(ViewIds.sticker_bar).getVisibility());
        // A second press on the filter button closes its bar; the photo panel shows afterwards.
        activity.findViewById(ViewIds.btn_filter).performClick();
        activity.findViewById(ViewIds.btn_filter).performClick();
        // The photo button puts the photo panel back as the first child and makes the container
        // visible.
        activity.findViewById(ViewIds.btn_photo).performClick();
        assertTrue(panels.getChildAt(0) instanceof PhotoSelectView);
        assertEquals(View.VISIBLE, panels.getVisibility());

        // The library button starts LibraryActivity and finishes the editor.
        activity.findViewById(ViewIds.btn_library).performClick();
        assertEquals(LibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() {
        ThemeActivity activity = open(intentFor("A1", 1));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Other keys keep their own use: the panel stays.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key leaves the one open panel in place.
        assertEquals(1, ((ViewGroup) activity.findViewById(ViewIds.panel_container)).getChildCount());
        // The first back press removes the panel without showing a dialog.
        activity.dispatchKeyEvent(back);
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.panel_container)).getChildCount());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // With no panel left, back shows the Exit dialog. Its positive button only closes the
        // dialog, and the editor stays open.
        activity.dispatchKeyEvent(back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        // The negative button is the one that finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templateStripSwapsTheLayoutOrReopensForAnotherPhotoCount() {
        // The stored "libraryList" fills the template strip, so positions 0, 1 and 2 hold A1, A8
        // and A10.
        SharedPrefsHelper.putList(RuntimeEnvironment.getApplication(), "libraryList",
                new ArrayList<>(Arrays.asList("A1", "A8", "A10")));
        ThemeActivity activity = open(intentFor("A1", 1));
        RecyclerView strip = activity.findViewById(ViewIds.library_list);
        // A1 is an oval cell at (60,120,480,560) of 600x800; A8 a rounded one at (50,50,500,600).
        CollageView view = cells(activity);
        // The top is compared as a fraction of the view height, so the test does not depend on the
        // view's pixel size: 120 / 800 = 0.15, within 0.02.
        float top = view.getCellRect(0).top / (float) view.getHeight();
        assertEquals(120 / 800f, top, 0.02f);

        // A8 has the same single cell, so the layout changes in place and the editor stays open:
        // 50 / 800 = 0.0625.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.icon).performClick();
        idle(400);
        assertFalse(activity.isFinishing());
        assertEquals(50 / 800f, cells(activity).getCellRect(0).top / (float) cells(activity).getHeight(), 0.02f);

        // A10 has two cells, so the editor finishes and starts a new ThemeActivity. That one's
        // second cell has its top at 370 / 800 ≈ 0.46, and asking for a third cell throws.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.icon).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        ThemeActivity second = open(next);
        // A10: two cells, (30,30,540,400) and (30,370,540,400).
        CollageView two = cells(second);
        assertEquals(370 / 800f, two.getCellRect(1).top / (float) two.getHeight(), 0.02f);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> two.getCellRect(2));
    }
}
