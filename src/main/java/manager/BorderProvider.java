package manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;
import app.render.CollageLayout;

/**
 * The borders of the single-photo editor. Border n lives in assets border/n/: one corner piece
 * used for the four corners, one edge piece tiled along the four sides, and the list icon.
 */
public class BorderProvider implements BgImageManager {
    private static final int BORDER_COUNT = 4;
    /** Margins in the renderer's 1280 px frame space; the 120 px pieces just cover them. */
    private static final int MARGIN = 100;

    private final List<CollageLayout> borders = new ArrayList<>();

    public BorderProvider(Context context) {
        for (int i = 1; i <= BORDER_COUNT; i++) {
            String dir = "border/" + i + "/";
            CollageLayout border = new CollageLayout(context);
            border.setContext(context);
            border.setName("border" + i);
            border.setIconPath(dir + "icon.png");
            border.setTopLeftCorner(dir + "corner.png");
            border.setTopRightCorner(dir + "corner.png");
            border.setBottomLeftCorner(dir + "corner.png");
            border.setBottomRightCorner(dir + "corner.png");
            border.setLeftEdge(dir + "edge.png");
            border.setRightEdge(dir + "edge.png");
            border.setTopEdge(dir + "edge.png");
            border.setBottomEdge(dir + "edge.png");
            border.setLeft(MARGIN);
            border.setTop(MARGIN);
            border.setRight(MARGIN);
            border.setBottom(MARGIN);
            borders.add(border);
        }
    }

    @Override
    public int getCount() {
        return borders.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return borders.get(position);
    }
}
