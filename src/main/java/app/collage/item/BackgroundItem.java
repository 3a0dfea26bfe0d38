package app.collage.item;

import android.content.Context;
import android.graphics.Bitmap;

import app.assets.BitmapUtils;

/**
 * An item that shows a picture: a background, a template, a frame, a filter or a sticker. It adds
 * a category, a preview (icon) path and the path of the full image to ImageItem.
 */
public class BackgroundItem extends ImageItem {

    public enum BackgroundCategory { TITLE, SCALE }

    /** Receives the full image that loadBitmap(Context, StickerLoadListener) decodes. */
    public interface StickerLoadListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    private String name;
    private BackgroundCategory category;
    private String iconPath;
    private SourceType previewSourceType = SourceType.ASSERT;
    private String filePath;
    private String thumbnailPath;
    /** Path of the full image (an asset path for ASSERT items). */
    protected String resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public BackgroundCategory getCategory() {
        return category;
    }

    public void setCategory(BackgroundCategory category) {
        this.category = category;
    }

    public void setScaleType(BackgroundCategory category) {
        this.category = category;
    }

    /** The preview image, read with the preview source type. */
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setImagePath(String imagePath) {
        setIconPath(imagePath);
    }

    public String getIconFileName() {
        return iconPath;
    }

    public void setPreviewSourceType(SourceType type) {
        this.previewSourceType = type;
    }

    public void scale(SourceType type) {
        setPreviewSourceType(type);
    }

    /** The full image: a file for CACHE items, the asset for ASSERT ones. */
    public void setPath(String path) {
        this.filePath = path;
        this.resId = path;
    }

    public void setFallbackPath(String path) {
        this.resId = path;
    }

    /** The full image is read with the item's own source type, so this stores nothing. */
    public void setFallbackSourceType(SourceType type) {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** An online item counts as loaded once its file exists. */
    public boolean isFileLoaded(Context context) {
        if (getSourceType() != SourceType.ONLINE) {
            return true;
        }
        return filePath != null && new java.io.File(filePath).exists();
    }

    /** Online items that are not loaded yet carry a badge. */
    public boolean hasBadge() {
        return !isFileLoaded(context);
    }

    /** The preview: the icon when one is set, else the item's own picture. */
    @Override
    public Bitmap loadBitmap() {
        if (iconPath != null) {
            if (previewSourceType == SourceType.ASSERT) {
                return BitmapUtils.decodeAssetStream(getResources(), iconPath);
            }
            return BitmapUtils.decodeFilePath(iconPath);
        }
        return super.loadBitmap();
    }

    public Bitmap getCachedBitmap() {
        return loadBitmap();
    }

    public Bitmap getCachedThumbnail() {
        return loadBitmap();
    }

    /** The full image: a file for LOCAL, CACHE and downloaded ONLINE items, else an asset; the item's own picture when no path is set. */
    public Bitmap loadImageBitmap() {
        if (resId == null) {
            return loadBitmap();
        }
        boolean fromFile = sourceType == SourceType.LOCAL || sourceType == SourceType.CACHE
                || (sourceType == SourceType.ONLINE && resId.equals(filePath));
        return fromFile ? BitmapUtils.decodeFilePath(resId)
                : BitmapUtils.decodeAssetStream(getResources(), resId);
    }

    /** Decodes the full image for the listener. */
    public void loadBitmap(Context context, StickerLoadListener listener) {
        setContext(context);
        Bitmap bitmap = loadImageBitmap();
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onBitmapLoaded(bitmap);
        } else {
            listener.onLoadFailed();
        }
    }
}
