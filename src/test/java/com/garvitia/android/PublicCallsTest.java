/*
 * Exercises the rest of Garvitia's public calls from a game's side: event logging, role reports
 * with BT config loads, language, deep links, CDN status, prelaunch switching, logout and the exit
 * dialog. Analytics calls are checked through log lines under the Adjust and FirebaseAnalytics
 * tags, and server calls through ApiServer's recorded requests. ready() starts the app and waits
 * for init. loggedIn() reuses the current MainActivity when there is one and completes a guest
 * login on it. pass() moves the main looper clock forward, used to let Common.buttonAllDelay run
 * out between BT loads.
 */
package com.garvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import custom.ListenerBTrewards;
import custom.ListenerGetUserId;

import id.fn.R;
import id.fn.activity.RatingnowActivity;
import id.fn.controller.Common;
import id.fn.controller.RatingnowActivityController;
import id.fn.library.LibOkhttp;
import id.fn.model.UrlApi;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import meng52.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import support.SdkTest;

/** Events, roles and BT loads, and the other public calls, as a game calls Garvitia. */
public class PublicCallsTest extends SdkTest {

    /**
     * level_up is in the server's event list, so Adjust gets its token abc123 and Firebase gets
     * the name with "_fb" appended. AdjustEvent and FirebaseEvent pass the token or name through
     * unchanged.
     */
    @Test
    public void logEventSendsTheServersListedNames() {
        MainActivity a = ready();
        Garvitia.logEvent(a, "level_up", null);
        assertTrue(sent("trackEvent abc123 {}", "logEvent level_up_fb {}"));
        Garvitia.AdjustEvent("tok1");
        Garvitia.FirebaseEvent(a, "fire1");
        assertTrue(sent("trackEvent tok1 {}", "logEvent fire1 {}"));
    }

    /**
     * A null activity sends nothing. mansion_lv1 resolves through resources to token mlv001. A
     * bundle is logged as {k=v} to both services, and an unknown name adds no log line at all.
     */
    @Test
    public void logEventFallsBackToResourcesAndUsesTheBundle() {
        MainActivity a = ready();
        Bundle b = new Bundle();
        b.putString("k", "v");
        Garvitia.logEvent(null, "mansion_lv1", b);
        Garvitia.FirebaseEvent(null, "fire2");
        assertFalse(sent("mlv001") || sent("fire2"));
        Garvitia.logEvent(a, "mansion_lv1", null);
        assertTrue(sent("trackEvent mlv001 {}", "logEvent mansion_lv1 {}"));
        Garvitia.logEvent(a, "event_mansion_lv5", b);
        assertTrue(sent("trackEvent def456 {k=v}", "logEvent event_mansion_lv5 {k=v}"));
        int n = log().size();
        Garvitia.logEvent(a, "no_such_event", b);
        assertEquals(n, log().size());
    }

    @Test
    public void rolesAreReportedThenTheBTConfigLoads() {
        // registerNewRole reports the role and loads the createrole config. After buttonAllDelay,
        // selectRole reports and loads selectrole. Each check joins the recorded parameters with
        // spaces, for example "create 10 r1 S1 Hero" for kind, id_server, role_id, server_name and
        // ign.
        MainActivity a = loggedIn();
        String uid = Common.getUserId(a);
        Garvitia.registerNewRole(a, "Hero", "S1", "r1", "10");
        settle();
        Map<String, String> r = ApiServer.roles(uid).get(0);
        assertEquals("create 10 r1 S1 Hero", r.get("kind") + " " + r.get("id_server") + " " + r.get("role_id") + " " + r.get("server_name") + " " + r.get("ign"));
        assertEquals("[createrole]", btTypes());
        pass(Common.buttonAllDelay);
        Garvitia.selectRole(a, "10", "r1", "5", "S1", "Hero", "2", "900");
        settle();
        r = ApiServer.roles(uid).get(1);
        assertEquals("select 5 2 900", r.get("kind") + " " + r.get("role_level") + " " + r.get("role_vip") + " " + r.get("role_power"));
        assertEquals("[createrole, selectrole]", btTypes());
        // The BT load also writes a background image under the cache dir's LibOkhttp.folderbt
        // folder; a non-empty file shows the download ran.
        assertTrue(new File(a.getCacheDir() + LibOkhttp.folderbt + "/bt_bg.png").length() > 0);
    }

