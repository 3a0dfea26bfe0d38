/*
 * A Robolectric test of TestBillActivity against the test BillingClient, which tests fill by
 * calling BillingClient.addPurchase. The product query runs on start and reports its result as a
 * toast. A purchase launched while the client's list is empty ends with the cancelled toast. After
 * a purchase is added and auto-consume is switched on, launching ends with the consume toast, the
 * status view shows PURCHASED, and the same Purchase object reports that it was acknowledged.
 */
package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;
import android.widget.TextView;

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

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class TestBillActivityTest {

    @Before
    public void setUp() throws Exception {
        BillingActivityTest.resetState();
    }

    @After
    public void tearDown() throws Exception {
        BillingActivityTest.resetState();
    }

    @Test
    public void queriesTheProductThenBuysAndAcknowledges() {
        TestBillActivity activity = Robolectric.buildActivity(TestBillActivity.class).setup().get();
        // The query result arrives through the main looper, so the toast is read only after
        // idling.
        ShadowLooper.idleMainLooper();
        assertEquals("查询商品成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(ViewIds.btn_launch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("购买失败，用户取消", ShadowToast.getTextOfLatestToast());

        Purchase purchase = new Purchase("token-2", 1, false);
        // The client keeps this instance, so the acknowledgement assertion below can read it from
        // the test's own reference.
        BillingClient.addPurchase(purchase);
        ((Switch) activity.findViewById(ViewIds.switch_auto_consume)).setChecked(true);
        activity.findViewById(ViewIds.btn_launch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("消耗成功", ShadowToast.getTextOfLatestToast());
        assertEquals("PURCHASED", ((TextView) activity.findViewById(ViewIds.tv_status)).getText().toString());
        // Checking the instance the test created shows that the activity acknowledged that same
        // object.
        assertEquals(true, purchase.isAcknowledged());
    }
}
