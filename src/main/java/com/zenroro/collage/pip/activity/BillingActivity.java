/*
 * Shows a subscription offer and runs a Google Play Billing purchase for a single subscription
 * product. init opens the billing connection, and once it is set up the product's details are
 * fetched asynchronously and cached in skuDetails, which the pay button needs before it can start
 * the purchase flow. Purchase results arrive on purchasesListener, and each completed,
 * unacknowledged purchase is acknowledged; a successful acknowledgement sets AppFlags.purchased
 * before leaving. Leaving by skip, back or a failed acknowledgement may route to FeedBackActivity,
 * depending on stored skip-count and feedback flags. Otherwise the activity finishes, first
 * opening the home screen when AppFlags.billingPending is set.
 */
package com.zenroro.collage.pip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import config.AppFlags;
import com.zenroro.collage.ui.BaseActivity;
import billing.AcknowledgeParams;
import billing.BillingStateListener;
import billing.PurchasesUpdatedListener;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.ToastUtil;
import app.collage.core.AnalyticsHelper;
import app.collage.core.EventNames;
import app.collage.core.SharedPrefsHelper;

public class BillingActivity extends BaseActivity {

    private BillingClient billingClient;
    /**
     * Stays null until the details query returns the matching product, and until then the pay
     * button only shows an error toast.
     */
    private SkuDetails skuDetails = null;
    /**
     * Built in the constructor and passed to the BillingClient builder, so purchase updates reach
     * handlePurchasesUpdated.
     */
    private final PurchasesUpdatedListener purchasesListener;

    public BillingActivity() {
        this.purchasesListener = (billingResult, purchases) ->
                handlePurchasesUpdated(billingResult, purchases);
    }

