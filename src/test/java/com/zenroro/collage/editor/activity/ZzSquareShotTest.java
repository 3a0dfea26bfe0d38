package com.zenroro.collage.editor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ZzSquareShotTest {
    SinglePhotoEditActivity a;
    void idle() { for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); try { Thread.sleep(10);} catch (Exception e) {} } }
    void shot(android.app.Activity act, String name) throws Exception { View d = act.getWindow().getDecorView(); d.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY)); d.layout(0,0,360,640); Bitmap b = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888); d.draw(new Canvas(b)); try (FileOutputStream o = new FileOutputStream("/tmp/sqshot/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); } }
    @Test public void shots() throws Exception {
        new File("/tmp/sqshot").mkdirs();
        File st = new File("/tmp/sqshot/storage"); st.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(st.toPath()); ShadowEnvironment.setExternalStoragePublicDirectory(st.toPath()); java.lang.reflect.Field fr = androidx.core.content.FileProvider.class.getDeclaredField("sCache"); fr.setAccessible(true); ((java.util.Map<?, ?>) fr.get(null)).clear();
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888); Canvas c = new Canvas(b); c.drawColor(Color.rgb(30, 120, 220)); android.graphics.Paint p = new android.graphics.Paint(); p.setColor(Color.YELLOW); c.drawCircle(150, 100, 70, p); p.setColor(Color.RED); c.drawRect(0, 0, 60, 200, p);
        File f = new File("/tmp/sqshot/p.png"); try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoEditActivity.class).putExtra("uri", Uri.fromFile(f).toString());
        a = Robolectric.buildActivity(SinglePhotoEditActivity.class, i).setup().get();
        idle(); shot(a, "1_open");
        a.findViewById(ViewIds.sizeItem).performClick(); idle(); a.findViewById(ViewIds.btn_action_three).performClick(); idle(); shot(a, "2_size_rotated");
        a.findViewById(ViewIds.btn_confirm).performClick(); idle();
        a.findViewById(ViewIds.borderItem).performClick(); idle(); shot(a, "3a_border_bar"); ((ViewGroup) a.findViewById(ViewIds.rv_border)).getChildAt(2).performClick(); for (int k=0;k<5;k++) idle(); shot(a, "3_border");
        a.findViewById(ViewIds.btn_confirm).performClick(); idle();
        a.findViewById(ViewIds.doubleBlurButton).performClick(); idle(); shot(a, "4_doubleblur");
        a.findViewById(ViewIds.mosaicButton).performClick(); idle(); shot(a, "5_mosaic");
        a.findViewById(ViewIds.cropItem).performClick(); idle(); shot(a, "6a_crop"); ((ViewGroup) a.findViewById(ViewIds.rv_cut)).getChildAt(1).performClick(); idle(); shot(a, "6b_crop_square");
        a.findViewById(ViewIds.btn_confirm).performClick(); idle(); shot(a, "6_cropped");
        a.findViewById(ViewIds.toolItem).performClick(); idle(); View bar = a.barContainer.getChildAt(0); ((android.widget.SeekBar) bar.findViewById(ViewIds.seek_bar)).setProgress(100); idle(); shot(a, "7a_stretch");
        bar.findViewById(ViewIds.btn_confirm).performClick(); idle(); shot(a, "7_stretched");
        a.findViewById(ViewIds.sizeItem).performClick(); idle(); a.findViewById(ViewIds.btn_select_left).performClick(); idle(); shot(a, "8_sizebar_slider");
        a.onKeyDown(4, new android.view.KeyEvent(0, 4)); idle();
        a.findViewById(ViewIds.shapeItem).performClick(); idle(); shot(a, "9_focus"); a.barContainer.getChildAt(0).findViewById(ViewIds.btn_cancel).performClick(); idle();
        a.findViewById(ViewIds.saveButton).performClick(); idle(); shot(a, "10_saving");
        Intent share = shadowOf(a).getNextStartedActivity();
        android.app.Activity s = Robolectric.buildActivity(SquareShareActivity.class, share).setup().get(); idle(); shot(s, "11_share");
    }
}
