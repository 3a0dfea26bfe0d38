/*
 * Exercises the collage editor from the photos it opens with to the bitmaps it renders and saves.
 * open writes one-colour photos into device storage and scans them into media-store Uris, the way
 * the picker hands them over. It then starts the activity and waits for the photos to load. output
 * renders at 300, at reads a pixel at template coordinates, and near and shows compare colours
 * with a tolerance of 40 per channel. Each test then drives a tool bar item or panel, or a tap on
 * the canvas, and checks where each colour lands.
 */
package com.zenroro.collage.libcollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.zenroro.collage.editor.activity.SquareShareActivity;
import com.zenroro.collage.libcollage.view.TemplateView;
import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import media.MediaScanner;
import media.MediaTestSupport;
import media.PhotoItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageActivityTest {
    /**
     * Photo i is filled with colour i, so a colour found in a render tells which photo shows
     * there. At most nine photos can be opened.
     */
    private static final int[] PHOTO_COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA,
            Color.CYAN, 0xFF800000, 0xFF008000, 0xFF000080};

    /**
     * Starts the editor as the picker does: the photos lie in the device's storage and go as the
     * media store Uris its scan hands out.
     */
    private static TemplateCollageActivity open(Intent extras, Bitmap... photos) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaTestSupport.setUpDeviceStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        for (int i = 0; i < photos.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "photo" + i + ".png"))) {
                photos[i].compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<PhotoItem> scanned = new MediaScanner().scan(context, folder.getPath()).getFolders().get(0);
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            for (PhotoItem item : scanned) {
                if (item.getPath().endsWith("/photo" + i + ".png")) {
                    uris.add(item.getUriString());
                }
            }
        }
        Intent intent = new Intent(context, TemplateCollageActivity.class).putStringArrayListExtra("uris", uris);
        // Extras such as the frame choice are merged in next to the Uri list.
        intent.putExtras(extras);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent)
                .setup().get();
        // Up to 500 rounds of 10 ms real sleep, each followed by running what the load posted to
        // the main looper.
        for (int i = 0; i < 500 && activity.bitmapList == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.bitmapList);
        return activity;
    }

    /** count one-colour photos. */
    private static TemplateCollageActivity open(int count, Intent extras) throws Exception {
        Bitmap[] photos = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            photos[i] = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photos[i].eraseColor(PHOTO_COLORS[i]);
        }
        return open(extras, photos);
    }

    private static TemplateCollageActivity open(int count) throws Exception {
        return open(count, new Intent());
    }

    /**
     * The bitmap is read once createOutputBitmap returns; if the callback has not run by then, the
     * result is null.
     */
    private static Bitmap output(TemplateCollageActivity activity) {
        Bitmap[] result = new Bitmap[1];
        activity.templateView.createOutputBitmap(300, bitmap -> result[0] = bitmap);
        return result[0];
    }

    /**
     * Each channel must differ by less than 40, so scaling and edge blending still match a flat
     * colour.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    /**
     * Checks every third pixel in each direction and stops at the first match.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth(); x += 3) {
                if (near(bitmap.getPixel(x, y), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Pixel at template coordinates (0..3060). */
    private static int at(Bitmap bitmap, int x, int y) {
        return bitmap.getPixel(x * bitmap.getWidth() / 3060, y * bitmap.getHeight() / 3060);
    }

    @Test
    public void opensWithOneCellPerPhoto() throws Exception {
        // Each count opens a new activity, and every photo's colour must appear somewhere in the
        // render.
        for (int count : new int[]{1, 3, 9}) {
            TemplateCollageActivity activity = open(count);
            assertEquals(count, activity.currentTemplate.getImageCount());
            Bitmap collage = output(activity);
            for (int i = 0; i < count; i++) {
                assertTrue("photo " + i + " of " + count, shows(collage, PHOTO_COLORS[i]));
            }
        }
    }

    @Test
    public void templatePanelRelaysThePhotos() throws Exception {
        TemplateCollageActivity activity = open(2);
        // The first layout puts the photos side by side.
        assertTrue(near(at(output(activity), 877, 1530), Color.RED));
        assertTrue(near(at(output(activity), 2182, 1530), Color.BLUE));

        activity.findViewById(ViewIds.templateItem).performClick();
        WBHorizontalListView list = activity.panelContainer.findViewById(ViewIds.templateList);
        // The item click needs no view, only the position. The test expects layout 11 to stack the
        // two photos.
        list.performItemClick(null, 11, 11);

        // Layout 11 stacks them: red on top, blue below.
        Bitmap collage = output(activity);
        assertTrue(near(at(collage, 1530, 700), Color.RED));
        assertTrue(near(at(collage, 1530, 2300), Color.BLUE));
    }

    @Test
    public void shareSavesTheCollageAndOpensTheShareScreen() throws Exception {
        TemplateCollageActivity activity = open(2);
        activity.findViewById(ViewIds.topShareButton).performClick();
        // The 200 ms idle lets the save finish and the share screen be started before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SquareShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved;
        // The saved file's path comes from the Uri under the "uri" extra.
        try (FileInputStream in = new FileInputStream(Uri.parse(share.getStringExtra("uri")).getPath())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        assertTrue(near(at(saved, 877, 1530), Color.RED));
        assertTrue(near(at(saved, 2182, 1530), Color.BLUE));
        // The margin shows the template background, not a photo.
        int margin = at(saved, 100, 100);
        assertFalse(near(margin, Color.RED) || near(margin, Color.BLUE));
    }

    @Test
    public void shadowToggleAndSliderShadeBesideTheCells() throws Exception {
        TemplateCollageActivity activity = open(2);
        // Between the two cells of the first layout.
        int before = at(output(activity), 1530, 1530);
        activity.findViewById(ViewIds.templateItem).performClick();
        activity.findViewById(ViewIds.shadowToggle).performClick();
        ((SeekBar) activity.findViewById(ViewIds.shadowSeekBarView)).setProgress(100);
        int after = at(output(activity), 1530, 1530);
        // The summed channels must drop by more than 90, so a faint tint does not pass.
        assertTrue(Color.red(after) + Color.green(after) + Color.blue(after)
                < Color.red(before) + Color.green(before) + Color.blue(before) - 90);
    }

    @Test
    public void backAsksThenExits() throws Exception {
        TemplateCollageActivity activity = open(1);
        // Back on key down alone shows the exit dialog and does not finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The negative button of this dialog is the one that exits.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adjustPanelChangesSpacingCornersAndRotation() throws Exception {
        TemplateCollageActivity activity = open(5);
        activity.findViewById(ViewIds.adjustItem).performClick();
        Bitmap before = output(activity);
        // Just right of the middle line of the top row, inside the right cell.
        assertTrue(near(at(before, 1575, 500), Color.BLUE));
        assertTrue(near(at(before, 40, 40), Color.RED));

        ((SeekBar) activity.findViewById(ViewIds.adjustInnerSeekBar)).setProgress(60);
        ((SeekBar) activity.findViewById(ViewIds.adjustCornerSeekBar)).setProgress(40);
        Bitmap adjusted = output(activity);
        // Wider inner spacing uncovers the gap at the middle line, and rounder corners uncover the
        // top-left corner; both points then show the white background.
        assertTrue(near(at(adjusted, 1575, 500), Color.WHITE));
        assertTrue(near(at(adjusted, 40, 40), Color.WHITE));

        ((SeekBar) activity.findViewById(ViewIds.adjustRotationSeekBar)).setProgress(30);
        // The test expects a rotation progress of 30 to give 15 degrees, and any rotation changes
        // the render.
        assertEquals(15, activity.templateView.getRotaitonDegree());
        assertFalse(adjusted.sameAs(output(activity)));
    }

    @Test
    public void ratioPanelResizesTheCanvasAndSetsBlurAndGradientBackgrounds() throws Exception {
        TemplateCollageActivity activity = open(2);
        activity.findViewById(ViewIds.scaleItem).performClick();
        activity.findViewById(ViewIds.ratio3x4).performClick();
        Bitmap collage = output(activity);
        // With a 300-wide render, the 3:4 ratio gives a height of 300 * 4 / 3 = 400.
        assertEquals(400, collage.getHeight());

        // Blur: the first photo, blurred, behind the cells.
        activity.findViewById(ViewIds.optionTwo).performClick();
        // At template point (100, 100), outside the cells, the blurred first photo shows red.
        assertTrue(near(at(output(activity), 100, 100), Color.RED));
        // A second tap on Blur picks another photo to blur: here the second one.
        activity.findViewById(ViewIds.optionTwo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri second = Uri.parse(activity.getIntent().getStringArrayListExtra("uris").get(1));
        // The pick result returns the second photo's Uri, so blue then fills the background.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(second));
        assertTrue(near(at(output(activity), 100, 100), Color.BLUE));

        // Gradient: the editor's first gradient behind the cells.
        activity.findViewById(ViewIds.optionThree).performClick();
        WBHorizontalListView gradients = activity.panelContainer.findViewById(ViewIds.gradient_list);
        // Position 1 of the gradient list; the background must then be neither the red blur nor
        // plain white.
        gradients.performItemClick(null, 1, 1);
        int background = at(output(activity), 100, 100);
        assertFalse(near(background, Color.RED) || near(background, Color.WHITE));

        // Closed through its tab and opened again, the ratio bar shows the gradients again.
        activity.findViewById(ViewIds.scaleItem).performClick();
        activity.findViewById(ViewIds.scaleItem).performClick();
        activity.findViewById(ViewIds.optionThree).performClick();
        assertNotNull(activity.panelContainer.findViewById(ViewIds.gradient_list));
    }

    @Test
    public void backgroundPanelColourAndFramePanelChangeTheCanvas() throws Exception {
        // These extras open the editor with frame 0 already applied, so the first render is
        // framed.
        Intent extras = new Intent().putExtra("goCollage", "frame").putExtra("goCollageFramePos", 0);
        TemplateCollageActivity activity = open(2, extras);
        Bitmap framed = output(activity);
        // Two taps on the frame item, then the left button, change the render from the framed one.
        activity.findViewById(ViewIds.frameItem).performClick();
        activity.findViewById(ViewIds.frameItem).performClick();
        activity.findViewById(ViewIds.btnLeft).performClick();
        // Without the frame the top left corner shows the template background again.
        assertFalse(framed.sameAs(output(activity)));

        activity.findViewById(ViewIds.backgroundItem).performClick();
        WBHorizontalListView colours = activity.panelContainer.findViewById(ViewIds.bgPanelList);
        colours.performItemClick(null, 3, 3);
        // Colour item 3 must paint the background at (100, 100) with the bgColor3 resource.
        int colour = activity.getResources().getColor(app.res.ColorIds.bgColor3);
        assertTrue(near(at(output(activity), 100, 100), colour));
    }

    @Test
    public void tappedPhotoIsFlippedAndTurned() throws Exception {
        // The left half (x below 20) is red and the right half is blue, so a flip and a turn can
        // be told apart.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        TemplateCollageActivity activity = open(new Intent(), photo);
        TemplateView view = activity.templateView;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // The tap at the centre of the view selects the only photo, so the flip and rotate buttons
        // act on it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, cx, cy, 0));

        activity.findViewById(ViewIds.btnFlip).performClick();
        Bitmap flipped = output(activity);
        // After the flip the halves swap sides: blue on the left, red on the right.
        assertTrue(near(at(flipped, 1000, 1530), Color.BLUE));
        assertTrue(near(at(flipped, 2060, 1530), Color.RED));

        activity.findViewById(ViewIds.btnRotate).performClick();
        Bitmap turned = output(activity);
        // The turn then moves the blue half to the top and the red half to the bottom.
        assertTrue(near(at(turned, 1530, 1000), Color.BLUE));
        assertTrue(near(at(turned, 1530, 2060), Color.RED));
    }

    @Test
    public void templateOnExternalStorageReplacesTheBuiltInOnes() throws Exception {
        // Marks the storage as mounted, then writes a template with two pages, the left and right
        // halves of 3060, with spacing 30 and no padding.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "collagetemplate");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "TemplateInfo.xml"))) {
            out.write(("<template spacing=\"30\" padding=\"0\"><page>0,0 1530,0 1530,3060 0,3060</page>"
                    + "<page>1530,0 3060,0 3060,3060 1530,3060</page></template>").getBytes("UTF-8"));
        }
        // One photo is enough, since both cells then show it.
        TemplateCollageActivity activity = open(1);
        // Both cells show the one photo, edge to edge, split in the middle.
        Bitmap collage = output(activity);
        assertTrue(near(at(collage, 60, 1530), Color.RED));
        assertTrue(near(at(collage, 3000, 1530), Color.RED));
        // x 1530 is the border of the two pages, where the spacing leaves the white background.
        assertTrue(near(at(collage, 1530, 1530), Color.WHITE));
    }
}
