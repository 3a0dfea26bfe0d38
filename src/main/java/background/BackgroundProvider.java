/*
 * Builds a fixed, in-memory catalog of background items in the constructor, chosen by type. Type 0
 * adds 30 color items, type 1 adds 9 asset image loaders, and any other type leaves the catalog
 * empty. Each item is given the context, a file name, a label, selected set to true, index -1, and
 * the resolved itemColor value. Adapters read the catalog only through getCount and getResource,
 * so the catalog never changes after construction.
 */
package background;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorIds;

import app.collage.item.BackgroundItem;
import app.collage.item.ColorItem;
import app.collage.item.ImageItem;

import imageloader.FileBitmapLoader;

import app.collage.manager.BgImageManager;

public class BackgroundProvider implements BgImageManager
{

    /**
     * Filled only in the constructor, which never reads a stored position.
     */
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    private final Context context;

    /**
     * The displayIndex passed for each item runs 0 upward in insertion order and drives the item's
     * label.
     */
    public BackgroundProvider(Context context, int type)
    {
        this.context = context;
        items.clear();
        if (type == 0)
        {
            items.add(buildColorItem("bg_fresh0", ColorIds.bgColor0, 0));
            items.add(buildColorItem("bg_fresh0", ColorIds.bgColor1, 1));
            items.add(buildColorItem("bg_fresh1", ColorIds.bgColor2, 2));
            items.add(buildColorItem("bg_fresh2", ColorIds.bgColor3, 3));
            items.add(buildColorItem("bg_fresh3", ColorIds.bgColor4, 4));
            items.add(buildColorItem("bg_fresh4", ColorIds.bgColor5, 5));
            items.add(buildColorItem("bg_fresh5", ColorIds.bgColor6, 6));
            items.add(buildColorItem("bg_fresh6", ColorIds.bgColor7, 7));
            items.add(buildColorItem("bg_fresh7", ColorIds.bgColor8, 8));
            items.add(buildColorItem("bg_fresh8", ColorIds.bgColor9, 9));
            items.add(buildColorItem("bg_fresh9", ColorIds.bgColor10, 10));
            items.add(buildColorItem("bg_fresh10", ColorIds.bgColor11, 11));
            items.add(buildColorItem("bg_fresh11", ColorIds.bgColor12, 12));
            items.add(buildColorItem("bg_fresh12", ColorIds.bgColor13, 13));
            items.add(buildColorItem("bg_fresh13", ColorIds.bgColor14, 14));
            items.add(buildColorItem("bg_fresh14", ColorIds.bgColor15, 15));
            items.add(buildColorItem("bg_fresh15", ColorIds.bgColor16, 16));
            items.add(buildColorItem("bg_fresh16", ColorIds.bgColor17, 17));
            items.add(buildColorItem("bg_fresh17", ColorIds.bgColor18, 18));
            items.add(buildColorItem("bg_fresh18", ColorIds.bgColor19, 19));
            items.add(buildColorItem("bg_fresh19", ColorIds.bgColor20, 20));
            items.add(buildColorItem("bg_fresh20", ColorIds.bgColor21, 21));
            items.add(buildColorItem("bg_fresh21", ColorIds.bgColor22, 22));
            items.add(buildColorItem("bg_fresh22", ColorIds.bgColor23, 23));
            items.add(buildColorItem("bg_fresh23", ColorIds.bgColor24, 24));
            items.add(buildColorItem("bg_fresh24", ColorIds.bgColor25, 25));
            items.add(buildColorItem("bg_fresh25", ColorIds.bgColor26, 26));
            items.add(buildColorItem("bg_fresh27", ColorIds.bgColor27, 27));
            items.add(buildColorItem("bg_fresh28", ColorIds.bgColor28, 28));
            items.add(buildColorItem("bg_fresh29", ColorIds.bgColor29, 29));
        } else if (type == 1)
        {
            items.add(buildImageItem("basic_color", BackgroundItem.BackgroundCategory.TITLE, "bg/bg0.png", "bg/bg0.png", 0));
            items.add(buildImageItem("basic_01", BackgroundItem.BackgroundCategory.TITLE, "bg/bg1.png", "bg/background1.png", 1));
            items.add(buildImageItem("basic_02", BackgroundItem.BackgroundCategory.TITLE, "bg/bg2.png", "bg/background2.png", 2));
            items.add(buildImageItem("basic_03", BackgroundItem.BackgroundCategory.TITLE, "bg/bg3.png", "bg/background3.png", 3));
            items.add(buildImageItem("basic_04", BackgroundItem.BackgroundCategory.TITLE, "bg/bg4.png", "bg/background4.png", 4));
            items.add(buildImageItem("basic_05", BackgroundItem.BackgroundCategory.TITLE, "bg/bg5.png", "bg/background5.png", 5));
            items.add(buildImageItem("basic_06", BackgroundItem.BackgroundCategory.TITLE, "bg/bg6.png", "bg/background6.png", 6));
            items.add(buildImageItem("basic_07", BackgroundItem.BackgroundCategory.TITLE, "bg/bg7.png", "bg/background7.png", 7));
            items.add(buildImageItem("basic_08", BackgroundItem.BackgroundCategory.TITLE, "bg/bg8.png", "bg/background8.png", 8));
        }
    }

    /**
     * Configures an asset-backed loader whose thumbnail path is the same as its asset path; the
     * second path is used as the fallback. Both source types are ASSERT.
     */
    private FileBitmapLoader buildImageItem(final String fileName, final BackgroundItem.BackgroundCategory category,
                                            final String assetFolder, final String fallbackFolder, final int displayIndex)
    {
        final FileBitmapLoader item = new FileBitmapLoader();
        item.setContext(this.context);
        item.setFileName(fileName);
        item.setAssetPath(assetFolder);
        item.setThumbnailPath(assetFolder);
        item.setSourceType(ImageItem.SourceType.ASSERT);
        item.setFallbackPath(fallbackFolder);
        item.setFallbackSourceType(ImageItem.SourceType.ASSERT);
        item.setCategory(category);
        // The label is one-based: displayIndex 0 gives "P1" and 8 gives "P9". Only -1 gives
        // "Color", and no caller here passes -1.
        item.setLabel(displayIndex == -1 ? "Color" : "P" + (displayIndex + 1));
        // Every item starts with selected set to true and index set to -1, whatever its position.
        item.setSelected(true);
        item.setIndex(-1);
        // The color resource is resolved to an int here, once per item.
        item.setLevel(context.getResources().getColor(ColorIds.itemColor));
        return item;
    }

    /**
     * There is no bounds check; a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException from the list.
     */
    @Override
    public ImageItem getResource(int position)
    {
        return items.get(position);
    }

    /**
     * Builds a color item that holds the color resource id, so any conversion to a color value
     * happens inside ColorItem.
     */
    protected ColorItem buildColorItem(final String fileName, final int colorId, final int displayIndex)
    {
        final ColorItem item = new ColorItem();
        item.setContext(this.context);
        item.setFileName(fileName);
        item.setColorRes(colorId);
        // The label is displayIndex minus one: 0 gives "C-1", 1 gives "C0" and 29 gives "C28".
        item.setLabel("C" + (displayIndex - 1));
        item.setSelected(true);
        item.setIndex(-1);
        item.setLevel(context.getResources().getColor(ColorIds.itemColor));
        return item;
    }

    /**
     * Returns 30 for type 0, 9 for type 1 and 0 otherwise, fixed at construction.
     */
    @Override
    public int getCount()
    {
        return items.size();
    }

}
