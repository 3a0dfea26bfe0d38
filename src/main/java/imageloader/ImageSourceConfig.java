package imageloader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Represents the image config
 *
 * holds asset paths for the frame pieces, rotation, width, height
 */
public class ImageSourceConfig extends AssetBitmapLoader {
    /**
     * Used by every piece getter to reach the assets.
     */
    private Context context;
    private int requestedWidth;
    private int requestedHeight;
    private int sampleSize;
    private int rotation;

    /**
     * Asset-relative paths, one per frame piece. Null means that piece has no image.
     */
    private String leftEdgePath;
    private String topLeftPath;
    private String topEdgePath;
    private String bottomLeftPath;
    private String rightEdgePath;
    private String topRightPath;
    private String bottomRightPath;
    private String bottomEdgePath;

    public ImageSourceConfig(Context context) {
        this.context = context;
    }

    /**
     * Every piece getter decodes a new bitmap on each call, with no caching. It returns null when
     * the path is unset or loading fails.
     */
    public Bitmap getBottomEdgeBitmap(){
        if(bottomEdgePath!=null){
            return loadAssetBitmap(context,bottomEdgePath);
        }
        return null;

    }

    public int getRequestedWidth(){
        return requestedWidth;
    }


    public int getSampleSize() {
        return sampleSize;
    }

    public int getRequestedHeight() {

        return requestedHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getLeftEdgeBitmap() {
        if (leftEdgePath != null) {
            return loadAssetBitmap(context, leftEdgePath);
        }
        return null;
    }

    public Bitmap getBottomLeftBitmap() {
        if (bottomLeftPath != null) {
            return loadAssetBitmap(context, bottomLeftPath);
        }
        return null;
    }

    public Bitmap getTopLeftBitmap() {
        if (topLeftPath != null) {
            return loadAssetBitmap(context, topLeftPath);
        }
        return null;
    }

    public Bitmap getRightEdgeBitmap() {
        if (rightEdgePath != null) {
            return loadAssetBitmap(context, rightEdgePath);
        }
        return null;
    }

    public Bitmap getBottomRightBitmap() {
        if (bottomRightPath != null) {
            return loadAssetBitmap(context, bottomRightPath);
        }
        return null;
    }

    public Bitmap getTopRightBitmap() {
        if (topRightPath != null) {
            return loadAssetBitmap(context, topRightPath);
        }
        return null;
    }

    public Bitmap getTopEdgeBitmap() {
        if (topEdgePath != null) {
            return loadAssetBitmap(context, topEdgePath);
        }
        return null;
    }

    /**
     * Passing null clears the image for that piece.
     */
    public void setBottomEdgePath(String path){
        bottomEdgePath=path;
    }

    public void setBottomLeftPath(String bottomLeftPath) {
        this.bottomLeftPath = bottomLeftPath;
    }

    public void setTopLeftPath(String topLeftPath) {
        this.topLeftPath = topLeftPath;
    }

    public void setLeftEdgePath(String leftEdgePath) {
        this.leftEdgePath = leftEdgePath;
    }

    public void setBottomRightPath(String bottomRightPath) {
        this.bottomRightPath = bottomRightPath;
    }

    public void setTopRightPath(String topRightPath) {
        this.topRightPath = topRightPath;
    }

    public void setRightEdgePath(String rightEdgePath) {
        this.rightEdgePath = rightEdgePath;
    }

    public void setTopEdgePath(String topEdgePath) {
        this.topEdgePath = topEdgePath;
    }
}
