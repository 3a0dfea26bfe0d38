package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.res.DrawableIds;

/**
 * Renders collage frames from a {@link CollageLayout}: corner and edge
 * decorations drawn onto a scaled blank bitmap.
 */
public class CollageRenderer {
	static int maxSize = 640 * 2;

	/**
	 * Repeats the tile along x. The tile count is rounded to the nearest whole number, so the
	 * result's width is a multiple of tileBmpWidth and can differ from the requested width.
	 * tileBmpWidth must be positive, because zero throws ArithmeticException.
	 */
	private static Bitmap tileHorizontally(
			Bitmap bmp, int width, int tileBmpWidth, int tileBmpHeight) {

		Bitmap tiledBmp = null;

		int numberOfTile = width / tileBmpWidth;
		//减少误差
		if (width % tileBmpWidth != 0) {
			// Rounds up only when overshooting is strictly closer. With a 100-px tile, a width of
			// 260 gives 3 tiles (300 px), while 250 and 240 give 2 (200 px).
			if (tileBmpWidth * (numberOfTile + 1) - width < width - tileBmpWidth * numberOfTile) {
				numberOfTile++;
			}
		}

		// Width must be a multiple of bitmap width
		int tiledWidth = (tileBmpWidth * numberOfTile);
		if (tiledWidth > 0) {
			width = tiledWidth;
		}

		// Returns null when either size is not positive.
		if (width > 0 && tileBmpHeight > 0) {
			tiledBmp = Bitmap.createBitmap(width, tileBmpHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tiledBmp);

			Rect src = new Rect(0, 0, tileBmpWidth, tileBmpHeight);
			Rect dest = new Rect(0, 0, width, tileBmpHeight);

			// The request was under half a tile, so one copy is stretched across the full width
			// instead.
			if (numberOfTile == 0) {
				canvas.drawBitmap(bmp, null, dest, null);
			} else {
				for (int i = 0; i < numberOfTile; i++) {
					// src serves as the moving destination cell, and each draw scales the whole
					// bitmap into one tile-sized slot.
					canvas.drawBitmap(bmp, null, src, null);

					src.left += tileBmpWidth;
					src.right += tileBmpWidth;
				}
			}
		}
		return tiledBmp;
	}

	/**
	 * This is the vertical counterpart with the same rounding. For example, a height of 130 with
	 * 50-px tiles gives 3 tiles, 150 px high.
	 */
	private static Bitmap tileVertically(
			Bitmap bmp, int height, int tileBmpWidth, int tileBmpHeight) {

		Bitmap tiledBmp = null;
		int numberOfTile = height / tileBmpHeight;

		//减少误差
		if (height % tileBmpHeight != 0) {
			if (tileBmpHeight * (numberOfTile + 1) - height < height - tileBmpHeight * numberOfTile) {
				numberOfTile++;
			}
		}

		// Height must be a multiple of bitmap height
		int tiledHeight = (tileBmpHeight * numberOfTile);
		if (tiledHeight > 0) {
			height = tiledHeight;
		}

		if (tileBmpWidth > 0 && height > 0) {
			tiledBmp = Bitmap.createBitmap(tileBmpWidth, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tiledBmp);

			Rect src = new Rect(0, 0, tileBmpWidth, tileBmpHeight);
			Rect dest = new Rect(0, 0, tileBmpWidth, height);
			if (numberOfTile == 0) {
				canvas.drawBitmap(bmp, null, dest, null);
			} else {
				for (int i = 0; i < numberOfTile; i++) {
					canvas.drawBitmap(bmp, null, src, null);

					src.top += tileBmpHeight;
					src.bottom += tileBmpHeight;
				}
			}
		}
		return tiledBmp;
	}

