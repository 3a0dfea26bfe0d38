/*
 * Robolectric tests for BillingActivity. They drive it with clicks and a back key event, then
 * check the started intents, the finishing state, a stored counter and toasts. resetState puts the
 * static state shared across activities back to a known start: the cached preferences in
 * SharedPrefsHelper, the two AppFlags flags and BillingClient's purchase list. Every test class in
 * this package calls it before and after each test, so a flag, preference or purchase left by one
 * test cannot change the outcome of the next.
 */
package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.collage.core.SharedPrefsHelper;
import app.res.ViewIds;
import config.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    /**
     * The "prefs" field is private, so reflection sets it to null. If the field is renamed,
     * getDeclaredField throws NoSuchFieldException and every test that calls this fails in setup.
     */
    public static void resetState() throws Exception {
        java.lang.reflect.Field prefs = SharedPrefsHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppFlags.purchased = false;
        AppFlags.billingPending = false;
        BillingClient.clearPurchases();
    }

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    @After
    public void tearDown() throws Exception {
        resetState();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs whatever was posted during those steps before the test looks at the views.
     */
    private BillingActivity open() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void backGoesHomeTheFirstTimeAndToFeedbackLater() {
        // The flag is set before open(), so it is already true when the activity is created.
        AppFlags.billingPending = true;
        BillingActivity first = open();
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("com.syneno.collagemaker.lovecard.activity.HomeActivity",
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second instance in the same test shares the stored preferences with the first, because
        // resetState runs only between tests. Its back arrow goes to feedback instead of home.
        BillingActivity second = open();
        second.findViewById(ViewIds.ivBack).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The default of 1 is returned only when the key is missing. A result of 3 shows that the
        // two visits wrote the skip count.
        assertEquals(3, SharedPrefsHelper.getInt2(second, "PAY_SKIP_TIMES", 1));
    }

    @Test
    public void subscribeBuysNothingUnlessTheAccountHasAPurchase() {
        AppFlags.billingPending = true;
        BillingActivity activity = open();
        activity.findViewById(ViewIds.tvSubscribe).performClick();
        // Idling lets any callback that the click posted to the main looper run before the flags
        // and the toast are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(AppFlags.purchased);
        assertFalse(activity.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // With a purchase in the client's list, the same button now sets purchased, finishes the
        // activity and starts Home.
        BillingClient.addPurchase(new Purchase("token-1", 1, false));
        activity.findViewById(ViewIds.tvSubscribe).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppFlags.purchased);
        assertTrue(activity.isFinishing());
        assertEquals("com.syneno.collagemaker.lovecard.activity.HomeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        BillingActivity activity = open();
        // The link is expected to start an ACTION_VIEW intent whose data is the terms page
        // address.
        activity.findViewById(ViewIds.tvDocLink).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.example/terms/", intent.getDataString());
    }
}
