/*
 * Splash screen that decides where the app starts. bindViews connects a BillingClient and, once
 * setup succeeds, queries subscription purchases, setting AppFlags.purchased when a subscription
 * is purchased and acknowledged. bindListeners schedules routing 2600 ms later, to the billing
 * screen for non-purchasers or straight to home. Back skips the wait and goes to home.
 */
package com.syneno.collagemaker.lovecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zenroro.collage.pip.activity.BillingActivity;
import com.syneno.collagemaker.lovecard.R;

import java.util.List;

import base.PageHandle;

import billing.BillingStateListener;
import billing.PurchasesUpdatedListener;

import config.AppFlags;

public class LaunchActivity extends PageHandle {

    private BillingClient billingClient;

    /**
     * Purchase updates are only logged with their response code.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> logBillingResult(billingResult, list);

    private static void logBillingResult(BillingResult billingResult, List list) {
        int code = billingResult.getResponseCode();
        Log.i("xh", "code:" + code);
    }

    private void openNextScreen() {
        // Non-purchasers see the billing screen with billingPending set to true; HomeActivity
        // clears that flag when it opens billing itself.
        if (!AppFlags.purchased) {
            startActivity(new Intent(LaunchActivity.this, BillingActivity.class));
            finish();
            AppFlags.billingPending = true;
        } else {
            startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Used by the back key to go straight to home regardless of purchase state.
     */
    private void openHome() {
        Intent intent = new Intent(LaunchActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindViews() {

        // When launched from the launcher into a task that already holds activities, this instance
        // finishes rather than acting as a new entry point.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }

        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingStateListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK; any other result leaves
                // AppFlags.purchased unchanged.
                if (billingResult.getResponseCode() == 0){
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (result1, list) -> {
                        for (Purchase purchase : (List<Purchase>) list) {
                            // an acknowledged, purchased subscription unlocks VIP
                            if (purchase.getPurchaseState() == 1) {
                                if (purchase.isAcknowledged()) {
                                    AppFlags.purchased = true;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onDisconnected() {
            }
        });
    }


    @Override
    public void bindListeners() {
        // Routing is time-based: 2600 ms after listeners are bound, openNextScreen reads
        // AppFlags.purchased as it stands at that moment.
        new Handler().postDelayed(() -> {
            openNextScreen();
        }, 2600);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen with hidden navigation; the window is also flagged not touchable, so touches
        // pass through it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams
                .FLAG_NOT_TOUCHABLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens home and finishes, skipping the billing screen.
            openHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
