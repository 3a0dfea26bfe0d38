// Stand-in for the grantor library's PermissionListener (JitPack, not served).
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
