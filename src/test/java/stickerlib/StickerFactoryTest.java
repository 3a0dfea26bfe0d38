/*
 * StickerFactory creates a loader for one sticker type. The loader needs its context set and
 * load() called before count or items are read.
 */
package stickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.BackgroundItem;
import stickerdata.StickerLoader;

/** Typed stickers as the collage editor's request 291 loads them: type, then resource name. */
@RunWith(RobolectricTestRunner.class)
public class StickerFactoryTest {

    @Test
    public void aTypedLoaderFindsItsStickerByNameAndDecodesIt() {
        Application context = RuntimeEnvironment.getApplication();
        StickerLoader loader = new StickerFactory(context).createLoader(StickerFactory.StickerType.HEART);
        // Context first, then load(); both come before getCount.
        loader.setContext(context);
        loader.load();
        assertEquals(8, loader.getCount());
        // A name the type does not have gives null rather than throwing.
        assertNull(loader.getItem("9"));
        List<Object> loaded = new ArrayList<>();
        loader.getItem("3").loadBitmap(context, new BackgroundItem.StickerLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                loaded.add(bitmap.getWidth());
            }

            @Override
            public void onLoadFailed() {
                loaded.add("failed");
            }
        });
        // The listener has already run when loadBitmap returns, since no looper is idled; 96 is
        // the decoded width of heart sticker "3".
        assertEquals(List.of(96), loaded);
        assertEquals("sticker/heart/3.png", loader.getItem("3").getAssetPath());
    }
}
