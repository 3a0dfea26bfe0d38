package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Shares a picture with Instagram (com.instagram.android). */
public class FirstAppSharer {

    public static void share(Activity activity, Uri uri) {
        shareWith(activity, uri, "com.instagram.android");
    }

    /** Sends the picture to one app; throws ActivityNotFoundException when it is not installed. */
    static void shareWith(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            throw new ActivityNotFoundException(packageName);
        }
        activity.startActivity(intent);
    }
}
