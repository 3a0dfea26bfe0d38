/*
 * Reads string values from Firebase Remote Config and performs its one-time setup:
 * initRemoteConfig builds fetch settings with a minimum fetch interval of 3600, passes them and
 * two XML resources to the config object, and attaches logFetchResult to the task it gets back.
 */
package app.collage.core;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.syneno.collagemaker.lovecard.R;

import remoteconfig.FetchSettings;

public class RemoteConfigHelper {

    private static boolean initialized;

    public static String getRemoteString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static void initRemoteConfig(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any setup runs, so a repeated call returns early even if the
        // first one threw partway.
        initialized = true;

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

        FetchSettings fetchSettings = new FetchSettings.Builder()
                .setMinimumFetchInterval(3600L)
                .build();
        config.t(fetchSettings);

        config.u(R.xml.remote_config_home);
        config.u(R.xml.remote_config_library);

        config.i().b(task -> logFetchResult(task));
    }

    private static void logFetchResult(b4.i_2 task) {
        Log.i("xh", task.o() ? "Config params updated: " + ((Boolean) task.k()).booleanValue() : "Fetch failed");
    }
}
