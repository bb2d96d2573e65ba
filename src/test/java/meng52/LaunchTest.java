/*
 * Starts MainActivity under Robolectric against the ApiServer and follows the launch: SDK
 * initialisation, the splash dialog, the URL the WebView loads and the retry dialog when the
 * config cannot be used. Robolectric's WebView loads nothing, so pageLoaded plays the engine's
 * part by calling the client's onPageStarted and onPageFinished for the last loaded URL. Only
 * after that does the splash hide and local mode inject its scripts. webView looks for the WebView
 * as the first child of the content view and returns null until one is there, which lets waitFor
 * keep polling.
 */
package meng52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.garvitia.android.Garvitia;

import id.fn.controller.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import support.SdkTest;

/** The launch, from the manifest to the game page. */
public class LaunchTest extends SdkTest {

    @Test
    public void launchLoadsTheGamePageAndDismissesTheSplash() {
        MainActivity a = startApp();
        assertTrue(app instanceof MainApplication);
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(Common.isInitApplicationClass);
        assertTrue(Garvitia.getGarvitia_() != null);
        // The splash is up from the start and stays up until the page reports finished below.
        assertTrue(MainActivity.mSplash.isShowing());

        assertTrue(waitFor(() -> webView(a) != null && shadowOf(webView(a)).getLastLoadedUrl() != null));
        assertEquals(ApiServer.base() + "/game/index.html", shadowOf(webView(a)).getLastLoadedUrl());
        WebSettings s = webView(a).getSettings();
        // The settings are read right after the load: mixed content is never allowed and neither
        // file-URL access setting is on.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.getMixedContentMode());
        assertFalse(s.getAllowUniversalAccessFromFileURLs() || s.getAllowFileAccessFromFileURLs());
        // SDK initialisation runs after the page URL is set, so it is waited for separately.
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));

        pageLoaded(webView(a));
        assertTrue(waitFor(() -> !MainActivity.mSplash.isShowing()));
    }

    @Test
    public void localModeLoadsTheAssetPageWithTheConfigQuery() {
        // With local HTML on, the page comes from the assets with cfg=local in its query, and the
        // remote scripts are injected only after it finishes, as one javascript: URL naming both
        // script addresses.
        ApiServer.setLocalHtml(true);
        MainActivity a = startApp();
        assertTrue(waitFor(() -> webView(a) != null && shadowOf(webView(a)).getLastLoadedUrl() != null));
        assertEquals("file:///android_asset/game.html?cfg=local", shadowOf(webView(a)).getLastLoadedUrl());
        pageLoaded(webView(a));
        assertTrue(waitFor(() -> shadowOf(webView(a)).getLastLoadedUrl().startsWith("javascript:")));
        String js = shadowOf(webView(a)).getLastLoadedUrl();
        assertTrue(js, js.contains(ApiServer.base() + "/game/base.js") && js.contains(ApiServer.base() + "/game/game.js"));
    }

    @Test
    public void configWithoutThisGameInLocalHtmlLoadsTheRemotePageAndABrokenConfigOffersTheRetry() {
        // A config mapping this game's key to the remote page, with an empty js list under
        // localHtml, makes the app load the remote page rather than the asset page.
        ApiServer.setNetCfg("{\"" + ApiServer.GAME_KEY + "\":\"" + ApiServer.base() + "/game/index.html\",\"localHtml\":{\"js\":[]}}");
        MainActivity a = startApp();
        assertTrue(waitFor(() -> webView(a) != null && shadowOf(webView(a)).getLastLoadedUrl() != null));
        assertEquals(ApiServer.base() + "/game/index.html", shadowOf(webView(a)).getLastLoadedUrl());

        // A second launch whose config body is HTML instead of JSON must end in the retry dialog
        // rather than a page.
        ApiServer.setNetCfg("<html>error</html>");
        startApp();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Koneksi tidak stabil"));
    }

    @Test
    public void unreachableConfigShowsTheDialogWhoseButtonRetries() throws Exception {
        // With the server stopped the config request fails; the server is started again before the
        // retry click so the retry can reach it, and again in finally whatever happened, so later
        // tests find it up.
        ApiServer.stop();
        try {
            MainActivity a = startApp();
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(d).getMessage().toString().startsWith("Koneksi tidak stabil"));
            ApiServer.start(18080);
            // The positive button retries: the dialog closes and a page URL is loaded.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(waitFor(() -> !d.isShowing()));
            assertTrue(waitFor(() -> webView(a) != null && shadowOf(webView(a)).getLastLoadedUrl() != null));
        } finally {
            ApiServer.start(18080);
        }
    }

    /** The WebView engine's part: the page started and finished loading. */
    static void pageLoaded(WebView w) {
        // The URL is replayed through the WebViewClient that the app set; without these two calls
        // the app never learns the page finished.
        String url = shadowOf(w).getLastLoadedUrl();
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
    }

    static WebView webView(MainActivity a) {
        android.view.View v = a.findViewById(android.R.id.content);
        // Null, not an exception, while the activity has not set its content yet.
        if (!(v instanceof android.view.ViewGroup) || ((android.view.ViewGroup) v).getChildCount() == 0) return null;
        android.view.View c = ((android.view.ViewGroup) v).getChildAt(0);
        return c instanceof WebView ? (WebView) c : null;
    }
}
