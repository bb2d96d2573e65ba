/*
 * Checks that each Garvitia page opener asks the server for a page URL and opens WebviewActivity
 * on it, and that the in-app review falls back to store links. game() starts the app, waits for
 * init and drains pending intents, so later checks see only new ones. opened() runs one call and
 * follows the started intent into the webview screen. It reads the URL the WebView loaded and
 * closes the screen, or returns null when no activity was started.
 */
package com.garvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import custom.ListenerInappreview;

import id.fn.R;
import id.fn.activity.WebviewActivity;
import id.fn.controller.Common;

import java.util.ArrayList;
import java.util.List;

import meng52.MainActivity;

import org.junit.Test;

import standin.ApiServer;
import support.SdkTest;

/** The web pages the server names and the in-app review, as a game calls Garvitia. */
public class PagesTest extends SdkTest {
    private MainActivity a;

    private void game() {
        a = startApp();
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));
        settle();
        while (nextIntent() != null) ;
    }

    /** The page the webview screen loads after the call, or null when nothing opened. */
    private String opened(Runnable call) {
        call.run();
        settle();
        Intent i = shadowOf(app).peekNextStartedActivity();
        if (i == null) return null;
        // The intent must carry FLAG_ACTIVITY_NEW_TASK, so masking its flags with that flag must
        // give the flag itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        WebviewActivity w = follow();
        String url = shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
        // Closing through btnclose must finish the screen, so no webview stays open between
        // checks.
        click(w, R.id.btnclose);
        assertTrue(w.isFinishing());
        return url;
    }

    /**
     * The order matters: the first test pairs these openers by index with its expected page names,
     * so the two arrays must stay aligned.
     */
    private Runnable[] openers() {
        return new Runnable[]{() -> Garvitia.openBanner(a), () -> Garvitia.reopenBanner(a), () -> Garvitia.openCS(a),
                () -> Garvitia.openEvent(a), () -> Garvitia.openTermsAndCondition(a), () -> Garvitia.openEULA(a),
                () -> Garvitia.openTermsOfService(a), () -> Garvitia.openPrivacyPolicy(a), () -> Garvitia.openWebviewCustom(a, "event")};
    }

    @Test
    public void eachOpenerShowsTheServersPageInTheWebviewScreen() {
        game();
        // reopenBanner loads the same banner page as openBanner, and openWebviewCustom with
        // "event" loads custom_event.
        String[] pages = {"banner", "banner", "customer_service", "event", "term_and_condition", "eula", "term_of_service",
                "privacy_policy", "custom_event"};
        Runnable[] o = openers();
        for (int n = 0; n < o.length; n++) assertEquals(ApiServer.base() + "/page/" + pages[n], opened(o[n]));
        assertEquals(ApiServer.base() + "/page/x", opened(() -> Garvitia.openWebview(ApiServer.base() + "/page/x", a)));
        // The custom request carries the kind that was passed in, and the banner request carries
        // the logged-in user id.
        assertEquals("event", ApiServer.requests("webview/custom").get(0).get("kind"));
        assertEquals(Common.getUserId(a), ApiServer.requests("webview/banner").get(0).get("user_id"));
    }

    /**
     * A second openBanner starts nothing and sends no request. An empty URL or a null activity
     * opens nothing. When the server names no page, every opener starts nothing, and the loop adds
     * exactly one banner request (count 2). With the server stopped, openEvent also opens nothing.
     */
    @Test
    public void bannerOpensOnceAndAnswersWithoutAPageOpenNothing() throws Exception {
        game();
        assertEquals(ApiServer.base() + "/page/banner", opened(() -> Garvitia.openBanner(a)));
        assertNull(opened(() -> Garvitia.openBanner(a)));
        assertEquals(1, ApiServer.requests("webview/banner").size());
        assertNull(opened(() -> Garvitia.openWebview("", a)));
        assertNull(opened(() -> Garvitia.openWebview(ApiServer.base() + "/page/x", null)));
        ApiServer.setNoPageUrl(true);
        for (Runnable r : openers()) assertNull(opened(r));
        assertEquals(2, ApiServer.requests("webview/banner").size());
        ApiServer.stop();
        try {
            assertNull(opened(() -> Garvitia.openEvent(a)));
        } finally {
            // Restarted in finally so later tests still find the server when the check above
            // fails.
            ApiServer.start(18080);
        }
    }

    @Test
    public void inappreviewFallsBackToTheStorePageWithoutPlay() {
        game();
        List<String> told = new ArrayList<>();
        ListenerInappreview l = new ListenerInappreview() {
            public void onSuccess() { told.add("success"); }
            public void onFailure() { told.add("failure"); }
        };
        Garvitia.inappreview(a, l);
        settle();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextIntent().getData());
        assertEquals("[failure]", told.toString());
        assertTrue(toasts().contains(a.getString(R.string.translation_rateappword)));

        Garvitia.inappreview(null, l);
        Garvitia.inappreview(a, null);
        settle();
        assertNull(nextIntent());
        assertEquals("[failure]", told.toString());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        Garvitia.inappreview(a, l);
        settle();
        assertEquals(web, nextIntent().getData());
        assertEquals("[failure, failure]", told.toString());
    }
}
