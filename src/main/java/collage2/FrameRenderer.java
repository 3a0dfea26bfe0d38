/*
 * Builds a frame bitmap of a given size from pieces held in ImageSourceConfig: four corners drawn
 * at their scaled size, and four edges tiled along the space left between the corners. render
 * allocates an ARGB_8888 target and calls drawFrame. drawFrame takes one scale factor from
 * computeScale and applies it to every piece through scaleDimension. tileHorizontal and
 * tileVertical repeat an edge piece into a strip, which is then stretched over the edge. Piece
 * bitmaps are recycled once drawn, so a render consumes the bitmaps it gets from config.
 * Out-of-memory errors are logged and rethrown by drawFrame, and render turns them and any
 * exception into a null result.
 */
package collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import imageloader.ImageSourceConfig;

public class FrameRenderer {
    /**
     * Upper bound used by computeScale; it is static and not final, so changing it affects all
     * later renders.
     */
    static int MAX_SIZE = 2048;

    /**
     * Extend a small bitmap to a large size by repeating it
     * @param width - target width
     * @param height - target height
     * @param pieceWidth - piece width
     */
    private static Bitmap tileHorizontal(Bitmap bitmap,
                                         int width, int pieceWidth, int height) {
        // The strip length is rounded to the nearest whole number of pieces. With width 260 and
        // piece 100, amount2 40 < amount1 60 gives 3 pieces and 300. With width 250 the tie keeps
        // 2 pieces and 200.
        int amount = width / pieceWidth;
        if (width % pieceWidth != 0) {
            int amount2 = pieceWidth * (amount + 1) - width;
            int amount1 = width - pieceWidth * amount;
            if (amount2 < amount1)
                amount += 1;
        }

        // amount stays 0 when width is at most half a piece (width 40 with piece 100). The width
        // then keeps its requested value, and the single piece is stretched over the whole strip.
        width = amount * pieceWidth > 0? amount * pieceWidth : width;

        if (width > 0 && height > 0) {
            Bitmap rBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas tileCanvas = new Canvas(rBitmap);
            // Despite its name, this is the destination cell on the tile canvas; it moves one
            // piece width per pass, and the null source draws the whole piece into each cell.
            Rect srcRect = new Rect(0, 0, pieceWidth, height);
            Rect dstRect = new Rect(0, 0, width, height);
            if (amount == 0) {
                tileCanvas.drawBitmap(bitmap, null, dstRect, null);
            } else {
                for (int i = 0; i < amount; i++) {
                    tileCanvas.drawBitmap(bitmap, null, srcRect, null);
                    srcRect.left += pieceWidth;
                    srcRect.right += pieceWidth;
                }
            }
            return rBitmap;
        } else {
            return null;
        }
    }

    private static Bitmap tileVertical(Bitmap bitmap,
                                       int width, int height, int pieceHeight) {
        // Same rounding as tileHorizontal, but "width" is the strip length along the vertical axis
        // and "height" is the strip thickness; drawFrame passes edgeLength, wf and hf.
        int amount = width / pieceHeight;
        if (width % pieceHeight != 0) {
            int amount2 = pieceHeight * (amount + 1) - width;
            int amount1 = width - pieceHeight * amount;
            if (amount2 < amount1)
                amount += 1;
        }
        width = amount * pieceHeight > 0? amount * pieceHeight : width;

        if (height > 0 && width > 0) {
            // The result is "height" (thickness) wide and "width" (length) tall, which is why the
            // arguments appear swapped.
            Bitmap rBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
            Canvas tileCanvas = new Canvas(rBitmap);
            Rect srcRect = new Rect(0, 0, height, pieceHeight);
            Rect dstRect = new Rect(0, 0, height, width);
            if (amount == 0) {
                tileCanvas.drawBitmap(bitmap, null, dstRect, null);
            } else {
                for (int i = 0; i < amount; i++) {
                    tileCanvas.drawBitmap(bitmap, null, srcRect, null);
                    srcRect.top += pieceHeight;
                    srcRect.bottom += pieceHeight;
                }
            }
            return rBitmap;
        } else {
            return null;
        }
    }

