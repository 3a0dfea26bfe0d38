/*
 * Builds the sticker list the panel offers: 24 built-in asset stickers named sticker1 to
 * sticker24, then sticker files from each category folder under the external sticker directory.
 * Each folder's stickers take the folder name as their file name, and StickerPanel groups them
 * into categories by that name.
 */
package sticker;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;
import app.util.FileUtils;

public class StickerRepository implements BgImageManager {

	private final List<StickerItem> stickers;
	private final Context context;
	private final String stickerDir = Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.sticker/";

	public StickerRepository(Context context){
		this.context = context;
		stickers = new ArrayList<>();

		for(int i = 1; i <= 24; i++) {
			stickers.add(createSticker("sticker" + i, "sticker/imoji/" + i + ".png", ImageItem.SourceType.ASSERT,
					"sticker/imoji/" + i + ".png", ImageItem.SourceType.ASSERT));
		}

		List<String> categories = FileUtils.listFilePaths(stickerDir, "");

		for(int categoryIndex = 0; categoryIndex < categories.size(); categoryIndex++) {
			int startIndex = categories.get(categoryIndex).lastIndexOf("/");
			String categoryName = categories.get(categoryIndex).substring(startIndex+1);
			List<String> subCategories = FileUtils.listFilePaths(Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.sticker/" + categoryName, "");

			List<String> targetFiles = FileUtils.listFilePaths(stickerDir + categoryName, "");
			// Names containing .json or .zip are skipped only after both listings have been made.
			if(categoryName.contains(".json") || categoryName.contains(".zip")) {
				continue;
			}
			// Paths are built from the loop counter, not from the listed names: a folder with 5
			// entries yields 1.png to 4.png.
			for(int subIndex = 1; subIndex < targetFiles.size(); subIndex++) {
				if(subCategories.size() > 0) {
					startIndex = targetFiles.get(subIndex).lastIndexOf("/");
					String subItemName = targetFiles.get(subIndex).substring(startIndex + 1);
					stickers.add(createSticker(categoryName, stickerDir + categoryName + "/" + subIndex + ".png", ImageItem.SourceType.LOCAL,
							stickerDir + categoryName + "/" + subIndex + ".png", ImageItem.SourceType.LOCAL));
				}
			}
		}
	}

	/**
	 * The full image and the icon get the same path and source type.
	 */
	private StickerItem createSticker(String fileName, String assetPath, ImageItem.SourceType sourceType, String thumbPath, ImageItem.SourceType thumbSourceType) {
		StickerItem sticker = new StickerItem();
		sticker.setContext(context);
		sticker.setFileName(fileName);
		sticker.setAssetPath(assetPath);
		sticker.setSourceType(sourceType);
		sticker.setIconPath(thumbPath);
		sticker.setPreviewSourceType(thumbSourceType);
		return sticker;
	}

	@Override
	public StickerItem getItem(int i) {
		// Returns null when the list is empty; otherwise an out-of-range index throws from
		// List.get.
		if (null != stickers && stickers.size() > 0) {
			return stickers.get(i);
		}
		return null;
	}

	@Override
	public int getCount() {
		return Math.max(stickers.size(), 0);
	}

}
