/*
 * Reads and writes single strings in a private SharedPreferences file named by the caller. A key
 * that was never written reads as null, and a write is applied without waiting for the disk.
 */
package app.util;

import android.content.Context;

/** Strings kept in a named SharedPreferences file. */
public class PrefsHelper {

    public static String getString(Context context, String prefsFile, String key) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String prefsFile, String key, String value) {
        context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
