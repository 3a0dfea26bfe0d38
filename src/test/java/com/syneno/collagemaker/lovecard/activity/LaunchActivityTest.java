/*
 * Tests the splash LaunchActivity started as the launcher entry. The cases cover when it moves on,
 * whether it goes to the subscription screen or home depending on purchase state, and Back
 * skipping the wait. BillingActivityTest.resetState clears shared billing state before and after
 * each test, and BillingClient.addPurchase seeds a purchase before launch when one is needed.
 */
package com.syneno.collagemaker.lovecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zenroro.collage.pip.activity.BillingActivity;
import com.zenroro.collage.pip.activity.BillingActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import config.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() throws Exception {
        BillingActivityTest.resetState();
    }

    @After
    public void tearDown() throws Exception {
        BillingActivityTest.resetState();
    }

    private static LaunchActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void unpaidUserMeetsTheSubscriptionScreenAfterTheSplash() {
        long start = SystemClock.uptimeMillis();
        LaunchActivity splash = launch();
        // Idles up to 2590 ms after a start time taken before setup, so time spent in setup is
        // counted. Nothing must have started yet, and the next 10 ms crosses 2600 ms.
        idle(start + 2590 - SystemClock.uptimeMillis());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idle(10);
        // Without a purchase, the splash opens billing, sets billingPending and finishes.
        assertEquals(BillingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppFlags.billingPending);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void subscriberGoesStraightHome() {
        // A purchase recorded before launch makes the splash set purchased and go straight home.
        BillingClient.addPurchase(new Purchase("token-3", 1, true));
        LaunchActivity splash = launch();
        idle(2600);
        assertTrue(AppFlags.purchased);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backSkipsTheSplash() {
        LaunchActivity splash = launch();
        // Back starts home at once, without any looper time passing.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
