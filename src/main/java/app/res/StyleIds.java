/*
 * Holds style resource ids, one literal and one from R.
 */
package app.res;

import com.syneno.collagemaker.lovecard.R;

public final class StyleIds {
	public static final int styleId = 2130969503;
	public static final int loadingDialogStyle = R.style.loadingDialogStyle;
}
