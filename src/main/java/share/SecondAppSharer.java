package share;

import android.app.Activity;
import android.net.Uri;

/** Shares a picture with Facebook (com.facebook.katana). */
public class SecondAppSharer {

    public static void share(Activity activity, Uri uri) {
        FirstAppSharer.shareWith(activity, uri, "com.facebook.katana");
    }
}
