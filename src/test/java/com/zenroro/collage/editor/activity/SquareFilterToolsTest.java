package com.zenroro.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;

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
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.res.ViewIds;

/** The photo editor's effect, filter and background tools, from the tool row to the square. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SquareFilterToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SinglePhotoEditActivity activity;

    /** Opens the editor on a 200x100 photo, red on the left half, blue on the right. */
    @Before
    public void open() throws Exception {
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
        Intent intent = new Intent(context, SinglePhotoEditActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString()).putExtra("root", "Edit");
        activity = Robolectric.buildActivity(SinglePhotoEditActivity.class, intent).setup().get();
        waitFor(() -> activity.currentBitmap != null);
    }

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

    private void clickRow(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int squarePixel(int x, int y) {
        return activity.editView.getResultBitmap(false).getPixel(x, y);
    }

    @Test
    public void effectPickTurnsThePhotoToKraft() {
        int red = squarePixel(50, 100);
        click(ViewIds.effectItem);
        clickRow(ViewIds.effect_recycler, 0);
        clickRow(ViewIds.effect_recycler, 3);
        waitFor(() -> squarePixel(50, 100) != red);
        int kraft = squarePixel(50, 100);
        // Multiplied with the brown kraft paper: still red, darker.
        assertTrue(Color.red(kraft) < Color.red(red) && Color.red(kraft) > Color.blue(kraft));
        // Confirm keeps it in the photo that the editor saves.
        click(ViewIds.effect_confirm);
        assertNull(activity.findViewById(ViewIds.effect_recycler));
        assertEquals(kraft, squarePixel(50, 100));
    }

    @Test
    public void filterPickAndLevelRunToTheirEnd() {
        click(ViewIds.filterItem);
        click(ViewIds.category_button_one);
        clickRow(ViewIds.filter_row_one, 0);
        waitFor(() -> activity.processDialog == null);
        activity.<android.widget.SeekBar>findViewById(ViewIds.filter_seek_bar).setProgress(5);
        click(ViewIds.button_sort_ascending);
        // OK closes the bar and keeps the editor running.
        assertNull(activity.findViewById(ViewIds.filter_seek_bar));
        assertEquals(200, activity.editView.getResultBitmap(false).getWidth());
    }

    @Test
    public void backgroundPickShowsTheLightOnTheSquare() {
        click(ViewIds.backgroundItem);
        clickRow(ViewIds.O3, 0);
        int before = squarePixel(100, 20);
        clickRow(ViewIds.O3, 5);
        waitFor(() -> squarePixel(100, 20) != before);
    }

    @Test
    public void focusEditorComparesAndAppliesThroughTheGlView() {
        click(ViewIds.shapeItem);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        click(ViewIds.btn_compare);
        click(ViewIds.btn_save);
        waitFor(() -> activity.barContainer.getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.editView.getVisibility());
    }
}
