/*
 * Adapts the IronSource interstitial to InterstitialPlatform through the SDK's static IronSource
 * calls. load registers a listener that forwards ready or load-failed to the given AdLoadListener,
 * then requests an interstitial. show displays it under placementName if the SDK says one is
 * ready. Ad state lives in the SDK rather than in this object.
 */
package com.solranix.gamelib.ad.platform.ironsource;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import adcallback.AdLoadListener;

import adplatform.InterstitialPlatform;

public class IronSourceInterstitialAdapter implements InterstitialPlatform {

    /**
     * Used only by show. Loading is not tied to a placement here.
     */
    private final String placementName;

    public IronSourceInterstitialAdapter(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public void load(AdLoadListener loadListener) {
        // The listener is set on the SDK as a whole. A later load call from any instance replaces
        // it, and only the newest loadListener is told the result.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                loadListener.onLoaded();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                loadListener.onFailTolLoad();
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }
        });

        Log.i("xh", "ir load 插屏");
        IronSource.loadInterstitial();
    }

    @Override
    public boolean show() {
        // Readiness comes from the SDK, so this can be true even if this instance never called
        // load.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placementName);
            return true;
        }
        return false;
    }
}
