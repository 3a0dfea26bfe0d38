// Stand-in for AdMob's AdListener, under the short names the app calls: f closed, g(code) failed to
// load, j left the app, k loaded, l opened.
package r2;

public abstract class b_2 {
    public void f() {
    }

    public void g(int errorCode) {
    }

    public void j() {
    }

    public void k() {
    }

    public void l() {
    }
}
