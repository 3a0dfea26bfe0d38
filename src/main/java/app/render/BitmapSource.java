package app.render;

/**
 * Indicates whether bitmap originates from application resources or assets.
 * @see BitmapLoader#setSource(BitmapSource)
 */
public enum BitmapSource {
	/**
	 * In the shown code these values go only to BitmapLoader.setSource.
	 */
	ASSET, RES
}
