/*
 * Builds an in-memory list of StickerItems for one folder and serves them by position or by name.
 * The constructor only records folder, count and source type. Nothing exists until load runs, so
 * before that getCount is 0 and lookups return null. setContext must come before load, because
 * each item takes the context when it is created.
 */
package stickerdata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;
import sticker.StickerItem;

/**
 * The stickers of one folder, named "1".."count" after their files 1.png..count.png (assets for
 * ASSERT, files otherwise).
 */
public class StickerLoader implements BgImageManager {
    private final String folder;
    private final int count;
    private final ImageItem.SourceType sourceType;
    private final List<StickerItem> items = new ArrayList<>();
    private Context context;

    public StickerLoader(String folder, int count, ImageItem.SourceType sourceType) {
        this.folder = folder;
        this.count = count;
        this.sourceType = sourceType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void load() {
        // Clearing first makes a second load replace the items instead of appending duplicates.
        items.clear();
        // Names and files count from 1. Count 3 in folder f gives names "1".."3" with paths
        // f/1.png..f/3.png at positions 0..2; a count of 0 or less leaves the list empty.
        for (int i = 1; i <= count; i++) {
            StickerItem item = new StickerItem();
            item.setContext(context);
            item.setName(String.valueOf(i));
            item.setFileName(folder);
            item.setAssetPath(folder + "/" + i + ".png");
            item.setSourceType(sourceType);
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StickerItem getItem(int position) {
        // Positions out of range, negatives included, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public StickerItem getItem(String name) {
        // Linear search that returns the first item whose name matches exactly.
        for (StickerItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