    /**
     * Before the delay passes, each repeated levelup or rechargepack call loads only once, and
     * createRole reports the role without loading createrole. After buttonAllDelay, rewards loads,
     * but the selectRoleForBTGames call in that same window reports the role without loading
     * selectrole. After a further delay, selectrole loads with country code ID.
     */
    @Test
    public void btLoadsShareOneGateThatReopensAfterTheDelay() {
        MainActivity a = loggedIn();
        Garvitia.BTlevelup(a, "10", "r1", "S1", "Hero", "5", "ID", null);
        Garvitia.BTlevelup(a, "10", "r1", "S1", "Hero", "5", "ID", null);
        Garvitia.createRole(a, "10", "r2", "S1", "Two");
        Garvitia.BTrechargepack(a, "10", "r1", "S1", "Hero", "5", "ID");
        Garvitia.BTrechargepack(a, "10", "r1", "S1", "Hero", "5", "ID");
        settle();
        assertEquals("[levelup, rechargepack]", btTypes());
        assertEquals(1, ApiServer.requests("/ops/role/create").size());
        pass(Common.buttonAllDelay);
        Garvitia.BTrewards(a, "10", "r1", "S1", "Hero", "5", "ID", new ListenerBTrewards() {
            // The value returned here becomes the order_id sent with the rewards load, checked
            // below as ORD7.
            public String onGenerateOrderId(String order_id) { return "ORD7"; }
            public void onPurchaseButtonClicked(String additional_item) { }
        });
        Garvitia.selectRoleForBTGames(a, "10", "r1", "5", "S1", "Hero", "2", "900", "ID", null);
        settle();
        assertEquals("[levelup, rechargepack, rewards]", btTypes());
        assertEquals(1, ApiServer.requests("/ops/role/select").size());
        Map<String, String> q = bt("rewards");
        assertEquals("ORD7 ID r1 5 Hero", q.get("order_id") + " " + q.get("country_code") + " " + q.get("role_id") + " " + q.get("role_level") + " " + q.get("ign"));
        pass(Common.buttonAllDelay);
        Garvitia.selectRoleForBTGames(a, "10", "r1", "5", "S1", "Hero", "2", "900", "ID", null);
        settle();
        assertEquals("ID", bt("selectrole").get("country_code"));
    }

    /**
     * Before login, createRole and selectRole only toast "Please log in first", giving two toasts.
     * On BTOff, whose is_btgames is false, createRole still reports the role, but none of the four
     * calls loads a BT config.
     */
    @Test
    public void notLoggedInOrBTGamesOffLoadsNothing() {
        Activity early = Robolectric.buildActivity(Activity.class).setup().get();
        Garvitia.createRole(early, "10", "r1", "S1", "Hero");
        Garvitia.selectRole(early, "10", "r1", "5", "S1", "Hero", "2", "900");
        assertEquals(2, toasts().stream().filter("Please log in first"::equals).count());
        loggedIn();
        Activity off = Robolectric.buildActivity(BTOff.class).setup().get();
        Garvitia.createRole(off, "10", "r1", "S1", "Hero");
        Garvitia.BTlevelup(off, "10", "r1", "S1", "Hero", "5", "ID", null);
        Garvitia.BTrewards(off, "10", "r1", "S1", "Hero", "5", "ID", null);
        Garvitia.BTrechargepack(off, "10", "r1", "S1", "Hero", "5", "ID");
        settle();
        assertEquals(1, ApiServer.requests("/ops/role/create").size());
        assertTrue(ApiServer.requests("/ops/role/select").isEmpty());
        assertEquals("[]", btTypes());
    }

