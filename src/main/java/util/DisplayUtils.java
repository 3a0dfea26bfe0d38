/*
 * Reads the current display metrics from a context's resources on every call, converts dp to
 * pixels and reports free internal storage. Several methods are alternate names that delegate to
 * dpToPx, getScreenWidth or getScreenWidthDp, so they always return the same values.
 */
package util;

import android.content.Context;
import android.os.StatFs;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion. Screen sizes are in pixels unless the name says dp.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1 dp at
        // density 2.625 is 3.125, which becomes 3.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        // Dividing pixels by density and casting truncates: 1080 px at density 2.625 is 411.43,
        // which becomes 411 dp.
        return (int) (getScreenWidth(context) / metrics(context).density);
    }

    public static int getScreenHeightDp(Context context) {
        return (int) (getScreenHeight(context) / metrics(context).density);
    }

    public static int screenWidthDp(Context context) {
        return getScreenWidthDp(context);
    }

    public static int screenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    /** The height left below a square of the screen's width. */
    public static int getBottomHeight(Context context) {
        // For example, a 1080x2340 screen leaves 1260. In landscape the width exceeds the height
        // and the result is negative.
        return getScreenHeight(context) - getScreenWidth(context);
    }

    /** Free space in the app's storage, in MB. */
    public static long getFreeStorage(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        // Integer division truncates to whole MB, so less than 1 MB free reads as 0.
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
