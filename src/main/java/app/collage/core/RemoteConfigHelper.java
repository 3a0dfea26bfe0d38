package app.collage.core;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import remoteconfig.k_2;

import r0.e_2;

public class RemoteConfigHelper {

    private static boolean initialized;

    /**
     * Reads through the FirebaseRemoteConfig singleton whether or not initRemoteConfig has run.
     */
    public static String getRemoteString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static void initRemoteConfig(Context context) {
        if (initialized) {
            return;
        }
        // Set before any setup work, so later calls return at once even if this one threw partway;
        // the flag is never reset.
        initialized = true;

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

        k_2 fetchSettings = new k_2.b_2()
                .d(3600L)
                .c();
        config.t(fetchSettings);

        config.u(e_2.a);
        config.u(e_2.b);

        config.i().b(task -> logFetchResult(task));
    }

    private static void logFetchResult(b4.i_2 task) {
        Log.i("xh", task.o() ? "Config params updated: " + ((Boolean) task.k()).booleanValue() : "Fetch failed");
    }
}
