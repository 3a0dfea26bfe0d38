/*
 * Holds the data of one sticker group and decodes its tab icon. StickerGroups reads the group's
 * file name, native flag, sticker path and sticker count to build the loader for the group's page.
 */
package app.sticker;

import android.graphics.Bitmap;

import app.assets.BitmapUtils;
import app.collage.item.ImageItem;

/**
 * One sticker group of StickerRepository. Its picture (assetPath) is the group's tab icon: an
 * asset for built-in and bundled (native) groups, a file for downloaded ones.
 */
public class StickerGroupItem extends ImageItem {
    private String selectIconPath;
    private boolean nativeSticker;
    /**
     * For a native group, this is the assets path that StickerGroups hands to StickerLoader;
     * stickerNumber is the count passed with it.
     */
    private String stickers;
    private int stickerNumber;
    private int position;
    private boolean locked;
    private boolean isNew;

    @Override
    public Bitmap loadBitmap() {
        // Only an ONLINE group with an asset path takes this route: a native group decodes the
        // path from the app assets, and any other group reads it as a file path. Every other case
        // falls to ImageItem's loading, including an ONLINE group whose path is null.
        if (getSourceType() == SourceType.ONLINE && getAssetPath() != null) {
            return nativeSticker ? BitmapUtils.decodeAssetStream(getResources(), getAssetPath())
                    : BitmapUtils.decodeFilePath(getAssetPath());
        }
        return super.loadBitmap();
    }

    public void setSelectIconPath(String selectIconPath) {
        this.selectIconPath = selectIconPath;
    }

    public boolean isNativeSticker() {
        return nativeSticker;
    }

    public void setNativeSticker(boolean nativeSticker) {
        this.nativeSticker = nativeSticker;
    }

    public String getStickers() {
        return stickers;
    }

    public void setStickers(String stickers) {
        this.stickers = stickers;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public void setStickerNumber(int stickerNumber) {
        this.stickerNumber = stickerNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
