package store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.image.FileImageSource;
import font.FontRepository;

/**
 * The font list items, index for index with the typeface list: the bundled fonts (ASSERT).
 * Online fonts would follow them; no font server is known, so there are none.
 */
public class FontStore {
    private final List<FileImageSource> items = new ArrayList<>();

    public FontStore(Context context) {
    }

    public void loadItems(Context context) {
        items.clear();
        for (int i = 0; i < FontRepository.getTfList().size(); i++) {
            FileImageSource item = new FileImageSource();
            item.setContext(context);
            item.setSourceType3(ImageItem.SourceType.ASSERT);
            items.add(item);
        }
    }

    public List<FileImageSource> getItemList() {
        return items;
    }

    public FileImageSource getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
