/*
 * Builds Android color filters that rotate hue by an angle in degrees, using a fixed color matrix.
 */
package app.filter.view;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueRotation {
    public static ColorFilter createHueFilter(final float n) {
        final ColorMatrix colorMatrix = new ColorMatrix();
        rotateHue(colorMatrix, n);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    public static void rotateHue(final ColorMatrix colorMatrix, final float n) {
        // Degrees are clamped to -180..180 and turned into radians, so 270 becomes 180 and then
        // pi; 0 leaves the matrix untouched.
        final float n2 = clamp(n, 180.0f) / 180.0f * 3.1415927f;
        if (n2 == 0.0f) {
            return;
        }
        final float cos = (float)Math.cos(n2);
        final float sin = (float)Math.sin(n2);
        // postConcat applies the rotation after whatever the matrix already holds, so rotations
        // can be stacked.
        colorMatrix.postConcat(new ColorMatrix(new float[] { 0.213f + cos * 0.787f + -0.213f * sin, 0.715f + cos * -0.715f + sin * -0.715f, 0.072f + cos * -0.072f + sin * 0.928f, 0.0f, 0.0f, 0.213f + cos * -0.213f + sin * 0.143f, 0.715f + cos * 0.28500003f + 0.14f * sin, 0.072f + cos * -0.072f + sin * -0.283f, 0.0f, 0.0f, 0.213f + cos * -0.213f + sin * -0.787f, 0.715f + cos * -0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f }));
    }

    protected static float clamp(final float n, final float n2) {
        return Math.min(n2, Math.max(-n2, n));
    }
}
