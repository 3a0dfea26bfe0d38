/*
 * Lets other code use the generated R view ids under short names; each constant copies one R.id
 * value, so renaming an id in the resources means changing it here too.
 */
package res;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class AppIds {
    public static final int badge = R.id.badge;
    public static final int badgeBackground = R.id.badgeBackground;
    public static final int cornerIcon = R.id.cornerIcon;
    public static final int image = R.id.image;
    public static final int imageFrame = R.id.imageFrame;
    public static final int label = R.id.label;
    public static final int overlay = R.id.overlay;
    public static final int progress = R.id.progress;
}
