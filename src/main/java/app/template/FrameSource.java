package app.template;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import content.ContentType;
import imageloader.FrameItem;

/**
 * Catalogue of the frames offered by the frame panel. Frame ids count from 1 in list order; their
 * pieces are the assets frame/<id>/.
 */
public class FrameSource {

    public enum FrameStyle { FRAME }

    private static final int FRAME_COUNT = 14;

    private final List<FrameItem> items = new ArrayList<FrameItem>();

    public FrameSource(Context context, FrameStyle style) {
        for (int id = 1; id <= FRAME_COUNT; id++) {
            FrameItem item = new FrameItem("frame/" + id, ContentType.NINE);
            item.setContext(context);
            items.add(item);
        }
    }

    public int getCount() {
        return items.size();
    }

    public ImageItem getResource(int position) {
        return items.get(position);
    }

    /** The frame with the given id, or null when there is none. */
    public FrameItem getFrame(int id) {
        if (id < 1 || id > items.size()) {
            return null;
        }
        return items.get(id - 1);
    }
}
