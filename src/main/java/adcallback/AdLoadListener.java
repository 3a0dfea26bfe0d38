package adcallback;

/** Outcome of an interstitial load. */
public interface AdLoadListener {
    void onLoaded();

    void onFailTolLoad();
}
