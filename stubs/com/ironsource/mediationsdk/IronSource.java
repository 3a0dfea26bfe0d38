// Stand-in for the IronSource SDK entry point (the ad service can't be had here). There is never an
// ad: a load reports onInterstitialAdLoadFailed, and none is ever ready.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener listener;

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        if (listener != null) {
            listener.onInterstitialAdLoadFailed(new IronSourceError());
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placementName) {
        if (listener != null) {
            listener.onInterstitialAdShowFailed(new IronSourceError());
        }
    }
}