    /**
     * setLanguage("ind") stores the two-letter code "id", and the rating screen then shows its
     * text in that language.
     */
    @Test
    public void setLanguageStoresTheCodeAndTheScreensUseIt() {
        MainActivity a = ready();
        Garvitia.setLanguage("ind", a);
        assertEquals("id", pref(a, "sets324lang43uage"));
        RatingnowActivityController.startActivity(a);
        RatingnowActivity r = follow();
        assertTrue(texts(r).contains("Silakan beri kami nilai di toko aplikasi"));
    }

    /**
     * Launching MainActivity with the link tells the listener the type "payment", the full URI and
     * the part after the scheme, and it sends the Adjust event dpl0a1. onNewIntent passes another
     * link on to Adjust's appWillOpenUrl.
     */
    @Test
    public void paymentDeeplinkSendsTheAdjustEventAndTellsTheListener() {
        List<String> got = new ArrayList<>();
        Garvitia.setDeepLinkListener((t, uri, s) -> got.add(t + " " + uri + " " + s));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wottkgame://shop/payment?x=1")).addCategory(Intent.CATEGORY_BROWSABLE);
        // a tapped link reaches the app through the manifest's intent filter
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("[payment wottkgame://shop/payment?x=1 ://shop/payment?x=1]", got.toString());
        assertTrue(sent("trackEvent dpl0a1 {}"));
        Garvitia.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wottkgame://shop/news")), app);
        assertTrue(sent("appWillOpenUrl wottkgame://shop/news"));
        settle();
    }

    /**
     * The link with the deeplink host reaches the listener as type "none" with only its path, and
     * the https link on another host tells it nothing. Exactly one dpl0a1 event is sent for the
     * two links. With no listener set, a payment link still sends the event, which makes two.
     */
    @Test
    public void deeplinksOfThePrefixOrOtherHostsAndNoListener() {
        List<String> got = new ArrayList<>();
        Garvitia.setDeepLinkListener((t, uri, s) -> got.add(t + " " + s));
        open("garvitiawottk://wottk.deeplink.example/home");
        open("https://other.example/payment");
        assertEquals("[none /home]", got.toString());
        assertEquals(1, count("trackEvent dpl0a1 {}"));
        Garvitia.setDeepLinkListener(null);
        open("wottkgame://payment");
        assertEquals(2, count("trackEvent dpl0a1 {}"));
    }

    /**
     * Only a changed, non-empty status reaches /ops/cdn/info. A repeated "ok", an empty status and
     * a null activity send nothing, while "bad" after "ok" sends the second request.
     */
    @Test
    public void cdnStatusReportsOnlyANewNonEmptyStatus() {
        MainActivity a = loggedIn();
        Garvitia.cdnStatus(a, "ok", "img");
        settle();
        List<Map<String, String>> q = ApiServer.requests("/ops/cdn/info");
        assertEquals(1, q.size());
        assertEquals("ok", q.get(0).get("cdn_status"));
        assertTrue(q.get(0).get("cdn_type").endsWith("img"));
        assertEquals(Common.getUserId(a), q.get(0).get("user_id"));
        Garvitia.cdnStatus(a, "ok", "img");
        Garvitia.cdnStatus(a, "", "img");
        Garvitia.cdnStatus(null, "bad", "img");
        settle();
        assertEquals(1, ApiServer.requests("/ops/cdn/info").size());
        Garvitia.cdnStatus(a, "bad", "img");
        settle();
        assertEquals(2, ApiServer.requests("/ops/cdn/info").size());
    }

