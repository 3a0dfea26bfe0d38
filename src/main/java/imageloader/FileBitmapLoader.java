/*
 * Decodes CACHE-sourced images straight from file paths and defers other source types to the base
 * class for cached bitmaps and thumbnails. loadBitmap dispatches on sourceType: RES and ASSERT
 * both decode resId through BitmapUtils, CACHE reads the file path, and the listener is called
 * before loadBitmap returns.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.assets.BitmapUtils;
import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;

/**
 * Loads bitmaps from cached files, falling back to the base item otherwise.
 */
public class FileBitmapLoader extends BackgroundItem {
    /**
     * resName is a filesystem path; an inSampleSize of 1 keeps full size, 2 would halve each side.
     * An IOException, such as a missing file, is printed and null is returned.
     */
    private Bitmap decodeSampledFile(Context context, String resName,int inSampleSize) {
        InputStream inputStream ;
        Bitmap bitmap=null;
        try {
            inputStream = new FileInputStream(resName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap getCachedBitmap() {
        if(sourceType== ImageItem.SourceType.CACHE){
            return decodeSampledFile(context, getFilePath(),1);
        }
        return super.getCachedBitmap();
    }

    @Override
    public Bitmap getCachedThumbnail() {
        // A null thumbnail path returns null before the source type is checked.
        if(getThumbnailPath()==null){
            return null;
        }
        if(getSourceType()==ImageItem.SourceType.CACHE){
            return decodeSampledFile(context, getThumbnailPath(),1);
        }
        return super.getCachedThumbnail();
    }

    @Override
    public void loadBitmap(Context context, StickerLoadListener listener) {
        // A null sourceType reports failure; a source type outside the three handled ones returns
        // with no callback.
        if(sourceType==null){
            if(listener!=null){
                listener.onLoadFailed();
            }
        }else if(sourceType== ImageItem.SourceType.RES){
            if(listener==null) return;
            Bitmap  bitmap = BitmapUtils.decodeAssetStream(getResources(), resId);
            listener.onBitmapLoaded(bitmap);
        }else if(sourceType==ImageItem.SourceType.ASSERT){
            if(listener==null) return;
            Bitmap bitmap = BitmapUtils.decodeAssetStream(getResources(),resId);
            listener.onBitmapLoaded(bitmap);
        }else if(sourceType==ImageItem.SourceType.CACHE){
            // Here the file is decoded before the listener check, so a null listener still pays
            // for the decode.
            Bitmap bitmap = decodeSampledFile(context,getFilePath(),1);
            if(listener==null) return;
            listener.onBitmapLoaded(bitmap);
        }
    }
}
