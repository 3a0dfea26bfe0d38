/*
 * Drives the sticker store end to end. A pack of three PNGs is put in the store folder on external
 * storage, and the sticker panel's store button must start StoreActivity and finish its host.
 * Tapping the pack's row must copy it into the hidden sticker resource folder, and Back must close
 * the store. A panel built afterwards must show the pack as a second category whose pager has one
 * page. The panel helper builds, attaches and lays out a panel so that its views can be found and
 * clicked.
 */
package com.syneno.collagemaker.lovecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.res.ViewIds;
import sticker.StickerItem;
import sticker.StickerPanel;
import sticker.StickerRepository;

/** The sticker panel's store button, the store's download into the sticker folder, and Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreActivityTest {

    /**
     * Builds a panel from every item the repository counts, with an empty first list, sets it as
     * the activity's content and lays it out at exactly 1080x800, so child views exist and have
     * sizes before any click.
     */
    private static StickerPanel panel(Activity activity) {
        StickerRepository repository = new StickerRepository(activity);
        StickerItem[] all = new StickerItem[repository.getCount()];
        for (int i = 0; i < all.length; i++) {
            all[i] = repository.getItem(i);
        }
        StickerPanel panel = new StickerPanel(activity, new ArrayList<>(), all, repository, true);
        activity.setContentView(panel);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 800);
        return panel;
    }

    @Test
    public void storeOpensFromTheStickerPanelDownloadsAPackAndBackCloses() throws Exception {
        File pack = new File(Environment.getExternalStorageDirectory(), "PIPeditor/store/sticker/flowers");
        // mkdirs returns false when the folder already exists, so this also asserts that the run
        // starts with no such pack on storage.
        assertTrue(pack.mkdirs());
        for (int i = 1; i <= 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(pack, i + ".png"))) {
                // Each of 1.png to 3.png is a blank 20x20 bitmap; only the presence of the files
                // matters to the store.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        panel(host).findViewById(ViewIds.store_layout).performClick();
        // The button starts the store through an intent rather than showing it in place; the
        // intent must carry pageFlag 2 and the host must be finishing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("pageFlag", 0));
        assertTrue(host.isFinishing());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        ListView list = store.findViewById(ViewIds.store_list);
        // The list adapter's items are plain strings of pack name and state, so the same row reads
        // download before the tap and downloaded after it.
        assertEquals("flowers: download", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("flowers: downloaded", list.getAdapter().getItem(0));
        // The download lands under PIPeditor/resource/.sticker in a folder named after the pack;
        // only 1.png is checked.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PIPeditor/resource/.sticker/flowers/1.png").exists());
        store.findViewById(ViewIds.store_back).performClick();
        assertTrue(store.isFinishing());

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        StickerPanel panel = panel(editor);
        RecyclerView categories = panel.findViewById(ViewIds.category_recycler);
        // A second activity rebuilds the panel from a new repository, which now counts the
        // downloaded pack, giving two categories.
        assertEquals(2, categories.getAdapter().getItemCount());
        categories.getChildAt(1).performClick();
        // After the category click the panel is measured, laid out and drawn again, so the pager's
        // adapter reflects the chosen category before it is read.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 800);
        panel.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
        ViewPager pager = panel.findViewById(ViewIds.sticker_pager);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
