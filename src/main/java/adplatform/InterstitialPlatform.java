package adplatform;

import adcallback.AdLoadListener;

/** One ad network's interstitial: load it, then show it once it is ready. */
public interface InterstitialPlatform {
    void load(AdLoadListener loadListener);

    /** Shows the ad and returns true, or returns false when none is ready. */
    boolean show();
}
