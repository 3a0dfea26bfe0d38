package com.zenroro.collage.editor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ZzSquareScratchTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    SinglePhotoEditActivity a;
    void idle() { for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); try { Thread.sleep(10);} catch (Exception e) {} } }
    void tryStep(String name, Runnable r) {
        try { r.run(); idle(); System.out.println("STEP " + name + " ok; bars=" + ((ViewGroup) a.findViewById(ViewIds.barHolder)).getChildCount() + "/" + a.barContainer.getChildCount() + " toast=" + ShadowToast.getTextOfLatestToast()); }
        catch (Throwable t) { System.out.println("STEP " + name + " FAILED " + t); t.printStackTrace(System.out); }
    }
    void draw() { View d = a.getWindow().getDecorView(); d.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY)); d.layout(0,0,360,640); d.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888))); }

    static void collect(View v, java.util.List<View> out) { if (v instanceof androidx.recyclerview.widget.RecyclerView) out.add(v); if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out); }
    @Test public void tools() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); b.eraseColor(Color.RED);
        File f = folder.newFile("p.png"); try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoEditActivity.class).putExtra("uri", Uri.fromFile(f).toString());
        a = Robolectric.buildActivity(SinglePhotoEditActivity.class, i).setup().get();
        idle();
        System.out.println("loaded " + a.currentBitmap);
        int[] tools = {ViewIds.shapeItem, ViewIds.slimbodyItem, ViewIds.filterItem, ViewIds.effectItem, ViewIds.backgroundItem, ViewIds.stickerItem, ViewIds.textItem};
        String[] names = {"shape", "slim", "filter", "effect", "background", "sticker", "text"};
        for (int k = 0; k < tools.length; k++) {
            int id = tools[k];
            tryStep("open " + names[k], () -> { a.findViewById(id).performClick(); });
            tryStep("draw " + names[k], this::draw);
            tryStep("back " + names[k], () -> { a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, 4)); });
            if (a.barContainer.getChildCount() > 0) {
                View bar = a.barContainer.getChildAt(0);
                tryStep("cancel " + names[k], () -> { View c = bar.findViewById(ViewIds.btn_cancel); if (c != null) c.performClick(); });
            }
        }
        tryStep("square", () -> a.findViewById(ViewIds.squareButton).performClick());
        tryStep("compare", () -> { View c = a.findViewById(ViewIds.compareButton); long t = SystemClock.uptimeMillis();
            c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            c.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0)); });
        tryStep("shape apply", () -> { a.findViewById(ViewIds.shapeItem).performClick(); idle(); a.barContainer.getChildAt(0).findViewById(ViewIds.btn_save).performClick(); });
        tryStep("slim apply", () -> { a.findViewById(ViewIds.slimbodyItem).performClick(); idle(); View bar = a.barContainer.getChildAt(0); ((android.widget.SeekBar) bar.findViewById(ViewIds.seek_bar)).setProgress(80); bar.findViewById(ViewIds.btn_confirm).performClick(); });
        for (int id : new int[]{ViewIds.filterItem, ViewIds.effectItem}) {
            tryStep("pick " + id, () -> { a.findViewById(id).performClick(); idle(); draw();
                java.util.List<View> rvs = new java.util.ArrayList<>(); collect(a.findViewById(ViewIds.barHolder), rvs);
                for (View rv : rvs) System.out.println("RV " + rv.getResources().getResourceEntryName(rv.getId()) + " kids=" + ((ViewGroup) rv).getChildCount() + " shown=" + rv.isShown());
                Bitmap before = a.editView.getResultBitmap(false);
                for (View rv : rvs) if (rv.isShown() && ((ViewGroup) rv).getChildCount() > 1) { ((ViewGroup) rv).getChildAt(1).performClick(); idle(); draw(); }
                for (View rv : rvs) if (rv.isShown() && ((ViewGroup) rv).getChildCount() > 1) { ((ViewGroup) rv).getChildAt(1).performClick(); idle(); }
                System.out.println("changed=" + !before.sameAs(a.editView.getResultBitmap(false)) + " px " + Integer.toHexString(a.editView.getResultBitmap(false).getPixel(100,100)));
            });
            tryStep("back", () -> a.onKeyDown(4, new android.view.KeyEvent(0, 4)));
        }
        System.out.println("after slim " + a.currentBitmap.getWidth() + "x" + a.currentBitmap.getHeight());
    }
}
