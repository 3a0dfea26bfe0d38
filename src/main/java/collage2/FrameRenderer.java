package collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import imageloader.ImageSourceConfig;

/**
 * Builds a frame bitmap from four corner pieces and four edge pieces tiled along the sides between
 * them.
 */
public class FrameRenderer {
    /**
     * Upper bound that computeScale measures against.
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
        // Rounds the piece count to the nearest whole number, ties down. Width 250 with piece 100
        // gives 2, so the tiled width is 200. Width 260 gives 3 and 300. The caller stretches the
        // result back to the requested width.
        int amount = width / pieceWidth;
        if (width % pieceWidth != 0) {
            int amount2 = pieceWidth * (amount + 1) - width;
            int amount1 = width - pieceWidth * amount;
            if (amount2 < amount1)
                amount += 1;
        }

        // When no whole piece fits, the requested width is kept and one stretched copy fills it.
        width = amount * pieceWidth > 0? amount * pieceWidth : width;

        if (width > 0 && height > 0) {
            Bitmap rBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas tileCanvas = new Canvas(rBitmap);
            Rect srcRect = new Rect(0, 0, pieceWidth, height);
            Rect dstRect = new Rect(0, 0, width, height);
            if (amount == 0) {
                tileCanvas.drawBitmap(bitmap, null, dstRect, null);
            } else {
                for (int i = 0; i < amount; i++) {
                    // Each copy is scaled into its own pieceWidth-wide slot.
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

    /**
     * Here "width" is the length along the edge and "height" is the strip thickness. The result is
     * height wide and the tiled length tall, with pieces stacked downward.
     */
    private static Bitmap tileVertical(Bitmap bitmap,
                                       int width, int height, int pieceHeight) {
        int amount = width / pieceHeight;
        if (width % pieceHeight != 0) {
            int amount2 = pieceHeight * (amount + 1) - width;
            int amount1 = width - pieceHeight * amount;
            if (amount2 < amount1)
                amount += 1;
        }
        width = amount * pieceHeight > 0? amount * pieceHeight : width;

        if (height > 0 && width > 0) {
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
     * Rounds half up, e.g. 10 * 1.25 = 12.5 gives 13.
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

        // drawFrame uses the inverse of this. With MAX_SIZE 2048, the other terms 0 and width
        // 1024, the result is 2.0 and pieces are drawn at half size.
        return Math.min((float)(MAX_SIZE - config.getRequestedWidth() - config.getSampleSize()) / width,
                (float)(MAX_SIZE - config.getRequestedHeight() - config.getRotation()) / height);
    }

    protected static void drawFrame(Context context, int width, int height,
                                    ImageSourceConfig config,
                                    int computedScaleType, Canvas canvas) {
        // corner sizes: 1 top-left, 2 bottom-right, 3 bottom-left, 4 top-right
        int hf1 = 0;
        int hf2 = 0;
        int hf3 = 0;
        int hf4 = 0;
        int wf1 = 0;
        int wf2 = 0;
        int wf3 = 0;
        int wf4 = 0;

        // Applied to every piece's native size below.
        float scale = 1.f / computeScale(width, height, config);

        // A missing corner leaves its hf/wf at 0, so the adjacent edges then run to the frame
        // border.
        int rWidth = width;
        int rHeight = height;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Each bitmap taken from config is recycled right after it is drawn here.
        try {
            Bitmap selected = config.getSelectedBitmap();
            if (selected != null) {
                wf1 = scaleDimension(selected.getWidth(), scale);
                hf1 = scaleDimension(selected.getHeight(), scale);
                canvas.drawBitmap(selected, null, new Rect(0, 0, wf1, hf1), paint);
                selected.recycle();
            }

            Bitmap bottomLeft = config.getCheckedBitmap();
            if (bottomLeft != null) {
                wf3 = scaleDimension(bottomLeft.getWidth(), scale);
                hf3 = scaleDimension(bottomLeft.getHeight(), scale);
                canvas.drawBitmap(bottomLeft, null,
                        new Rect(
                                0,
                                rHeight - hf3,
                                wf3,
                                rHeight
                        ), null);
                bottomLeft.recycle();
            }

            Bitmap topRight = config.getHoverBitmap();
            if (topRight != null) {
                wf4 = scaleDimension(topRight.getWidth(), scale);
                hf4 = scaleDimension(topRight.getHeight(), scale);
                canvas.drawBitmap(topRight, null,
                        new Rect(
                                rWidth - wf4,
                                0,
                                rWidth,
                                hf4
                        ), null);
                topRight.recycle();
            }

            Bitmap activated = config.getActivatedBitmap();
            if (activated != null) {
                wf2 = scaleDimension(activated.getWidth(), scale);
                hf2 = scaleDimension(activated.getHeight(), scale);
                canvas.drawBitmap(activated, null,
                        new Rect(
                                rWidth - wf2,
                                rHeight - hf2,
                                rWidth,
                                rHeight
                        ), null);
                activated.recycle();
            }

            Bitmap normal = config.getNormalBitmap();
            if (normal != null) {
                int wf = scaleDimension(normal.getWidth(), scale);
                int hf = scaleDimension(normal.getHeight(), scale);
                // Left edge spans between the top-left and bottom-left corners, and is skipped
                // when they meet or overlap.
                int height1 = rHeight - hf1 - hf3;
                if (height1 > 0) {
                    Bitmap tile = tileVertical(normal, height1, wf, hf);
                    if (tile != normal) normal.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    0,
                                    hf1,
                                    wf,
                                    hf1 + height1
                            ), null);
                    tile.recycle();
                }
            }

            Bitmap disabled = config.getDisabledBitmap();
            if (disabled != null) {
                int wf = scaleDimension(disabled.getWidth(), scale);
                int hf = scaleDimension(disabled.getHeight(), scale);
                // Top edge spans between the top-left and top-right corners.
                int width1 = rWidth - wf1 - wf4;
                if (width1 > 0) {
                    Bitmap tile = tileHorizontal(disabled, width1, wf, hf);
                    if (tile != disabled) disabled.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    wf1,
                                    0,
                                    wf1 + width1,
                                    hf
                            ), null);
                    tile.recycle();
                }
            }

            Bitmap pressed = config.getPressedBitmap();
            if (pressed != null) {
                int wf = scaleDimension(pressed.getWidth(), scale);
                int hf = scaleDimension(pressed.getHeight(), scale);
                // Right edge spans between the top-right and bottom-right corners.
                int height1 = rHeight - hf4 - hf2;
                if (height1 > 0) {
                    Bitmap tile = tileVertical(pressed, height1, wf, hf);
                    if (tile != pressed) pressed.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    rWidth - wf,
                                    hf4,
                                    rWidth - wf + wf,
                                    hf4 + height1
                            ), null);
                    tile.recycle();
                }
            }

            Bitmap focused = config.getFocusedBitmap();
            if (focused != null) {
                int wf = scaleDimension(focused.getWidth(), scale);
                int hf = scaleDimension(focused.getHeight(), scale);
                // Bottom edge spans between the bottom-left and bottom-right corners.
                int width1 = rWidth - wf3 - wf2;
                if (width1 > 0) {
                    Bitmap tile = tileHorizontal(focused, width1, wf, hf);
                    if (tile != focused) focused.recycle();
                    canvas.drawBitmap(tile, null,
                            new Rect(
                                    wf3,
                                    rHeight - hf,
                                    wf3 + width1,
                                    rHeight - hf + hf
                            ), null);
                    tile.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns null for non-positive sizes, or when allocation or drawing throws.
     */
    public static Bitmap render(Context context, int width, int height,
                                     ImageSourceConfig config) {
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
