package app.res;

public final class ColorIds {
	public static final int colorIdFirst = 2131034115;
	public static final int colorIdSecond = 2131034116;
}
