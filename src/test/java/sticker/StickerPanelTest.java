package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.drawonview.StickerCanvasView;
import com.zenroro.collage.editor.util.mag.MagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import app.res.ViewIds;

/** The template editor's sticker tool: the panel's pages, and taps that put stickers on MagView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelTest {

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void tappedStickersGoOnTheCanvasMoveDeleteAndTheSavedImageKeepsTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerRepository repository = new StickerRepository(activity);
        StickerItem[] all = new StickerItem[repository.getCount()];
        ArrayList<StickerItem> first = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            all[i] = repository.getItem(i);
            if (i < 24) {
                first.add(all[i]);
            }
        }
        FrameLayout root = new FrameLayout(activity);
        MagView magView = new MagView(activity, null);
        root.addView(magView, new FrameLayout.LayoutParams(600, 900));
        StickerPanel panel = new StickerPanel(activity, first, all, repository, false);
        root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        List<String> chosen = new ArrayList<>();
        panel.setOnStickerChooseListener(new StickerPanel.OnStickerChooseListener() {
            @Override
            public void onStickerChosen(ImageItem image) {
                chosen.add(image.getAssetPath());
                ((BackgroundItem) image).loadBitmap(activity, new BackgroundItem.StickerLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        magView.addSticker(bitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        fail();
                    }
                });
            }

            @Override
            public void onStorePanelToggled(boolean show) {
            }
        });
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        ViewPager pager = panel.findViewById(ViewIds.sticker_pager);
        assertEquals(3, pager.getAdapter().getCount());
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (GridView) pager.getChildAt(i);
            }
        }
        assertEquals(8, page.getAdapter().getCount());
        page.getChildAt(0).findViewById(ViewIds.sticker_thumb).performClick();
        page.getChildAt(1).findViewById(ViewIds.sticker_thumb).performClick();
        int shown = pager.getCurrentItem() * 8;
        assertEquals(List.of("sticker/imoji/" + (shown + 1) + ".png", "sticker/imoji/" + (shown + 2) + ".png"), chosen);

        StickerCanvasView canvas = magView.getSfcView_faces();
        assertEquals(2, canvas.getStickerCount());
        // Both stickers sit at x 200..400, y 300..500; the second, selected, is dragged down.
        touch(canvas, MotionEvent.ACTION_DOWN, 300, 400);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 550);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 700);
        touch(canvas, MotionEvent.ACTION_UP, 300, 700);
        // The first is selected, then deleted through its top-left handle.
        touch(canvas, MotionEvent.ACTION_DOWN, 300, 400);
        touch(canvas, MotionEvent.ACTION_UP, 300, 400);
        touch(canvas, MotionEvent.ACTION_DOWN, 200, 300);
        touch(canvas, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(1, canvas.getStickerCount());

        Bitmap saved = canvas.getResultBitmap();
        assertTrue(Color.alpha(saved.getPixel(300, 700)) > 0);
        assertEquals(0, Color.alpha(saved.getPixel(300, 400)));
        assertFalse(canvas.getLayers().get(0).getBitmap().isRecycled());
    }
}
