/*
 * ImageItem subclass that adds no fields or behavior of its own.
 */
package app.textoverlay;

import app.collage.item.ImageItem;

public class ItemInfo extends ImageItem {

}
