package app.effects.core;

/**
 * Maps each colour channel of ARGB pixels through a 256-entry lookup table that the subclass
 * builds in computeTables. Alpha is kept.
 */
public abstract class BaseCurveFilter {

    protected boolean initialized;
    protected int[] redTable;
    protected int[] greenTable;
    protected int[] blueTable;

    protected abstract void computeTables();

    public int[] filter(int[] argb, int width, int height) {
        computeTables();
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            int pixel = argb[i];
            result[i] = (pixel & 0xFF000000)
                    | redTable[(pixel >> 16) & 0xFF] << 16
                    | greenTable[(pixel >> 8) & 0xFF] << 8
                    | blueTable[pixel & 0xFF];
        }
        return result;
    }
}
