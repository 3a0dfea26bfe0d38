package save;

import android.net.Uri;

public interface SaveCallback {
    /** path is the written file, uri its file Uri. */
    void onSaved(String path, Uri uri);

    void onFailed(Exception error);
}
