package app.filter.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import app.assets.BitmapUtils;
import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;
import app.res.StringIds;
import app.util.FileUtils;

import com.zenroro.collage.filter.gpu.GpuFilterType;

/**
 * The effects of the effect bar, in bar order: the built-in ones, then the images of the
 * downloaded effect packs. Each item runs its effect (a built-in one a CPU effect of
 * effect.FilterApplier) on the shared sample image "filter/mm.jpg" for its preview.
 */
public class EffectRepository implements BgImageManager {

    /** Folder name of the built-in effects; downloaded effects carry their folder's name. */
    private static final String BUILT_IN = "effect";

    private final List<GpuFilterItem> items = new ArrayList<>();
    private final Context context;
    private final Bitmap sample;

    public EffectRepository(Context context) {
        this.context = context;
        this.sample = BitmapUtils.decodeAssetStream(context.getResources(), "filter/mm.jpg");
        items.add(createEffectItem(StringIds.effect_sketch, GpuFilterType.OLD_SKETCH));
        items.add(createEffectItem(StringIds.effect_classic_sketch, GpuFilterType.OLD_CLASSICSKETCH));
        items.add(createEffectItem(StringIds.effect_color_sketch, GpuFilterType.OLD_COLORSKETCH));
        items.add(createEffectItem(StringIds.effect_kraft, GpuFilterType.OLD_KRAFT));
        items.add(createEffectItem(StringIds.effect_old_photo, GpuFilterType.OLD_OLDPHOTO));
        items.add(createEffectItem(StringIds.effect_old_movie, GpuFilterType.OLD_OLDMOVIE));
        // Each image of a downloaded pack is blended over the photo as an overlay.
        for (String[] image : FileUtils.listPackImages(
                Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.effect/")) {
            GpuFilterItem item = new GpuFilterItem();
            item.setContext(context);
            item.setFileName(image[0]);
            item.setSourceType(ImageItem.SourceType.LOCAL);
            item.setAssetPath(image[1]);
            item.setSourceBitmap(sample);
            item.setFilterType(GpuFilterType.BLEND_OVERLAY);
            items.add(item);
        }
    }

    private GpuFilterItem createEffectItem(int labelId, GpuFilterType type) {
        GpuFilterItem item = new GpuFilterItem();
        item.setContext(context);
        item.setFileName(BUILT_IN);
        item.setSourceType(ImageItem.SourceType.FILTERED);
        item.setSourceBitmap(sample);
        item.setFilterType(type);
        item.setLabel(context.getResources().getString(labelId));
        return item;
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
