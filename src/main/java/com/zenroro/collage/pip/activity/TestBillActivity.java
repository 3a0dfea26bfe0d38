/*
 * Drives Google Play Billing purchases by hand. onCreate starts the client connection, and its
 * success callback queries product details for the id in productIdInput, as a subscription or an
 * in-app product according to subsSwitch. A matching result is kept in skuDetails, which the
 * launch button needs before it starts the purchase flow. Purchase updates come back through
 * purchasesUpdatedListener; when autoConsumeSwitch is on, each purchase is consumed or
 * acknowledged according to multiConsumeSwitch. Outcomes appear as toasts and log lines through
 * postStatus, and as a state name in statusText.
 */
package com.zenroro.collage.pip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.zenroro.collage.ui.BaseActivity;

import billing.AcknowledgeParams;
import billing.BillingStateListener;
import billing.ConsumeParams;
import billing.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

import util.ToastUtil;

public class TestBillActivity extends BaseActivity {

    /**
     * Built and connected in startConnection; c() is called on it and the field is cleared in
     * onDestroy.
     */
    private BillingClient billingClient;

    private Switch autoConsumeSwitch, multiConsumeSwitch, subsSwitch;
    private EditText productIdInput, accountIdInput;
    private TextView statusText;

    private final PurchasesUpdatedListener purchasesUpdatedListener =
            (billingResult, purchases) ->
                    onPurchasesUpdated(billingResult, purchases);

    /**
     * Set only by a query whose result matches the requested id, and null until then, which makes
     * launchBillingFlow refuse to start. A later query that matches nothing keeps the earlier
     * value.
     */
    private SkuDetails skuDetails = null;

    /**
     * runOnUiThread runs the toast at once on the UI thread and posts it otherwise, so billing
     * callbacks on any thread can report through here.
     */
    private void postStatus(final String str) {
        runOnUiThread(() -> showMessage(str));
    }

    private void showMessage(String info) {
        ToastUtil.show(this, info);
        Log.i("xh", info);
    }

    /**
     * Takes the first returned entry whose a() equals the requested id. A non-zero b() from the
     * result and a null or empty list post different failure codes, 002 and 001.
     */
    private void handleSkuDetails(String productID, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        String msg;
        if (billingResult.b() != 0) {
            msg = "查询商品失败--002";
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            SkuDetails matched = null;
            for (SkuDetails details : skuDetailsList) {
                if (productID.equals(details.a())) {
                    matched = details;
                    break;
                }
            }
            // Nothing is reported when no returned product matches the requested id
            if (matched == null) {
                return;
            }
            skuDetails = matched;
            msg = "查询商品成功";
        } else {
            msg = "查询商品失败--001";
        }
        postStatus(msg);
    }

    /**
     * The trimmed id is captured in sku, so the callback matches against the text sent with the
     * query even if the field is edited meanwhile; the product type follows subsSwitch at call
     * time.
     */
    private void querySkuDetails() {
        String sku = productIdInput.getText().toString().trim();
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(skuList)
                .setType(subsSwitch.isChecked() ? "subs" : "inapp");

        billingClient.querySkuDetailsAsync(params.a(), (billingResult, skuDetailsList) ->
                handleSkuDetails(sku, billingResult, skuDetailsList));
    }

    private void startConnection() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .b()
                .a();

