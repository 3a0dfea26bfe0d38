/*
 * Holds a collage frame's pixel margins and the asset paths of its four corner and four edge
 * images. Setters only store paths. Each bitmap getter decodes its asset through loadAssetBitmap
 * with the constructor's context, or returns null when no path was set. CollageRenderer reads the
 * margins to compute its scale and draws the decoded pieces.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;

import content.ContentType;

/**
 * Describes a collage frame: decoration images (asset paths) for
 * <li>top-left corner</li>
 * <li>bottom-left corner</li>
 * <li>top-right corner</li>
 * <li>bottom-right corner</li>
 * <li>left edge</li>
 * <li>right edge</li>
 * <li>top edge</li>
 * <li>bottom edge</li>
 * <p>
 * Margin: left, top, right and bottom</p>
 */

public class CollageLayout extends BitmapLoader {

	private ContentType style = ContentType.NINE;

	/**
	 * CollageRenderer subtracts these margins from maxSize when scaling; left and right of 40
	 * leave 1280 - 80 = 1200 pixels, so a 600-wide image scales by 2.0 if that is the smaller
	 * ratio.
	 */
	private int left;
	private int top;
	private int right;
	private int bottom;

	private String topLeftCorner;
	private String topRightCorner;
	private String bottomLeftCorner;
	private String bottomRightCorner;

	private String leftEdge;
	private String rightEdge;
	private String topEdge;
	private String bottomEdge;
	/**
	 * Defaults to 0, and CollageRenderer uses it as the frame's long side only when it is
	 * positive.
	 */
	private int targetSize;
	private Context context;

	public CollageLayout(Context context) {
		this.context = context;
	}

	public ContentType getStyle() {
		return style;
	}

	/**
	 * The border's image pieces, named by the top-left corner asset; null for a layout without
	 * pieces.
	 */
	public String getBorderRes() {
		// Returns the stored path string itself, not a decoded bitmap, so it is null whenever no
		// top-left corner was set.
		return topLeftCorner;
	}

	public Bitmap getLeftEdge() {
		// Each call decodes a new bitmap that the caller owns, and CollageRenderer recycles every
		// one after drawing it. A failed asset open also yields null.
		return leftEdge != null ? loadAssetBitmap(context, leftEdge) : null;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public Bitmap getBottomEdge() {
		return bottomEdge != null ? loadAssetBitmap(context, bottomEdge) : null;
	}

	public Bitmap getBottomLeftCorner() {
		return bottomLeftCorner != null ? loadAssetBitmap(context, bottomLeftCorner) : null;
	}

	public Bitmap getTopLeftCorner() {
		return topLeftCorner != null ? loadAssetBitmap(context, topLeftCorner) : null;
	}

	public int getTargetSize() {
		return this.targetSize;
	}

	public Bitmap getRightEdge() {
		return rightEdge != null ? loadAssetBitmap(context, rightEdge) : null;
	}

	public Bitmap getBottomRightCorner() {
		return bottomRightCorner != null ? loadAssetBitmap(context, bottomRightCorner) : null;
	}

	public Bitmap getTopRightCorner() {
		return topRightCorner != null ? loadAssetBitmap(context, topRightCorner) : null;
	}

	public Bitmap getTopEdge() {
		return topEdge != null ? loadAssetBitmap(context, topEdge) : null;
	}

	public void setLeftEdge(String asset) {
		leftEdge = asset;
	}

	public void setLeft(int l) {
		left = l;
	}

	public void setRight(int r) {
		right = r;
	}

	public void setTop(int t) {
		top = t;
	}

	public void setBottom(int b) {
		bottom = b;
	}

	public void setBottomLeftCorner(String asset) {
		bottomLeftCorner = asset;
	}

	public void setTopLeftCorner(String asset) {
		topLeftCorner = asset;
	}

	public void setBottomEdge(String asset) {
		bottomEdge = asset;
	}

	public void setBottomRightCorner(String asset) {
		bottomRightCorner = asset;
	}

	public void setTopRightCorner(String asset) {
		topRightCorner = asset;
	}

	public void setRightEdge(String asset) {
		rightEdge = asset;
	}

	public void setTopEdge(String asset) {
		topEdge = asset;
	}
}
