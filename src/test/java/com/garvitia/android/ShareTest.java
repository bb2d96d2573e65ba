/*
 * Drives each sharing call of Garvitia from the game's MainActivity under Robolectric. For each
 * one it checks the intent started, the requests the local ApiServer got, the Adjust events logged
 * and what reached the listeners. Each test first calls game(), which leaves the started-activity
 * queue empty, so nextIntent() afterwards returns only the intents sharing produced. Both
 * listeners append to the shared told list, so a test checks the order and content of every
 * callback at once through its toString(). Facebook outcomes are fed back through fbResult, which
 * builds the protocol reply and delivers it to the activity that started the dialog.
 */
package com.garvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareConstants;

import custom.ListenerFacebookShare;
import custom.ListenerSharingUrl;

import id.fn.R;
import id.fn.activity.SharingForIdleDynastyActivity;
import id.fn.controller.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import meng52.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;
import support.SdkTest;

/** Sharing, as a game calls Garvitia (Facebook's dialog is the real SDK; no Facebook app installed). */
public class ShareTest extends SdkTest {
    /**
     * The game activity started by game(); every test calls game() before using it.
     */
    private MainActivity a;
    /**
     * One line per callback from either listener, in arrival order, e.g. "[whatsapp <url>, fb ok
     * p2]" after a WhatsApp share followed by a successful Facebook share.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Records each URL callback as "<type> <url>", for example "instagram <base>/img/share.png".
     */
    private final ListenerSharingUrl urls = (type, url) -> told.add(type + " " + url);
    /**
     * Success records the post id. Failure records only the message string it is given, not the
     * exception, so test 123 sees "Canceled by user" for a cancel.
     */
    private final ListenerFacebookShare fb = new ListenerFacebookShare() {
        public void onSuccessSdk(Sharer.Result r) { told.add("fb ok " + r.getPostId()); }
        public void onFailureSdk(String m, FacebookException e) { told.add("fb " + m); }
    };

