/*
 * Provides int and float clamps and a uniform Catmull-Rom cubic evaluated over an array of values,
 * which Curve uses to sample its padded knots.
 */
package app.curve;

public class SplineMath {
    public static int clampInt(int num, int mn, int mx) {
        if (num < mn)
            return mn;
        if (num > mx)
            return mx;
        return num;
    }

    public static float clampFloat(float num, float mn, float mx) {
        if (num < mn)
            return mn;
        if (num > mx)
            return mx;
        return num;
    }

    /**
     * Needs at least 4 values, which give N - 3 segments, and reads only values[0..N-1]. With N =
     * 5 and x = 0.75: rN = 2, x becomes 1.5, k = 1 and t = 0.5, so values[1..4] are used. At x =
     * 1, k is capped to the last segment with t = 1.
     */
    public static float evaluateSpline(float x, int N, float[] values) {
        // no bounds check, internal functions shall keep in the bounds!
        int rN = N - 3;
        if (rN < 1) {
            throw new IllegalArgumentException("Too few knots in spline");
        }

        // map 'x' from [0,1] to [0, rN]
        x = clampFloat(x, 0f, 1f) * rN;

        // get indexes
        int k = (int) x;
        if (k > rN - 1) {
            k = rN - 1;
        }
        x -= k;

        float p0;
        float p1;
        float p2;
        float p3;

        // Get the 4 closest points
        p0 = values[k + 0];
        p1 = values[k + 1];
        p2 = values[k + 2];
        p3 = values[k + 3];

        float d;
        float c;
        float b;
        float a;

        // Catmull-Rom basis: at t = 0 the cubic equals p1 and at t = 1 it equals p2, so the curve
        // passes through the inner two points.
        d = 0f * p0 + 1f * p1 + 0f * p2 + 0f * p3;
        c = -0.5f * p0 + 0f * p1 + 0.5f * p2 + 0f * p3;
        b = 1f * p0 + -2.5f * p1 + 2f * p2 + -0.5f * p3;
        a = -0.5f * p0 + 1.5f * p1 + -1.5f * p2 + 0.5f * p3;

        // calc
        float val = a;
        val = val * x + b;
        val = val * x + c;
        val = val * x + d;

        return val;
    }
}
