/*
 * Exercises BindingJs.callWithBack, the entry the game page uses, by calling it directly with a
 * method name and a string parameter, as the page does after createClass selects meng52.Tools.
 * Each test first runs page(): it sets up MainActivity, waits for the first URL, plays the
 * page-load callbacks and makes the createClass call. Answers to the page are read back from
 * pageCalls() as JSON objects with method and prama keys. Requests come from the ApiServer's
 * recorded maps, and analytics from the log lines written under the Adjust and FirebaseAnalytics
 * tags.
 */
package meng52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.garvitia.android.Garvitia;
import com.garvitia.gp.wottk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import support.SdkTest;

/** The game page's calls through BindingJs, after createClass meng52.Tools. */
public class PageBridgeTest extends SdkTest {
    /**
     * Kept so the last test can drive pause, stop, restart and resume on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The app up, the page loaded, and the page's first call made. */
    private void page() {
        // setup runs create, start and resume; current is set to the new activity for the base
        // class's helpers.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        current = main;
        assertTrue(waitFor(() -> web() != null && shadowOf(web()).getLastLoadedUrl() != null));
        LaunchTest.pageLoaded(web());
        // createClass picks the class that serves later calls; one test below switches it to
        // MainActivity to compare.
        js("createClass", "meng52.Tools");
    }

    private WebView web() {
        return LaunchTest.webView(main);
    }

    private void js(String method, String param) {
        // A new BindingJs for each call, then settle, so answers and server requests have finished
        // before any assertion.
        new BindingJs(main).callWithBack(method, param);
        settle();
    }

    /** The page's login, answered; returns the login payload. */
    private JSONObject login() throws Exception {
        // The login answer arrives asynchronously, so the answer is waited for before its prama
        // object is read.
        js("login", "");
        assertTrue(waitFor(() -> sent("login") != null));
        return sent("login").getJSONObject("prama");
    }

    private JSONObject sent(String method) {
        // The first match wins, so a second call of the same method in one test is never read
        // here; null when the page was never called with it.
        for (JSONObject o : pageCalls()) if (o.optString("method").equals(method)) return o;
        return null;
    }

