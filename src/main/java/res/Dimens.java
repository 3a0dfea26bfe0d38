/*
 * Exposes dimension resource ids from the generated R; the values are ids, not sizes, so callers
 * still resolve them through Resources to get pixels.
 */
package res;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class Dimens {
    public static final int layerPadding = R.dimen.layerPadding;
    public static final int textShadowDx = R.dimen.textShadowDx;
    public static final int textShadowDy = R.dimen.textShadowDy;
    public static final int textShadowRadius = R.dimen.textShadowRadius;
    public static final int textStrokeWidth = R.dimen.textStrokeWidth;
}
