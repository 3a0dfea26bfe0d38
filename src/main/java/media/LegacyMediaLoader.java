package media;

import android.content.Context;

/**
 * The loader the screens build themselves on API 10 and lower, instead of the shared instance.
 */
public class LegacyMediaLoader extends MediaLoader {
    public LegacyMediaLoader(Context context, MediaScanner scanner) {
        super(context, scanner);
    }
}
