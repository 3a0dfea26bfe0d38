/*
 * Keeps one placeholder item per typeface in FontRepository's list, so item i lines up with
 * typeface i. Each item is marked as an asset source and carries the context given to loadItems.
 */
package store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.image.PlaceholderImageSource;
import font.FontRepository;

/** The font list items of the mirror variant: the bundled fonts only. */
public class MirrorFontStore {
    private final List<PlaceholderImageSource> items = new ArrayList<>();

    public void loadItems(Context context) {
        // Clearing first keeps the item count equal to the typeface count across reloads; ten
        // fonts stay ten items after two loads.
        items.clear();
        for (int i = 0; i < FontRepository.getTfList().size(); i++) {
            PlaceholderImageSource item = new PlaceholderImageSource();
            item.setContext(context);
            item.setSourceType(ImageItem.SourceType.ASSERT);
            items.add(item);
        }
    }

    public List<PlaceholderImageSource> getItemList() {
        return items;
    }

    public PlaceholderImageSource getItem(int index) {
        // An index out of range gives null instead of an exception.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
