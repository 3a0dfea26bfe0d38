/*
 * Renders a GPUImage filter onto a Bitmap off screen and returns the rendered copy. applyIfValid
 * checks its inputs and calls applyFilter, which first runs prepareFilter on the filter and on
 * each child of a group. It then wraps the bitmap in a GPUImageRenderer, draws it into a
 * PixelBuffer of the same size and reads the pixels back. recycleBitmaps is separate and frees the
 * extra bitmaps held by two-input filters.
 */
package bitmap.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.util.List;

/**
 * 滤镜处理工具类，专门用于将 Filter 应用到 Bitmap 上。
 */
public class BitmapProcessor {

    /**
     * Passes true for recycleSource, so the filter is destroyed after any render attempt, whether
     * it succeeds or fails.
     */
    public static Bitmap applyIfValid(Bitmap bitmap, GPUImageFilter filter) {
        if (filter != null && bitmap != null && !bitmap.isRecycled()) {
            return applyFilter(bitmap, filter, true);
        }
        return bitmap;
    }

    /**
     * 将 Filter 应用到 Bitmap 上，返回处理结果。
     */
    public static Bitmap applyFilter(Bitmap bitmap, GPUImageFilter source, boolean recycleSource) {

        // These inputs return the bitmap unchanged, and the filter is not destroyed on this path
        // even when recycleSource is true.
        if (source == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        // These three are declared outside the try so that the catch block can release whatever
        // was created before the failure.
        Bitmap dst = null;
        PixelBuffer buffer = null;
        GPUImageRenderer vertices = null;
        try {
            // 配置 Filter 参数
            prepareFilter(source);
            // prepareFilter only acts on a direct two-input filter, so each child of a group is
            // prepared on its own; children of nested groups are not reached.
            if (source instanceof GPUImageFilterGroup) {
                List<GPUImageFilter> filters = ((GPUImageFilterGroup) source).getFilters();
                for (int i = 0; i < filters.size(); i++) {
                    prepareFilter(filters.get(i));
                }
            }

            // 根据Filter构建顶点实例
            vertices = new GPUImageRenderer(source);

            // 设置Bitmap于顶点实例
            vertices.setImageBitmap(bitmap, false);

            // 配置渲染参数
            vertices.setRotation(Rotation.NORMAL, false, true);

            // 根据Bitmap尺寸构建缓冲实例
            buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());

            // 渲染顶点实例
            buffer.setRenderer(vertices);

            // 读取渲染后的Bitmap
            dst = buffer.getBitmap();

            // 销毁顶点实例
            vertices.deleteImage();

            // 释放缓冲实例
            buffer.destroy();

            if (recycleSource) {
                source.destroy();
            }

            return dst;
        } catch (Throwable ignored) {
            // 出错时释放已创建的资源
            if (recycleSource) {
                source.destroy();
            }

            if (vertices != null) {
                vertices.deleteImage();
            }

            if (buffer != null) {
                buffer.destroy();
            }
        }
        // dst is non-null here only if getBitmap succeeded and a later step threw, such as
        // deleteImage or destroy, so that rendered result is still returned; otherwise the
        // original bitmap is returned.
        if (dst != null) {
            return dst;
        }
        return bitmap;
    }

    /**
     * A null filter or any other filter type is ignored, because instanceof is false for both.
     */
    public static void prepareFilter(GPUImageFilter filter) {
        if (filter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) filter).setRotation(Rotation.NORMAL, false, true);
        }
    }

    /**
     * For a group, every two-input child's bitmap is recycled when the recycle flag is set,
     * skipping bitmaps that are null or already recycled.
     */
    public static void recycleBitmaps(GPUImageFilter filter, boolean recycle) {
        // When recycle is false nothing is freed, and only the direct children of a group are
        // checked, not groups nested inside it.
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter f : ((GPUImageFilterGroup) filter).getFilters()) {
                if (f instanceof GPUImageTwoInputFilter) {
                    Bitmap bitmap = ((GPUImageTwoInputFilter) f).getBitmap();
                    if (recycle && bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } else if (filter instanceof GPUImageTwoInputFilter) {
            Bitmap bitmap = ((GPUImageTwoInputFilter) filter).getBitmap();
            if (recycle && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
