/*
 * Follows one frame from the template frame strip end to end. Its thumbnail shows pink, and a real
 * tap on it reaches the listener with the manager's own frame. FramesViewProcess then draws that
 * frame as a solid pink border around a transparent middle.
 */
package app.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.collage.libcollage.view.FramesViewProcess;
import com.zenroro.collage.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.res.ViewIds;
import imageloader.FrameItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateFrameSelectorTest {

    @Test
    public void tappedFrameThumbnailIsReportedAndRendersAsAFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateFrameSelector selector = new TemplateFrameSelector(activity, null);
        List<ImageItem> picked = new ArrayList<>();
        selector.setOnTemplateFrameSeletorListener(new TemplateFrameSelector.TemplateFrameListener() {
            @Override
            public void onFrameSelected(ImageItem item) {
                picked.add(item);
            }

            @Override
            public void onPrevious() {
            }

            @Override
            public void onNext() {
            }
        });
        activity.setContentView(selector);
        selector.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        selector.layout(0, 0, 1080, 450);

        WBHorizontalListView list = selector.findViewById(ViewIds.frameList);
        // Child 3 is the row tapped below. The assertSame further down expects it to yield the
        // manager's frame 4.
        View cell = list.getChildAt(3);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) cell.findViewById(ViewIds.item_image)).getDrawable()).getBitmap();
        // Pixel (10, 48) of the thumbnail must be strongly red, with little green and limited
        // blue: the frame's pink.
        int pink = thumb.getPixel(10, 48);
        assertTrue(Color.red(pink) > 200 && Color.green(pink) < 60 && Color.blue(pink) < 130);

        // Taps the row's centre with a down and an up 50 ms apart, then idles the main looper so
        // that any click handling queued there runs before the asserts.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        // The listener receives an ImageItem. Here it is the very FrameItem instance the manager
        // returns.
        FrameItem frame = (FrameItem) picked.get(0);
        assertSame(selector.getmManager().getFrame(4), frame);

        // A 300 x 400 view renders the frame alone. Corners (2, 2) and (297, 397) lie on the
        // #E91E63 border, the centre (150, 200) is fully transparent, and (2, 200) on the left
        // edge is opaque.
        FramesViewProcess frameView = new FramesViewProcess(activity, null);
        frameView.width = 300;
        frameView.height = 400;
        frameView.setCurrentRes(frame);
        Bitmap rendered = frameView.getBitmap();
        assertNotNull(rendered);
        assertEquals(Color.parseColor("#E91E63"), rendered.getPixel(2, 2));
        assertEquals(Color.parseColor("#E91E63"), rendered.getPixel(297, 397));
        assertEquals(0, Color.alpha(rendered.getPixel(150, 200)));
        assertEquals(255, Color.alpha(rendered.getPixel(2, 200)));
    }
}
