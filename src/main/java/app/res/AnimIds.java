/*
 * Exposes the rotating loading animation's resource id as a constant.
 */
package app.res;

import com.syneno.collagemaker.lovecard.R;

public final class AnimIds {
	public static final int animId = R.anim.loading_rotate;
}
