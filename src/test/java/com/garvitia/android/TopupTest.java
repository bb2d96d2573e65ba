/*
 * Runs Garvitia.topup through the Google billing route, a vendor menu, a third-party web route and
 * several refusals. It also covers the replay of stored pending purchases and the stored sku
 * details, all against the local ApiServer and a BillingClient whose next outcome a test can set.
 * launch() starts the app and waits for a user id and finished init. topup() numbers orders ORD1,
 * ORD2 and so on through n, so an order id in a server record tells which call produced it.
 * Results are read from log lines counted by logged() and from what ApiServer recorded. A second
 * topup inside Common.buttonAllDelay is dropped, so later() advances the clock by that delay
 * between topups that must both run.
 */
package com.garvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import custom.ListenerGetUserId;

import id.fn.R;
import id.fn.activity.PaymuPortraitActivity;
import id.fn.activity.WebviewActivity;
import id.fn.controller.Common;
import id.fn.model.BoilerplateWebapi;

import java.time.Duration;
import java.util.Map;

import meng52.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import support.SdkTest;

/** Topup through each route with the listener the app passes (MainActivity); pending purchases; sku details. */
public class TopupTest extends SdkTest {
    /**
     * Preference key holding the encrypted list of pending Google purchases; pref() reads it back
     * and storePending writes it.
     */
    private static final String PENDING = "sdkidfn1122stu93g00glpy";
    private MainActivity a;
    /**
     * Count of topup() calls in this test; it forms the order id, so the first call is ORD1.
     */
    private int n;

    @Test
    public void googleRouteUnpaidIsReportedAsFailureThenPaidIsReportedAndConsumed() {
        launch();
        // BillingClient is not set to pay, so the flow ends as USER_CANCELED. The SDK reports a
        // failure carrying is_google=1, that code, ORD1 and payment_code google, and MainActivity
        // logs a payment failure.
        topup("gd0705");
        assertTrue(waitFor(() -> logged("MainActivity", "支付失败") == 1 && ApiServer.failures().size() == 1));
        Map<String, String> f = ApiServer.failures().get(0);
        assertEquals("1", f.get("is_google"));
        assertEquals(String.valueOf(BillingClient.BillingResponseCode.USER_CANCELED), f.get("google_code"));
        assertEquals("ORD1", f.get("order_id"));
        assertEquals("google", f.get("payment_code"));

        later();
        // Makes the next purchase succeed; this topup is ORD2 because n is now 2.
        BillingClient.testPaidNextPurchase = true;
        topup("gd0705");
        assertTrue(waitFor(() -> logged("MainActivity", "支付成功") == 1));
        Map<String, String> p = ApiServer.payments().get(0);
        assertTrue(p.get("_path").endsWith("payment/google"));
        assertEquals("ORD2", p.get("order_id"));
        assertEquals("gd0705", p.get("goods_code"));
        assertEquals("1", p.get("purchase_status"));
        // After the server gets the payment, the purchase is consumed under the google_order_id it
        // was reported with. The failure count staying at 1 shows the paid topup adds no failure.
        assertTrue(waitFor(() -> logged("BillingClient", "consumeAsync " + p.get("google_order_id")) == 1));
        assertEquals(1, ApiServer.failures().size());
    }

    @Test
    public void menuShowsVendorsWithIconsClosesAndRunsTheChosenVendor() {
        // With the "multi" route the topup opens a menu of vendors (PaymuPortraitActivity) instead
        // of going straight to billing.
        ApiServer.setPayRoute("multi");
        launch();
        Activity m = openMenu();
        RecyclerView rv = m.findViewById(R.id.RecyclerView);
        // Rows are bound asynchronously, so the test waits for all four rows and then for each
        // row's icon drawable.
        assertTrue(waitFor(() -> rv.getChildCount() == 4));
        for (int i = 0; i < 4; i++) {
            ImageView icon = row(rv, i);
            assertTrue(waitFor(() -> icon.getDrawable() != null));
        }
        // The dana icon is fetched from the server exactly once.
        assertEquals(1, ApiServer.requests("/img/dana.png").size());
        // Either close button finishes the menu; each menu comes from a fresh openMenu(), which
        // waits out the tap delay first.
        click(m, R.id.x_button);
        assertTrue(waitFor(m::isFinishing));

        Activity m2 = openMenu();
        click(m2, R.id.x_button2);
        assertTrue(waitFor(m2::isFinishing));

        Activity m3 = openMenu();
        RecyclerView rv3 = m3.findViewById(R.id.RecyclerView);
        assertTrue(waitFor(() -> rv3.getChildCount() == 4));
        // Row 1 opens WebviewActivity on the dana pay page, with a reference starting with REF.
        // The assertion message at 303 is the actual URL, shown if it fails.
        row(rv3, 1).performClick();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent w = nextIntent();
        assertEquals(WebviewActivity.class.getName(), w.getComponent().getClassName());
        assertTrue(w.getStringExtra("url_api"), w.getStringExtra("url_api").startsWith(ApiServer.base() + "/page/pay_dana?reference=REF"));

        // Row 0 runs Google billing for gd0705, which fails as unpaid, and the failure is reported
        // with payment_code google.
        row(rv3, 0).performClick();
        assertTrue(waitFor(() -> logged("MainActivity", "支付失败") == 1 && ApiServer.failures().size() == 1));
        assertEquals(1, logged("BillingClient", "launchBillingFlow [gd0705]"));
        assertEquals("google", ApiServer.failures().get(0).get("payment_code"));
    }