	/**
	 * Rounds half up for non-negative input. For example, 33 * 0.5 = 16.5 gives 17, and 33 * 0.4 =
	 * 13.2 gives 13.
	 */
	private static int scaleDimension(int imgDimension, float scale) {
		float scaleDim = imgDimension * scale;
		int iScaleDim = (int) scaleDim;
		float diff = Math.abs(scaleDim - iScaleDim);
		int dim = diff < 0.5f ? iScaleDim : (iScaleDim + 1);

		return dim;
	}

	/**
	 * 计算图片resize的比例，长边靠近maxSize，短边座resize的处理
	 */
	protected static float calculateScale(int width, int height, CollageLayout style) {
		// Fits the image inside maxSize minus the margins on each axis and takes the tighter
		// ratio. With 1000x500 and all margins 40, the result is min(1200/1000, 1200/500) = 1.2. A
		// zero width or height yields Infinity.
		float scale = Math.min((float) (maxSize - style.getLeft() - style.getRight()) / width,
				(float) (maxSize - style.getTop() - style.getBottom()) / height);
		return scale;
	}

	/**
	 * Calculates bounds of visible area to scatter items on, according to the
	 * background image.
	 *
	 * @param width base image width
	 * @param height base image height
	 * @param style collage layout
	 * @return visible area dimensions
	 */
	public static RectF getBounds(int width, int height, CollageLayout style) {
		float scale = calculateScale(width, height, style);

		// Dividing by the scale converts frame-space margins into image pixels. At a scale of 1.2,
		// a 40-px margin becomes about 33.3.
		float left = style.getLeft() / scale;
		float top = style.getTop() / scale;
		float right = width - style.getRight() / scale;
		float bottom = height - style.getBottom() / scale;

		RectF r = new RectF(left, top, right, bottom);
		return r;
	}

