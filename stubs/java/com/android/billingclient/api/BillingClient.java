// Stand-in for the Google Play Billing library (com.android.billingclient.api): the real client
// talks to the Play Store app and Google's servers, which are not served here. Only the members
// the SDK calls.
//
// How it answers: startConnection finishes OK; queryProductDetailsAsync describes each product
// asked for (see ProductDetails); launchBillingFlow ends unpaid: the listener given to the builder
// gets USER_CANCELED and no purchases. Only when test code has set testPaidNextPurchase is that
// one purchase paid: the listener gets OK with a PURCHASED, unacknowledged Purchase, which this
// client keeps as owned (queryPurchasesAsync lists it, acknowledgePurchase marks it acknowledged,
// consumeAsync removes it). Every answer is posted to the main looper, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class BillingClient {

    /**
     * Tests only: the app never sets this. True makes the next launchBillingFlow end paid; it is
     * set back to false as that purchase is made.
     */
    public static boolean testPaidNextPurchase = false;

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final String TAG = "BillingClient";

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Purchase> owned = new ArrayList<>();
    private final Random random = new Random();

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> list = new ArrayList<>();
                for (QueryProductDetailsParams.Product product : params.productList) {
                    list.add(new ProductDetails(product.productId, product.productType));
                }
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<String> products = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            products.add(p.productDetails.getProductId());
        }
        final boolean paid = testPaidNextPurchase;
        testPaidNextPurchase = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    Log.i(TAG, "launchBillingFlow " + products + " -> USER_CANCELED");
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                String orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                        random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
                Purchase purchase = new Purchase(orderId, UUID.randomUUID().toString(), System.currentTimeMillis(),
                        Collections.unmodifiableList(products), Purchase.PurchaseState.PURCHASED);
                owned.add(purchase);
                Log.i(TAG, "launchBillingFlow " + products + " -> PURCHASED " + orderId);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = find(params.purchaseToken);
                if (purchase != null) {
                    purchase.acknowledged = true;
                }
                listener.onAcknowledgePurchaseResponse(new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = find(params.purchaseToken);
                if (purchase != null) {
                    owned.remove(purchase);
                    Log.i(TAG, "consumeAsync " + purchase.getOrderId());
                }
                listener.onConsumeResponse(new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
            }
        });
    }

    private Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