    /**
     * Rounds half up for non-negative values: 1.5 * 7 = 10.5 gives 11, and 1.5 * 5 = 7.5 gives 8.
     */
    private static int scaleDimension(int dimension, float scale) {
        float scaledSize = scale * dimension;
        int scaledSizeInt = (int) scaledSize;
        float sizeRemainder = Math.abs(scaledSize - scaledSizeInt);
        return (sizeRemainder >= 0.5f) ? scaledSizeInt + 1 : scaledSizeInt;
    }

    /**
     * Compute proportion of creation for the frame if too big
     */
    protected static float computeScale(int width, int height, ImageSourceConfig config) {

        // The smaller of two ratios, each being MAX_SIZE minus two config values, divided by the
        // matching dimension. With MAX_SIZE 2048, requested width 48, sample size 0 and width
        // 1000, the first ratio is 2.0.
        return Math.min((float)(MAX_SIZE - config.getRequestedWidth() - config.getSampleSize()) / width,
                (float)(MAX_SIZE - config.getRequestedHeight() - config.getRotation()) / height);
    }

    protected static void drawFrame(Context context, int width, int height,
                                    ImageSourceConfig config,
                                    int computedScaleType, Canvas canvas) {
        // corner sizes
        int topLeftHeight = 0;
        int bottomRightHeight = 0;
        int bottomLeftHeight = 0;
        int topRightHeight = 0;
        int topLeftWidth = 0;
        int bottomRightWidth = 0;
        int bottomLeftWidth = 0;
        int topRightWidth = 0;

        // The reciprocal is used, so a computeScale result of 2.0 gives 0.5, and a 64 px corner is
        // drawn 32 px wide.
        float scale = 1.f / computeScale(width, height, config);

        // A missing corner leaves its sizes at 0, so the adjacent edges then run to the frame
        // border.
        int rWidth = width;
        int rHeight = height;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        try {
            // Corners come first because their scaled sizes fix the length and offset of each edge
            // drawn after them.
            Bitmap topLeft = config.getTopLeftBitmap();
            if (topLeft != null) {
                topLeftWidth = scaleDimension(topLeft.getWidth(), scale);
                topLeftHeight = scaleDimension(topLeft.getHeight(), scale);
                canvas.drawBitmap(topLeft, null, new Rect(0, 0, topLeftWidth, topLeftHeight), paint);
                // Recycled right after drawing, so the same reference cannot be drawn again.
                topLeft.recycle();
            }

            Bitmap bottomLeft = config.getBottomLeftBitmap();
            if (bottomLeft != null) {
                bottomLeftWidth = scaleDimension(bottomLeft.getWidth(), scale);
                bottomLeftHeight = scaleDimension(bottomLeft.getHeight(), scale);
                canvas.drawBitmap(bottomLeft, null,
                        new Rect(
                                0,
                                rHeight - bottomLeftHeight,
                                bottomLeftWidth,
                                rHeight
                        ), null);
                bottomLeft.recycle();
            }

            Bitmap topRight = config.getTopRightBitmap();
            if (topRight != null) {
                topRightWidth = scaleDimension(topRight.getWidth(), scale);
                topRightHeight = scaleDimension(topRight.getHeight(), scale);
                canvas.drawBitmap(topRight, null,
                        new Rect(
                                rWidth - topRightWidth,
                                0,
                                rWidth,
                                topRightHeight
                        ), null);
                topRight.recycle();
            }

            Bitmap bottomRight = config.getBottomRightBitmap();
            if (bottomRight != null) {
                bottomRightWidth = scaleDimension(bottomRight.getWidth(), scale);
                bottomRightHeight = scaleDimension(bottomRight.getHeight(), scale);
                canvas.drawBitmap(bottomRight, null,
                        new Rect(
                                rWidth - bottomRightWidth,
                                rHeight - bottomRightHeight,
                                rWidth,
                                rHeight
                        ), null);
                bottomRight.recycle();
            }

            Bitmap leftEdge = config.getLeftEdgeBitmap();
            if (leftEdge != null) {
                int wf = scaleDimension(leftEdge.getWidth(), scale);
                int hf = scaleDimension(leftEdge.getHeight(), scale);
                // The edge fills the gap between the two corners on its side: with height 500 and
                // corner heights 40 and 60 it is 400. When the corners meet or overlap, nothing is
                // drawn and the edge bitmap is not recycled.
                int edgeLength = rHeight - topLeftHeight - bottomLeftHeight;
                if (edgeLength > 0) {
                    // The tile is wf thick with pieces hf long, and is stretched into a wf by
                    // edgeLength rectangle, which absorbs the rounding done in tileVertical.
                    Bitmap tile = tileVertical(leftEdge, edgeLength, wf, hf);
                    if (tile != leftEdge) leftEdge.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    0,
                                    topLeftHeight,
                                    wf,
                                    topLeftHeight + edgeLength
                            ), null);
                    tile.recycle();
                }
            }

