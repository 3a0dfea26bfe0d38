/*
 * Drives three interstitial adapters that share InterstitialPlatform through the same sequence.
 * Each one is shown before loading, then loaded with a listener that logs events under the
 * adapter's class name, then shown again. With no ad available to load, every show must return
 * false. Each adapter must report one load failure, in the order the adapters were built.
 */
package com.solranix.gamelib.ad.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.solranix.gamelib.ad.platform.fb.FacebookInterstitialAdapter;
import com.solranix.gamelib.ad.platform.ironsource.IronSourceInterstitialAdapter;
import com.solranix.gamelib.ad.platform.mopub.MoPubInterstitialAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import adcallback.AdLoadListener;
import adplatform.InterstitialPlatform;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialAdaptersTest {

    @Test
    public void withNoAdToLoadNothingIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialPlatform[] platforms = {
                new FacebookInterstitialAdapter(activity, "fb-placement"),
                new IronSourceInterstitialAdapter("is-placement"),
                new MoPubInterstitialAdapter(activity, "mopub-unit")};
        // One list is shared by all listeners, so the final check also covers the order and count
        // of callbacks.
        List<String> events = new ArrayList<>();
        for (InterstitialPlatform platform : platforms) {
            assertFalse(platform.show());
            // The name is captured outside the anonymous listener so each event names the adapter
            // that produced it.
            String name = platform.getClass().getSimpleName();
            platform.load(new AdLoadListener() {
                @Override
                public void onLoaded() {
                    events.add(name + " loaded");
                }

                @Override
                public void onFailTolLoad() {
                    events.add(name + " failed");
                }
            });
            // A failed load must leave nothing to show.
            assertFalse(platform.show());
        }
        // Exactly one failure per adapter and no load success. The list is read without idling the
        // main looper.
        assertEquals(List.of("FacebookInterstitialAdapter failed", "IronSourceInterstitialAdapter failed",
                "MoPubInterstitialAdapter failed"), events);
    }
}
