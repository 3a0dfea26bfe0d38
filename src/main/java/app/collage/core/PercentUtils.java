/*
 * Maps an int percent linearly onto a float range; percentToScale(50) is 50 * 2.0 / 100 + 0 = 1.0.
 */
package app.collage.core;

public class PercentUtils {
    public static float percentToScale(int percent) {
        return percentToRange(percent, 0.0F, 2.0F);
    }

    public static float percentToRange(int percent, float minRange, float maxRange) {
        return percent * (maxRange - minRange) / 100 + minRange;
    }
}
