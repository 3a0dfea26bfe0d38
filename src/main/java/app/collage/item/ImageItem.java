/*
 * Base model for a collage item. It records where a picture comes from (source type, asset path,
 * resource ID, file name) and display state such as scale, label, index, visibility and selection.
 * Subclasses override loadImage for asynchronous delivery and loadBitmap for synchronous decoding.
 * Decoding needs setContext to have been called first, since getResources yields null without a
 * context.
 */
package app.collage.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import app.assets.BitmapUtils;

import java.io.Serializable;

public abstract class ImageItem implements Serializable {

    /**
     * loadBitmap here tests only RES and ASSERT; every other value, including null, returns the
     * bitmap field.
     */
    public enum SourceType { RES, ASSERT,FILTERED,ONLINE,CACHE,LOCAL}

    private String label;
    private float scale = 1.0F;
    private Bitmap bitmap; //位图
    private boolean visible;
    private boolean selected;
    private String fileName;
    private String assetPath;
    private int resId; //资源ID
    protected SourceType sourceType;
    private int index = 0;
    protected Boolean filtered = false;

    public Boolean getFiltered() {
        return filtered;
    }

    protected Context context;
    /**
     * Does nothing by default, so the callback is never invoked unless a subclass overrides this
     * method.
     */
    public  void loadImage(BitmapCallback callback) {
    }

    public Bitmap loadBitmap() {
        // A null asset path yields null even for RES items, although their decode uses resId
        // rather than the path.
        if(assetPath==null)
            return null;

        if(sourceType==SourceType.RES){
            return BitmapUtils.decodeRawResource(getResources(),resId);
        }else if(sourceType==SourceType.ASSERT){
            return BitmapUtils.decodeAssetStream(getResources(),assetPath);
        }else{
            return bitmap;
        }
    }



    public int getIndex(){
        return index;
    }


    public boolean isVisible() {
        return visible;
    }


    public void setContext(Context context){
        this.context =context;
    }

    public void setAssetPath(String _assetPath) {
        assetPath = _assetPath;
    }

    public void setSourceType(SourceType _sourceType) {
        sourceType = _sourceType;
    }

    public String getAssetPath(){ return assetPath;}

    public int getResId(){ return resId;}

    public SourceType getSourceType(){ return sourceType;}

    public void setSelected(boolean _selected) {
        selected = _selected;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setFileName(String _fileName) {
        fileName = _fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public Resources getResources(){
        if(context !=null){
            return  context.getResources();
        }
        return null;
    }

    public void setLabel(String _label) {
        label = _label;
    }

    public String getLabel() {
        return label;
    }


    /**
     * Routes through applyLevel with history saving on; the base applyLevel does nothing.
     */
    public void setLevel(int level) {
        applyLevel(level, true);
    }

    public void applyLevel(int level, boolean saveHistory) { }

    public void setIndex(int index) {
        this.index = index;
    }
}
