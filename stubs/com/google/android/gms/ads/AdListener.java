// Stand-in for AdMob's AdListener (the callbacks of the SDK versions whose onAdFailedToLoad takes
// an int error code).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
