/*
 * Drives the rating screen and the game-select screen through their controllers' static
 * startActivity calls, each from a MainActivity that started() has brought up with a logged-in
 * player. The rating tests check the VIEW intent that the rate button sends. It first carries the
 * market: URI. When Robolectric checks that activities resolve and only a browser entry answers
 * the web store URL, it carries that URL instead. The game-select tests click buttons in turn and
 * read back preferences, toasts and Common's static flags, so each assertion depends on the clicks
 * made before it.
 */
package id.fn.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import id.fn.R;
import id.fn.activity.CheckAllGameActivity;
import id.fn.activity.RatingnowActivity;

import meng52.MainActivity;

import org.junit.Test;

import support.SdkTest;

/** The rating and game-select screens, started by their public calls. */
public class PublicScreensTest extends SdkTest {

    @Test
    public void ratingScreenOpensTheStorePageAndCloses() {
        MainActivity a = started();
        RatingnowActivityController.startActivity(a);
        RatingnowActivity r = follow();
        click(r, R.id.BTN_RatingNow);
        Intent i = nextIntent();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
        click(r, R.id.BTN_ClosePopup);
        assertTrue(r.isFinishing());
    }

    @Test
    public void ratingFallsBackToTheWebStorePageWithoutAStoreApp() {
        MainActivity a = started();
        RatingnowActivityController.startActivity(a);
        RatingnowActivity r = follow();
        // checkActivities(true) makes starting an intent that nothing resolves fail, so the
        // market: intent finds no handler and the rate button must fall back; the browser
        // ResolveInfo registered below is what lets the web URL resolve.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + a.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(r, R.id.BTN_RatingNow);
        assertEquals(web, nextIntent().getDataString());
    }

    @Test
    public void gameSelectShowsTheConfigTitlesAndStoresTheChoice() {
        CheckAllGameActivity c = gameSelect();
        // Four buttons are read but only three titles are expected, so with the config served here
        // BTN_3 must show empty text, giving the trailing "|".
        assertEquals("Vendor A|Vendor B|Vendor C|", text(c, R.id.BTN_0) + "|" + text(c, R.id.BTN_1) + "|" + text(c, R.id.BTN_2) + "|" + text(c, R.id.BTN_3));
        click(c, R.id.BTN_1);
        // The second vendor button stores its index as text, "1", and switches Common to
        // multi-vendor until restart.
        assertEquals("1", pref(c, "idfn20check4llg3eact"));
        assertTrue(Common.isIsConfigMultiVendor());
        assertEquals("Please Restart for Setting Vendor B", lastToast());
    }

    @Test
    public void gameSelectButtonsStoreOrWipeAsWritten() {
        CheckAllGameActivity c = gameSelect();
        // BTN_5 leaves the vendor key empty rather than storing an index.
        click(c, R.id.BTN_5);
        assertEquals("", pref(c, "idfn20check4llg3eact"));
        click(c, R.id.restartnoadid);
        // The three values are joined by spaces: restartnoadid sets both flags to "1" and toasts
        // its own name.
        assertEquals("1 1 restartnoadid, Please Restart", pref(c, "idfn20r776artnoadid") + " " + pref(c, "idfn20check4llg3eactfpr") + " " + lastToast());
        click(c, R.id.cangetadid);
        // After cangetadid the first flag reads empty while the key ending in fpr still reads "1",
        // so this button clears only one of the two.
        assertEquals("/1 cangetadid, Please Restart", pref(c, "idfn20r776artnoadid") + "/" + pref(c, "idfn20check4llg3eactfpr") + " " + lastToast());
        click(c, R.id.BTN_0);
        // BTN_0 empties the fpr key and stores vendor index "0".
        assertEquals("/0", pref(c, "idfn20check4llg3eactfpr") + "/" + pref(c, "idfn20check4llg3eact"));
        click(c, R.id.restart);
        // The restart button's toast names deleteAllPreference; afterwards the multi-vendor flag
        // is false and no user id is stored.
        assertEquals("deleteAllPreference, Please Restart", lastToast());
        assertFalse(Common.isIsConfigMultiVendor());
        assertEquals("", Common.getUserId(c));
    }

    private CheckAllGameActivity gameSelect() {
        CheckAllGameActivityController.startActivity(started());
        return follow();
    }

    /** The game started, its config stored and its player logged in, nothing in flight. */
    private MainActivity started() {
        MainActivity a = startApp();
        // A non-empty user id is the sign that login finished; settle then drains whatever is
        // still queued so tests start with nothing in flight.
        assertTrue(waitFor(() -> !Common.getUserId(a).isEmpty()));
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }
}
