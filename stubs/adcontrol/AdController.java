package adcontrol;

import android.app.Activity;

import java.util.List;

import adcallback.AdListener;
import adsource.AdItem;

/**
 * Stand-in for the interstitial ad SDK's controller. No ad network is reached: loading always
 * fails, so isReady() is false and the callers go straight on with save or exit.
 */
public class AdController {
    private AdListener listener;

    public AdController(Activity activity, List<AdItem> items) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
