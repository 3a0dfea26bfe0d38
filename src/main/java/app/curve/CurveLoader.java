/*
 * Parses a binary curve asset of big-endian shorts: a skipped header, a curve count, then per
 * curve a knot count followed by (y, x) pairs in 0..255. Only curves with real knots are kept: all
 * three when exactly three qualify, otherwise just the first one. Any IOException gives null.
 */
package app.curve;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class CurveLoader {

    public static Curve[] loadCurves(Resources resource, String path) {
        try {
            InputStream is = resource.getAssets().open(path);
            // skip the leading header value
            readShort(is);
            short count = readShort(is);
            Curve[] temp = new Curve[count];
            Boolean[] valids = new Boolean[count];
            for (int i = 0; i < count; ++i) {
                short nknots = readShort(is);
                temp[i] = new Curve();
                valids[i] = false;
                for (short j = 0; j < nknots; ++j) {
                    short y = readShort(is);
                    short x = readShort(is);
                    // If the knot is redundant
                    if ((x == y) && ((x == 0) || (y == 255)))
                        continue;
                    // A curve becomes valid once it has a knot other than (0,0) or (255,255); the
                    // new Curve already holds both of those ends.
                    valids[i] = true;
                    // The factor is about 1/255, so a stored 128 becomes roughly 0.502.
                    temp[i].insertKnot(x * 0.003921569F, y * 0.003921569F);
                }
            }
            is.close();

            int validCount = count;
            for (int i = 0; i < count; ++i) {
                if (!valids[i]) {
                    --validCount;
                }
            }
            // With no valid curves the count still becomes 1, so the array then holds a single
            // null.
            if (validCount != 3) {
                validCount = 1;
            }
            Curve[] curves = new Curve[validCount];

            int id = 0;
            for (int i = 0; i < count; ++i) {
                Curve curve = temp[i];
                if (!valids[i]) {
                    continue;
                }
                if (id < validCount) {
                    curves[id++] = curve;
                }
            }
            return curves;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static short readShort(InputStream is) throws IOException {
        int high = is.read();
        int low = is.read();
        // Combines the high byte with the low byte. At end of stream read() returns -1, so the
        // result is -1 rather than an exception.
        return (short) ((high << 8) | low);
    }
}
