/*
 * Checks MainActivity.onTopupComplete, which increments payCount in the "data" preferences and
 * sends paired Adjust and Firebase events for count milestones, amount thresholds and the product
 * bought. The first test goes the whole way from the page's pay call through BillingClient to the
 * ApiServer's payment record. The second calls onTopupComplete directly after setting
 * Tools.mProductId and Tools.mRealMoney, the statics the method reads for product and amount.
 * events() counts an event in both trackers and returns -1 when they disagree, so each assertion
 * also checks that both sent the same number.
 */
package meng52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import id.fn.controller.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import support.SdkTest;

/** MainActivity.onTopupComplete counts payments and sends the milestone and product events. */
public class TopupStatisticsTest extends SdkTest {

    @Test
    public void paidTopupFromThePageIsCountedWithItsEvents() {
        MainActivity a = startApp();
        // The player must be logged in and the SDK initialised before pay can go through.
        assertTrue(waitFor(() -> !Common.getUserId(a).isEmpty() && Common.isDoInitIndosdk));
        settle();
        // Makes the next purchase complete as paid, so the pay flow reaches onTopupComplete.
        BillingClient.testPaidNextPurchase = true;
        BindingJs js = new BindingJs(a);
        js.callWithBack("createClass", "meng52.Tools");
        js.callWithBack("pay", "{\"product_id\":\"gd0705\",\"order_id\":\"O1\",\"goods_id\":\"gd0705\",\"goods_name\":\"Card\","
                + "\"goods_money\":\"30\",\"server_id\":\"1\",\"server_name\":\"S1\",\"role_id\":\"R1\",\"role_name\":\"Hero\","
                + "\"role_level\":\"9\",\"real_money\":\"30\",\"ext\":\"x\"}");
        assertTrue(waitFor(() -> payCount(a) == 1));
        assertEquals("O1", ApiServer.payments().get(0).get("order_id"));
        assertEquals(1, events("xheysz", "purchase_permanent_card"));
        // A first payment of 30 passes the 5usd threshold but not the 10usd one.
        assertEquals(1, events("6d9vq0", "total_topup_5usd"));
        assertEquals(0, events("5d68e6", "total_topup_10usd"));
    }

    @Test
    public void milestonesAmountStepsAndProductsAreSentOnce() {
        MainActivity a = startApp();
        Tools.mProductId = "gd0001";
        Tools.mRealMoney = "0";
        // Thirty-five topups at money 0: each count milestone is sent once at the topup that
        // reaches 10, 20 or 30 and never again, and no amount threshold fires.
        for (int i = 1; i <= 35; i++) {
            a.onTopupComplete(0, null);
            assertEquals(i >= 10 ? 1 : 0, events("m82ngt", "topup_10times"));
            assertEquals(i >= 20 ? 1 : 0, events("4gnabs", "topup_20times"));
            assertEquals(i >= 30 ? 1 : 0, events("bdqz4d", "topup_30times"));
        }
        assertEquals(35, payCount(a));

        // After a total of 0, a payment of 60 passes 5usd and 10usd but not 25usd; two payments of
        // 606 then pass 25usd, 50usd and 100usd, while 5usd stays sent only once.
        Tools.mRealMoney = "60";
        a.onTopupComplete(0, null);
        assertEquals(1, events("6d9vq0", "total_topup_5usd"));
        assertEquals(1, events("5d68e6", "total_topup_10usd"));
        assertEquals(0, events("3shqi8", "total_topup_25usd"));
        Tools.mRealMoney = "606";
        a.onTopupComplete(0, null);
        a.onTopupComplete(0, null);
        assertEquals(1, events("6d9vq0", "total_topup_5usd"));
        assertEquals(1, events("3shqi8", "total_topup_25usd"));
        assertEquals(1, events("ikp5am", "total_topup_50usd"));
        assertEquals(1, events("97rj50", "total_topup_100usd"));

        String[][] products = {{"gd0702", "da61ra", "purchase_week_card"}, {"gd0700", "oxw4vf", "purchase_surprise_pack"},
                {"gd1001", "k1ettd", "buy_superfund_800golds"}, {"gd1105", "k1ettd", "buy_superfund_800golds"}};
        int superfund = 0;
        for (String[] p : products) {
            Tools.mProductId = p[0];
            a.onTopupComplete(0, null);
            // Week card and surprise pack send their events once each; both superfund ids share
            // one event, so its count climbs 1 then 2.
            assertEquals(p[1].equals("k1ettd") ? ++superfund : 1, events(p[1], p[2]));
        }
        // No permanent-card product was bought here, unlike the paid test above.
        assertEquals(0, events("xheysz", "purchase_permanent_card"));
    }

    private static int payCount(MainActivity a) {
        return a.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("payCount", 0);
    }

    /** How often the event went to both Adjust and Firebase (-1 when the two differ). */
    private static int events(String adjust, String firebase) {
        int ad = 0, fb = 0;
        // The space after each token stops one token matching a longer one that starts the same
        // way.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Adjust")) if (l.msg.startsWith("trackEvent " + adjust + " ")) ad++;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("FirebaseAnalytics")) if (l.msg.startsWith("logEvent " + firebase + " ")) fb++;
        return ad == fb ? ad : -1;
    }
}
