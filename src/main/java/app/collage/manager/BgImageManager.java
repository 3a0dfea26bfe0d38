package app.collage.manager;

import app.collage.item.ImageItem;

/**
 * A list of items served by position. Each implementation writes the getter its callers use; the
 * others answer null.
 */
public interface BgImageManager {

    int getCount();

    default ImageItem getResource(int position) {
        return null;
    }

    default ImageItem getItem(int position) {
        return null;
    }

    default ImageItem getTemplate(int position) {
        return null;
    }
}
