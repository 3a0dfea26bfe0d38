package font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fonts of template text pieces: location "Assets" is the app's font/ assets, any other location
 * the folder of downloaded fonts (cacheDir/picsjoin, where the font list stores them).
 */
public class FontLoader {

    public interface FetchCallback {
        void onFetched(Typeface typeface);
    }

    public static boolean isAvailable(Context context, String file, String location) {
        if ("Assets".equals(location)) {
            try (InputStream in = context.getAssets().open("font/" + file)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(context.getCacheDir() + "/picsjoin", file).exists();
    }

    public static Typeface load(Context context, String file, String location) {
        if ("Assets".equals(location)) {
            return Typeface.createFromAsset(context.getAssets(), "font/" + file);
        }
        return Typeface.createFromFile(new File(context.getCacheDir() + "/picsjoin", file));
    }

    /** No font server is known here, so there is nothing to fetch. */
    public void fetch(Context context, String family, FetchCallback callback) {
    }
}
