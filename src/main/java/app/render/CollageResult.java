package app.render;

import android.graphics.Bitmap;

/**
 * A rendered border frame and the insets, in image pixels, that the image keeps free of it.
 */
public class CollageResult {
    private final Bitmap bitmap;
    private final int leftInset;
    private final int topInset;
    private final int rightInset;
    private final int bottomInset;

    public CollageResult(Bitmap bitmap, int left, int top, int right, int bottom) {
        this.bitmap = bitmap;
        this.leftInset = left;
        this.topInset = top;
        this.rightInset = right;
        this.bottomInset = bottom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getTopInset() {
        return topInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public int getBottomInset() {
        return bottomInset;
    }
}
