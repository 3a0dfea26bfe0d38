package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Asks the system for a set of permissions under a request code. The Activity forwards its
 * onRequestPermissionsResult to handleResult; when all of them are granted the listener gets the
 * request code.
 */
public class StorageHelper {

    public interface ResultListener {
        void onGranted(int tabId);
    }

    private final Activity activity;
    private String[] permissions = new String[0];
    private int requestCode;
    private ResultListener resultListener;

    public StorageHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPermissions(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public boolean isGranted() {
        return PermissionUtils.hasPermissions(activity, permissions);
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (resultListener != null) {
            resultListener.onGranted(requestCode);
        }
    }
}
