package app.filter.catalog;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;
import app.pelveno.PelveNoView;
import app.util.FileUtils;

/**
 * The themes of the theme picker: the built-in light leaks, assets "leak/1.jpg".."leak/6.jpg", each
 * the full overlay image and, decoded small, its own icon; then the images of the downloaded
 * background packs, read from the card the same way.
 */
public class ThemeLoader implements BgImageManager {

    /** Folder name of the built-in themes; downloaded themes carry their folder's name. */
    private static final String BUILT_IN = "leak";
    private static final int COUNT = 6;

    private final List<PelveNoView> items = new ArrayList<>();

    public ThemeLoader(Activity activity) {
        for (int i = 1; i <= COUNT; i++) {
            PelveNoView item = new PelveNoView();
            item.setContext(activity);
            item.setFileName(BUILT_IN);
            item.setSourceType(ImageItem.SourceType.ASSERT);
            item.setIconPath("leak/" + i + ".jpg");
            item.setPath("leak/" + i + ".jpg");
            items.add(item);
        }
        for (String[] image : FileUtils.listPackImages(
                Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.background/")) {
            PelveNoView item = new PelveNoView();
            item.setContext(activity);
            item.setFileName(image[0]);
            item.setSourceType(ImageItem.SourceType.LOCAL);
            item.setIconPath(image[1]);
            item.setPath(image[1]);
            items.add(item);
        }
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
