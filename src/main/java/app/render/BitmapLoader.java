package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.collage.item.BackgroundItem;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from application assets.
 */
public class BitmapLoader extends BackgroundItem {

	/**
	 * Selects the bitmap loading mode. Currently has no effect; bitmaps are
	 * always loaded from assets.
	 * @param source loading mode
	 */
	public void setSource(BitmapSource source){
	}

	/**
	 * Returns null when the asset cannot be opened (the stack trace is printed) or cannot be
	 * decoded. Callers must check for null.
	 */
	protected Bitmap loadAssetBitmap(Context context, String path) {
		Bitmap bitmap = null;
		try (InputStream is = context.getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
