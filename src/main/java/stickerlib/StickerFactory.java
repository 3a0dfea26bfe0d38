/*
 * Maps each sticker set type to a StickerLoader for its asset folder and sticker count, and hands
 * every loader this factory's context. The loader comes back unloaded, so callers still have to
 * run load.
 */
package stickerlib;

import android.content.Context;

import app.collage.item.ImageItem;
import stickerdata.StickerLoader;

/** The bundled sticker sets by type. */
public class StickerFactory {

    public enum StickerType { EMOJI, HEART, CUTE }

    private final Context context;

    public StickerFactory(Context context) {
        this.context = context;
    }

    public StickerLoader createLoader(StickerType type) {
        StickerLoader loader;
        switch (type) {
            case HEART:
                loader = new StickerLoader("sticker/heart", 8, ImageItem.SourceType.ASSERT);
                break;
            case CUTE:
                loader = new StickerLoader("sticker/cute", 8, ImageItem.SourceType.ASSERT);
                break;
            // EMOJI and any other value land here, giving the 24 stickers of sticker/imoji.
            default:
                loader = new StickerLoader("sticker/imoji", 24, ImageItem.SourceType.ASSERT);
                break;
        }
        loader.setContext(context);
        return loader;
    }
}
