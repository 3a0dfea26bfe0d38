package imageloader;

import android.graphics.Bitmap;

import app.assets.BitmapUtils;
import app.collage.item.BackgroundItem;
import content.ContentType;

/**
 * A frame of the frame list. Its pieces sit in one asset folder: a NINE frame has four corners
 * (tl, tr, bl, br) and four edges (l, t, r, b) that FrameRenderer tiles; an IMAGE frame has one
 * picture, frame.png. The thumbnail is the folder's icon.png.
 */
public class FrameItem extends BackgroundItem {

    private final String folder;
    private final ContentType contentType;

    public FrameItem(String folder, ContentType contentType) {
        this.folder = folder;
        this.contentType = contentType;
        setAssetPath(folder + "/icon.png");
        setSourceType(SourceType.ASSERT);
    }

    public ContentType getContentType() {
        return contentType;
    }

    /** The whole frame picture of an IMAGE frame, or null. */
    public Bitmap getImageBitmap() {
        return BitmapUtils.decodeAssetStream(getResources(), folder + "/frame.png");
    }

    /** Top-left corner. */
    public String getTopLeftPath() {
        return piece("tl");
    }

    /** Bottom-left corner. */
    public String getBottomLeftPath() {
        return piece("bl");
    }

    /** Top-right corner. */
    public String getTopRightPath() {
        return piece("tr");
    }

    /** Bottom-right corner. */
    public String getBottomRightPath() {
        return piece("br");
    }

    /** Left edge. */
    public String getLeftEdgePath() {
        return piece("l");
    }

    /** Top edge. */
    public String getTopEdgePath() {
        return piece("t");
    }

    /** Right edge. */
    public String getRightEdgePath() {
        return piece("r");
    }

    /** Bottom edge. */
    public String getBottomEdgePath() {
        return piece("b");
    }

    private String piece(String name) {
        return contentType == ContentType.NINE ? folder + "/" + name + ".png" : null;
    }
}