            Bitmap topEdge = config.getTopEdgeBitmap();
            if (topEdge != null) {
                int wf = scaleDimension(topEdge.getWidth(), scale);
                int hf = scaleDimension(topEdge.getHeight(), scale);
                int edgeLength = rWidth - topLeftWidth - topRightWidth;
                if (edgeLength > 0) {
                    // Pieces are wf long and hf thick, laid left to right and stretched into the
                    // gap between the top corners.
                    Bitmap tile = tileHorizontal(topEdge, edgeLength, wf, hf);
                    if (tile != topEdge) topEdge.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    topLeftWidth,
                                    0,
                                    topLeftWidth + edgeLength,
                                    hf
                            ), null);
                    tile.recycle();
                }
            }

            Bitmap rightEdge = config.getRightEdgeBitmap();
            if (rightEdge != null) {
                int wf = scaleDimension(rightEdge.getWidth(), scale);
                int hf = scaleDimension(rightEdge.getHeight(), scale);
                int edgeLength = rHeight - topRightHeight - bottomRightHeight;
                if (edgeLength > 0) {
                    // The strip is placed flush with the right border, since the rectangle runs
                    // from rWidth - wf to rWidth.
                    Bitmap tile = tileVertical(rightEdge, edgeLength, wf, hf);
                    if (tile != rightEdge) rightEdge.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    rWidth - wf,
                                    topRightHeight,
                                    rWidth - wf + wf,
                                    topRightHeight + edgeLength
                            ), null);
                    tile.recycle();
                }
            }

            Bitmap bottomEdge = config.getBottomEdgeBitmap();
            if (bottomEdge != null) {
                int wf = scaleDimension(bottomEdge.getWidth(), scale);
                int hf = scaleDimension(bottomEdge.getHeight(), scale);
                int edgeLength = rWidth - bottomLeftWidth - bottomRightWidth;
                if (edgeLength > 0) {
                    // The strip is placed flush with the bottom border, running from rHeight - hf
                    // to rHeight.
                    Bitmap tile = tileHorizontal(bottomEdge, edgeLength, wf, hf);
                    if (tile != bottomEdge) bottomEdge.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    bottomLeftWidth,
                                    rHeight - hf,
                                    bottomLeftWidth + edgeLength,
                                    rHeight - hf + hf
                            ), null);
                    tile.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            // The error is logged and then rethrown, so render's catch sees it and returns null.
            e.printStackTrace();
            throw e;
        }
    }

    public static Bitmap render(Context context, int width, int height,
                                     ImageSourceConfig config) {
        // A non-positive size returns null before any allocation.
        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            FrameRenderer.drawFrame(context, width, height, config, 1, canvas);
        } catch (Exception | OutOfMemoryError e) {
            resultBitmap = null;
            e.printStackTrace();
        }
        return resultBitmap;
    }

}
