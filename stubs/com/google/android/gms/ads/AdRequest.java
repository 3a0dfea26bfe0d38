// Stand-in for AdMob's AdRequest: new AdRequest.Builder().build() builds one.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