    /**
     * Prelaunch on switches UrlApi to an https base. The value under api9977d3url is cleared only
     * when the flag changes: a repeated on leaves "cached2", switching off clears it, and a
     * repeated off leaves "cached3".
     */
    @Test
    public void prelaunchSwitchesTheBaseAndClearsTheCachedUrlOnce() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        setPref(a, "api9977d3url", "cached");
        Garvitia.setIsPrelaunch(true, a);
        assertTrue(UrlApi.getBase().startsWith("https://"));
        assertEquals("", pref(a, "api9977d3url"));
        setPref(a, "api9977d3url", "cached2");
        Garvitia.setIsPrelaunch(true, a);
        assertEquals("cached2", pref(a, "api9977d3url"));
        Garvitia.setIsPrelaunch(false, a);
        assertEquals("", pref(a, "api9977d3url"));
        setPref(a, "api9977d3url", "cached3");
        Garvitia.setIsPrelaunch(false, a);
        assertEquals("cached3", pref(a, "api9977d3url"));
    }

    /**
     * After logout, createRole toasts the login prompt and the instance login call toasts a
     * not-implemented message, these being the last two toasts, and no role is reported. The exit
     * dialog's negative button dismisses it and leaves the activity running.
     */
    @Test
    public void loginVendorLogoutLoginToastAndExitDialog() {
        MainActivity a = loggedIn();
        assertEquals("playnow", Garvitia.getloginvendor(a));
        Garvitia.logout(a, null);
        Garvitia.createRole(a, "10", "r1", "S1", "Hero");
        Garvitia.getInstance(a).login(a, null);
        waitFor(() -> toasts().size() >= 2);
        List<String> t = toasts();
        assertEquals("Please log in first", t.get(t.size() - 2));
        assertTrue(t.get(t.size() - 1).startsWith("This method still not"));
        settle();
        assertTrue(ApiServer.requests("/ops/role/create").isEmpty());
        Garvitia.exitapplication(a);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the game?", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing() || a.isFinishing());
    }

    /** An activity whose resources answer is_btgames false, as a game built with BT games off. */
    public static class BTOff extends Activity {
        private Resources res;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Built once and cached, so every call returns the same Resources object.
            if (res == null) {
                res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // is_btgames always reads false; every other boolean comes from the real
                        // resources.
                        return id != R.bool.is_btgames && super.getBoolean(id);
                    }
                };
            }
            return res;
        }
    }

    private MainActivity ready() {
        MainActivity a = startApp();
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));
        settle();
        return a;
    }

    private MainActivity loggedIn() {
        // Reuses the running MainActivity when the test already has one, so a second call does not
        // start another app.
        MainActivity a = current instanceof MainActivity ? (MainActivity) current : ready();
        String[] id = {null};
        Garvitia.login_getUserId(new ListenerGetUserId() {
            public void onSuccess(String userId, String username, String json, String token) { id[0] = userId; }
            public void onFailure() { }
        }, a);
        assertTrue(waitFor(() -> id[0] != null));
        settle();
        return a;
    }

    private void open(String link) {
        Robolectric.buildActivity(RatingnowActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String btTypes() {
        List<String> r = new ArrayList<>();
        for (Map<String, String> m : ApiServer.requests("/device/bt_config")) r.add(m.get("bt_type"));
        // Sorted so the checks don't depend on the order in which loads arrive.
        r.sort(null);
        return r.toString();
    }

    private static Map<String, String> bt(String type) {
        // First recorded load of that type, or null if there is none.
        for (Map<String, String> m : ApiServer.requests("/device/bt_config")) if (type.equals(m.get("bt_type"))) return m;
        return null;
    }

    private static List<String> log() {
        List<String> r = new ArrayList<>();
        // Both analytics tags are gathered, so sent and count see Adjust and Firebase lines
        // together.
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (i.tag.equals("Adjust") || i.tag.equals("FirebaseAnalytics")) r.add(i.msg);
        return r;
    }

    private static boolean sent(String... lines) {
        // Each line only needs to be a substring of some message, whereas count needs an exact
        // match.
        for (String l : lines) if (log().stream().noneMatch(m -> m.contains(l))) return false;
        return true;
    }

    private static int count(String line) {
        return (int) log().stream().filter(line::equals).count();
    }

    private static List<String> texts(Activity a) {
        List<String> r = new ArrayList<>();
        collect(a.getWindow().getDecorView(), r);
        return r;
    }

    private static void collect(android.view.View v, List<String> r) {
        // Walks the view tree depth first and collects the text of every TextView, buttons
        // included.
        if (v instanceof TextView) r.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), r);
        }
    }

    private static void setPref(Activity a, String key, String value) {
        // Stores through Common's crypt preference setter with set_id, where the prelaunch test
        // then reads it back with pref.
        Common.setget_preference_str_crypt(value, a, Common.set_id, key);
    }
}
