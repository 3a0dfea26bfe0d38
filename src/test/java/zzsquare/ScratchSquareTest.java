package zzsquare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.zenroro.collage.editor.widget.BestSizeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.render.CollageLayout;
import manager.BorderProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchSquareTest {
    @Test
    public void border() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BestSizeView v = new BestSizeView(a, null);
        a.setContentView(v);
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b); c.drawColor(Color.BLUE); c.clipRect(0,0,100,100); c.drawColor(Color.RED);
        v.setupBitmap(b);
        v.setBlurBackground(0.25f);
        Bitmap r = v.getResultBitmap(false);
        System.out.printf("bg %08x photo %08x %08x%n", r.getPixel(100, 20), r.getPixel(50, 100), r.getPixel(150,100));
        v.setBorder((CollageLayout) new BorderProvider(a).getItem(0), null);
        for (int i = 0; i < 100; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
        r = v.getResultBitmap(false);
        for (int y : new int[]{50, 52, 55, 60, 65, 70, 100}) System.out.printf("y%d: %08x %08x %08x %08x%n", y, r.getPixel(1, y), r.getPixel(5, y), r.getPixel(12, y), r.getPixel(20, y));
    }
}
