package share;

import android.app.Activity;
import android.net.Uri;

/** Shares a picture with WhatsApp (com.whatsapp). */
public class ThirdAppSharer {

    public static void share(Activity activity, Uri uri) {
        FirstAppSharer.shareWith(activity, uri, "com.whatsapp");
    }
}
