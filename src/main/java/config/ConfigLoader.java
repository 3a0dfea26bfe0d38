/*
 * Declares a loader that receives a Listener and loads configuration using a Context.
 */
package config;

import android.content.Context;

public interface ConfigLoader {
    interface Listener {}

    void setListener(Listener listener);

    void loadConfig(Context context);
}
