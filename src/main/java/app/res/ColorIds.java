package app.res;

import com.syneno.collagemaker.lovecard.R;

public final class ColorIds {
	public static final int colorIdFirst = 2131034115;
	public static final int colorIdSecond = 2131034116;
	public static final int selected = R.color.selected;
	public static final int normal = R.color.normal;
}
