/*
 * Gathers color resource ids as static final ints so other code can name colors through app.res
 * instead of the generated R class. Most fields copy an R.color id. The first two are fixed
 * integer literals instead. A caller still needs a Context to turn any of these ids into an actual
 * color value.
 */
package app.res;

import com.syneno.collagemaker.lovecard.R;

public final class ColorIds {
	/**
	 * These two fields are literals rather than R references. They keep their values even if the
	 * generated R ids change.
	 */
	public static final int colorIdFirst = 2131034115;
	public static final int colorIdSecond = 2131034116;
	/**
	 * The selected and normal pair are the two state colors kept side by side, so a caller can
	 * pick one by a boolean.
	 */
	public static final int selected = R.color.selected;
	public static final int normal = R.color.normal;
	/**
	 * The background colors are declared in text order of their names (0, 1, 10, 11, …, 2, 20, …).
	 * Source order is therefore not numeric order, and code must look them up by name, not by
	 * position.
	 */
	public static final int bgColor0 = R.color.bgColor0;
	public static final int bgColor1 = R.color.bgColor1;
	public static final int bgColor10 = R.color.bgColor10;
	public static final int bgColor11 = R.color.bgColor11;
	public static final int bgColor12 = R.color.bgColor12;
	public static final int bgColor13 = R.color.bgColor13;
	public static final int bgColor14 = R.color.bgColor14;
	public static final int bgColor15 = R.color.bgColor15;
	public static final int bgColor16 = R.color.bgColor16;
	public static final int bgColor17 = R.color.bgColor17;
	public static final int bgColor18 = R.color.bgColor18;
	public static final int bgColor19 = R.color.bgColor19;
	public static final int bgColor2 = R.color.bgColor2;
	public static final int bgColor20 = R.color.bgColor20;
	public static final int bgColor21 = R.color.bgColor21;
	public static final int bgColor22 = R.color.bgColor22;
	public static final int bgColor23 = R.color.bgColor23;
	public static final int bgColor24 = R.color.bgColor24;
	public static final int bgColor25 = R.color.bgColor25;
	public static final int bgColor26 = R.color.bgColor26;
	public static final int bgColor27 = R.color.bgColor27;
	public static final int bgColor28 = R.color.bgColor28;
	public static final int bgColor29 = R.color.bgColor29;
	public static final int bgColor3 = R.color.bgColor3;
	public static final int bgColor4 = R.color.bgColor4;
	public static final int bgColor5 = R.color.bgColor5;
	public static final int bgColor6 = R.color.bgColor6;
	public static final int bgColor7 = R.color.bgColor7;
	public static final int bgColor8 = R.color.bgColor8;
	public static final int bgColor9 = R.color.bgColor9;
	/**
	 * The active and normal dot colors form another state pair.
	 */
	public static final int dot_active = R.color.dot_active;
	public static final int dot_normal = R.color.dot_normal;
	public static final int gpu_background = R.color.gpu_background;
	public static final int itemColor = R.color.itemColor;
	/**
	 * The two tool text colors are paired as unselected and selected.
	 */
	public static final int toolTextNormal = R.color.toolTextNormal;
	public static final int toolTextSelected = R.color.toolTextSelected;
}
