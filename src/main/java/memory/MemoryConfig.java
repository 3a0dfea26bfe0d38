/*
 * Sorts the device into low or high memory from the ActivityManager memory class, and maps a
 * quality label to a pixel size based on that. initMemoryClass must run first; until it does,
 * lowMemory defaults to true and getSizeForQuality returns the low-memory sizes.
 */
package memory;

import android.app.ActivityManager;
import android.content.Context;

import util.DisplayUtils;

public class MemoryConfig {

    public static boolean lowMemory = true;
    public static boolean highMemory = false;

    public static void initMemoryClass(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // A memory class of 48 sets neither flag, so the middle sizes apply; for example, "high"
        // then gives 960.
        lowMemory = (activityManager.getMemoryClass() <= 32);

        highMemory = (activityManager.getMemoryClass() >= 64);
        if ((activityManager.getMemoryClass() > 32)) {
            activityManager.getMemoryClass();
        }
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    /**
     * A screen at least twice as high as it is wide, such as 1080 x 2160.
     */
    public static boolean isTallScreen(Context context) {
        return DisplayUtils.getScreenHeight(context) >= 2 * DisplayUtils.getScreenWidth(context);
    }

    public static int getSizeForQuality(String quality) {
        // The labels are checked with contains, in this order, so a label that contains "high"
        // wins. A label with none of the three words gives 960, and a null label throws.
        if (quality.contains("high")) {
            if (lowMemory) {
                return 800;
            } else if (highMemory) {
                return 1280;
            }
            return 960;
        } else if (quality.contains("middle")) {
            if (lowMemory) {
                return 600;
            } else if (highMemory) {
                return 960;
            }
            return 800;
        } else if (quality.contains("lower")) {
            if (lowMemory) {
                return 480;
            } else if (highMemory) {
                return 800;
            }
            return 612;
        }
        return 960;
    }

    public static boolean isEnoughStorage(Context context) {
        long free = DisplayUtils.getFreeStorage(context);
        // The check is strictly greater than, so a value of exactly 450 counts as not enough.
        return free > 450;
    }
}