    /**
     * Boots the app and waits until Common.isDoInitIndosdk turns true. It then settles the looper
     * and drains every activity start left from startup, so later nextIntent() calls see only
     * share intents.
     */
    private void game() {
        // Granted before startApp so the app holds the permission from its first moment.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        a = startApp();
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));
        settle();
        while (nextIntent() != null) ;
    }

    /** The link in the Facebook share dialog that was started. */
    private static String fbLink(Intent i) {
        // Fails the test unless the share dialog is hosted by FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), i.getComponent().getClassName());
        // The share parameters sit in the protocol method-args bundle under "params". If either
        // bundle is absent this throws a NullPointerException, which fails the test.
        return i.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params").getString("link");
    }

    /** Facebook's dialog finishing (as FacebookActivity answers), delivered to the activity that started it. */
    private void fbResult(Activity from, Intent request, String postId, FacebookException error) {
        // Used only on success, where it carries the post id back to the SDK.
        Bundle r = new Bundle();
        r.putString(ShareConstants.RESULT_POST_ID, postId);
        // With no error the reply is RESULT_OK carrying the post-id bundle. With an error it is
        // RESULT_CANCELED, the bundle is dropped and the exception travels in the protocol intent
        // instead. settle() afterwards lets the resulting listener callback run before the caller
        // asserts.
        shadowOf(from).receiveResult(request, error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(request, error == null ? r : null, error));
        settle();
    }

    /**
     * True if any line under the Adjust tag starts with "trackEvent <token> ". The trailing space
     * keeps a token from matching a longer token that begins with it.
     */
    private static boolean adjusted(String token) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Adjust")) if (l.msg.startsWith("trackEvent " + token + " ")) return true;
        return false;
    }

    /**
     * Checks that the last permission request used the expected code and asked for write and then
     * read external storage, in that order. It also consumes the REQUEST_PERMISSIONS intent
     * Robolectric records, so the next nextIntent() sees what follows.
     */
    private void assertAsked(Activity from, int code) {
        ShadowActivity.PermissionsRequest p = shadowOf(from).getLastRequestedPermission();
        assertEquals(code, p.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(p.requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent().getAction());
    }

    @Test
    public void shareFacebookLinkShowsTheServersLinkAndTellsTheListener() {
        game();
        // Without a caller's URL the SDK asks the server for a link (a webview/custom request with
        // kind=facebook) and shares <base>/page/custom_facebook.
        Garvitia.shareFacebookLink(a, fb);
        settle();
        Intent i = nextIntent();
        assertEquals(ApiServer.base() + "/page/custom_facebook", fbLink(i));
        assertEquals("facebook", ApiServer.requests("webview/custom").get(0).get("kind"));
        assertTrue(adjusted("fbl0a1"));
        fbResult(a, i, "p1", null);
        assertEquals("[fb ok p1]", told.toString());
        assertTrue(adjusted("fbs0a1"));
    }

    @Test
    public void ownUrlAndImageShareThatUrlAndFailuresReachTheListener() {
        game();
        // A caller-supplied URL is shared as given, with no server round trip; the final assertion
        // confirms that.
        Garvitia.shareFacebookLinkwithyourownurl("http://127.0.0.1/own", a, fb);
        settle();
        assertEquals("http://127.0.0.1/own", fbLink(nextIntent()));
        Garvitia.shareFacebookImage("http://127.0.0.1/img.png", a, fb);
        settle();
        Intent i = nextIntent();
        assertEquals("http://127.0.0.1/img.png", fbLink(i));
        // A cancel reaches onFailureSdk as "Canceled by user".
        fbResult(a, i, null, new FacebookOperationCanceledException());
        Garvitia.shareFacebookImage("http://127.0.0.1/img.png", a, fb);
        settle();
        // A generic error reaches the listener as "FacebookException ", not as its own message
        // "x".
        fbResult(a, nextIntent(), null, new FacebookException("x"));
        assertEquals("[fb Canceled by user, fb FacebookException ]", told.toString());
        assertTrue(ApiServer.requests("webview/custom").isEmpty());
    }

    @Test
    public void facebookSharedAsksForStorageThenSharesTheStoredImage() throws Exception {
        game();
        File img = new File(a.getFilesDir(), "shot.png");
        // Without WRITE_EXTERNAL_STORAGE the call asks for the storage permissions with request
        // code 1101 instead of sharing.
        Garvitia.getInstance(a).facebookShared(a, img.getPath());
        assertAsked(a, 1101);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission but no file at the path, nothing is started.
        Garvitia.getInstance(a).facebookShared(a, img.getPath());
        assertNull(nextIntent());
        try (FileOutputStream o = new FileOutputStream(img)) {
            // Writes a 4x4 PNG so the path now holds a real image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // With a readable image but no Facebook app installed, the call opens the Facebook app's
        // Play Store page and shows the install toast.
        Garvitia.getInstance(a).facebookShared(a, img.getPath());
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", nextIntent().getDataString());
        assertTrue(toasts().contains(a.getString(R.string.facebook_installation)));
    }

    @Test
    public void shareWhatsappLinkSendsTheServersLinkToWhatsapp() {
        game();
        // The link again comes from the server, as kind=whatsapp, and is sent as EXTRA_TEXT of an
        // ACTION_SEND aimed at the WhatsApp package.
        Garvitia.shareWhatsappLink(a, urls);
        settle();
        Intent i = nextIntent();
        String url = ApiServer.base() + "/page/custom_whatsapp";
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("com.whatsapp", i.getPackage());
        assertEquals(url, i.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[whatsapp " + url + "]", told.toString());
        assertTrue(adjusted("wal0a1"));
        // When the server returns no page URL, nothing is started and the listener is not called,
        // so told keeps its single entry.
        ApiServer.setNoPageUrl(true);
        Garvitia.shareWhatsappLink(a, urls);
        settle();
        assertNull(nextIntent());
        assertEquals(1, told.size());
    }

    @Test
    public void shareInstagramLinkAsksForStorageThenSharesTheDownloadedImage() {
        game();
        // Two calls before settling produce only one webview/custom request, so the second call
        // adds no request of its own.
        Garvitia.shareInstagramLink(a, urls);
        Garvitia.shareInstagramLink(a, urls);
        settle();
        assertEquals(1, ApiServer.requests("webview/custom").size());
        assertEquals("instagram", ApiServer.requests("webview/custom").get(0).get("kind"));
        // The permission toast comes first; the permission request itself (code 1002) is only
        // issued once the main looper has advanced one second.
        assertTrue(toasts().contains(a.getString(R.string.translation_permissionallowty)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertAsked(a, 1002);
        // Without storage permission the listener has not been told anything.
        assertTrue(told.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share intent appears only after the image is fetched, so the test polls for the
        // activity start instead of settling once.
        Garvitia.shareInstagramLink(a, urls);
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent i = nextIntent();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("com.instagram.android", i.getPackage());
        assertNotNull(i.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[instagram " + ApiServer.base() + "/img/share.png]", told.toString());
        // The fetched image is stored as idfnshare_share.png in the app's external Pictures
        // directory and shared as EXTRA_STREAM.
        assertTrue(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "idfnshare_share.png").length() > 0);
    }

    @Test
    public void sharingScreenButtonsShareAndClose() {
        game();
        Garvitia.sharingForIdleDynastyActivity(a, urls, fb);
        // follow() creates the SharingForIdleDynastyActivity that sharingForIdleDynastyActivity
        // started, so its buttons can be clicked.
        SharingForIdleDynastyActivity s = follow();
        click(s, R.id.BTN_ShareWhatsapp);
        settle();
        assertEquals("com.whatsapp", nextIntent().getPackage());
        click(s, R.id.BTN_ShareFacebook);
        settle();
        Intent i = nextIntent();
        assertEquals(ApiServer.base() + "/page/custom_facebook", fbLink(i));
        // The result goes to s, not a, because the sharing screen started the Facebook dialog.
        fbResult(s, i, "p2", null);
        assertEquals("[whatsapp " + ApiServer.base() + "/page/custom_whatsapp, fb ok p2]", told.toString());
        click(s, R.id.BTN_ShareInstagram);
        settle();
        // Index 2: this is the third webview/custom request, after the WhatsApp and Facebook ones
        // made by the earlier buttons.
        assertEquals("instagram", ApiServer.requests("webview/custom").get(2).get("kind"));
        assertTrue(toasts().contains(s.getString(R.string.translation_permissionallowty)));
        // The close button finishes only the sharing screen; the game activity under it stays.
        click(s, R.id.btnclose);
        assertTrue(s.isFinishing());
        assertFalse(a.isFinishing());
    }
}
