package contextsupport;

import android.content.Context;

/**
 * Hook run from Application.attachBaseContext to prepare extra code before the app starts. The
 * platform (API 21 and later) loads all of the app's code itself, so there is nothing to do.
 */
public class ContextAttacher {

    public static void install(Context context) {
    }
}
