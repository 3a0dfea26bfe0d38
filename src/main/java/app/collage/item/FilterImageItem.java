/*
 * Applies a FilterType to an item's picture asynchronously and caches the output. loadImage
 * decodes the source through loadBitmap on the calling thread and hands it to BitmapFilterUtils.
 * The callback stores the filtered bitmap before passing it on, and later calls reuse it until it
 * is recycled.
 */
package app.collage.item;

import android.graphics.Bitmap;

import app.assets.BitmapUtils;
import app.collage.core.BitmapFilterUtils;

import effect.FilterType;

import callback.ResultCallback;

public class FilterImageItem extends ImageItem {

    private FilterType filterType = FilterType.NOFILTER;

    @Override
    public void loadImage(final BitmapCallback callback) {
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            // 异步应用滤镜
            BitmapFilterUtils.applyFilterAsync(context,loadBitmap() , getFilterType(), new ResultCallback() {
                @Override
                public void onResult(Bitmap result) {
                    cachedBitmap = result;
                    // 返回处理后的滤镜图像
                    callback.onBitmapReady(cachedBitmap);
                }
            });
        } else {
            // 直接返回缓存中的图像
            callback.onBitmapReady(cachedBitmap);
        }

    }

    @Override
    public Bitmap loadBitmap(){
        // Any source type other than FILTERED decodes the asset path; FILTERED sets the filtered
        // flag and returns filteredBitmap.
        if(getSourceType()!=SourceType.FILTERED){
            return BitmapUtils.decodeAssetStream(getResources(),getAssetPath());
        }else{
            filtered=true;
            return filteredBitmap;
        }
    }




    public FilterType getFilterType() {
        return filterType;
    }

    private Bitmap cachedBitmap = null;
    private Bitmap filteredBitmap = null;




}
