// Stand-in for Firebase Remote Config (the service can't be had here). There is no server: a fetch
// fails, and getString answers from the XML defaults the app set (<entry><key/><value/></entry>),
// or "" for a key without one. Short names the app calls: t setConfigSettingsAsync, u
// setDefaultsAsync, i fetchAndActivate.
package com.google.firebase.remoteconfig;

import android.app.AppGlobals;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import b4.i_2;
import remoteconfig.FetchSettings;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public void t(FetchSettings settings) {
    }

    public synchronized void u(int xmlResId) {
        try (XmlResourceParser parser = AppGlobals.getInitialApplication().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad remote config defaults " + xmlResId, e);
        }
    }

    public i_2<Boolean> i() {
        return new i_2<>(false, null);
    }
}
