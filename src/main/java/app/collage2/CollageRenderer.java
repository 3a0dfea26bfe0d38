/*
 * Builds a finished collage bitmap off the main thread and returns it through a ResultCallback.
 * renderCollage creates a renderer, configure stores the inputs and a DST_ATOP paint, and
 * renderAsync runs applyEffects on a new thread. That thread applies an optional GPU blend, then
 * an optional filter, then an optional layout mask, recycling intermediates. The result, or the
 * untouched source on an exception, is posted through a Handler made at construction, so
 * renderCollage needs a Looper thread and the callback runs there.
 */
package app.collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import com.zenroro.collage.filter.gpu.GpuFilterType;

import app.collage.core.BitmapFilterUtils;
import app.collage.core.FilterUtils;
import effect.FilterType;
import app.collage.item.FilterImageItem;
import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.render.CollageLayout;
import app.render.CollageResult;

import callback.ResultCallback;

public class CollageRenderer {

    private Context context;
    private Bitmap sourceBitmap;
    private ImageItem gpuFilter;
    private ImageItem filter;
    private ImageItem colorItem;


    private final Handler handler = new Handler();
    private ResultCallback callback;
    private Paint paint;

    /**
     * Current stage output, written by the worker thread and read by the posted deliverResult.
     */
    Bitmap result=null;


    public static void renderCollage(Context context, Bitmap sourceBitmap, ImageItem gpuFilter, ImageItem filter, ImageItem colorItem, ResultCallback callback) {
        CollageRenderer renderer = new CollageRenderer();
        renderer.configure(context, sourceBitmap, gpuFilter, filter, colorItem, callback);
        renderer.renderAsync();
    }


    private void deliverResult() {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void applyEffects() {

        try {
             result = sourceBitmap;

            if (sourceBitmap != null) {
                // 1. 处理 GpuFilter
                if (gpuFilter != null) {
                    // The casts require gpuFilter to be a GpuFilterItem, filter a FilterImageItem
                    // and colorItem a CollageLayout; a mismatch throws, and the catch delivers the
                    // source.
                    GpuFilterItem gpuFilterItem = (GpuFilterItem) gpuFilter;
                    GpuFilterType type = gpuFilterItem.getFilterType();
                    // The item's loadBitmap output is the blend input, weighted by the item's
                    // scale.
                    result = FilterUtils.applyBlendFilter(context, result, type, gpuFilter.getScale(), gpuFilterItem.loadBitmap());
                }
                // 2. 处理 Filter
                if (filter != null) {
                    FilterImageItem filterItem = (FilterImageItem) filter;
                    FilterType filterType = filterItem.getFilterType();
                    Bitmap after = BitmapFilterUtils.applyFilter(this.context, result, filterType);
                    // Frees the GPU-stage bitmap only when it is a new bitmap and the filter did
                    // not return it unchanged, so neither the caller's source nor the live result
                    // is recycled.
                    if (result != sourceBitmap && result != after) {
                        result.recycle();
                    }
                    result = after;
                }



                // 3.处理拼接 covermask 含有 layout 信息
                if (colorItem != null) {
                    CollageLayout collageLayout = (CollageLayout) colorItem;
                    //只支持不是love的
                    if(!"com/zenroro/collage/love".equals(collageLayout.getFileName())) {
                        // The layout is rendered at the source size, not the current result size,
                        // and its insets place the photo. For example, a 1000x800 source with
                        // insets of 20 left, 30 top, 40 right and 50 bottom gives the frame (20,
                        // 30, 960, 750).
                        CollageResult collageResult = app.render.CollageRenderer.render(context, sourceBitmap.getWidth(), sourceBitmap.getHeight(), collageLayout);
                        int leftInset = collageResult.getLeftInset();  //左
                        int rightInset = collageResult.getRightInset(); //右
                        int topInset = collageResult.getTopInset(); //上
                        int bottomInset = collageResult.getBottomInset(); //底部

                        //1.截图区域
                        Rect reactFrame = new Rect(leftInset, topInset, sourceBitmap.getWidth() - (rightInset), sourceBitmap.getHeight() - (bottomInset));

                        //2、 创建遮罩图片
                        Bitmap colorBitmap = collageResult.getBitmap();
                        //尺寸一致
                        Bitmap finalBitmap = Bitmap.createScaledBitmap(colorBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                        colorBitmap.recycle();
                        Canvas canvas = new Canvas(finalBitmap);
                        //绘制
                        canvas.drawBitmap(result, null, reactFrame, paint);

                        if (result != sourceBitmap) {
                            result.recycle();
                        }
                        result = finalBitmap;
                    }
                }
             }
            // 切回主线程
            handler.post(this::deliverResult);

        } catch (Exception e) {
            // On failure the callback gets the unmodified source, posted through the handler like
            // any result.
            result = sourceBitmap;
            handler.post(this::deliverResult);
        }
    }

    /**
     * 异步渲染入口
     */
    public void renderAsync() {
        new Thread(this::applyEffects).start();
    }



    /**
     * Must run before renderAsync; without it the source is null, so applyEffects skips every
     * stage and there is no callback to receive the result.
     */
    public void configure(Context context, Bitmap source, ImageItem gpuFilter, ImageItem filter, ImageItem colorItem, ResultCallback callback) {
        this.context = context;
        this.sourceBitmap = source;
        this.gpuFilter = gpuFilter;
        this.filter = filter;
        this.colorItem = colorItem;
        this.callback = callback;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }


}
