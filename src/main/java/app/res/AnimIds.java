package app.res;

public final class AnimIds {
	public static final int animId = 2130771998;
}
