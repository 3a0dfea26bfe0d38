package effect;

import android.app.Application;
import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzNativeProbeTest {
    @Test public void probe() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Bitmap c = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(c);
        Paint p = new Paint(); ColorMatrix m = new ColorMatrix(); m.setSaturation(0); p.setColorFilter(new ColorMatrixColorFilter(m));
        cv.drawBitmap(b, 0, 0, p);
        System.out.println("PROBE pixel " + Integer.toHexString(c.getPixel(1,1)));
    }
}
