package com.zenroro.collage.editor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.syneno.collagemaker.lovecard.activity.SinglePhotoEditActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ZzFiltersShotTest {
    SinglePhotoEditActivity a;
    void idle() { for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); try { Thread.sleep(20);} catch (Exception e) {} } }
    void shot(String name) throws Exception { View d = a.getWindow().getDecorView(); d.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY)); d.layout(0,0,360,640); Bitmap b = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888); d.draw(new Canvas(b)); try (FileOutputStream o = new FileOutputStream("/tmp/fshot/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); } }
    void row(int id, int pos) { RecyclerView r = a.findViewById(id); r.getChildAt(pos).performClick(); idle(); }
    @Test public void shots() throws Exception {
        new File("/tmp/fshot").mkdirs();
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888); Canvas c = new Canvas(b); c.drawColor(Color.rgb(30, 120, 220)); android.graphics.Paint p = new android.graphics.Paint(); p.setColor(Color.YELLOW); c.drawCircle(150, 100, 70, p); p.setColor(Color.RED); c.drawRect(0, 0, 60, 200, p);
        File f = new File("/tmp/fshot/p.png"); try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        a = Robolectric.buildActivity(SinglePhotoEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), SinglePhotoEditActivity.class).putExtra("uri", Uri.fromFile(f).toString())).setup().get();
        idle(); shot("0_open");
        a.findViewById(ViewIds.effectItem).performClick(); idle(); shot("1_effectbar"); row(ViewIds.effect_recycler, 0); shot("2_effects"); row(ViewIds.effect_recycler, 3); idle(); shot("3_kraft"); row(ViewIds.effect_recycler, 0); idle(); shot("3b_sketch");
        a.findViewById(ViewIds.effect_confirm).performClick(); idle();
        a.findViewById(ViewIds.filterItem).performClick(); idle(); shot("4_filterbar"); a.findViewById(ViewIds.category_button_two).performClick(); idle(); shot("5_filterrow"); row(ViewIds.filter_row_two, 1); shot("6_filterpicked");
        a.findViewById(ViewIds.button_sort_ascending).performClick(); idle();
        a.findViewById(ViewIds.backgroundItem).performClick(); idle(); shot("7_themes"); row(ViewIds.O3, 0); shot("8_themelist"); row(ViewIds.O3, 1); idle(); shot("9_themepicked");
    }
}
