// Stand-in for the grantor library's PermissionsUtil (JitPack, not served).
// It asks the system through the Activity (a headless Fragment receives the answer) and calls the
// listener back: permissionGranted when all are granted, else permissionDenied.
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionsUtil {

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
            boolean showTip, TipInfo tip) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.permissionGranted(permissions);
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            fragment.permissions = permissions;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "grantor").commitNowAllowingStateLoss();
        } else {
            // In this stub, a context that is not a FragmentActivity is denied at once, without
            // asking the system; the grantor library instead starts its own permission activity
            // from any context, so the user is asked.
            listener.permissionDenied(permissions);
        }
    }

    /** The texts of the dialog shown after a denial (this stand-in shows none). */
    public static class TipInfo {
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(permissions);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
