package imageloader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Represents the image config
 *
 * holds asset paths for particular item states, rotation, width, height
 */
public class ImageSourceConfig extends AssetBitmapLoader {
    /**
     * Used by every state getter to reach the assets.
     */
    private Context context;
    private int requestedWidth;
    private int requestedHeight;
    private int sampleSize;
    private int rotation;

    /**
     * Asset-relative paths, one per view state. Null means that state has no image.
     */
    private String normalPath;
    private String selectedPath;
    private String disabledPath;
    private String checkedPath;
    private String pressedPath;
    private String hoverPath;
    private String activatedPath;
    private String focusedPath;

    public ImageSourceConfig(Context context) {
        this.context = context;
    }

    /**
     * Every state getter decodes a new bitmap on each call, with no caching. It returns null when
     * the path is unset or loading fails.
     */
    public Bitmap getFocusedBitmap(){
        if(focusedPath!=null){
            return loadAssetBitmap(context,focusedPath);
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

    public Bitmap getNormalBitmap() {
        if (normalPath != null) {
            return loadAssetBitmap(context, normalPath);
        }
        return null;
    }

    public Bitmap getCheckedBitmap() {
        if (checkedPath != null) {
            return loadAssetBitmap(context, checkedPath);
        }
        return null;
    }

    public Bitmap getSelectedBitmap() {
        if (selectedPath != null) {
            return loadAssetBitmap(context, selectedPath);
        }
        return null;
    }

    public Bitmap getPressedBitmap() {
        if (pressedPath != null) {
            return loadAssetBitmap(context, pressedPath);
        }
        return null;
    }

    public Bitmap getActivatedBitmap() {
        if (activatedPath != null) {
            return loadAssetBitmap(context, activatedPath);
        }
        return null;
    }

    public Bitmap getHoverBitmap() {
        if (hoverPath != null) {
            return loadAssetBitmap(context, hoverPath);
        }
        return null;
    }

    public Bitmap getDisabledBitmap() {
        if (disabledPath != null) {
            return loadAssetBitmap(context, disabledPath);
        }
        return null;
    }

    /**
     * Passing null clears the image for that state.
     */
    public void setFocusedPath(String path){
        focusedPath=path;
    }

    public void setCheckedPath(String checkedPath) {
        this.checkedPath = checkedPath;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public void setNormalPath(String normalPath) {
        this.normalPath = normalPath;
    }

    public void setActivatedPath(String activatedPath) {
        this.activatedPath = activatedPath;
    }

    public void setHoverPath(String hoverPath) {
        this.hoverPath = hoverPath;
    }

    public void setPressedPath(String pressedPath) {
        this.pressedPath = pressedPath;
    }

    public void setDisabledPath(String disabledPath) {
        this.disabledPath = disabledPath;
    }
}
