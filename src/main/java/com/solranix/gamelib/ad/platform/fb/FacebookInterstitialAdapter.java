/*
 * Adapts the Facebook Audience Network interstitial to InterstitialPlatform. Each load call builds
 * a new InterstitialAd, attaches a listener that reports the load result to the given
 * AdLoadListener, and starts loading. show displays that latest ad only once the SDK reports it
 * loaded, and returns whether it did.
 */
package com.solranix.gamelib.ad.platform.fb;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import adcallback.AdLoadListener;

import adplatform.InterstitialPlatform;

public class FacebookInterstitialAdapter implements InterstitialPlatform {

    private final String placementId;
    /**
     * Null until the first load. Each load replaces it, so show only ever sees the most recent
     * request.
     */
    private InterstitialAd interstitialAd;
    private final Context context;

    public FacebookInterstitialAdapter(Context context, String placementId) {

        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void load(AdLoadListener loadListener) {
        // A new ad object is made on every call, so a second load abandons the first ad and its
        // listener.
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadListener.onFailTolLoad();
            }

            // Only load success and failure reach loadListener. The other callbacks leave it
            // untouched.
            @Override
            public void onAdLoaded(Ad ad) {
                loadListener.onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        Log.i("xh", "fb load 插屏");
        // The listener is attached before loadAd, so a quick load result cannot arrive with no
        // listener to receive it.
        interstitialAd.loadAd();
    }

    @Override
    public boolean show() {
        // The null check covers show before any load. isAdLoaded stops a show while loading is
        // still pending or after onError.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

}
