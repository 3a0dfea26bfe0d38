// Stand-in for Facebook Audience Network's InterstitialAd (the ad service can't be had here). There
// is never an ad: a load reports onError, and the ad is never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