        // A successful setup queries the current product id right away, so launching works without
        // pressing the query button first; a disconnect only posts a status and does not
        // reconnect.
        billingClient.startConnection(new BillingStateListener() {

            @Override
            public void onSetupFinished(BillingResult billingResult) {
                if (billingResult.b() == 0) {
                    postStatus("连接成功");
                    querySkuDetails();
                } else {
                    postStatus("连接失败");
                }
            }

            @Override
            public void onDisconnected() {
                postStatus("连接断开");
            }
        });
    }

    /**
     * Needs a prior matching query. The account id is trimmed, and b(accountId) is applied to the
     * builder only when the trimmed text is non-empty.
     */
    private void launchBillingFlow() {
        if (skuDetails == null) {
            ToastUtil.showError(this, "Failed to query the product information. Please try again later.");
            return;
        }

        String accountId = accountIdInput.getText().toString().trim();

        BillingFlowParams.Builder builder = TextUtils.isEmpty(accountId) ?
                BillingFlowParams.a() : BillingFlowParams.a().b(accountId);

        BillingFlowParams flowParams = builder.setSkuDetails(skuDetails).a();
        billingClient.launchBillingFlow(this, flowParams);
    }

    private void onLaunchClick(View view) {
        launchBillingFlow();
    }

    /**
     * statusText first shows the purchase's state name. With multiConsumeSwitch on, the purchase
     * is consumed whatever b() returns. Otherwise a b() of 1, which purchaseStateName names
     * PURCHASED, leads to an acknowledgement unless e() is true, and any other value only shows
     * its name, e.g. 2 shows PENDING.
     */
    private void handlePurchase(Purchase purchase) {
        runOnUiThread(() -> updatePurchasedState(purchase));

        if (multiConsumeSwitch.isChecked()) {
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.c())
                    .build();
            billingClient.consumeAsync(params, (billingResult, purchaseToken) ->
                    onMultiConsumeResult(purchase, billingResult, purchaseToken));
        } else if (purchase.b() == 1) {
            if (!purchase.e()) {
                AcknowledgeParams params = AcknowledgeParams.newBuilder()
                        .setPurchaseToken(purchase.c())
                        .build();
                billingClient.acknowledgePurchase(params, billingResult ->
                        onAcknowledgeResult(purchase, billingResult));
            }
        } else {
            runOnUiThread(() -> showPendingState(purchase));
        }
    }

    /**
     * Posts the same texts as a consume result, then shows the purchase's state name in
     * statusText.
     */
    private void onAcknowledgeResult(Purchase purchase, BillingResult billingResult) {
        if (billingResult.b() == 0) {
            postStatus("消耗成功");
            runOnUiThread(() -> updateAcknowledgedState(purchase));
        } else {
            postStatus("消耗失败：" + billingResult.b());
            runOnUiThread(() -> updateAcknowledgeFailedState(purchase));
        }
    }

    private void onMultiConsumeResult(Purchase purchase, BillingResult billingResult,
                                      String purchaseToken) {
        if (billingResult.b() == 0) {
            postStatus("消耗成功");
            runOnUiThread(() -> updateConsumedState(purchase));
        } else {
            postStatus("消耗失败：" + billingResult.b());
            runOnUiThread(() -> updateConsumeFailedState(purchase));
        }
    }

    /**
     * Purchases are handled only when autoConsumeSwitch is on; otherwise a success posts its
     * status and nothing is consumed or acknowledged. On failure a b() of 1 gets its own cancel
     * text, and any other value is appended to a generic failure text.
     */
    private void onPurchasesUpdated(BillingResult billingResult,
                                    List<Purchase> purchases) {
        if (billingResult.b() == 0 && purchases != null) {
            postStatus("购买成功，准备消耗");
            if (autoConsumeSwitch.isChecked()) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else {
            String msg;
            if (billingResult.b() == 1) {
                msg = "购买失败，用户取消";
            } else {
                msg = "购买失败：" + billingResult.b();
            }
            postStatus(msg);
        }
    }

    /**
     * Maps 1, 2 and 0 to names and any other value, e.g. 5, to Unknown.
     */
    private String purchaseStateName(int state) {
        switch (state) {
            case 1:
                return "PURCHASED";
            case 2:
                return "PENDING";
            case 0:
                return "UNSPECIFIED_STATE";
            default:
                return "Unknown";
        }
    }

    /**
     * All six state updaters set the same state name; they differ only in which path calls them.
     */
    private void showPendingState(Purchase purchase) {
        statusText.setText(purchaseStateName(purchase.b()));
    }

    private void updatePurchasedState(Purchase purchase) {
        statusText.setText(purchaseStateName(purchase.b()));
    }

    private void updateConsumedState(Purchase purchase) {
        statusText.setText(purchaseStateName(purchase.b()));
    }

    private void updateConsumeFailedState(Purchase purchase) {
        statusText.setText(purchaseStateName(purchase.b()));
    }

    private void updateAcknowledgedState(Purchase purchase) {
        statusText.setText(purchaseStateName(purchase.b()));
    }

    private void updateAcknowledgeFailedState(Purchase purchase) {
        statusText.setText(purchaseStateName(purchase.b()));
    }

    private void onQueryClick(View view) {
        querySkuDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_test_bill);

        // The setup callback calls querySkuDetails, which reads productIdInput and subsSwitch, so
        // it relies on those fields being assigned below before the callback runs.
        startConnection();
        autoConsumeSwitch = findViewById(ViewIds.switch_auto_consume);
        multiConsumeSwitch = findViewById(ViewIds.switch_multi_consume);
        subsSwitch = findViewById(ViewIds.switch_subs);
        productIdInput = findViewById(ViewIds.et_product_id);
        accountIdInput = findViewById(ViewIds.et_account_id);
        statusText = findViewById(ViewIds.tv_status);

        findViewById(ViewIds.btn_query).setOnClickListener(this::onQueryClick);
        findViewById(ViewIds.btn_launch).setOnClickListener(this::onLaunchClick);
        // Pre-fills the product id that the first query after connecting uses.
        productIdInput.setText("picwand_001");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep c() from being called twice on the same client.
        if (billingClient != null) {
            billingClient.c();
            billingClient = null;
        }

    }
}
