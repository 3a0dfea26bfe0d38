package util;

import android.app.Activity;
import android.app.ProgressDialog;

/** Shows one loading indicator over an Activity between begin and end. */
public class ActivityHelper {
    private static ProgressDialog dialog;

    public static void begin(Activity activity) {
        end();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void end() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
