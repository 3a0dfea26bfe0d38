package zzcollageprobe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenroro.collage.libcollage.activity.TemplateCollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class CollageProbeTest {
    static void save(Bitmap b, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream("/tmp/tplgen/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    static void screen(TemplateCollageActivity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2220);
        Bitmap b = Bitmap.createBitmap(1080, 2220, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        save(b, name);
    }
    @Test
    public void probe() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        int[] colors = {0xFFE57373, 0xFF64B5F6, 0xFF81C784};
        for (int i = 0; i < 3; i++) {
            Bitmap p = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            p.eraseColor(colors[i]);
            new Canvas(p).drawCircle(40, 45, 30, new android.graphics.Paint());
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) { p.compress(Bitmap.CompressFormat.PNG, 100, out); }
            uris.add(Uri.fromFile(f).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class).putStringArrayListExtra("uris", uris);
        TemplateCollageActivity a = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        for (int i = 0; i < 300; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        screen(a, "s1_open");
        a.findViewById(ViewIds.templateItem).performClick();
        screen(a, "s2_templates");
        ((android.widget.AdapterView<?>) a.findViewById(ViewIds.templateList)).performItemClick(null, 7, 7);
        screen(a, "s3_template7");
        a.findViewById(ViewIds.adjustItem).performClick();
        ((android.widget.SeekBar) a.findViewById(ViewIds.adjustCornerSeekBar)).setProgress(20);
        ((android.widget.SeekBar) a.findViewById(ViewIds.adjustInnerSeekBar)).setProgress(40);
        screen(a, "s4_adjust");
        a.findViewById(ViewIds.frameItem).performClick();
        ((android.widget.AdapterView<?>) a.findViewById(ViewIds.frameList)).performItemClick(null, 2, 2);
        screen(a, "s5_frame");
        Bitmap[] r = new Bitmap[1];
        a.templateView.createOutputBitmap(600, b -> r[0] = b);
        save(r[0], "s6_output");
    }
}
