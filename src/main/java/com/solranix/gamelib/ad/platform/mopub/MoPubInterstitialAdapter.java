/*
 * Adapts the MoPub interstitial to InterstitialPlatform. Each load call creates a
 * MoPubInterstitial for adUnitId, sets a listener that sends loaded or failed to the given
 * AdLoadListener, and starts loading. show plays the latest ad only if it reports ready, and
 * returns whether it did.
 */
package com.solranix.gamelib.ad.platform.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import adcallback.AdLoadListener;

import adplatform.InterstitialPlatform;

public class MoPubInterstitialAdapter implements InterstitialPlatform {

    private final String adUnitId;
    private final Context context;
    /**
     * Null until the first load, then replaced on each load call.
     */
    private MoPubInterstitial interstitialAd;

    public MoPubInterstitialAdapter(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(AdLoadListener loadListener) {
        // The cast requires the constructor's Context to be an Activity. Any other Context throws
        // ClassCastException here, before a listener is set or a load starts.
        interstitialAd = new MoPubInterstitial((Activity) context, adUnitId);
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                loadListener.onLoaded();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                loadListener.onFailTolLoad();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {

            }
        });
        Log.i("xh", "mopub load 插屏");
        interstitialAd.load();
    }

    @Override
    public boolean show() {
        // Returns false before any load, while loading, or after onInterstitialFailed, as isReady
        // is false in those cases.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
