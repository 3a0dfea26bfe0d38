/*
 * Two process-wide static settings, starting at false and 0.
 */
package photopicker;

public class PickerSettings {
	public static boolean enabled;
	public static int layoutMode;
}
