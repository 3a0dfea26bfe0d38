/*
 * Decodes the sticker image from the app assets through the context's resources when the source
 * type is ASSERT, and otherwise reads it from the asset path as a file.
 */
package sticker;

import android.graphics.Bitmap;

import app.assets.BitmapUtils;
import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;

public class StickerItem extends BackgroundItem {
	
	@Override
	public Bitmap loadBitmap() {
        Bitmap bitmap;
		if (getSourceType() == ImageItem.SourceType.ASSERT) {
            bitmap = BitmapUtils.decodeAssetStream(context.getResources(), getAssetPath());
        } else {
            bitmap = (BitmapUtils.decodeFilePath(getAssetPath()));
        }
		return bitmap;
	}
}
