/*
 * Tests the editor's filter, effect, background and focus tools, opening SinglePhotoEditActivity
 * directly with a file uri and the root Edit instead of going through the picker. Each test clicks
 * a tool and its rows, then waits for the asynchronous work to end. The end shows as the progress
 * dialog going away, a pixel of the square changing, or a private result field being set.
 * openDownloadedPack puts a store pack on external storage, downloads it through the store screen,
 * and reopens the tool on the pack's category. The focus test reads GPUImage's private
 * currentBitmap to check which bitmap the GL view filters.
 */
package com.zenroro.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;
import com.syneno.collagemaker.lovecard.activity.StoreActivity;
import com.zenroro.collage.editor.widget.BestSizeView;
import com.zenroro.collage.filter.gpu.GPUImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.res.ViewIds;

/** The photo editor's effect, filter and background tools, from the tool row to the square. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SquareFilterToolsTest {

    /**
     * Holds the photo file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SinglePhotoEditActivity activity;

    /** Opens the editor on a 200x100 photo, red on the left half, blue on the right. */
    @Before
    public void open() throws Exception {
        // The same photo as the edit tests: blue over the whole 200x100 bitmap, with red clipped
        // to x 0..99.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0, 0, 220));
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.rgb(220, 0, 0));
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The editor is started from these two extras alone, with the photo's file uri and the
        // root name.
        Intent intent = new Intent(context, SinglePhotoEditActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString()).putExtra("root", "Edit");
        activity = Robolectric.buildActivity(SinglePhotoEditActivity.class, intent).setup().get();
        waitFor(() -> activity.currentBitmap != null);
    }

    /**
     * Up to 300 rounds, each of 20 ms of looper time and a 10 ms real sleep, before failing with
     * timed out after about 6 s of looper time.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Rows exist only after layout, so the list is measured within 1080x200 and laid out at its
     * measured size; position indexes the laid-out children, not the adapter.
     */
    private void clickRow(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.getChildAt(position).performClick();
        // 100 ms of looper time lets the row's posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int squarePixel(int x, int y) {
        // The edited square, 200x200 for this photo, with the photo over rows 50..149.
        return activity.editView.getResultBitmap(false).getPixel(x, y);
    }

    @Test
    public void filterPickAndLevelRunToTheirEnd() {
        click(ViewIds.filterItem);
        // Category one, then its row 0; the filter runs behind a progress dialog that waitFor must
        // outlast.
        click(ViewIds.category_button_one);
        clickRow(ViewIds.filter_row_one, 0);
        waitFor(() -> activity.processDialog == null);
        activity.<android.widget.SeekBar>findViewById(ViewIds.filter_seek_bar).setProgress(5);
        click(ViewIds.button_sort_ascending);
        // OK closes the bar and keeps the editor running.
        assertNull(activity.findViewById(ViewIds.filter_seek_bar));
        // The square must still render at 200 wide once the filter bar has closed.
        assertEquals(200, activity.editView.getResultBitmap(false).getWidth());
    }

    @Test
    public void backgroundPickShowsTheLightOnTheSquare() {
        click(ViewIds.backgroundItem);
        // Row 0 is chosen first so that row 5 is a change; (100,20) lies above the photo, where
        // only the background shows.
        clickRow(ViewIds.O3, 0);
        int before = squarePixel(100, 20);
        clickRow(ViewIds.O3, 5);
        waitFor(() -> squarePixel(100, 20) != before);
    }

    /**
     * Puts a store pack of an icon and two images in the given colour on the card, opens the tool's
     * bar, the store through the bar's store button, downloads the pack, then opens the bar again on
     * the pack's category.
     */
    private RecyclerView openDownloadedPack(int tool, int storeButton, int list, String kind, int color) throws Exception {
        // kind picks the store folder, effect or background, and every pack here is named pack.
        File dir = new File(Environment.getExternalStorageDirectory(), "PIPeditor/store/" + kind + "/pack");
        dir.mkdirs();
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // All three files are the same solid 40x40 image in the given colour.
        image.eraseColor(color);
        for (String name : new String[]{"icon.png", "1.png", "2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        click(tool);
        // The store button starts StoreActivity through an intent, which is then built as a
        // Robolectric activity; tapping its row 0 downloads the pack.
        click(storeButton);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ListView) store.findViewById(ViewIds.store_list)).performItemClick(null, 0, 0);
        // Clicking the tool again rebuilds its bar with the pack, and list row 1 is then tapped as
        // the pack's category.
        click(tool);
        clickRow(list, 1);
        return activity.findViewById(list);
    }

    @Test
    public void downloadedEffectPackListsItsImagesAsOverlayEffects() throws Exception {
        RecyclerView effects = openDownloadedPack(ViewIds.effectItem, ViewIds.effect_store, ViewIds.effect_recycler,
                "effect", Color.YELLOW);
        // Three files were written but only two items are listed, one each for 1.png and 2.png.
        assertEquals(2, effects.getAdapter().getItemCount());
        clickRow(ViewIds.effect_recycler, 1);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.effect_adjust_panel).getVisibility());
        // The blend has run to its end once the square holds its result.
        Field result = BestSizeView.class.getDeclaredField("filteredBitmap");
        result.setAccessible(true);
        waitFor(() -> {
            try {
                return result.get(activity.editView) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void downloadedBackgroundPackListsItsImagesAsThemes() throws Exception {
        // For the background tool, O1 is the store button and O3 the list.
        RecyclerView themes = openDownloadedPack(ViewIds.backgroundItem, ViewIds.O1, ViewIds.O3, "background", Color.GREEN);
        assertEquals(2, themes.getAdapter().getItemCount());
        int before = squarePixel(100, 20);
        // Row 0 of the pack's category must change the background pixel above the photo.
        clickRow(ViewIds.O3, 0);
        waitFor(() -> squarePixel(100, 20) != before);
    }

    @Test
    public void focusEditorComparesAndAppliesThroughTheGlView() throws Exception {
        // Laying out the whole 360x640 window gives the GL view and the original image their sizes
        // before compare is tapped.
        click(ViewIds.shapeItem);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        click(ViewIds.btn_compare);
        // Raising the strength after compare filters the photo again, not the rendered copy.
        ((SeekBar) activity.findViewById(ViewIds.seekbar_strength)).setProgress(40);
        Field current = GPUImage.class.getDeclaredField("currentBitmap");
        current.setAccessible(true);
        GPUImageView gl = activity.findViewById(ViewIds.gpu_image_view);
        ImageView original = activity.findViewById(ViewIds.iv_original);
        // After compare and a strength change, GPUImage must be filtering the very bitmap shown in
        // iv_original.
        assertSame(((BitmapDrawable) original.getDrawable()).getBitmap(), current.get(gl.getGPUImage()));
        click(ViewIds.btn_save);
        // The save finishes asynchronously; the bar container emptying marks its end, after which
        // the edit view is shown again.
        waitFor(() -> activity.barContainer.getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.editView.getVisibility());
    }
}