    @Test
    public void thirdPartyRouteOpensTheVendorPage() {
        ApiServer.setPayRoute("third_party");
        launch();
        topup("gd0702");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent w = nextIntent();
        assertEquals(WebviewActivity.class.getName(), w.getComponent().getClassName());
        assertTrue(w.getStringExtra("url_api").startsWith(ApiServer.base() + "/page/pay_dana?reference=REF"));
    }

    @Test
    public void refusalsNotLoggedInSecondTapAndBannedUser() {
        launch();
        // After logout a topup shows the log-in toast and never reaches the server's read_token.
        Garvitia.logout(a, null);
        topup("gd0705");
        settle();
        assertTrue(toasts().contains("Please log in first"));
        assertEquals(0, ApiServer.requests("/user/read_token").size());

        // One-element array so the anonymous listener can hand the user id back to the test.
        final String[] id = {""};
        Garvitia.login_getUserId(new ListenerGetUserId() {
            @Override
            public void onSuccess(String userId, String username, String json, String token) {
                id[0] = userId;
            }

            @Override
            public void onFailure() {
            }
        }, a);
        assertTrue(waitFor(() -> !id[0].isEmpty()));
        // Waits out the delay, then taps twice at once. Only one topup runs: one failure is logged
        // and read_token is hit once.
        later();
        topup("gd0705");
        topup("gd0705");
        assertTrue(waitFor(() -> logged("MainActivity", "支付失败") == 1));
        later();
        assertEquals(1, ApiServer.requests("/user/read_token").size());

        // Marks this user as banned on the server; the next two topups, spaced by later(), both
        // fail.
        ApiServer.setBannedUser(id[0]);
        topup("gd0705");
        assertTrue(waitFor(() -> logged("MainActivity", "支付失败") == 2));
        later();
        topup("gd0705");
        assertTrue(waitFor(() -> logged("MainActivity", "支付失败") == 3));
        settle();
        // Across all these topups only two read_token requests and one vendor load were made.
        assertEquals(2, ApiServer.requests("/user/read_token").size());
        assertEquals(1, ApiServer.requests("/trx/vendor/load").size());
    }

    @Test
    public void aRefusedTopupStopsThereWithoutAListenerToo() {
        launch();
        ApiServer.setTopupRefused(true);
        // The server refuses the topup and no listener is passed. The call still stops after the
        // vendor load and never launches billing.
        Garvitia.getGarvitia_().topup(a, "ORD1", "1", "S1", "10", "R1", "Hero", "gd0705", "Gold", "ext", null);
        assertTrue(waitFor(() -> ApiServer.requests("/trx/vendor/load").size() == 1));
        settle();
        assertEquals(0, logged("BillingClient", "launchBillingFlow"));
    }

    @Test
    public void storedPendingPurchaseIsReportedOnceBillingConnectsAndTheStoreCleared() {
        // Stored before launch, so the pending purchase is already there when billing connects.
        storePending("GPA.0000-0000-0000-00001", "tok-pending-1");
        launch();
        assertTrue(waitFor(() -> ApiServer.payments().size() == 1));
        Map<String, String> p = ApiServer.payments().get(0);
        // It is reported to payment/google_pending with its token and order ORD9. The store is
        // then emptied and the completion toast is shown, with exactly one notification request.
        assertTrue(p.get("_path").endsWith("payment/google_pending"));
        assertEquals("tok-pending-1", p.get("purchase_token"));
        assertEquals("ORD9", p.get("order_id"));
        assertEquals("", pref(a, PENDING));
        assertTrue(waitFor(() -> toasts().contains("Your earlier payment has been completed. Thank you for your purchase.")));
        settle();
        assertEquals(1, ApiServer.requests("/notification/payment/google_pending").size());
    }

