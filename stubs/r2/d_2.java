// Stand-in for AdMob's AdRequest, under the short names the app calls: new d_2.a_2().d() builds one.
package r2;

public class d_2 {
    private d_2() {
    }

    public static class a_2 {
        public d_2 d() {
            return new d_2();
        }
    }
}
