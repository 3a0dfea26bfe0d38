package adsource;

/**
 * Stand-in for the interstitial ad SDK's ad source record (network name, unit id, weight). With no
 * ad network here, nothing reads it.
 */
public class AdItem {

    public AdItem(String network, String unitId, int weight) {
    }
}
