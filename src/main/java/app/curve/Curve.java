/*
 * Keeps a curve as parallel knot arrays sorted by x, starting with (0,0) and (1,1), and bakes it
 * into a 256-entry table that maps each input level in 0..255 to an output level, sampling a
 * SplineMath spline over the knots.
 */
package app.curve;

public class Curve {
    public float[] xs;
    public float[] ys;

    public Curve() {
        xs = new float[] { 0f, 1f };
        ys = new float[] { 0f, 1f };
    }

    /**
     * Places the new knot before the first knot with a strictly greater x and returns its index; a
     * knot with an equal x goes after the existing one, and one with no greater x is appended.
     */
    public int insertKnot(float x, float y) {
        int N = xs.length;
        float[] old_xs = xs;
        float[] old_ys = ys;

        xs = new float[N + 1];
        ys = new float[N + 1];

        int j = 0;
        int pos = -1;
        for (int i = 0; i < N; i++) {
            if ((pos == -1) && (old_xs[i] > x)) {
                pos = j;
                xs[j] = x;
                ys[j] = y;
                ++j;
            }
            xs[j] = old_xs[i];
            ys[j] = old_ys[i];
            ++j;
        }
        if (pos == -1) {
            xs[j] = x;
            ys[j] = y;
            pos = j;
        }
        return pos;
    }

    public int[] buildLookupTable() {

        // generate temporary arrays with duplicate item in the first and last knots
        int tmpN = xs.length + 2;
        float[] tmp_xs = new float[tmpN];
        float[] tmp_ys = new float[tmpN];
        System.arraycopy(xs, 0, tmp_xs, 1, xs.length);
        System.arraycopy(ys, 0, tmp_ys, 1, ys.length);

        // Duplicating the end knots gives evaluateSpline the outer neighbours it needs, e.g. the
        // default {0,1} becomes {0,0,1,1}.
        tmp_xs[0] = tmp_xs[1];
        tmp_ys[0] = tmp_ys[1];
        tmp_xs[tmpN - 1] = tmp_xs[tmpN - 2];
        tmp_ys[tmpN - 1] = tmp_ys[tmpN - 2];

        // Take more samples than we'll need
        float dx = 1f / 1024;
        int[] cleartext = new int[256];

        // x and y come from one parametric spline, so the slot is chosen by r_x, not by i; later
        // samples overwrite earlier ones and slots never hit stay 0. For the default curve, i =
        // 512 gives r_x = r_y = 0.5, stored as slot 128 = 128.
        for (int i = 0; i < 1024; ++i) {
            float x = i * dx;
            float r_x = SplineMath.evaluateSpline(x, tmpN, tmp_xs);
            float r_y = SplineMath.evaluateSpline(x, tmpN, tmp_ys);
            int i_x = SplineMath.clampInt((int) (r_x * 255 + 0.5f), 0, 255);
            int i_y = SplineMath.clampInt((int) (r_y * 255 + 0.5f), 0, 255);

            // Save it to our lookup table
            cleartext[i_x] = i_y;
        }

        return cleartext;
    }
}
