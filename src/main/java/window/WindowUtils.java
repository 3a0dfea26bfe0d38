package window;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up shared by the editors: they run full screen, without the status bar.
 */
public class WindowUtils {

    public static void applyWindowFlags(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
