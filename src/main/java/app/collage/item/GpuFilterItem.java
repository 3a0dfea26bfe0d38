/*
 * Runs a GPU filter on a bitmap supplied through setSourceBitmap and caches the output. loadImage
 * starts FilterUtils.applyGpuFilterAsync on that bitmap, and its callback stores the result in
 * cachedBitmap before handing it on. Once the cache is filled and not recycled, the same bitmap is
 * returned without refiltering, even if setFilterType or setSourceBitmap is called later.
 * loadBitmap resolves a separate bitmap by source type, which CollageRenderer uses as its blend
 * input.
 */
package app.collage.item;

import android.graphics.Bitmap;

import app.assets.BitmapUtils;
import app.collage.core.FilterUtils;

import com.zenroro.collage.filter.gpu.GpuFilterType;

import assets.AssetBitmaps;

import callback.ResultCallback;

public class GpuFilterItem extends BackgroundItem {

    private GpuFilterType filterType = GpuFilterType.NOFILTER;

    public GpuFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GpuFilterType type) {
        filterType = type;
    }

    public void setSourceBitmap(Bitmap _sourceBitmap) {
        sourceBitmap = _sourceBitmap;
    }

    // 加载并缓存处理过的背景图像
    @Override
    public void loadImage(final BitmapCallback callback) {
        // 如果缓存为空，进行异步处理
         if (cachedBitmap == null || cachedBitmap.isRecycled()) {
             try {
                 // The lock only covers starting the async job, not the filter work itself. If
                 // sourceBitmap is null, this throws and the catch below passes a null bitmap to
                 // the callback.
                 synchronized (sourceBitmap) {
                     // 异步应用 GPU 滤镜
                     FilterUtils.applyGpuFilterAsync(context, sourceBitmap, getFilterType(), new ResultCallback() {
                         @Override
                         public void onResult(Bitmap result) {
                             cachedBitmap = result;
                             // 返回处理后的图像
                             callback.onBitmapReady(cachedBitmap);
                         }
                     });
                 }

             } catch (Throwable t) {
                 callback.onBitmapReady(null);
             }
         } else {
             // 直接返回缓存中的图像
             callback.onBitmapReady(cachedBitmap);
         }

    }

    /**
     * FILTERED marks the item filtered and returns the supplied source bitmap, RES loads by
     * resource ID, and ASSERT decodes the asset. ONLINE, CACHE, LOCAL and a null type all fall
     * through to decoding assetPath as a file path.
     */
    @Override
    public Bitmap loadBitmap(){
        if(getSourceType()==SourceType.FILTERED){
            filtered=true;
            return sourceBitmap;
        }else if(getSourceType()==SourceType.RES){
            return AssetBitmaps.loadResource(context, getResId());
        }else if(getSourceType()==SourceType.ASSERT){
            return BitmapUtils.decodeAssetStream(getResources(),getAssetPath());
        }else{
            return BitmapUtils.decodeFilePath(getAssetPath());
        }
    }

    private Bitmap cachedBitmap = null;
    private Bitmap sourceBitmap = null;
}