    /** Events tracked by the Adjust and Firebase stand-ins. */
    private List<String> events() {
        List<String> r = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            // && binds tighter than ||, so only Adjust lines starting trackEvent and
            // FirebaseAnalytics lines starting logEvent are kept.
            if (i.tag.equals("Adjust") && i.msg.startsWith("trackEvent") || i.tag.equals("FirebaseAnalytics") && i.msg.startsWith("logEvent")) r.add(i.msg);
        }
        return r;
    }

    private int count(String prefix) {
        int n = 0;
        // A message counts when it equals the prefix or continues after a space, so
        // count("trackEvent p1") would not match "trackEvent p1izt0 ...".
        for (String e : events()) if (e.equals(prefix) || e.startsWith(prefix + " ")) n++;
        return n;
    }

    private boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.equals(msg)) return true;
        return false;
    }

    private static String role(String type, String level) {
        // Builds a savePlayerInfo payload with fixed server, role, vip and power fields; only type
        // and level vary, e.g. role("2", "5") is a type-2 record at level 5.
        return "{\"type\":\"" + type + "\",\"server_id\":\"s1\",\"server_name\":\"Server 1\",\"role_id\":\"r9\",\"role_name\":\"Hero\","
                + "\"role_level\":\"" + level + "\",\"role_vip\":\"2\",\"role_power\":\"12345\"}";
    }

    @Test
    public void pageAnswersReachThePageAndTheRestLog() throws Exception {
        page();
        js("initSDK", "abc");
        js("checkPackage", "x");
        js("getPhoneID", "");
        js("force_update_check", "");
        // initSDK answers its parameter with Tools.chName appended, checkPackage answers the
        // number 1 for "x", and getPhoneID answers an empty string here.
        assertEquals("abc" + Tools.chName, sent("initSDK").get("prama"));
        assertEquals(1, sent("checkPackage").get("prama"));
        assertEquals("", sent("getPhoneID").get("prama"));
        // force_update_check answers the installed versionCode as a string.
        int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(String.valueOf(code), sent("force_update_check").get("prama"));

        js("checkUpdate", "c1");
        js("alert", "a1");
        js("pay_alipay", "p1");
        // These three send nothing to the page; the log line is their only trace.
        assertTrue(logged("Tools", "checkUpdate: c1"));
        assertTrue(logged("----测试映射---", "onPayResult: a1"));
        assertTrue(logged("Tools", "pay_alipay:p1"));

        // After createClass selects MainActivity, alert still writes the same log line, so both
        // classes handle it alike.
        js("createClass", "meng52.MainActivity");
        js("alert", "a2");
        assertTrue(logged("----测试映射---", "onPayResult: a2"));
    }

    @Test
    public void loginSendsTheSdkUserToThePage() throws Exception {
        page();
        JSONObject p = login();
        // The username sent to the page finds the user the ApiServer created; its id_user must
        // equal both userId and the id inside the raw login response.
        Map<String, String> u = ApiServer.user(p.getString("username"));
        assertEquals(u.get("id_user"), p.getString("userId"));
        assertEquals(u.get("id_user"), new JSONObject(p.getString("json_login_api_response")).getString("id_user"));
        assertFalse(p.getString("token").isEmpty());
    }

    @Test
    public void userCenterOpensAndALoginFromSwitchAccountReloadsThePage() throws Exception {
        page();
        login();
        js("openUserCenter", "");
        // openUserCenter and logout both start the user center screen.
        assertEquals("id.fn.activity.UserCenterActivity", nextIntent().getComponent().getClassName());
        js("logout", "");
        assertEquals("id.fn.activity.UserCenterActivity", nextIntent().getComponent().getClassName());
        assertEquals(0, shadowOf(web()).getReloadInvocations());
        // The switch-account listener is called directly, as after a login made there; the reload
        // count going from 0 to 1 shows it reloads the WebView.
        Garvitia.SwitchAccountListener_.OnAfterSuccessLoginFromSwitchAccount();
        settle();
        assertEquals(1, shadowOf(web()).getReloadInvocations());
    }

    @Test
    public void payHandsTheOrderToTopup() throws Exception {
        page();
        login();
        js("pay", "{\"product_id\":\"gd0702\",\"order_id\":\"o77\",\"goods_id\":\"g5\",\"goods_name\":\"Week card\",\"goods_money\":\"30\","
                + "\"server_id\":\"s1\",\"server_name\":\"Server 1\",\"role_id\":\"r9\",\"role_name\":\"Hero\",\"role_level\":\"12\","
                + "\"real_money\":\"30\",\"ext\":\"e1\"}");
        // pay posts the order to /trx/vendor/load; the loop checks page fields against the request
        // fields they map to, e.g. role_id r9 becomes customer_id, role_level 12 customer_level
        // and ext extra_parameter.
        assertTrue(waitFor(() -> !ApiServer.requests("/trx/vendor/load").isEmpty()));
        Map<String, String> r = ApiServer.requests("/trx/vendor/load").get(0);
        String[][] fields = {{"order_id", "o77"}, {"goods_id", "g5"}, {"goods_name", "Week card"}, {"server_id", "s1"}, {"server_name", "Server 1"},
                {"customer_id", "r9"}, {"in_game_name", "Hero"}, {"customer_level", "12"}, {"extra_parameter", "e1"}};
        for (String[] f : fields) assertEquals(f[0], f[1], r.get(f[0]));
        // Product id and real money stay in Tools' static fields, where the topup completion reads
        // them later.
        assertEquals("gd0702", Tools.mProductId);
        assertEquals("30", Tools.mRealMoney);
    }

    @Test
    public void savePlayerInfoReportsRolesAndSendsTheirEvents() throws Exception {
        page();
        Map<String, String> u = ApiServer.user(login().getString("username"));
        // Type 1000 is a role creation: one /ops/role/create request carrying role_id and the name
        // as ign, and one event in each tracker.
        js("savePlayerInfo", role("1000", "1"));
        assertTrue(waitFor(() -> !ApiServer.requests("/ops/role/create").isEmpty()));
        Map<String, String> c = ApiServer.requests("/ops/role/create").get(0);
        assertEquals("r9", c.get("role_id"));
        assertEquals("Hero", c.get("ign"));
        assertEquals(1, count("trackEvent p1izt0"));
        assertEquals(1, count("logEvent create_role"));

        // Type 1 is reported to /ops/role/select with its level; together with the creation the
        // ApiServer then holds two role records for the user.
        js("savePlayerInfo", role("1", "3"));
        assertTrue(waitFor(() -> !ApiServer.requests("/ops/role/select").isEmpty()));
        assertEquals("3", ApiServer.requests("/ops/role/select").get(0).get("role_level"));
        assertEquals(2, ApiServer.roles(u.get("id_user")).size());

        // Type 2 at level 5 sends two event pairs; one Firebase name comes from the string
        // resource event_mansion_lv5.
        js("savePlayerInfo", role("2", "5"));
        assertEquals(1, count("trackEvent jjic5o"));
        assertEquals(1, count("logEvent official_residence_level5"));
        assertEquals(1, count("trackEvent mlv005"));
        assertEquals(1, count("logEvent " + main.getString(R.string.event_mansion_lv5)));

        js("savePlayerInfo", role("7", "5"));
        // Type 7 sends the power event with the role id and power as Adjust parameters; the
        // Firebase counterpart must be the last event logged.
        assertTrue(events().contains("trackEvent iwhma0 {character=r9, power=12345}"));
        String fb = events().get(events().size() - 1);
        assertTrue(fb, fb.startsWith("logEvent upgrade_battle_power {") && fb.contains("character=r9") && fb.contains("power=12345"));
    }

    @Test
    public void savePlayerInfoMissingAKeySendsNothing() throws Exception {
        page();
        login();
        List<String> before = events();
        // Removing role_power makes savePlayerInfo send no request and no event, so one missing
        // key stops the whole call.
        js("savePlayerInfo", role("1000", "1").replace(",\"role_power\":\"12345\"", ""));
        assertTrue(ApiServer.requests("/ops/role/create").isEmpty());
        assertEquals(before, events());
    }

    @Test
    public void saveActionInfoSendsLoadingEventsOnceAndIndexedEvents() throws Exception {
        page();
        // Progress 0.1, 0.2, 0.5, 1, 1 gives exactly one loading event pair and one finish pair,
        // so repeated progress reports are not sent again.
        for (String p : new String[]{"0.1", "0.2", "0.5", "1", "1"}) js("saveActionInfo", "{\"type\":\"1\",\"progress\":\"" + p + "\"}");
        assertEquals(1, count("trackEvent bffsx6"));
        assertEquals(1, count("logEvent update_loading"));
        assertEquals(1, count("trackEvent m5x6um"));
        assertEquals(1, count("logEvent finish_update"));

        // Types 2 and 4 choose their events by index; each of these two calls sends its own events
        // once.
        js("saveActionInfo", "{\"type\":\"2\",\"index\":\"1\"}");
        js("saveActionInfo", "{\"type\":\"4\",\"index\":\"5\"}");
        assertEquals(1, count("logEvent summon_10_rice_wine"));
        assertEquals(1, count("trackEvent ng7aet"));
        assertEquals(1, count("logEvent upgrade_dashuzhang"));
        assertEquals(1, count("trackEvent 8iz9dh"));
    }

    @Test
    public void forceUpdateLinkDialogOpensTheUrlAndOtherFunOpensOne() {
        page();
        js("force_update_link", "{\"url\":\"http://127.0.0.1:1/new\",\"title\":\"Update\",\"msg\":\"New version\",\"btn_ok\":\"Go\"}");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(d).getTitle().toString());
        assertEquals("New version", shadowOf(d).getMessage().toString());
        // Showing the dialog starts nothing; only its positive button opens the URL as a VIEW
        // intent.
        assertTrue(nextIntent() == null);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent i = nextIntent();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1:1/new", i.getDataString());

        // other_fun opens its parameter as a URL at once, with no dialog.
        js("other_fun", "http://127.0.0.1:1/other");
        assertEquals("http://127.0.0.1:1/other", nextIntent().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndResumeAndStopTellTheMusic() throws Exception {
        page();
        // Back asks first; the positive button keeps playing, so the dialog closes and the
        // activity is not finishing.
        main.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("Masih banyak hadiah menanti"));
        assertEquals("Tetap Main", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(d.isShowing());
        assertFalse(main.isFinishing());

        // Stopping the activity makes music_stop the latest page call, and restarting and resuming
        // it makes it music_play.
        controller.pause().stop();
        settle();
        assertEquals("music_stop", pageCalls().get(pageCalls().size() - 1).get("method"));
        controller.restart().resume();
        settle();
        assertEquals("music_play", pageCalls().get(pageCalls().size() - 1).get("method"));
    }
}
