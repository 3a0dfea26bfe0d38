package app.res;

public final class StyleIds {
	public static final int styleId = 2130969503;
}