    /**
     * Acknowledgement is asynchronous, and its result lands in handleAcknowledgeResult, which
     * decides where the user goes next.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgeParams params = AcknowledgeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        this.billingClient.acknowledgePurchase(params, billingResult ->
                this.handleAcknowledgeResult(billingResult));
    }

    /**
     * The purchase outcome arrives later through purchasesListener, not from this call.
     */
    private void launchBillingFlow() {
        AnalyticsHelper.getInstance().logEvent(this, EventNames.billingClickBuyNew, null);
        if (skuDetails == null) {
            ToastUtil.show(this, "Failed to query the product information. Please try again later.");
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingClickBuyDetailNull, null);
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(this.skuDetails)
                .build();

        int responseCode = billingClient.launchBillingFlow(this, flowParams)
                .getResponseCode();

        // A non-zero code means the flow did not start; it is only logged and the user stays on
        // this screen.
        if (responseCode != 0) {
            Bundle bundle = new Bundle();
            bundle.putString(EventNames.startError, "Error:" + responseCode);
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingNotPurchasesStart, bundle);
        }
    }

    private void navigateToHome() {
        // The home screen is started explicitly only when billingPending is set; in either case
        // this activity finishes.
        if (AppFlags.billingPending) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.syneno.collagemaker.lovecard.activity.HomeActivity");
            startActivity(intent);
        }
        finish();
    }

    /**
     * Code 0 is OK. On failure the user is sent to feedback if IS_FEEDBACK is not yet stored. Once
     * feedback exists, a failure leaves by the same path as success but without setting the
     * purchased flag.
     */
    private void handleAcknowledgeResult(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingConsumeSuccessNew, null);
            AppFlags.purchased = true;
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(EventNames.consumeFailure, billingResult.getResponseCode());
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingConsumeFailureNew, bundle);
            boolean isFeedback = SharedPrefsHelper.getBoolean2(this, "IS_FEEDBACK", false);
            if (!isFeedback) {
                openFeedback();
                return;
            }
        }
        navigateToHome();
    }

    /**
     * The client is created only here, so acknowledgePurchase and launchBillingFlow depend on init
     * having run first.
     */
    private void startBillingConnection() {
        this.billingClient = BillingClient.newBuilder(this)
                .setListener(this.purchasesListener)
                .enablePendingPurchases()
                .build();

        this.billingClient.startConnection(new BillingStateListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(EventNames.connectState, "Success");
                    AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingConnectStateNew, bundle);

                    // A missing subscriptions feature is only logged, and the product query still
                    // runs.
                    int responseCode = BillingActivity.this.billingClient.isFeatureSupported("subscriptions")
                            .getResponseCode();

                    if (responseCode != 0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString(EventNames.supportError, "Error:" + responseCode);
                        AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingNotSupportSubscriptions, bundle1);
                    }

                    List<String> skuList = new ArrayList<>();
                    // The same product id is matched again in handleSkuDetails, so the two strings
                    // must stay equal.
                    skuList.add("sku_20210909");
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(skuList)
                            .setType("subs");

                    // Inside this lambda, this is the anonymous listener, which is where
                    // handleSkuDetails is declared.
                    BillingActivity.this.billingClient.querySkuDetailsAsync(builder.build(), (result, skuDetailsList) ->
                            this.handleSkuDetails(result,skuDetailsList));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(EventNames.connectState, "Failure:" + billingResult.getDebugMessage());
                    AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingConnectStateNew, bundle);
                }
            }

            // Keeps the first entry whose id equals the requested product. A null or empty list
            // leaves skuDetails null, and so does a list without that id.
            private void handleSkuDetails(BillingResult billingResult, List skuDetailsList) {
                if (billingResult.getResponseCode() == 0) {
                    if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString(EventNames.queryState, "Failure:DetailsList is null");
                        AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingQueryStateNew, bundle);
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString(EventNames.queryState, "Success");
                    AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingQueryStateNew, bundle);
                    for (Object skuObj : skuDetailsList) {
                        SkuDetails details = (SkuDetails) skuObj;
                        if ("sku_20210909".equals(details.getSku())) {
                            BillingActivity.this.skuDetails = details;
                            break;
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(EventNames.queryState, "Failure:" + billingResult.getResponseCode());
                    AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingQueryStateNew, bundle);
                }
            }

            @Override
            public void onDisconnected() {
                Bundle bundle = new Bundle();
                bundle.putString(EventNames.connectState, "Disconnected");
                AnalyticsHelper.getInstance().logEvent(BillingActivity.this, EventNames.billingConnectStateNew, bundle);
            }
        });
    }

    /**
     * Code 0 with a list acknowledges purchases, and code 1 (user cancelled) gets its own event.
     * Any other code, or code 0 with a null list, falls through to the generic failure event.
     */
    private void handlePurchasesUpdated(BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingPurchasesSuccessNew, null);
            for (Object purchaseObj : purchases) {
                Purchase purchase = (Purchase) purchaseObj;
                // Purchased and not yet acknowledged
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    this.acknowledgePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingPurchasesFailureUserCancel, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(EventNames.purchasesFailure, billingResult.getResponseCode());
            AnalyticsHelper.getInstance().logEvent(this, EventNames.billingPurchasesFailureNew, bundle);
        }
    }

    private void onSkipClick(View view) {
        handleExit();
    }

    private void onPayClick(View view) {
        launchBillingFlow();
    }

    private void openDocument(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://docs.example/terms/"));
        startActivity(intent);
    }

    private void handleExit() {
        // From the second skip on, ask for feedback unless it was already given
        int skipTimes = SharedPrefsHelper.getInt2(this, "PAY_SKIP_TIMES", 1);
        boolean isFeedback = SharedPrefsHelper.getBoolean2(this, "IS_FEEDBACK", false);
        if (skipTimes != 1 && !isFeedback) {
            openFeedback();
        } else {
            if (AppFlags.billingPending) {
                Intent intent = new Intent();
                intent.setClassName(this, "com.syneno.collagemaker.lovecard.activity.HomeActivity");
                startActivity(intent);
            }
            finish();
        }
        // Runs after either branch, because finish only schedules the close and does not stop this
        // method.
        SharedPrefsHelper.putInt(this, "PAY_SKIP_TIMES", skipTimes + 1);
    }

    private void openFeedback() {
        // Finishing here removes the offer screen, so leaving feedback does not return to it.
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityBilling;
    }

    @Override
    public void init() {
        AnalyticsHelper.getInstance().logEvent(this, EventNames.enterBill, null);
        startBillingConnection();
    }

    @Override
    public void bindListeners() {
        findViewById(ViewIds.ivBack).setOnClickListener(view ->
                this.onSkipClick(view));

        findViewById(ViewIds.tvSubscribe).setOnClickListener(view ->
                this.onPayClick(view));

        TextView textView = (TextView) findViewById(ViewIds.tvDocLink);
        // underlined text
        textView.getPaint().setFlags(8);
        textView.setOnClickListener(view -> openDocument(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection with the activity. The field is cleared so the ended client
        // is not reused.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. super is skipped, so the default back action does not start
        // and handleExit alone decides where to go.
        if (keyCode == 4) {
            handleExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
