/*
 * Drives the SDK's init and guest login the way a game would, against ApiServer, which records
 * every request by path so tests can count and inspect them. Each test builds a Robolectric
 * activity with game() and calls Garvitia. It then waits through waitFor or settle for the
 * background work to finish before checking stored preferences, recorded requests, toasts and
 * listener arguments. login() and call() wrap login_getUserId with a listener that writes into a
 * one-slot array. login waits until that slot is filled and expects four values; call drains all
 * work and returns whatever arrived.
 */
package com.garvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import custom.ListenerGetUserId;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.model.InterfaceInitSDK;
import id.fn.model.UrlApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import support.SdkTest;

/** Init and login_getUserId, through Garvitia as a game calls it. */
public class InitLoginTest extends SdkTest {
    /**
     * Path of the guest registration; counting its hits shows whether a login reused the stored
     * session or registered a new guest.
     */
    private static final String PLAYNOW = "/user/register_playnow";

    @Test
    public void initOnANewInstallRegistersTheDeviceStoresTheConfigAndTellsTheGame() throws Exception {
        // MainApplication.onCreate ran InitApplicationClass20201110 on this fresh install
        assertEquals("1", pref(app, "idfn20is3ncryd10"));
        // Reads the lines logged under the Adjust tag to check that the app token from resources
        // and the production environment were used.
        assertTrue(adjustLog().toString().contains("onCreate " + app.getString(R.string.apptoken_adjust) + " production"));
        // Server config is set before init so the stored flags below can be compared with it;
        // is_show_google_login "0" must come back as a stored "0".
        ApiServer.setTheme("black");
        ApiServer.setConfig("is_show_google_login", "0");
        // Success codes are recorded as they are and failure codes negated, so the expected [1]
        // means exactly one success with code 1, while a failure with code 1 would show as [-1].
        final List<Integer> told = new ArrayList<>();
        Garvitia.InterfaceInitSDK_ = new InterfaceInitSDK() {
            public void onSuccessInitSDK(int code, String message) { told.add(code); }
            public void onFailedInitSDK(int code) { told.add(-code); }
        };
        Activity a = game();
        assertTrue(adjustLog().contains("onResume"));
        Garvitia.initializeMainActivity(a);
        assertSame(Garvitia.getGarvitia_(), Garvitia.getInstance(a));
        assertEquals("[1]", told.toString());
        // isDoInitIndosdk turns true once the background init has run, and settle then drains its
        // follow-up work before the checks.
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));
        settle();
        // Together these two checks require the base_sdk resource to equal ApiServer.base().
        assertEquals(app.getString(R.string.base_sdk), UrlApi.getBase());
        assertEquals(ApiServer.base(), UrlApi.getBase());
        // Exactly one device registration, carrying the game id and SDK key from resources as
        // parameters g and s.
        List<Map<String, String>> reg = ApiServer.requests("/device/register");
        assertEquals(1, reg.size());
        assertEquals(app.getString(R.string.game_id), reg.get(0).get("g"));
        assertEquals(app.getString(R.string.sdk_key), reg.get(0).get("s"));
        assertFalse(Common.getId_device_register(a).isEmpty());
        assertTrue(Common.isblacktheme(a));
        assertEquals("0", pref(app, "idfn20isl811googleshw"));
        assertEquals("1", pref(app, "idfn20i4logi9fb3sw"));
        assertEquals(ApiServer.base() + "/page/tos_payment", pref(app, "idfn20url543tos"));
        assertTrue(Common.JSONArray_getalleventname.toString().contains("\"event_name\":\"level_up\""));
        // the login part of the init registers a play-now guest
        assertEquals(1, ApiServer.requests(PLAYNOW).size());
        assertFalse(Common.getUserId(a).isEmpty());
    }

    /**
     * Old values sit in the legacy preferences file and as plain entries in the new store. After
     * InitApplication they must be readable through pref, gone from the old file and from plain
     * reads, and never stored as clear text in the idfnsdk_c file.
     */
    @Test
    public void legacyPreferencesAreMigratedOnceIntoTheCryptStore() {
        // Starts from an empty store, so no earlier migration state is left over.
        Common.deleteAllPreference(app);
        SharedPreferences old = app.getSharedPreferences("shared.preferences.garvitia", Context.MODE_PRIVATE);
        old.edit().putString("shared_preferences.garvitia.last_username", "olduser")
                .putString("shared_preferences.garvitia.last_token", "oldtoken")
                .putString("shared_preferences.garvitia.last_user_id", "77").commit();
        Common.setget_preference_str_plain("PNold", app, Common.set_id, "sdkidfn1122setLast44PlayNow333Token");
        Common.setget_preference_str_plain("plainpass", app, Common.set_id, "sdkidfn1122Las213as42sword");
        Garvitia.InitApplication(app);
        assertEquals("PNold", pref(app, "sdkidfn1122setLast44PlayNow333Token"));
        assertEquals("olduser", pref(app, "sdkidfn1122LastU432asername"));
        assertEquals("plainpass", pref(app, "sdkidfn1122Las213as42sword"));
        assertEquals("oldtoken", pref(app, "sdkidfn1122La2423ecurityToken"));
        assertEquals("77", pref(app, "sdkidfn1122setLa3322stUserId"));
        assertEquals("", old.getString("shared_preferences.garvitia.last_username", ""));
        assertEquals("", Common.setget_preference_str_plain("", app, Common.get_id, "sdkidfn1122Las213as42sword"));
        String atRest = app.getSharedPreferences("idfnsdk_c", Context.MODE_PRIVATE).getAll().toString();
        // Keys stay readable in the file while values do not, so the key is found but "olduser" is
        // not.
        assertTrue(atRest.contains("sdkidfn1122LastU432asername") && !atRest.contains("olduser"));
        // a second init finds the marker: nothing is read or wiped again
        old.edit().putString("shared_preferences.garvitia.last_username", "again").commit();
        Garvitia.InitApplication(app);
        assertEquals("olduser", pref(app, "sdkidfn1122LastU432asername"));
        assertEquals("again", old.getString("shared_preferences.garvitia.last_username", ""));
    }

    /**
     * The first login registers one guest. A second plain call and a call through the UI variant
     * must both return the same four values, start no activity and send no further registration.
     */
    @Test
    public void loginGetUserIdRegistersOneGuestThenHandsOnTheStoredSession() throws Exception {
        Activity a = game();
        Garvitia.getInstance(a);
        String[] g = login(a, false);
        assertEquals(1, ApiServer.requests(PLAYNOW).size());
        // The server's record for the returned username must be a play-now guest whose id and
        // token match what the listener got.
        Map<String, String> u = ApiServer.user(g[1]);
        assertEquals("1", u.get("is_playnow"));
        assertEquals(u.get("id_user"), g[0]);
        JSONObject json = new JSONObject(g[2]);
        assertEquals(g[0], json.getString("id_user"));
        assertEquals(g[1], json.getString("username"));
        assertEquals(u.get("playnow_token"), g[3]);
        // Joining the values with "|" compares the whole four-value result in a single check.
        assertEquals(String.join("|", g), String.join("|", login(a, false)));
        assertEquals(String.join("|", g), String.join("|", login(a, true)));
        assertNull(nextIntent());
        assertEquals(1, ApiServer.requests(PLAYNOW).size());
    }

    /**
     * After logout, with the guest banned, the first call toasts the server's ban message, leaves
     * the listener untold (null) and sends the stored play-now token again. The second call gets
     * onFailure with the illegal-user toast and sends no new registration, so the total stays at
     * 2.
     */
    @Test
    public void aBannedGuestGetsTheServersMessageThenOnFailure() {
        Activity a = game();
        Garvitia.getInstance(a);
        String[] g = login(a, false);
        Garvitia.logout(a, null);
        ApiServer.setBannedUser(g[1]);
        assertNull(call(a));
        assertTrue(toasts().contains("User is banned"));
        assertEquals(g[3], ApiServer.requests(PLAYNOW).get(1).get("playnow_token"));
        assertEquals(0, call(a).length);
        assertTrue(toasts().contains(app.getString(R.string.translation_illegalUser)));
        assertEquals(2, ApiServer.requests(PLAYNOW).size());
    }

    /**
     * When the server marks the device illegal, login_getUserId neither succeeds nor fails (null)
     * and shows only the illegal-user toast.
     */
    @Test
    public void anIllegalDeviceGetsNoLogin() {
        ApiServer.setIllegalDevice(true);
        Activity a = game();
        Garvitia.getInstance(a);
        settle();
        assertNull(call(a));
        assertTrue(toasts().contains(app.getString(R.string.translation_illegalUser)));
    }

    /**
     * Installing a package named com.google.android.gms makes init take the Play services path.
     * The device is not yet registered when getInstance returns, only once init completes, and a
     * stored flag then reads "1".
     */
    @Test
    public void withPlayServicesTheInitFetchesTheAdvertisingIdFirst() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        Activity a = game();
        Garvitia.getInstance(a);
        assertEquals(0, ApiServer.requests("/device/register").size());
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));
        assertEquals(1, ApiServer.requests("/device/register").size());
        assertEquals("1", pref(app, "idfn20ad1d3mpty"));
    }

    private Activity game() {
        // Keeps the activity in SdkTest's current field as well as returning it.
        current = Robolectric.buildActivity(Activity.class).setup().get();
        return current;
    }

    private static List<String> adjustLog() {
        // Messages logged under the Adjust tag, in the order they were logged.
        List<String> r = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Adjust")) r.add(i.msg);
        return r;
    }

    /** login_getUserId(usingui) until the listener is told. */
    private String[] login(Activity a, boolean ui) {
        // A one-slot array lets the anonymous listener store a result that the waitFor lambda can
        // read.
        final String[][] got = {null};
        ListenerGetUserId l = listener(got);
        if (ui) Garvitia.login_getUserIdusingui(l, a); else Garvitia.login_getUserId(l, a);
        assertTrue(waitFor(() -> got[0] != null));
        assertEquals(4, got[0].length);
        return got[0];
    }

    /** login_getUserId, then what the listener got once all is done: null if nothing, {} for onFailure. */
    private String[] call(Activity a) {
        final String[][] got = {null};
        Garvitia.login_getUserId(listener(got), a);
        settle();
        // Beyond settle, advances the main looper two seconds so that delayed posts also run
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return got[0];
    }

    private static ListenerGetUserId listener(final String[][] got) {
        return new ListenerGetUserId() {
            // onSuccess stores the four values in callback order: id, name, json, token.
            public void onSuccess(String id, String name, String json, String token) { got[0] = new String[]{id, name, json, token}; }
            public void onFailure() { got[0] = new String[0]; }
        };
    }
}
