package app.component;

import kotlin.KotlinVersion;

public final class VersionProvider {

    /* Returns the version string, or null if its class is unavailable.*/
    public static String getVersion() {
        // If KotlinVersion cannot be loaded at runtime, the first access throws NoClassDefFoundError, which
        // becomes null here.
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
