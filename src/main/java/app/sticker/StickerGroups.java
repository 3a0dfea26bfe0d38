package app.sticker;

import android.content.Context;
import android.os.Environment;

import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;
import stickerdata.StickerLoader;
import stickerlib.StickerFactory;

/** The stickers of each group of StickerRepository. */
public class StickerGroups {

    /** Tag of a group's page: the group's position in StickerRepository. */
    public static class GroupTag {
        final int position;

        public GroupTag(int position) {
            this.position = position;
        }
    }

    /**
     * The three built-in groups are the bundled sticker sets; a bundled (native) group reads
     * stickers/1.png..N.png from the assets, a downloaded one from its folder in the sticker
     * resource folder.
     */
    public static BgImageManager getManager(Context context, GroupTag tag) {
        StickerGroupItem group = (StickerGroupItem) StickerRepository.getInstance(context).getItem(tag.position);
        StickerLoader loader;
        if ("Face U".equals(group.getFileName())) {
            loader = new StickerFactory(context).createLoader(StickerFactory.StickerType.CUTE);
        } else if ("emoji".equals(group.getFileName())) {
            loader = new StickerFactory(context).createLoader(StickerFactory.StickerType.EMOJI);
        } else if ("heart".equals(group.getFileName())) {
            loader = new StickerFactory(context).createLoader(StickerFactory.StickerType.HEART);
        } else if (group.isNativeSticker()) {
            loader = new StickerLoader(group.getStickers(), group.getStickerNumber(), ImageItem.SourceType.ASSERT);
        } else {
            loader = new StickerLoader(Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.sticker/"
                    + group.getFileName(), group.getStickerNumber(), ImageItem.SourceType.LOCAL);
        }
        loader.setContext(context);
        loader.load();
        return loader;
    }
}
