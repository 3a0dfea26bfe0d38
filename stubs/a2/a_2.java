// Stand-in for the grantor library's PermissionListener (JitPack, not served), under the short
// names the app calls: a granted, b denied.
package a2;

public interface a_2 {
    void a(String[] permissions);

    void b(String[] permissions);
}
