/*
 * Lazily creates one shared helper and forwards each logEvent call, with its key and bundle
 * unchanged, to the FirebaseAnalytics instance obtained from the given context.
 */
package app.collage.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void logEvent(Context context, String key, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(key, bundle);
    }
}
