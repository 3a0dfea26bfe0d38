// Stand-in for IronSource's InterstitialListener (the ad service can't be had here).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClicked();

    void onInterstitialAdShowSucceeded();
}
