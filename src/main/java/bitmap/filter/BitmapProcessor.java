package bitmap.filter;

import android.graphics.Bitmap;

import filter.Filter;
import filter.FilterGroup;
import filter.BitmapSource;

import gl.GlVertices;

import pixel.BitmapBuffer;
import pixel.RenderQuality;

import java.util.List;

/**
 * 滤镜处理工具类，专门用于将 Filter 应用到 Bitmap 上。
 */
public class BitmapProcessor {

    /**
     * Returns the input unchanged when the filter or bitmap is null or the bitmap is recycled;
     * otherwise the filter is recycled after use.
     */
    public static Bitmap applyIfValid(Bitmap bitmap, Filter filter) {
        if (filter != null && bitmap != null && !bitmap.isRecycled()) {
            return applyFilter(bitmap, filter, true);
        }
        return bitmap;
    }

    /**
     * 将 Filter 应用到 Bitmap 上，返回处理结果。
     */
    public static Bitmap applyFilter(Bitmap bitmap, Filter source, boolean recycleSource) {

        if (source == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        Bitmap dst = null;
        BitmapBuffer buffer = null;
        GlVertices vertices = null;
        try {
            // 配置 Filter 参数
            prepareFilter(source);
            // Children of a FilterGroup get the same quality settings as the group itself.
            if (source instanceof FilterGroup) {
                List<Filter> filters = ((FilterGroup) source).getFilters();
                for (int i = 0; i < filters.size(); i++) {
                    prepareFilter(filters.get(i));
                }
            }

            // 根据Filter构建顶点实例
            vertices = new GlVertices(source);

            // 设置Bitmap于顶点实例
            vertices.setBitmap(bitmap, false);

            // 配置渲染参数
            vertices.setRenderOptions(RenderQuality.NORMAL, false, true);

            // 根据Bitmap尺寸构建缓冲实例
            buffer = new BitmapBuffer(bitmap.getWidth(), bitmap.getHeight());

            // 渲染顶点实例
            buffer.render(vertices);

            // 读取渲染后的Bitmap
            dst = buffer.readBitmap();

            // 销毁顶点实例
            vertices.destroy();

            // 释放缓冲实例
            buffer.release();

            if (recycleSource) {
                source.recycle();
            }

            // On success the result is returned here, so the code after the catch runs only after
            // a failure.
            return dst;
        } catch (Throwable ignored) {
            // 出错时释放已创建的资源
            if (recycleSource) {
                source.recycle();
            }

            if (vertices != null) {
                vertices.destroy();
            }

            if (buffer != null) {
                buffer.release();
            }
        }
        // dst is set only if readBitmap succeeded before a later step threw; otherwise the
        // unfiltered input is returned.
        if (dst != null) {
            return dst;
        }
        return bitmap;
    }

    public static void prepareFilter(Filter filter) {
        if (filter instanceof BitmapSource) {
            ((BitmapSource) filter).setQuality(RenderQuality.NORMAL, false, true);
        }
    }

    /**
     * For a group, recycling stops at the first BitmapSource whose bitmap is null or already
     * recycled, and the recycle flag is not checked.
     */
    public static void recycleBitmaps(Filter filter, boolean recycle) {
        if (filter instanceof FilterGroup) {
            for (Filter f : ((FilterGroup) filter).getFilters()) {
                if (f instanceof BitmapSource) {
                    Bitmap bitmap = ((BitmapSource) f).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    } else {
                        break;
                    }
                }
            }
        } else if (filter instanceof BitmapSource) {
            Bitmap bitmap = ((BitmapSource) filter).getBitmap();
            if (recycle && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