	/**
	 * Renders the frame decorations of the layout for a base image of the
	 * given size.
	 *
	 * @param w   background image width.
	 * @param h   background image height.
	 * @param pow larger values shrink the rendered frame.
	 * @param style collage layout
	 * @return rendered frame
	 */
	protected static Bitmap renderCollage(Context cxt, int w, int h, CollageLayout style, int pow) {
		// The long side is maxSize/2 = 640 divided by pow, and a positive targetSize overrides it.
		int maxSize4 = (maxSize / 2) / pow;
		if (style.getTargetSize() > 0) {
			maxSize4 = style.getTargetSize();
		}
		// After doubling, the short side is the fitted frame size divided by 2, 4 or 8 for pow 1,
		// 2 or 4.
		pow *= 2;
		float scale = calculateScale(w, h, style);

		int width = w;
		int height = h;
		//以长边为基准缩放
		if (width > height) { //宽图
			height = (int) (((float) scale * (float) height +
					(float) style.getTop() + (float) style.getBottom()) / pow);
			width = maxSize4;
		} else {//长图
			width = (int) (((float) scale * (float) width +
					(float) style.getLeft() + (float) style.getRight()) / pow);
			height = maxSize4;
		}
		float rk;
		// This is the decoration scale. By default it is 640/1280 = 0.5, so a 60-px corner asset
		// is drawn at 30 px.
		if (style.getTargetSize() > 0) {
			rk = (float) maxSize4 / (float) style.getTargetSize();
		} else {
			rk = (float) maxSize4 / (float) (maxSize);
		}

		// The blank is copied to a mutable ARGB_8888 bitmap, because the Canvas below draws into
		// the scaled result.
		Bitmap blank = BitmapFactory.decodeResource(cxt.getResources(), DrawableIds.BLANK)
				.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap bmp = Bitmap.createScaledBitmap(blank, width, height, false);
		blank.recycle();

		try {
			Canvas canvas = new Canvas(bmp);
			Paint p = new Paint();

			// All four corner paths must be set, since a null corner bitmap throws here. The
			// corner sizes are kept so that the edges fill only the gaps between corners.
			Bitmap corner = style.getTopLeftCorner();
			int cornerWidth = scaleDimension(corner.getWidth(), rk);
			int cornerHeight = scaleDimension(corner.getHeight(), rk);
			int leftMaxTopWidth = cornerWidth;// 上边框左边最大宽度
			int topLeftMaxLeftHeight = cornerHeight;//左边框上边最大高度
			Rect rDest = new Rect(0, 0, cornerWidth, cornerHeight);
			canvas.drawBitmap(corner, null, rDest, p);
			corner.recycle();

			corner = style.getBottomLeftCorner();
			cornerWidth = scaleDimension(corner.getWidth(), rk);
			cornerHeight = scaleDimension(corner.getHeight(), rk);
			int topLeftMaxBottomHeight = cornerHeight;//左边框下边最大高度
			rDest = new Rect(0, height - cornerHeight, 0 + cornerWidth, height - cornerHeight + cornerHeight);
			canvas.drawBitmap(corner, null, rDest, null);
			corner.recycle();
			int bottomMaxBottomHeight, bottomMaxLeftWidth = cornerWidth;
			corner = style.getTopRightCorner();
			cornerWidth = scaleDimension(corner.getWidth(), rk);
			cornerHeight = scaleDimension(corner.getHeight(), rk);
			int rightMaxTopWidth = cornerWidth;//上边框右边最大宽度
			int topRightMaxRightHeight = cornerHeight;
			rDest = new Rect(width - cornerWidth, 0, width - cornerWidth + cornerWidth, 0 + cornerHeight);
			canvas.drawBitmap(corner, null, rDest, null);
			corner.recycle();

			corner = style.getBottomRightCorner();

			cornerWidth = scaleDimension(corner.getWidth(), rk);
			cornerHeight = scaleDimension(corner.getHeight(), rk);
			bottomMaxBottomHeight = cornerHeight;
			int bottomMaxRightWidth = cornerWidth;

			rDest = new Rect(width - cornerWidth,
					height - cornerHeight, width - cornerWidth + cornerWidth,
					height - cornerHeight + cornerHeight);
			canvas.drawBitmap(corner, null, rDest, null);
			corner.recycle();

			// This edge is tiled vertically along the left side.
			Bitmap edge = style.getBottomEdge();
			if (edge != null) {
				cornerWidth = scaleDimension(edge.getWidth(), rk);
				cornerHeight = scaleDimension(edge.getHeight(), rk);
				// This fills the gap between the top-left and bottom-left corners. If they meet or
				// overlap, the edge is skipped.
				int bottomMaxEdgeHeight = height - topLeftMaxLeftHeight - topLeftMaxBottomHeight;
				if (bottomMaxEdgeHeight > 0) {
					Bitmap scaledEdge = tileVertically(edge, bottomMaxEdgeHeight, cornerWidth, cornerHeight);
					// tileVertically builds a new bitmap, so the decoded source can be released
					// before drawing.
					if (scaledEdge != edge) {
						edge.recycle();
					}
					// Stretching the tiled strip into the exact gap absorbs the rounding in the
					// tile count.
					rDest = new Rect(0, topLeftMaxLeftHeight,
							0 + cornerWidth,
							topLeftMaxLeftHeight + bottomMaxEdgeHeight);
					canvas.drawBitmap(scaledEdge, null, rDest, null);
					scaledEdge.recycle();
				}
			}
			edge = style.getTopEdge();

			if (edge != null) {
				cornerHeight = scaleDimension(edge.getHeight(), rk);
				cornerWidth = scaleDimension(edge.getWidth(), rk);
				int topMaxEdgeWidth = width - leftMaxTopWidth - rightMaxTopWidth;
				if (topMaxEdgeWidth > 0) {
					Bitmap scaledEdge = tileHorizontally(edge, topMaxEdgeWidth, cornerWidth, cornerHeight);
					if (scaledEdge != edge) {
						edge.recycle();
					}
					rDest = new Rect(leftMaxTopWidth, 0, leftMaxTopWidth + topMaxEdgeWidth, cornerHeight + 0);
					canvas.drawBitmap(scaledEdge, null, rDest, null);
					scaledEdge.recycle();
				}
			}

			edge = style.getRightEdge();

			if (edge != null) {
				cornerWidth = scaleDimension(edge.getWidth(), rk);
				cornerHeight = scaleDimension(edge.getHeight(), rk);
				// This spans the gap between the two right-hand corners, right-aligned at width
				// minus the scaled edge width.
				int rightMaxEdgeHeight = height - topRightMaxRightHeight - bottomMaxBottomHeight;
				int tRight = width - cornerWidth;
				if (rightMaxEdgeHeight > 0) {
					Bitmap scaledEdge = tileVertically(edge, rightMaxEdgeHeight, cornerWidth, cornerHeight);
					if (scaledEdge != edge) {
						edge.recycle();
					}

					rDest = new Rect(tRight, topRightMaxRightHeight, tRight + cornerWidth,
							topRightMaxRightHeight + rightMaxEdgeHeight);
					canvas.drawBitmap(scaledEdge, null, rDest, null);
					scaledEdge.recycle();
				}
			}


			// This edge is tiled horizontally along the bottom side.
			edge = style.getLeftEdge();


			if (edge != null) {
				cornerWidth = scaleDimension(edge.getWidth(), rk);
				cornerHeight = scaleDimension(edge.getHeight(), rk);
				// This spans the gap between the bottom-left and bottom-right corner widths,
				// bottom-aligned at height minus the scaled edge height.
				int leftMaxEdgeWidth = width - bottomMaxLeftWidth - bottomMaxRightWidth;
				int tTop = height - cornerHeight;
				if (leftMaxEdgeWidth > 0) {
					Bitmap scaledEdge = tileHorizontally(edge, leftMaxEdgeWidth, cornerWidth, cornerHeight);
					if (scaledEdge != edge) {
						edge.recycle();
					}
					rDest = new Rect(bottomMaxLeftWidth, tTop, bottomMaxLeftWidth + leftMaxEdgeWidth,
							tTop + cornerHeight);
					canvas.drawBitmap(scaledEdge, null, rDest, null);
					scaledEdge.recycle();
				}
			}
		} catch (OutOfMemoryError oom) {
			// The partly drawn frame is freed before rethrowing, so the caller's retry with a
			// larger pow has more memory.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			throw oom;

		}
		return bmp;
	}

