package adcallback;

/**
 * Stand-in for the interstitial ad SDK's listener (an AdMob interstitial is not available here).
 * Events of an AdController.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClosed(boolean completed);

    void onAdClicked();
}