    @Test
    public void pendingStoreWaitsWhileBillingStillListsAPurchase() {
        launch();
        // Leaves a paid gd0700 purchase that billing still lists until it is consumed.
        BillingClient.testPaidNextPurchase = true;
        topup("gd0700");
        assertTrue(waitFor(() -> logged("MainActivity", "支付成功") == 1));
        storePending("GPA.0000-0000-0000-00002", "tok-pending-2");
        // Run while that purchase is still unconsumed, the solver leaves the stored pending entry
        // in place.
        Common.GooglePaymentPendingSolverService();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref(a, PENDING).isEmpty());

        // Once consumeAsync has run, a second run of the solver reports tok-pending-2 as the
        // second payment and empties the store.
        assertTrue(waitFor(() -> logged("BillingClient", "consumeAsync") == 1));
        Common.GooglePaymentPendingSolverService();
        assertTrue(waitFor(() -> ApiServer.payments().size() == 2));
        assertEquals("tok-pending-2", ApiServer.payments().get(1).get("purchase_token"));
        assertEquals("", pref(a, PENDING));
    }

    @Test
    public void skuDetailsAreWhatTheBillingConnectionStored() throws Exception {
        launch();
        // The sku details are filled once billing connects; the test polls until the string is
        // non-empty, then parses it as a JSON array.
        assertTrue(waitFor(() -> !Garvitia.getGarvitia_().getSkuDetails(a).isEmpty()));
        JSONArray d = new JSONArray(Garvitia.getGarvitia_().getSkuDetails(a));
        // Four skus, the first being gd0700, with a dollar-prefixed price.
        assertEquals(4, d.length());
        assertEquals("gd0700", d.getJSONObject(0).getString("Sku"));
        assertTrue(d.getJSONObject(0).getString("Price").startsWith("$"));
    }

    private void launch() {
        a = startApp();
        // Both a stored user id and finished init are needed before a topup can get past the
        // log-in check.
        assertTrue(waitFor(() -> !Common.getUserId(a).isEmpty() && Common.isDoInitIndosdk));
        settle();
    }

    private void topup(String goods) {
        n++;
        // Every argument is fixed except the order id and goods code; MainActivity.self is the
        // listener whose log lines the tests count.
        Garvitia.getGarvitia_().topup(a, "ORD" + n, "1", "S1", "10", "R1", "Hero", goods, "Gold", "ext", MainActivity.self);
    }

    /** Lets the topup button's delay pass, as between two taps of a player. */
    private void later() {
        settle();
        // Advances the main looper by exactly Common.buttonAllDelay milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Common.buttonAllDelay));
    }

    /**
     * Waits out the tap delay, taps topup and returns the menu activity, which is
     * PaymuPortraitActivity when the route is "multi".
     */
    private Activity openMenu() {
        later();
        topup("gd0705");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity m = follow();
        assertTrue(m instanceof PaymuPortraitActivity);
        return m;
    }

    private static ImageView row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers
        // first wait for the child count.
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ImageView);
    }

    /** A pending purchase as an earlier run stored it (BoilerplateWebapi.getPaymentpending's form). */
    private void storePending(String gpa, String token) {
        // Builds one pending record in BoilerplateWebapi's own form: order ORD9 for gd0702 through
        // google with reference REF9, then the given token and GPA id.
        BoilerplateWebapi b = BoilerplateWebapi.init();
        b.doLoavPy(null, "ORD9", "gd0702", "Card", "10", "R1", "Hero", "S1", "1", "", "ext");
        b.setLoavParameter("google", "gd0702", "REF9", "1");
        b.setPaymentPendingFinal("1700000000000", token, gpa);
        // Wrapped in brackets into a one-element JSON array and stored encrypted under PENDING, as
        // the store is read at launch.
        Common.setget_preference_str_crypt("[" + b.getPaymentpending() + "]", app, Common.set_id, PENDING);
    }

    /**
     * Counts log lines under the tag that start with msg, so "consumeAsync" also matches lines
     * that add an order id.
     */
    private static int logged(String tag, String msg) {
        int c = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.startsWith(msg)) c++;
        return c;
    }
}
