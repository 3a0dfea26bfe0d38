package logging;

import android.util.Log;

/** The app's one logger; lines go to logcat under the tag "xh". */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    public void log(String message) {
        Log.i("xh", message);
    }
}
