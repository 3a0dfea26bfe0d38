/*
 * Builds one GradientConfig per colour pair in COLORS, each a top-to-bottom linear gradient, and
 * serves them by position with a bounds check.
 */
package app.filter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import imageloader.GradientConfig;

/**
 * The gradient backgrounds of the gradient editor: two colours each, drawn top to bottom.
 */
public class GradientBgManager {

    /**
     * Each row holds a start and an end ARGB colour, and the 0xFF alpha makes them opaque. The
     * eight rows become eight items in this order.
     */
    private static final int[][] COLORS = {
            {0xFFFF9A9E, 0xFFFAD0C4},
            {0xFFA18CD1, 0xFFFBC2EB},
            {0xFFFFECD2, 0xFFFCB69F},
            {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFA1C4FD, 0xFFC2E9FB},
            {0xFFF6D365, 0xFFFDA085},
            {0xFF43E97B, 0xFF38F9D7},
            {0xFF30CFD0, 0xFF330867},
    };

    private final List<ImageItem> items = new ArrayList<>();

    public GradientBgManager(Context context) {
        for (int[] colors : COLORS) {
            GradientConfig item = new GradientConfig();
            item.setContext(context);
            item.setColors(colors);
            item.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            item.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            item.setEndOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            items.add(item);
        }
    }

    /**
     * Returns the live list, so changes made by a caller also change what getItem returns.
     */
    public List<ImageItem> getItems() {
        return items;
    }

    /** Null when position is out of range. */
    public ImageItem getItem(int position) {
        // With eight items, position 8 or -1 returns null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
