// Test-side stand-in for AppCompat's androidx.appcompat.view.ContextThemeWrapper (AppCompat is not
// in the build); only on the test class path, so that Glide falls back as it does on a device.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Glide's DrawableDecoderCompat names this AppCompat class (AppCompat is not in
 * the build). On Android a missing class only fails that call and Glide falls back to the
 * framework loader; the JVM's verifier instead rejects all of DrawableDecoderCompat, so every
 * placeholder(int) load throws. With this class present, Glide's call fails on the missing
 * AppCompatResources as it does on a device, and falls back.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
