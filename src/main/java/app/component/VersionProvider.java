package app.component;

import eb.b_2;

public final class VersionProvider {

    /* Returns the version string, or null if its class is unavailable.*/
    public static String getVersion() {
        // If b_2 cannot be loaded at runtime, the first access throws NoClassDefFoundError, which
        // becomes null here.
        try {
            return b_2.o.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