	/**
	 * Renders the collage frame. If an {@link OutOfMemoryError} occurs, the
	 * rendering is retried with a larger multiplier power ({@code int pow}):
	 * 1, then 2, then 4.
	 * <p>
	 * If all these trials end with failure, the result holds a {@code null} bitmap.
	 *
	 * @param w      collage width.
	 * @param h      collage height.
	 * @param layout collage border styling.
	 * @param cxt    application context
	 * @return rendered collage
	 */
	public static CollageResult render(Context cxt, int w, int h, CollageLayout layout) {
		Bitmap bmp = null;

		try {
			// Each retry shrinks the frame further through pow. If all three attempts fail, bmp
			// stays null but the margins are still computed.
			bmp = renderCollage(cxt, w, h, layout, 1);

		} catch (OutOfMemoryError oom) {
			try {
				bmp = renderCollage(cxt, w, h, layout, 2);

			} catch (OutOfMemoryError oom2) {
				try {
					bmp = renderCollage(cxt, w, h, layout, 4);
				} catch (OutOfMemoryError oom3) {
					bmp = null;
				}
			}
		}

		// Uses the same mapping as getBounds, then truncates toward zero. For example, 40 / 1.2
		// gives 33.
		float scale = calculateScale(w, h, layout);
		int left = (int) (layout.getLeft() / scale);
		int top = (int) (layout.getTop() / scale);
		int right = (int) (layout.getRight() / scale);
		int bottom = (int) (layout.getBottom() / scale);
		CollageResult result = new CollageResult(bmp, left, top, right, bottom);
		return result;
	}
}
