/*
 * Wraps the Play Billing client for one-off in-app products: a single static client is built once,
 * and its connection state gates the purchase, stuck-check and consume paths. A purchase starts at
 * googlePayment, checks whether any in-app purchase is still owned, and then either retries or
 * queries the product and launches the billing flow. The result comes back through the
 * purchases-updated listener, which reports to the SDK callback and schedules a delayed
 * acknowledge and consume. Failures funnel through ErrorPayment and the onFailure helpers, which
 * show a toast, call the stored callback, or both. Pending purchases are appended as JSON to a
 * stored preference list, which is later sent to the server and cleared once no owned purchase
 * remains. The activity, client, callbacks and retry counters all live in static fields, so a new
 * purchase overwrites the state of the previous one.
 */
package id.fn.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.garvitia.android.Garvitia;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.controller.WebApi;
import id.fn.model.BoilerplateGooglePayment;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackGooglePayment;
import id.fn.model.InterfaceCallbackGooglePaymentSDK;
import id.fn.model.InterfaceCallbackTopupCheckstuck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibGooglePayment implements ProductDetailsResponseListener,AcknowledgePurchaseResponseListener {

    public static final boolean testk = false;

    /**
     * Set on every initBillingClient call, even when the feature flag makes it return early.
     * Toasts, the billing flow launch, consume scheduling and the error helpers all use this
     * activity rather than the one passed to their callers.
     */
    public static Activity Activity_;

    /**
     * Assigned only by initBillingClient and stays null until then, so getBillingClient callers
     * that run first get null.
     */
    private static BillingClient BillingClient_;
    /**
     * Set by googlePaymentprocessp on each purchase attempt. The static bridge
     * InterfaceCallbackGooglePayment_ forwards successes and failures to it, so a later attempt
     * takes over the results of an earlier one.
     */
    private static InterfaceCallbackGooglePaymentSDK InterfaceCallbackGooglePaymentSDK_;

    /**
     * True only between a successful setup and a service disconnect. The purchase, stuck-check and
     * consume paths do nothing while it is false.
     */
    private static boolean isBillingClientConnected_;
    /**
     * Holds the last outer runnable scheduled by googlePayment_consumeAsync.
     */
    static Runnable RunnableToast;
    static final boolean islockPurchasesResult = true;
    static final boolean updatepending = true;

    /**
     * Must run before any purchase. It stores the activity, and only when the
     * indosdk_isGooglePayment flag is on and no client exists does it build the client and start
     * its connection. Calling it again after a client exists only swaps Activity_.
     */
    public static void initBillingClient(final Activity Activity_) {
        LibGooglePayment.Activity_ = Activity_;
        if(!Common.getXMLBool(R.bool.indosdk_isGooglePayment,Activity_)){
            Common.log("dev -> failed isGooglePayment");
            return;
        }

        // initialize the Builder and build the client
        if (BillingClient_ == null) {

            // Receives every purchase result from the billing flow. Only a batch of exactly one
            // purchase is reported to the callbacks, through
            // googlePayment_consumeAsync_bypass_confirm; in a batch of two, both are only
            // scheduled for consuming with isListenerF false. A non-OK code, or OK with a null
            // list, goes to ErrorPayment with no marker, so the failure reaches the listener.
            PurchasesUpdatedListener purchasesUpdateListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
                    int responseCode = result.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

                        int a1 = 0;
                        for (Purchase Purchase_ : purchases) {

                            if(a1 == (purchases.size() - 1) ){
                                if(purchases.size() == 1){
                                    // The report runs first, while the purchase is still
                                    // unconsumed; the consume itself only starts 4000 ms later.
                                    googlePayment_consumeAsync_bypass_confirm(Purchase_, result, true,Purchase_.getPurchaseToken());
                                    googlePayment_consumeAsync(Purchase_,true);
                                }else{
                                    googlePayment_consumeAsync(Purchase_,false);
                                }
                            }else{
                                googlePayment_consumeAsync(Purchase_,false);
                            }

                            a1++;
                        }

                    } else {

                        ErrorPayment(responseCode,"",0);

                    }
                }
            };

            // The local shadows the static field. The static is set right after, so the callbacks
            // below, which read the static, see this client.
            BillingClient BillingClient_ = BillingClient.newBuilder(LibGooglePayment.Activity_)
                    .enablePendingPurchases().setListener(purchasesUpdateListener).build();

            LibGooglePayment.BillingClient_ = BillingClient_;


            // start the connection after initializing the billing client
            BillingClient_.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // On a successful setup the stored product list is queried, and when
                    // Common.fpaymentpendingsolver is on the pending solver service starts. Any
                    // other setup code leaves the connected flag unchanged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        LibGooglePayment.isBillingClientConnected_ = true;

                        Common.log("onBillingSetupFinished " + "  isBillingClientConnected_ " + isBillingClientConnected_);

                        LibGooglePayment.getSKUALL(LibGooglePayment.Activity_);

                        if(Common.fpaymentpendingsolver){
                            Common.GooglePaymentPendingSolverService();
                        }
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    LibGooglePayment.isBillingClientConnected_ = false;
                    Common.log("onBillingSetupFinished " + "  isBillingClientConnected_ " + isBillingClientConnected_);
                }
            });
        }

    }

    /**
     * Delays the consume of one purchase by 4000 ms. The outer runnable is posted to the UI thread
     * so that new Handler() there binds to the main looper. Without an activity nothing is
     * scheduled, and the purchase is not consumed through this path.
     */
    private static void googlePayment_consumeAsync(final Purchase Purchase_, final boolean isListenerF){

        Runnable RunnableToast = new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {

                Runnable RunnableToast = new Runnable() {
                    @Override
                    public void run() {

                        googlePayment_consumeAsync_process(Purchase_,isListenerF);

                    }
                };
                Handler Handler_ = new Handler();
                Handler_.postDelayed(RunnableToast, 4000 );

            }
        };

        LibGooglePayment.RunnableToast = RunnableToast;
        if(LibGooglePayment.Activity_ != null){
            Activity_.runOnUiThread(RunnableToast);
        }

    }

    /**
     * Runs on the main thread after the delay, and only while connected; it also sets iscanpayment
     * true. A PURCHASED purchase that is not yet acknowledged is acknowledged with the static
     * listener. Then every purchase reaching this point is consumed by its token, whatever its
     * state, and the consume result is dropped.
     */
    private static void googlePayment_consumeAsync_process(final Purchase Purchase_, final boolean isListenerF){

        if (LibGooglePayment.isBillingClientConnected()) {

            Garvitia.iscanpayment = true;

            if (Purchase_.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                if (!Purchase_.isAcknowledged()) {
                    AcknowledgePurchaseParams AcknowledgePurchaseParams_ =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(Purchase_.getPurchaseToken())
                            .build();
                    if(BillingClient_ != null) {
                        BillingClient_.acknowledgePurchase(AcknowledgePurchaseParams_, AcknowledgePurchaseResponseListener_);
                    }
                }

            }

            ConsumeResponseListener ConsumeResponseListener_ = new ConsumeResponseListener() {

                boolean isListener = isListenerF;

                @Override
                public void onConsumeResponse(BillingResult BillingResult_, String purchaseToken) {
                    // the consume result is not used
                }
            };

            Runnable run = new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {

                    ConsumeParams ConsumeParams_ =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(Purchase_.getPurchaseToken())
                                    .build();
                    getBillingClient().consumeAsync(ConsumeParams_, ConsumeResponseListener_);

                }
            };
            // run() is called directly, so the consume request goes out on the current thread
            // right after the acknowledge request, without waiting for its answer.
            run.run();

        }

    }

    /**
     * Web API data tied to the current purchase. It is filled from BoilerplateWebapi_pending_temp
     * when a PENDING purchase arrives and cleared after owned purchases are scheduled for
     * consuming.
     */
    public static BoilerplateWebapi BoilerplateWebapi_pending;
    /**
     * Set just before the product query in googlePaymentprocessp, so a PENDING result can find the
     * request data of the purchase that started it.
     */
    static BoilerplateWebapi BoilerplateWebapi_pending_temp;

    /**
     * Queries owned in-app purchases and schedules a delayed consume for each one. When any are
     * found the pending web data is dropped. Does nothing while disconnected.
     */
    private void googlePayment_checkStuck_solve(final Activity Activity_){

        if (LibGooglePayment.isBillingClientConnected()) {

            PurchasesResponseListener PurchasesResponseListener_ = new PurchasesResponseListener() {

                boolean isStuck = false;

                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult BillingResult_, @NonNull List<Purchase> PurchaseList) {
                    if (PurchaseList != null && PurchaseList.size() > 0) {

                        for (Purchase Purchase_ : PurchaseList) {

                            googlePayment_consumeAsync(Purchase_,false);

                        }
                        BoilerplateWebapi_pending = null;
                    }

                }
            };

            QueryPurchasesParams QueryPurchasesParams_ =
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
            getBillingClient().queryPurchasesAsync(QueryPurchasesParams_,
                    PurchasesResponseListener_
            );

        }

    }

    /**
     * Reports through the callback whether any in-app purchase is still owned. With no connection
     * the callback is never invoked.
     */
    private static void googlePayment_checkStuck(final Activity Activity_, final InterfaceCallbackTopupCheckstuck InterfaceCallbackTopupCheckstuck_){

        if (isBillingClientConnected()) {

            PurchasesResponseListener PurchasesResponseListener_ = new PurchasesResponseListener() {

                boolean isStuck = false;

                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult BillingResult_, @NonNull List<Purchase> PurchaseList) {
                    if (PurchaseList != null && PurchaseList.size() > 0) {

                        isStuck = true;

                    }

                    InterfaceCallbackTopupCheckstuck_.onSuccess(isStuck);
                }
            };

            QueryPurchasesParams QueryPurchasesParams_ =
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
            getBillingClient().queryPurchasesAsync(QueryPurchasesParams_,
                    PurchasesResponseListener_
            );

        }

    }

    /**
     * Number of stuck retries done for the current purchase. It is reset by googlePayment and
     * whenever the flow ends.
     */
    public static int try_googlePayment;
    /**
     * With 7000 ms between retries, a purchase blocked by an owned item waits up to 7 × 7 s = 49
     * s, not counting query time, before the final error.
     */
    public static final int try_googlePayment_max = 7;
    /**
     * Holds 1 while a retry is scheduled. Both failure paths return early on it, so errors raised
     * during the wait do not reach the SDK callback.
     */
    public static  int try_googlePayment_onwaiting;

    /**
     * Entry point for buying one product id. It clears iscanpayment and both retry counters, then
     * starts the stuck check. It must be called on an instance because the product query uses that
     * instance as its listener.
     */
    public void googlePayment(final Activity Activity_,
                              final String sku,
                              final BoilerplateWebapi BoilerplateWebapi_,
                              final InterfaceCallbackGooglePaymentSDK InterfaceCallbackGooglePaymentSDK_) {

        Garvitia.iscanpayment = false;
        try_googlePayment = 0;

        try_googlePayment_onwaiting = 0;

        googlePaymentprocess(Activity_,sku,BoilerplateWebapi_,InterfaceCallbackGooglePaymentSDK_);

    }

    /**
     * Also the re-entry point of each retry. While disconnected nothing runs and no callback
     * fires; otherwise the owned-purchase check decides the path in googlePaymentprocessp.
     */
    public void googlePaymentprocess(final Activity Activity_,
                                     final String sku,
                                     final BoilerplateWebapi BoilerplateWebapi_,
                                     final InterfaceCallbackGooglePaymentSDK InterfaceCallbackGooglePaymentSDK_) {

        if (isBillingClientConnected()) {

            googlePayment_checkStuck(Activity_, new InterfaceCallbackTopupCheckstuck() {
                    @Override
                    public void onSuccess(boolean isStuck) {

                        googlePaymentprocessp(Activity_,sku,BoilerplateWebapi_,InterfaceCallbackGooglePaymentSDK_,isStuck);

                    }
                }
            );

        }
    }

    /**
     * Marker passed as ErrorPayment's error argument. With it, the message becomes the detail text
     * and is only shown as a toast, never sent to the listener.
     */
    public static int type_ErrorPayment_nocallback = 321;

    /**
     * islockPurchasesResult is the constant true, so this always forwards to the bridge, whose
     * handler only logs.
     */
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult BillingResult_) {
        InterfaceCallbackGooglePayment InterfaceCallbackGooglePayment_ = (islockPurchasesResult)?LibGooglePayment.InterfaceCallbackGooglePayment_:null;
        if(InterfaceCallbackGooglePayment_ != null){
            InterfaceCallbackGooglePayment_.onSuccessAcknowledge(BillingResult_);
        }
    }

    /**
     * Sets iscanpayment true, then reports by purchase state. A single PURCHASED purchase gives
     * status "1" on an OK result. PENDING and UNSPECIFIED_STATE give status "0" only when
     * Common.fgooglependingpayment is on. Any other state, or any exception, ends in an error that
     * reaches the listener. Each branch that builds a result object records its order id in
     * gpaprev.
     */
    private static void googlePayment_consumeAsync_bypass_confirm(Purchase Purchase_, BillingResult BillingResult_,
                                                                  boolean isSinglePurchase, String token) {

        try {

            Garvitia.iscanpayment = true;

            if (Purchase_.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                //if isSinglePurchase -> berarti hanya melakukan pembayaran product tersebut
                if (isSinglePurchase) {

                    BoilerplateGooglePayment BoilerplateGooglePayment_ = BoilerplateGooglePayment.init();
                    BoilerplateGooglePayment_.purchaseDate = String.valueOf(Purchase_.getPurchaseTime());
                    BoilerplateGooglePayment_.purchaseGoogleOrderId = String.valueOf(Purchase_.getOrderId());
                    gpaprev = BoilerplateGooglePayment_.purchaseGoogleOrderId;
                    BoilerplateGooglePayment_.purchaseToken = Purchase_.getPurchaseToken();

                    // From onPurchasesUpdated the result is already OK, so status "1" is the
                    // branch taken there. A non-OK result would report "0" when pending payments
                    // are allowed, then show the error as a toast through the no-callback marker.
                    int responseCode = BillingResult_.getResponseCode();
                    boolean isListenerF = (responseCode == BillingClient.BillingResponseCode.OK) ? true : false;

                    if(isListenerF){
                        if(InterfaceCallbackGooglePayment_ != null){
                            BoilerplateGooglePayment_.purchaseStatus = "1";//1 sukses 0 pending
                            InterfaceCallbackGooglePayment_.onSuccess(BoilerplateGooglePayment_, BillingResult_, token);
                        }
                    }else{
                        boolean allowpendingpayment = Common.fgooglependingpayment;

                        if (updatepending){
                            if(allowpendingpayment){
                                if(InterfaceCallbackGooglePayment_ != null){
                                    BoilerplateGooglePayment_.purchaseStatus = "0";
                                    InterfaceCallbackGooglePayment_.onSuccess(BoilerplateGooglePayment_, BillingResult_, token);
                                }
                            }
                        }
                        ErrorPayment(responseCode,"",type_ErrorPayment_nocallback);
                    }
                }

            } else if (Purchase_.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                // Falls back to the data saved before the product query, so the stored pending
                // entry still carries the request that led to it.
                if(BoilerplateWebapi_pending == null) {
                    BoilerplateWebapi_pending = BoilerplateWebapi_pending_temp;
                }


                boolean allowpendingpayment = Common.fgooglependingpayment;
                if(allowpendingpayment && Purchase_ != null) {
                    BoilerplateGooglePayment BoilerplateGooglePayment_ = BoilerplateGooglePayment.init();
                    BoilerplateGooglePayment_.purchaseDate = String.valueOf(Purchase_.getPurchaseTime());
                    BoilerplateGooglePayment_.purchaseGoogleOrderId = String.valueOf(Purchase_.getOrderId());
                    gpaprev = BoilerplateGooglePayment_.purchaseGoogleOrderId;
                    BoilerplateGooglePayment_.purchaseToken = Purchase_.getPurchaseToken();
                    if(InterfaceCallbackGooglePayment_ != null){
                        BoilerplateGooglePayment_.purchaseStatus = "0";//1 sukses 0 pending
                        InterfaceCallbackGooglePayment_.onSuccess(BoilerplateGooglePayment_, BillingResult_, token);
                    }
                }

                // When the solver is on, the purchase is appended to the stored list for later
                // sending. If neither pending field is set, the write throws inside its own catch
                // and nothing is stored.
                if(Common.fpaymentpendingsolver){

                    stuckgooglepaymentset(Activity_,BoilerplateWebapi_pending,Purchase_);

                }

            }else if (Purchase_.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                boolean allowpendingpayment = Common.fgooglependingpayment;
                if(allowpendingpayment && Purchase_ != null) {
                    BoilerplateGooglePayment BoilerplateGooglePayment_ = BoilerplateGooglePayment.init();
                    BoilerplateGooglePayment_.purchaseDate = String.valueOf(Purchase_.getPurchaseTime());
                    BoilerplateGooglePayment_.purchaseGoogleOrderId = String.valueOf(Purchase_.getOrderId());
                    gpaprev = BoilerplateGooglePayment_.purchaseGoogleOrderId;
                    BoilerplateGooglePayment_.purchaseToken = Purchase_.getPurchaseToken();
                    if(InterfaceCallbackGooglePayment_ != null){
                        BoilerplateGooglePayment_.purchaseStatus = "0";//1 sukses 0 pending
                        InterfaceCallbackGooglePayment_.onSuccess(BoilerplateGooglePayment_, BillingResult_, token);
                    }
                }

                // With the marker, ErrorPayment shows this detail text only as a toast, after any
                // status "0" report above.
                ErrorPayment(responseCodeCustom," Google purchase state unspecified state",type_ErrorPayment_nocallback);

            } else {
                // Without the marker the listener gets GooglePurchaseFailed_another with code
                // "9119"; the detail text given here is not used.
                ErrorPayment(responseCodeCustom," Google purchase state unknown",0);
            }

        }catch (Exception e){
            ErrorPayment(responseCodeCustom," Google payment error " + e.toString(),0);
        }
    }

    /**
     * Code for failures raised in this class rather than by the billing library; ErrorPayment maps
     * it to GooglePurchaseFailed_another.
     */
    public static final int responseCodeCustom = 9119;

    /**
     * Chooses the message and who receives it. With the marker, the detail s2 replaces s1 and only
     * a toast is shown; otherwise s1 goes to both the toast and the listener. Example:
     * ErrorPayment(9119, " Google purchase state unspecified state", 321) shows that detail text
     * as a toast. A marked USER_CANCELED call passes "" as the detail, so it would show an empty
     * message.
     */
    private static void googlePayment_seterror(String s1, String s2, String code, int error) {
        if(error == type_ErrorPayment_nocallback){
            s1 = s2;
        }
        if(istype_ErrorPayment_nocallback(s1,code,error)){

        }else{
            onFailure_InterfaceCallbackGooglePayment(s1,code);
        }
    }

    /**
     * Maps a billing response code to one of Common's failure messages and passes the code as
     * text. USER_CANCELED is reported only when indosdk_GooglePayment_usercanceled_showError is
     * on; otherwise nothing happens at all. DEVELOPER_ERROR also shows the delay toast. A code
     * that is not listed, say 99, gives GooglePurchaseFailed_another followed by "99", and s2 is
     * dropped.
     */
    private static void ErrorPayment(int responseCode, String s2, int error) {

        String s1 = "";

        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if(Common.getXMLBool(R.bool.indosdk_GooglePayment_usercanceled_showError,Activity_)) {
                s1 = Common.GooglePurchaseFailed_USER_CANCELED;
                googlePayment_seterror(s1,"",String.valueOf(responseCode),error);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            s1 = Common.GooglePurchaseFailed_BILLING_UNAVAILABLE;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            s1 = Common.GooglePurchaseFailed_DEVELOPER_ERROR;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
            Common.paymentDelayToast(Activity_);
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            s1 = Common.GooglePurchaseFailed_ERROR;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            s1 = Common.GooglePurchaseFailed_FEATURE_NOT_SUPPORTED;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            s1 = Common.GooglePurchaseFailed_ITEM_ALREADY_OWNED;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            s1 = Common.GooglePurchaseFailed_ITEM_NOT_OWNED;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            s1 = Common.GooglePurchaseFailed_ITEM_UNAVAILABLE;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            s1 = Common.GooglePurchaseFailed_SERVICE_DISCONNECTED;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            s1 = Common.GooglePurchaseFailed_SERVICE_TIMEOUT;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            s1 = Common.GooglePurchaseFailed_SERVICE_UNAVAILABLE;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        }else if (responseCode == responseCodeCustom) {

            s1 = Common.GooglePurchaseFailed_another;
            googlePayment_seterror(s1,s2,String.valueOf(responseCode),error);
        } else {
            s1 = Common.GooglePurchaseFailed_another + String.valueOf(responseCode);
            googlePayment_seterror(s1,"",String.valueOf(responseCode),error);
        }
    }

    /**
     * Returns true after showing the toast when the marker is set, so the caller skips the
     * listener; false means nothing has been shown yet.
     */
    private static boolean istype_ErrorPayment_nocallback(String s1, String code, int error) {
        if(error == type_ErrorPayment_nocallback){
            onFailure_InterfaceCallbackGooglePayment_MoreSetting(s1,code,true,false);
            return true;
        }
        return false;
    }

    /**
     * Stores the SDK callback first, so even the not-connected failure below reaches it.
     */
    public void googlePaymentprocessp(final Activity Activity_, final String sku, final BoilerplateWebapi BoilerplateWebapi_, final InterfaceCallbackGooglePaymentSDK InterfaceCallbackGooglePaymentSDK_,boolean isStuck){

                                    LibGooglePayment.InterfaceCallbackGooglePaymentSDK_ = InterfaceCallbackGooglePaymentSDK_;

                                    if (LibGooglePayment.isBillingClientConnected()) {

                                        boolean isMessageDelay = Common.fismessagedelaypayment;//messagedelay
                                        boolean isRetryDelay = Common.notoastdelayfirst;
                                        boolean isSetError = false;

                                        // An owned purchase blocks the new one, so consumes are
                                        // scheduled for it first. When
                                        // Common.PaymentDelayToastGetMessage returns true, the
                                        // method returns with no callback. Otherwise it queues a
                                        // delayed retry, or raises a final failure, or fails at
                                        // once when retries are off.
                                        if(isStuck) {

                                            isSetError = true;

                                            googlePayment_checkStuck_solve(Activity_);

                                            if (Common.PaymentDelayToastGetMessage(Activity_)) {

                                                return;

                                            }
                                            else{
                                                if (isRetryDelay) {

                                                    isSetError = false;

                                                    // Example: on the first stuck check try is 0, so a
                                                    // retry is queued. The seventh retry raises it to 7,
                                                    // and if purchases are still owned the final branch
                                                    // below runs.
                                                    if (try_googlePayment < try_googlePayment_max) {

                                                        try_googlePayment_onwaiting = 1;

                                                        // Posted to the UI thread so the Handler uses the
                                                        // main looper. The consumes scheduled above start
                                                        // after 4000 ms, before this 7000 ms re-check.
                                                        Runnable alphaforsecond = new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    Handler Handler_ = new Handler();
                                                                    Handler_.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            Common.log("Retry Payment");
                                                                            try_googlePayment = try_googlePayment + 1;
                                                                            Garvitia.iscanpayment = false;

                                                                            googlePaymentprocess(Activity_, sku,
                                                                                    BoilerplateWebapi_, InterfaceCallbackGooglePaymentSDK_);

                                                                        }
                                                                    }, 7000);

                                                                }
                                                        };

                                                        Activity_.runOnUiThread(alphaforsecond);

                                                        return;

                                                    } else {

                                                        //HABISNYA RETRY, FINAL ERROR, AKAN DI ERROR KAN

                                                        try_googlePayment = 0;
                                                        // onwaiting is cleared before reporting, because
                                                        // otherwise the failure below would be swallowed.
                                                        // With message delay on, the listener gets
                                                        // GooglePurchaseFailed_stuck without a toast; with
                                                        // it off, no callback fires.
                                                        try_googlePayment_onwaiting = 0;

                                                        if (isMessageDelay) {//if messagedelay

                                                            onFailure_InterfaceCallbackGooglePayment_MoreSetting(Common.GooglePurchaseFailed_stuck, "",false,true);

                                                            Common.paymentDelayToast_MoreOption(Activity_,false);

                                                        }

                                                    }

                                                }
                                            }
                                        }
                                        else{

                                            //maka bisa melakukan pembayaran

                                            Garvitia.iscanpayment = true;
                                            // No owned purchase, so the counters are reset. With
                                            // the solver on, the stored pending entries are sent
                                            // if the store still holds no owned purchase; the
                                            // no-op callback ignores the answer.
                                            try_googlePayment = 0;
                                            try_googlePayment_onwaiting = 0;

                                            if(Common.fpaymentpendingsolver) {
                                                stuckgooglepaymentsolve(LibGooglePayment.Activity_,  new InterfaceCallbackTopupCheckstuck() {

                                                    @Override
                                                    public void onSuccess(boolean isStuck) {

                                                    }

                                                });
                                            }

                                            Common.PaymentDelayToastReset(Activity_);// Karena sudah berhasil maka pakai delay maupun tidak maka toastnya di reset/hilang

                                            isSetError = false;

                                        }

                                        // isSetError is still true here only when a purchase is
                                        // stuck and retries are off. With message delay on, the
                                        // failure goes to both toast and listener and the delay
                                        // toast shows; with it off, no callback fires.
                                        if(isSetError){

                                            if(isMessageDelay){//if messagedelay

                                                onFailure_InterfaceCallbackGooglePayment(Common.GooglePurchaseFailed_stuck, "");

                                                Common.paymentDelayToast(Activity_);

                                            }

                                        }
                                        else if (!isStuck) {


                                            // Only this one product id is queried, as INAPP. The
                                            // temp field is saved first so a later PENDING result
                                            // can find this request's data. The answer arrives in
                                            // onProductDetailsResponse on this instance.
                                            List<String> skuList = new ArrayList<>();
                                            skuList.add(sku);


                                            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
                                            for (String productId : skuList) {
                                                productList.add(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(productId)
                                                                .setProductType(BillingClient.ProductType.INAPP)
                                                                .build());
                                            }

                                            QueryProductDetailsParams QueryProductDetailsParams_ =
                                                    QueryProductDetailsParams.newBuilder()
                                                            .setProductList(productList)
                                                            .build();

                                            if (BillingClient_ != null) {
                                                BoilerplateWebapi_pending_temp = BoilerplateWebapi_;
                                                BillingClient_.queryProductDetailsAsync(QueryProductDetailsParams_, this);
                                            }

                                        }

                                    }
                                    else {

                                        // Not connected, so payments are allowed again and the
                                        // listener gets GooglePurchaseFailed_billingnotconnect.
                                        Garvitia.iscanpayment = true;

                                        //BELUM MULAI PA TAPI ONFAILURE
                                        onFailure_InterfaceCallbackGooglePayment(Common.GooglePurchaseFailed_billingnotconnect, "");

                                    }

    }

    /**
     * Launches the billing flow for the first product returned, using the static Activity_. An
     * empty list gives GooglePurchaseFailed_SKUnotfound. A null list passes the empty check,
     * throws on get(0) and becomes a GooglePurchaseFailed_launch failure, as any other exception
     * does. The launch's own BillingResult is not read; the outcome arrives in onPurchasesUpdated.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult BillingResult_, @NonNull List<ProductDetails> ProductDetailsList) {

        try {

            if (ProductDetailsList != null && ProductDetailsList.size() == 0) {

                onFailure_InterfaceCallbackGooglePayment(Common.GooglePurchaseFailed_SKUnotfound, "");
                return;
            }

            BillingFlowParams.ProductDetailsParams ProductDetailsParams_ = com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(ProductDetailsList.get(0))
                    .build();

            List<BillingFlowParams.ProductDetailsParams> ProductDetailsParamsList = new ArrayList<>();
            ProductDetailsParamsList.add(ProductDetailsParams_);

            BillingFlowParams BillingFlowParams_ = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ProductDetailsParamsList)
                    .build();

            BillingClient_.launchBillingFlow(Activity_, BillingFlowParams_);

        } catch (Exception e) {
            onFailure_InterfaceCallbackGooglePayment(Common.GooglePurchaseFailed_launch + " " + e, "");
        }

    }

    /**
     * Full failure: a toast when the XML flag allows it, plus the listener.
     */
    private static void onFailure_InterfaceCallbackGooglePayment(String response_message, String response_code) {
        onFailure_InterfaceCallbackGooglePayment_MoreSetting(response_message,response_code,true,true);
    }

    /**
     * The toast needs a non-null Activity_, the indosdk_GooglePayment_onfailuretoast flag and
     * showtoast. The log line is always written. The listener is called only when haslistener is
     * set and no retry is waiting.
     */
    private static void onFailure_InterfaceCallbackGooglePayment_MoreSetting(String response_message, String response_code,boolean showtoast,boolean haslistener) {
        if(Activity_ != null){
            if(Common.getXMLBool(R.bool.indosdk_GooglePayment_onfailuretoast,Activity_)){
                if(showtoast){
                    Common.Toast(Activity_, response_message, Toast.LENGTH_LONG);
                }
            }

        }
        Common.log("\nonFailure_InterfaceCallbackGooglePayment " + "\nresponse_code " + response_code + " \nresponse_message " + response_message);
        if(haslistener) {
            if(try_googlePayment_onwaiting == 1) {
                return;
            }
            if (InterfaceCallbackGooglePayment_ != null) {
                InterfaceCallbackGooglePayment_.onFailure(response_message, response_code);
            }
        }

    }

    /**
     * Order id of the last result object built in googlePayment_consumeAsync_bypass_confirm.
     * String.valueOf turns a null order id into "null".
     */
    public static String gpaprev = "";

    /**
     * Bridge between the billing callbacks and the SDK callback stored by googlePaymentprocessp.
     * Successes are forwarded, and exceptions thrown by the receiver are logged. Failures are
     * dropped while a retry waits, and receiver exceptions on that path are ignored.
     * Acknowledgements are only logged.
     */
    public static InterfaceCallbackGooglePayment InterfaceCallbackGooglePayment_ = new InterfaceCallbackGooglePayment() {
        @Override
        public void onSuccessAcknowledge(@NonNull BillingResult response_code) {
            Common.log("PY SCaa " + "call ");
        }

        @Override
        public void onSuccess(@NonNull BoilerplateGooglePayment BoilerplateGooglePayment_,
                              @NonNull BillingResult response_code,
                              @NonNull String serial) {
            try {

                Common.log("PY SC " + "call ");
                if(InterfaceCallbackGooglePaymentSDK_ != null) {
                    InterfaceCallbackGooglePaymentSDK_.onSuccess(BoilerplateGooglePayment_);
                }

            } catch (Exception e) {
                Common.log("PY SC " + "call " + e );
            }
        }

        @Override
        public void onFailure(@NonNull String response_message, @NonNull String response_code) {

            Common.log("PY SCf " + "call ");


            if(try_googlePayment_onwaiting == 1) {

                return;
            }

            try {
            if(InterfaceCallbackGooglePaymentSDK_ != null) {
                InterfaceCallbackGooglePaymentSDK_.onFailure(response_message, response_code);
            }
                }catch (Exception e){

            }

        }
    };

    /**
     * Passed to acknowledgePurchase; it forwards the result to the bridge.
     */
    private static AcknowledgePurchaseResponseListener AcknowledgePurchaseResponseListener_ = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult BillingResult_) {
            if(InterfaceCallbackGooglePayment_ != null){
                InterfaceCallbackGooglePayment_.onSuccessAcknowledge(BillingResult_);
            }
        }
    };


    public static boolean isBillingClientConnected() {
        return isBillingClientConnected_;
    }

    public static BillingClient getBillingClient() {
        return BillingClient_;
    }

    /**
     * An instance is needed because googlePaymentprocessp passes itself as the product details
     * listener.
     */
    public static LibGooglePayment init() {
        return new LibGooglePayment();
    }

    public static Common c(){
        return Common.c();
    }


    /**
     * Loads product ids stored as a JSON array in a preference, queries their details, and hands
     * the result to BoilerplateMain.setSkuDetails. The method is skipped once
     * Common.isLibGooglePaymentReady is true. An empty store or invalid JSON leaves that flag
     * false, so the next successful setup tries again. The flag is set before the query, so a
     * failed query is not retried. Exceptions are ignored.
     */
    public static void getSKUALL(Activity Activity_) {

        if(!Common.isLibGooglePaymentReady){

            try {

                byte save_id = Common.get_id;
                String save_venue = "sku2233lists";

                String sql_select = Common.setget_preference_str_crypt("", Activity_, save_id, save_venue);
                if (TextUtils.isEmpty(sql_select)) {

                } else {
                    JSONArray JSONArray_sku = new JSONArray(sql_select);


                    Common.isLibGooglePaymentReady = true;

                    List<String> arrSKU = new ArrayList<>();
                    for (int a3 = 0; a3 < JSONArray_sku.length(); ++a3) {
                        String SKUCURRENT = JSONArray_sku.optString(a3);
                        arrSKU.add(SKUCURRENT);
                    }

                    ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
                    for (String productId : arrSKU) {
                        productList.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());
                    }

                    QueryProductDetailsParams QueryProductDetailsParams_ =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                    getBillingClient().queryProductDetailsAsync(QueryProductDetailsParams_,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(@NonNull BillingResult BillingResult_, @NonNull List<ProductDetails> ProductDetailsList) {


                                    new BoilerplateMain().setSkuDetails(ProductDetailsList,Activity_);


                                }
                            });
                }
            }
            catch (Exception e){

            }

        }

    }


    // stores the pending purchase for the pending payment solver
    public static void stuckgooglepaymentset(Context context, BoilerplateWebapi boilerplateWebapi, Purchase Purchase_) {

        boolean fpaymentpendingsolver = Common.fpaymentpendingsolver;
        String id = "";
        byte save_id = Common.get_id;
        String save_venue = "sdkidfn1122stu93g00glpy";

        // Reads the stored list first. An empty store is written straight away; otherwise
        // stuckgooglepaymentcheckgpa decides. Because it returns true for any order id, the same
        // purchase can be appended more than once.
        String sql_select = Common.setget_preference_str_crypt(id, context, save_id, save_venue);

        try {

            if (TextUtils.isEmpty(sql_select)) {
                stuckgooglepaymentwrite(boilerplateWebapi,Purchase_);
            }
            else{

                boolean canwrite = stuckgooglepaymentcheckgpa(Purchase_.getOrderId());

                if(canwrite){

                    stuckgooglepaymentwrite(boilerplateWebapi,Purchase_);

                }


            }
        }
        catch(Exception e){
        }

    }

    ///////// NEXT STUCK CHECK METHOD ////////

    // currently always allows the purchase to be written
    public static boolean stuckgooglepaymentcheckgpa(String purchaseOrderId) {



        // Every order id passes.
        return true;
    }

    /**
     * Appends one pending purchase to the stored JSON array. The purchase time, token and order id
     * are set on the web data, its getPaymentpending JSON object is pushed onto the existing array
     * (or a new one), the array is written back, and the solver service starts. Example: a stored
     * array of one entry becomes two. Any exception before the write, such as a null argument or
     * stored text that is not a JSON array, leaves the store unchanged and the service unstarted.
     */
    public static void stuckgooglepaymentwrite(BoilerplateWebapi boilerplateWebapi, Purchase Purchase_){
        //WRITE
        try {

            boilerplateWebapi.setPaymentPendingFinal(String.valueOf(Purchase_.getPurchaseTime()),Purchase_.getPurchaseToken(),Purchase_.getOrderId());

            boolean fpaymentpendingsolver = Common.fpaymentpendingsolver;

            String STRUCT_AS_JSON_STRING = boilerplateWebapi.getPaymentpending();
            byte save_id = Common.get_id;
            String save_venue = "sdkidfn1122stu93g00glpy";

            String sql_select = Common.setget_preference_str_crypt("", boilerplateWebapi.Activity_, save_id, save_venue);

            JSONArray ROOT = (TextUtils.isEmpty(sql_select)) ? new JSONArray() : new JSONArray(sql_select);

            JSONObject gpaStruct = new JSONObject(STRUCT_AS_JSON_STRING);
            ROOT.put(gpaStruct);

            String text = String.valueOf(ROOT);
            Common.setget_preference_str_crypt(text, boilerplateWebapi.Activity_, Common.set_id, save_venue);

            Common.GooglePaymentPendingSolverService();
        }
        catch (Exception e){
        }

    }

    ///////// NEXT SOLVE STUCK WITH INTERFACE ////////

    public static void stuckgooglepaymentsolvefinal(Activity activity) {

        // Sends each stored entry to the server. Each JSON object becomes a fresh
        // BoilerplateWebapi, and its result goes to a PaymentSolvedCallback carrying the entry's
        // google_order_id, the whole JSON text and its purchase_token. Empty or invalid stored
        // text throws in the JSONArray constructor and is only logged. An entry that is not an
        // object stops the loop at that point.
        String sql_select = Common.setget_preference_str_crypt("", activity, Common.get_id, "sdkidfn1122stu93g00glpy");

        try {
            JSONArray ROOT = new JSONArray(sql_select);
            for (int a1 = 0; a1 < ROOT.length(); a1++) {
                JSONObject gpaStruct = ROOT.getJSONObject(a1);
                BoilerplateWebapi boilerplateWebapi = BoilerplateWebapi.init();
                boilerplateWebapi.doPaymentGooglePending(activity, gpaStruct.toString());
                WebApi.init().doPaymentGooglePending(boilerplateWebapi, new PaymentSolvedCallback(activity,
                        gpaStruct.optString("google_order_id"), gpaStruct.toString(), gpaStruct.optString("purchase_token")));
            }
        }
        catch (Exception e){
            Common.log("stuckgooglepaymentsolvefinal " + e);
        }

    }


    /**
     * Sends the stored pending entries only when the store has some and no in-app purchase is
     * currently owned. With an empty store the callback gets false at once. If purchases are
     * owned, they are scheduled for consuming, the pending web data is dropped and the list is
     * kept for a later call. In the query path the callback is never called.
     */
    public static void stuckgooglepaymentsolve(Activity context, InterfaceCallbackTopupCheckstuck mynewcallback) {

        String id = "";
        byte save_id = Common.get_id;
        String save_venue = "sdkidfn1122stu93g00glpy";

        String sql_select = Common.setget_preference_str_crypt(id, context, save_id, save_venue);

        Common.log("stuckgooglepaymentsolve source "+sql_select);

        if (TextUtils.isEmpty(sql_select)) {
            mynewcallback.onSuccess(false);
            return;
        }
        else {

                    PurchasesResponseListener PurchasesResponseListener_ = new PurchasesResponseListener() {

                        boolean isStuck = false;

                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult BillingResult_,
                                                             List<Purchase> PurchaseList) {

                            boolean runlogic = false;

                            // A null list counts as no owned purchases and lets the stored entries
                            // be sent.
                            if (PurchaseList != null) {

                                if (PurchaseList.size() > 0) {

                                    for (Purchase Purchase_ : PurchaseList) {

                                        googlePayment_consumeAsync(Purchase_,false);

                                    }

                                    BoilerplateWebapi_pending = null;

                                    runlogic = true;
                                }
                            }

                            // stuckgooglepaymentsolvefinal reads the entries before the list is
                            // cleared, so this order must stay. The list is cleared whatever the
                            // PaymentSolvedCallback instances report.
                            if(!runlogic) {

                                stuckgooglepaymentsolvefinal(context);

                                // clears the stored pending purchases
                                byte save_id = Common.set_id;
                                String save_venue = "sdkidfn1122stu93g00glpy";

                                String id = "";

                                Common.setget_preference_str_crypt(id, context, save_id, save_venue);

                            }
                        }
                    };

                    QueryPurchasesParams QueryPurchasesParams_ =
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    getBillingClient().queryPurchasesAsync(QueryPurchasesParams_,
                        PurchasesResponseListener_
                    );


        }

    }


}
