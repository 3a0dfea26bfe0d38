/*
 * Exercises the single-photo editor the way a user reaches it. A 200x100 red and blue photo is
 * written to the camera folder, the photo picker is opened with a source name, its first grid cell
 * is tapped, and SinglePhotoEditActivity is built from the intent the picker started. Each test
 * then clicks tools by id, pumps the main looper, and samples the edited square through
 * editView.getResultBitmap or the activity's currentBitmap. Loading and several tools finish
 * asynchronously, so waitFor polls a condition while idling the looper. Colours are compared per
 * channel with a tolerance, since scaling and compression shift them slightly.
 */
package com.zenroro.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;
import com.syneno.collagemaker.lovecard.activity.SinglePhotoSelectorEditor;
import com.zenroro.collage.editor.slimbody.SlimbodyBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.collage.panel.StretchEditorView;
import app.ids.IdRes;
import app.photoselect.SelectionCounter;
import app.res.ViewIds;
import media.MediaTestSupport;
import ui.dialog.TappableConfirmDialog;

/** The single-photo editor opened with a photo: each tool changes the square, save shares it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SquareEditActivityTest {
    /**
     * Red and blue differ by 220 in two channels, far beyond the tolerance of 40 in isColor, so a
     * sample can never pass as the other colour.
     */
    private static final int RED = Color.rgb(220, 0, 0);
    private static final int BLUE = Color.rgb(0, 0, 220);

    /** A 200x100 photo, red on the left half, blue on the right. */
    private Bitmap photo;
    /**
     * Set by openNewest once the editor holds a bitmap; every test reads it after opening.
     */
    private SinglePhotoEditActivity activity;

    @Before
    public void drawPhoto() {
        // Blue fills the whole bitmap first, then the clip limits red to x 0..99, leaving the left
        // half red and the right half blue.
        photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(BLUE);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(RED);
    }

    private void open() throws Exception {
        open("Edit");
    }

    /**
     * Opens the editor as Home's edit button does: the photo picker with that source, a tap on the
     * photo in the device's camera folder.
     */
    private void open(String source) throws Exception {
        // The picker lists the camera folder, so the photo must be on disk before the picker
        // opens.
        try (FileOutputStream out = new FileOutputStream(cameraFile("photo.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openNewest(source);
    }

    private static File cameraFile(String name) {
        // Device storage is set up before the folder is made; mkdirs returns false if the folder
        // exists, and its result is not needed.
        MediaTestSupport.setUpDeviceStorage();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        return new File(camera, name);
    }

    /** Taps the newest photo of the device's camera folder in the picker opened with that source. */
    private void openNewest(String source) {
        // A new picker starts with no photo counted, as after the last one stopped.
        SelectionCounter.getInstance().clear();
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoSelectorEditor.class)
                .putExtra("source", source);
        SinglePhotoSelectorEditor picker = Robolectric.buildActivity(SinglePhotoSelectorEditor.class, pick).setup().get();
        GridView grid = picker.findViewById(IdRes.photo_grid);
        // A real view from the adapter is passed so the grid's click handler has a cell to act on;
        // position 0 is the photo tapped.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        activity = Robolectric.buildActivity(SinglePhotoEditActivity.class, intent).setup().get();
        // currentBitmap is set only after setup returns, so the test waits for it before any tool
        // is used.
        waitFor(() -> activity.currentBitmap != null);
    }

    /**
     * Polls up to 300 times, each round advancing the main looper by 20 ms and then sleeping 10 ms
     * of real time so background threads can post results; after about 6 s of looper time and 3 s
     * of real time it fails with timed out.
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

    /** Lays out and draws the screen, as a frame on the device would. */
    private void drawScreen() {
        // 360x640 matches the @Config qualifiers at mdpi, where one dp is one pixel.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        decor.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    private Bitmap square() {
        // This is the square every assertion samples; for the 200x100 photo it is 200x200, with
        // the photo drawn over rows 50..149.
        return activity.editView.getResultBitmap(false);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 500 ms of looper time lets work posted by the click, such as bar changes, run before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean isColor(int expected, int actual) {
        // Alpha is not compared, and each colour channel may differ by up to 39; for expected
        // (220,0,0), (190,10,25) passes but (175,0,0) fails.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertColor(int expected, int actual) {
        // The message shows both colours as 8-digit ARGB hex so a failure shows what was drawn.
        assertTrue(String.format("expected %08x, was %08x", expected, actual), isColor(expected, actual));
    }

    @Test
    public void opensThePhotoOnTheSquareOverItsBlur() throws Exception {
        open();
        Bitmap square = square();
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The photo's 100 rows are centred on the 200-pixel square, so row 100 crosses the red
        // half at x 50 and the blue half at x 150.
        assertColor(RED, square.getPixel(50, 100));
        assertColor(BLUE, square.getPixel(150, 100));
        // Above the photo the blurred copy fills the square.
        assertEquals(255, Color.alpha(square.getPixel(100, 20)));
        View canvas = activity.findViewById(ViewIds.bestSizeView);
        // The editing view on screen is laid out square as well.
        assertEquals(canvas.getWidth(), canvas.getHeight());
    }

    @Test
    public void photoTurnedByItsExifOpensUpright() throws Exception {
        File jpeg = cameraFile("turned.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A blank 800x600 JPEG, landscape in its pixels; the EXIF tag written next marks it as
            // turned 90 degrees.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        openNewest("Edit");
        // Taller than wide means the EXIF turn was applied when loading: 800x600 must come out
        // portrait.
        assertTrue(activity.currentBitmap.getHeight() > activity.currentBitmap.getWidth());
    }

    @Test
    public void sizeBarRotatesAndMirrorsThePhoto() throws Exception {
        open();
        click(ViewIds.sizeItem);
        // Once turned, the photo is 100 wide and 200 tall, centred on x 50..149, so column 100 at
        // y 30 and y 170 lies inside it.
        click(ViewIds.btn_action_three);
        // Turned right, the red half is on top.
        assertColor(RED, square().getPixel(100, 30));
        assertColor(BLUE, square().getPixel(100, 170));
        // This button flips the turned photo so blue comes to the top, and confirm must keep both
        // the turn and the flip.
        click(ViewIds.btn_action_seven);
        assertColor(BLUE, square().getPixel(100, 30));
        click(ViewIds.btn_confirm);
        assertColor(BLUE, square().getPixel(100, 30));
    }

    @Test
    public void sizeSliderTurnsThePhotoBackAndForth() throws Exception {
        open();
        Bitmap before = square();
        click(ViewIds.sizeItem);
        SeekBar slider = activity.findViewById(ViewIds.seek_bar);
        // At 90 the square is pixel-identical to the untouched one, while one step below it is
        // not.
        slider.setProgress(89);
        assertFalse(before.sameAs(square()));
        slider.setProgress(90);
        assertTrue(before.sameAs(square()));
    }

    @Test
    public void squareCropReplacesThePhotoWithASquare() throws Exception {
        open();
        Bitmap before = square();
        click(ViewIds.cropItem);
        // Drawing the screen lays out the crop bar so its RecyclerView has child rows; row 1 is
        // the cut that is tapped.
        drawScreen();
        ViewGroup cuts = activity.findViewById(ViewIds.rv_cut);
        cuts.getChildAt(1).performClick();
        drawScreen();
        click(ViewIds.btn_confirm);
        // Confirm replaces currentBitmap itself with a square bitmap.
        assertEquals(activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight());
        // The cut keeps the middle of the square, a little closer.
        Bitmap cut = square();
        // Scaling the cut to 200x200 lets it be compared pixel for pixel with the square from
        // before the crop.
        assertFalse(before.sameAs(Bitmap.createScaledBitmap(cut, 200, 200, true)));
        // A quarter and three quarters of the width, at mid height, must still land on the red and
        // blue halves.
        assertColor(RED, cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 2));
        assertColor(BLUE, cut.getPixel(cut.getWidth() * 3 / 4, cut.getHeight() / 2));
    }

    @Test
    public void borderFramesThePhoto() throws Exception {
        open();
        click(ViewIds.borderItem);
        // The border bar's RecyclerView needs a layout pass before it has a child to tap.
        drawScreen();
        ViewGroup borders = activity.findViewById(ViewIds.rv_border);
        borders.getChildAt(0).performClick();
        // The border is drawn asynchronously; #E91E63 is (233,30,99), so waiting until red passes
        // 200 and blue passes 60 at the left edge, two rows into the photo, signals it is in
        // place.
        waitFor(() -> Color.red(square().getPixel(2, 52)) > 200 && Color.blue(square().getPixel(2, 52)) > 60);
        assertColor(Color.parseColor("#E91E63"), square().getPixel(2, 52));
        click(ViewIds.btn_confirm);
        assertColor(Color.parseColor("#E91E63"), square().getPixel(2, 52));
    }

    @Test
    public void stretchLengthensThePhoto() throws Exception {
        open();
        click(ViewIds.toolItem);
        ViewGroup bars = activity.findViewById(ViewIds.barContainer);
        // The tool bar puts the stretch editor as the first child of barContainer.
        StretchEditorView stretch = (StretchEditorView) bars.getChildAt(0);
        ((SeekBar) stretch.findViewById(ViewIds.seek_bar)).setProgress(100);
        // Confirm applies the stretch to currentBitmap; with the width still 200, the check below
        // needs a height above 110, since height*2 must exceed 220.
        stretch.findViewById(ViewIds.btn_confirm).performClick();
        // 2:1 before; the middle band grew.
        assertTrue(activity.currentBitmap.getHeight() * 2 > activity.currentBitmap.getWidth() * 1.1);
        // Confirm also hands control back: the edit view shows again and the bar container is
        // emptied.
        assertEquals(View.VISIBLE, activity.editView.getVisibility());
        assertEquals(0, bars.getChildCount());
    }

    @Test
    public void confirmedEffectStaysThroughTheNextToolsIntoTheSavedPhoto() throws Exception {
        open();
        // Square (50,100) lies in the photo's red half; its value is kept to detect the effect's
        // change.
        int red = square().getPixel(50, 100);
        click(ViewIds.effectItem);
        drawScreen();
        ViewGroup effects = activity.findViewById(ViewIds.effect_recycler);
        // A redraw after the first tap lays out the rows it brings up, so that the child at index
        // 3 exists when it is tapped.
        effects.getChildAt(0).performClick();
        drawScreen();
        effects.getChildAt(3).performClick();
        waitFor(() -> square().getPixel(50, 100) != red);
        int kraft = square().getPixel(50, 100);
        // Multiplied with the brown kraft paper: still red, darker.
        assertTrue(Color.red(kraft) < Color.red(red) && Color.red(kraft) > Color.blue(kraft));
        click(ViewIds.effect_confirm);
        // After confirm, the photo itself carries the effect: square (50,100) is photo pixel
        // (50,50), because the photo is drawn one to one starting 50 rows down.
        assertEquals(kraft, activity.currentBitmap.getPixel(50, 50));

        // Size, then Cancel: back to the photo as confirmed, effect and all.
        click(ViewIds.sizeItem);
        // Cancel must restore the square from currentBitmap as last confirmed, not from the photo
        // as first loaded.
        click(ViewIds.btn_cancel);
        assertEquals(kraft, square().getPixel(50, 100));

        click(ViewIds.toolItem);
        StretchEditorView stretch = (StretchEditorView) ((ViewGroup) activity.findViewById(ViewIds.barContainer)).getChildAt(0);
        ((SeekBar) stretch.findViewById(ViewIds.seek_bar)).setProgress(30);
        // A 30% stretch confirmed over the effect, then save; the result is read from the file the
        // share intent names.
        stretch.findViewById(ViewIds.btn_confirm).performClick();
        click(ViewIds.saveButton);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent carries the saved file's uri as a string extra.
        Bitmap png = BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());
        // Red and blue have no green; the kraft brown of the effect, in the middle of the photo, has.
        assertTrue(Color.green(png.getPixel(160, 160)) > 40);
    }

    @Test
    public void slimBodyOpensFromItsRootAndWidensTheOuterQuarters() throws Exception {
        // A green stripe just left of the middle half (x 50..150).
        Canvas canvas = new Canvas(photo);
        // The @Before method has already drawn the photo; this stripe is painted before open()
        // writes it, so it is part of the file.
        canvas.clipRect(40, 0, 50, 100);
        canvas.drawColor(Color.GREEN);
        // Opened with the Slimbody source, the editor puts the slim bar straight into barContainer
        // without a tool click.
        open("Slimbody");
        ViewGroup bars = activity.findViewById(ViewIds.barContainer);
        SlimbodyBarView slim = (SlimbodyBarView) bars.getChildAt(0);
        ((SeekBar) slim.findViewById(ViewIds.seek_bar)).setProgress(100);
        slim.findViewById(ViewIds.btn_confirm).performClick();
        // The left quarter now reaches x 70, the stripe with it.
        assertColor(RED, activity.currentBitmap.getPixel(45, 50));
        // If the quarter widens evenly by 70/50 = 1.4, the stripe at x 40..49 moves to about x
        // 56..70, so x 63 falls on it while x 45 stays red.
        assertColor(Color.GREEN, activity.currentBitmap.getPixel(63, 50));
        assertEquals(View.VISIBLE, activity.editView.getVisibility());
        assertEquals(0, bars.getChildCount());
    }

    @Test
    public void backgroundModesEachChangeTheSquare() throws Exception {
        open();
        Bitmap before = square();
        // Each mode is compared with the one before it, so each button must redraw the square.
        click(ViewIds.blurButton);
        Bitmap blur = square();
        assertFalse(before.sameAs(blur));
        click(ViewIds.mosaicButton);
        Bitmap mosaic = square();
        assertFalse(blur.sameAs(mosaic));
        // The mosaic is of the whole photo stretched over the square: blue on the right.
        assertColor(BLUE, mosaic.getPixel(180, 20));
        // A narrower last column of blocks keeps to its own rows: the row below the first keeps
        // the first block's colour.
        Bitmap narrow = activity.applyMosaic(Bitmap.createBitmap(photo, 70, 0, 130, 100), 100);
        assertEquals(narrow.getPixel(5, 0), narrow.getPixel(5, 1));
        click(ViewIds.doubleBlurButton);
        // The double blur runs with a progress dialog; a null processDialog marks the end of its
        // work.
        waitFor(() -> activity.processDialog == null);
        assertFalse(mosaic.sameAs(square()));
        // Square (30,100) is still red, so the photo stays visible over the double-blurred
        // background.
        assertColor(RED, square().getPixel(30, 100));
        // Leaving the double blur shows the photo at full size again: red up to its top edge.
        click(ViewIds.blurButton);
        // Square (98,52) is two rows inside the photo's top edge at row 50 and just left of the
        // red and blue split at x 100.
        assertColor(RED, square().getPixel(98, 52));
    }

    @Test
    public void saveWritesThePngAndTheShareScreenSharesIt() throws Exception {
        // FileProvider keeps the roots it read for the first test of the run; this test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        open();
        click(ViewIds.sizeItem);
        // Turn, confirm, then mosaic: the saved file must equal exactly what the square showed
        // before saving.
        click(ViewIds.btn_action_three);
        click(ViewIds.btn_confirm);
        click(ViewIds.mosaicButton);
        Bitmap edited = square();
        click(ViewIds.saveButton);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SquareShareActivity.class.getName(), share.getComponent().getClassName());
        // The uri extra is a file uri string whose path is the saved PNG.
        File saved = new File(Uri.parse(share.getStringExtra("uri")).getPath());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The turn is saved as well: red at the top and blue at the bottom, at the same points as
        // in the square.
        assertColor(RED, png.getPixel(100, 30));
        assertColor(BLUE, png.getPixel(100, 170));
        // sameAs needs the same size and pixels; PNG is lossless, so the saved file must decode to
        // the edited square exactly.
        assertTrue(png.sameAs(edited));

        SquareShareActivity shareScreen = Robolectric.buildActivity(SquareShareActivity.class, share).setup().get();
        ImageView preview = shareScreen.findViewById(ViewIds.previewImage);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The preview may be scaled, so it is sampled in the middle column at 15% of its height,
        // which on a 200-pixel square is y 30, in the red top of the turned photo.
        assertColor(RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 15 / 100));
        preview.performClick();
        // Tapping the preview must show the full-size layout.
        assertEquals(View.VISIBLE, shareScreen.findViewById(ViewIds.fullPreviewLayout).getVisibility());
        shareScreen.findViewById(ViewIds.shareMoreButton).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        // The chooser wraps an ACTION_SEND whose stream must be a content uri rather than the file
        // uri carried by the share screen's intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // No app to share with is installed here.
        shareScreen.findViewById(ViewIds.shareFirstButton).performClick();
        assertEquals("Sharing failed, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenBarThenAsksBeforeLeaving() throws Exception {
        open();
        click(ViewIds.sizeItem);
        // The first Back only closes the size bar: barHolder empties and no confirm dialog
        // appears.
        pressBack();
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.barHolder)).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TappableConfirmDialog);
        pressBack();
        // With no bar open, the second Back shows the confirm dialog, and the activity keeps
        // running until the positive button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TappableConfirmDialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        ((TappableConfirmDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // Down then up, as a hardware key press delivers them, so handlers that act on either
        // event see the press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
