package util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The app's versionName from the manifest, or "" if it can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
