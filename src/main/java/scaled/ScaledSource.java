package scaled;

import lut.LutSource;

/**
 * Lookup filter applied at a given strength: scale 0 keeps the image, 1 applies the table fully.
 */
public class ScaledSource extends LutSource {

    public void setScale(float scale) {
        setIntensity(scale);
    }
}
