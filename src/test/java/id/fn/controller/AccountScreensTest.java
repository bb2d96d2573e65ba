/*
 * Walks the SDK's account screens (switch account, register, forgot password, user center,
 * profile, change password and update profile) by tapping views in the activities the SDK starts
 * from MainActivity. It covers both the "black" and "classic" themes that the server can select.
 * boot() sets the theme, starts the app, waits for init and the guest's user data, and drains
 * startup intents. next() then waits for each started activity, creates it with follow() and
 * checks its class, while started() only returns the intent. Accounts are made on the server over
 * HTTP by account(), and login() signs alice in through BoilerplateWebapi and WebApi. resume()
 * replays onResume on a screen further down, to check that it closes itself after a switch or sent
 * mail.
 */
package id.fn.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvitia.android.Garvitia;
import com.google.android.material.tabs.TabLayout;

import custom.SwitchAccountListener;

import id.fn.R;
import id.fn.activity.*;
import id.fn.model.BoilerplateWebapi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import meng52.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.ApiServer;
import support.SdkTest;

/** The account screens, driven from the game's activity as a player taps them. */
public class AccountScreensTest extends SdkTest {
    /**
     * told[0] counts switch-account clicks and told[1] counts successful logins made from the
     * switch flow.
     */
    private final int[] told = new int[2];
    private final SwitchAccountListener listener = new SwitchAccountListener() {
        public void OnSwitchAccountClicked() { told[0]++; }
        public void OnAfterSuccessLoginFromSwitchAccount() { told[1]++; }
    };

    // ---- switch account ----

    @Test
    public void blackSwitchAccountLogsInWithItsOwnForm() throws Exception {
        ApiServer.setConfig("is_show_facebook_login", "0");
        MainActivity a = boot("black");
        account("alice", "secret1");
        // Opening the switch screen calls OnSwitchAccountClicked once.
        Garvitia.switch_account(a, listener);
        Activity s = next(SwitchAccountActivity.class);
        assertEquals(1, told[0]);
        assertEquals(View.GONE, s.findViewById(R.id.BTN_LoginWithFacebook).getVisibility());
        // Empty fields are caught before any request, username first and then password, each with
        // its own toast.
        click(s, R.id.BTN_LoginWithMainAccount);
        assertEquals(s.getString(R.string.username_must_be_filled), lastToast());
        type(s, R.id.ET_Username, "alice");
        click(s, R.id.BTN_LoginWithMainAccount);
        assertEquals(s.getString(R.string.password_must_be_filled), lastToast());
        EditText pw = s.findViewById(R.id.ET_Password);
        // The eye icon toggles the password field between visible text and hidden password input.
        click(s, R.id.eyeicon);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pw.getInputType());
        click(s, R.id.eyeicon);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());
        type(s, R.id.ET_Password, "wrong");
        click(s, R.id.BTN_LoginWithMainAccount);
        // A wrong password brings the server's message as a toast, and the screen stays open.
        assertTrue(waitFor(() -> "Wrong username or password".equals(lastToast())));
        assertFalse(s.isFinishing());
        type(s, R.id.ET_Password, "secret1");
        click(s, R.id.BTN_LoginWithMainAccount);
        // A correct login finishes the screen, fires one login callback and switches the stored
        // user to alice with vendor garvitia. It also clears isPlaynow.
        assertTrue(waitFor(s::isFinishing));
        assertEquals(1, told[1]);
        assertEquals(ApiServer.user("alice").get("id_user"), Common.getUserId(a));
        assertEquals("garvitia", Garvitia.getloginvendor(a));
        assertFalse(Common.isPlaynow);
        Garvitia.switch_account(a, listener);
        Activity s2 = next(SwitchAccountActivity.class);
        // Reopening the screen prefills the last username and password used.
        assertEquals("alice|secret1", text(s2, R.id.ET_Username) + "|" + text(s2, R.id.ET_Password));
    }

    @Test
    public void blackSwitchAccountLinksAndThirdPartySignIns() {
        MainActivity a = boot("black");
        Garvitia.switch_account(a, listener);
        Activity s = next(SwitchAccountActivity.class);
        // Each link opens its screen; privacy policy opens a page whose address is passed in the
        // url_api extra.
        click(s, R.id.TV_Register);
        assertEquals(RegisterarActivity.class.getName(), started().getComponent().getClassName());
        click(s, R.id.TV_ForgotPassword);
        assertEquals(ForgotPasswordActivity.class.getName(), started().getComponent().getClassName());
        click(s, R.id.TV_PrivacyPolicy);
        assertEquals(ApiServer.base() + "/page/privacy_policy", started().getStringExtra("url_api"));
        click(s, R.id.BTN_LoginWithFacebook);
        assertEquals("com.facebook.FacebookActivity", started().getComponent().getClassName());
        click(s, R.id.BTN_LoginWithGoogle);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started().getComponent().getClassName());
        // With this preference set to "1" and a browser available, the Google button starts
        // AppAuth's authorization flow instead of the Google Sign-In hub.
        Common.setget_preference_str_crypt("1", s, Common.set_id, "idfn20g00gl30p3n1d");
        browser();
        click(s, R.id.BTN_LoginWithGoogle);
        assertEquals("net.openid.appauth.AuthorizationManagementActivity", started().getComponent().getClassName());
    }

    @Test
    public void classicSwitchAccountOpensTheLoginScreenAndPlayNowBringsTheGuestBack() throws Exception {
        // Hides the Google option in the classic theme, while Facebook stays visible.
        ApiServer.setConfig("is_show_google_login", "0");
        MainActivity a = boot("classic");
        String guest = Common.getUserId(a);
        account("bob", "secret2");
        Garvitia.switch_account(a, listener);
        Activity s = next(SwitchAccountActivity.class);
        assertEquals(View.GONE, s.findViewById(R.id.CV_LoginWithGoogle).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.CV_LoginWithFacebook).getVisibility());
        // In the classic theme the main-account button opens LoginMainAccountActivity instead of
        // logging in from the switch screen.
        click(s, R.id.BTN_LoginWithMainAccount);
        Activity l = next(LoginMainAccountActivity.class);
        type(l, R.id.ET_Username, "bob");
        click(l, R.id.BTN_Login);
        assertEquals(l.getString(R.string.password_must_be_filled), lastToast());
        type(l, R.id.ET_Password, "secret2");
        click(l, R.id.BTN_Login);
        assertTrue(waitFor(l::isFinishing));
        assertEquals(ApiServer.user("bob").get("id_user"), Common.getUserId(a));
        assertEquals(1, told[1]);
        // Back on the switch screen after the login, onResume finishes it.
        resume(s);
        assertTrue(s.isFinishing());

        Garvitia.switch_account(a, listener);
        Activity s2 = next(SwitchAccountActivity.class);
        // Play now brings back the guest from boot and sets isPlaynow. It still counts as a login
        // from the switch flow, so told[1] reaches 2.
        click(s2, R.id.BTN_LoginWithPlaynow);
        assertTrue(waitFor(s2::isFinishing));
        assertEquals(guest, Common.getUserId(a));
        assertTrue(Common.isPlaynow);
        assertEquals(2, told[1]);
    }

    // ---- register ----

    @Test
    public void registerCreatesTheAccountAndLogsItIn() {
        MainActivity a = boot("black");
        Garvitia.switch_account(a, listener);
        Activity s = next(SwitchAccountActivity.class);
        click(s, R.id.TV_Register);
        Activity r = next(RegisterarActivity.class);
        fill(r, "carol", "pw3", "pw3", "carol@mail.test");
        // A second tap while the first registration is in flight shows the processing toast, and
        // the server gets only one register request.
        click(r, R.id.BTN_RegisterMainAccount);
        click(r, R.id.BTN_RegisterMainAccount);
        assertEquals(r.getString(R.string.translation_processing), lastToast());
        assertTrue(waitFor(r::isFinishing));
        assertEquals(1, ApiServer.requests("user/register_garvitia").size());
        Map<String, String> u = ApiServer.user("carol");
        assertEquals(u.get("id_user"), Common.getUserId(a));
        assertEquals("carol@mail.test", u.get("email"));
        assertEquals(1, told[1]);
        resume(s);
        assertTrue(s.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void registerChecksEachFieldAndTheServersRefusal() throws Exception {
        MainActivity a = boot("black");
        account("dave", "pw");
        Garvitia.switch_account(a, listener);
        click(next(SwitchAccountLandscapeActivity.class), R.id.TV_Register);
        Activity r = next(RegisterarLandscapeActivity.class);
        // Each row is username, password, confirm, email and the expected toast. The rows follow
        // the order in which the form is checked, so each one fails only on its last filled field.
        Object[][] steps = {
                {"", "", "", "", R.string.username_must_be_filled},
                {"erin", "", "", "", R.string.password_must_be_filled},
                {"erin", "pw5", "", "", R.string.confirm_password_must_be_filled},
                {"erin", "pw5", "pw6", "", R.string.confirm_password_is_incorrect},
                {"erin", "pw5", "pw5", "", R.string.email_must_be_filled},
                {"erin", "pw5", "pw5", "erin@", R.string.email_is_invalid}};
        for (Object[] st : steps) {
            fill(r, (String) st[0], (String) st[1], (String) st[2], (String) st[3]);
            click(r, R.id.BTN_RegisterMainAccount);
            assertEquals(r.getString((Integer) st[4]), lastToast());
        }
        fill(r, "dave", "pw5", "pw5", "erin@mail.test");
        // The EULA box starts checked; this click unchecks it, and the click at 651 checks it
        // again.
        click(r, R.id.btncheck);
        click(r, R.id.BTN_RegisterMainAccount);
        assertEquals(r.getString(R.string.eula_is_unchecked), lastToast());
        click(r, R.id.btncheck);
        click(r, R.id.BTN_RegisterMainAccount);
        assertTrue(waitFor(() -> "Username already taken".equals(lastToast())));
        type(r, R.id.ET_Username, "erin");
        click(r, R.id.BTN_RegisterMainAccount);
        assertTrue(waitFor(r::isFinishing));
        // Three requests: account("dave"), the refused attempt and erin's. None of the field
        // checks or the EULA check reached the server.
        assertEquals(3, ApiServer.requests("user/register_garvitia").size());
        assertEquals(ApiServer.user("erin").get("id_user"), Common.getUserId(a));
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordSendsTheMailAndClosesBehindTheAlert() throws Exception {
        MainActivity a = boot("black");
        account("gina", "pw");
        Garvitia.switch_account(a, listener);
        Activity s = next(SwitchAccountActivity.class);
        click(s, R.id.TV_ForgotPassword);
        Activity f = next(ForgotPasswordActivity.class);
        // Empty email is checked locally; an unknown address brings the server's "Account not
        // found".
        click(f, R.id.BTN_ForgotPassword);
        assertEquals(f.getString(R.string.forgotpassword_must_be_filled), lastToast());
        type(f, R.id.ET_Email, "nobody");
        click(f, R.id.BTN_ForgotPassword);
        assertTrue(waitFor(() -> "Account not found".equals(lastToast())));
        type(f, R.id.ET_Email, "gina@mail.test");
        click(f, R.id.BTN_ForgotPassword);
        // A known address sends the recovery mail, which the server records, and opens the sent
        // alert.
        Activity al = next(AlertSentActivity.class);
        assertEquals(al.getString(R.string.translation_passwordrecoverinstruction), text(al, R.id.message));
        assertEquals("forgot_password", ApiServer.mails().get(0).get("kind"));
        assertEquals("gina@mail.test", ApiServer.mails().get(0).get("to"));
        click(al, R.id.btnclose);
        assertTrue(al.isFinishing());
        // After the alert closes, resuming the forgot-password screen finishes it too.
        resume(f);
        assertTrue(f.isFinishing());
    }

    // ---- user center ----

    @Test
    public void userCenterOpensItsItemsAndClosesAfterASwitch() throws Exception {
        MainActivity a = boot("classic");
        login(a);
        Garvitia.usercenter(a, listener);
        Activity u = next(UserCenterActivity.class);
        // The version line is expected to read v2.5.45.
        assertEquals("Version: v2.5.45", text(u, R.id.versionsdk));
        // Event and customer support open server pages through the url_api extra; view profile
        // opens ProfileSysActivity.
        click(u, R.id.CV_GameEvent);
        assertEquals(ApiServer.base() + "/page/event", started().getStringExtra("url_api"));
        click(u, R.id.CV_CustomerSupport);
        assertEquals(ApiServer.base() + "/page/customer_service", started().getStringExtra("url_api"));
        click(u, R.id.CV_ViewProfile);
        assertEquals(ProfileSysActivity.class.getName(), started().getComponent().getClassName());
        click(u, R.id.CV_BindAccount);
        Activity s = next(SwitchAccountActivity.class);
        // Opened from the user center, the switch screen gets isfromusercenter "1". After play
        // now, resuming the user center finishes it.
        assertEquals("1", s.getIntent().getStringExtra("isfromusercenter"));
        click(s, R.id.BTN_LoginWithPlaynow);
        assertTrue(waitFor(s::isFinishing));
        resume(u);
        assertTrue(u.isFinishing());
    }

    @Test
    public void blackUserCenterBindReadsTheBindings() throws Exception {
        MainActivity a = boot("black");
        login(a);
        Garvitia.usercenter(a, listener);
        Activity u = next(UserCenterActivity.class);
        click(u, R.id.CV_BindOpen);
        Activity b = next(BindingAccountbkActivity.class);
        // Bind reads the bindings from the server once and passes the raw response to the binding
        // screen in api_response.
        assertTrue(b.getIntent().getStringExtra("api_response").contains("\"is_bind_garvitia\":\"1\""));
        assertEquals(1, ApiServer.requests("user/read_binding").size());
    }

    // ---- profile ----

    @Test
    public void blackProfileShowsThePlayerAndSendsTheVerificationMail() throws Exception {
        MainActivity a = boot("black");
        login(a);
        Garvitia.profile(a);
        Activity p = next(ProfileSysActivity.class);
        String id = Common.getUserId(a);
        // Shows id, username and the email made by account(); the copy button puts the id on the
        // clipboard.
        assertEquals(id, text(p, R.id.idtv));
        assertEquals("alice", text(p, R.id.usernametv));
        assertEquals("alice@mail.test", text(p, R.id.emailtv));
        click(p, R.id.bcopy);
        ClipboardManager cb = app.getSystemService(ClipboardManager.class);
        assertEquals(id, cb.getPrimaryClip().getItemAt(0).getText().toString());
        View panel = p.findViewById(R.id.emailid);
        // The close button hides the email panel and the badge shows it again.
        click(p, R.id.closeemailid);
        assertEquals(View.GONE, panel.getVisibility());
        click(p, R.id.emailbadge);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Sending the verification mail opens the alert; on return the panel is hidden again and
        // the badge still reopens it.
        click(p, R.id.btnsendemaila);
        Activity al = next(AlertSentActivity.class);
        assertEquals(al.getString(R.string.translation_emailverifyinstruction), text(al, R.id.message));
        assertEquals("email_verification", ApiServer.mails().get(0).get("kind"));
        resume(p);
        assertEquals(View.GONE, panel.getVisibility());
        click(p, R.id.emailbadge);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void classicProfileHasProfileAndPasswordTabsAndAsksGuestsToBind() throws Exception {
        MainActivity a = boot("classic");
        // A guest is asked to bind instead: a toast and BindingarActivity, with no profile screen.
        Garvitia.profile(a);
        assertEquals(a.getString(R.string.translation_pleasebinding), lastToast());
        assertEquals(BindingarActivity.class.getName(), started().getComponent().getClassName());
        login(a);
        Garvitia.profile(a);
        Activity p = next(ProfileSysActivity.class);
        TabLayout tabs = p.findViewById(R.id.TL_TabLayout);
        // The classic profile has two tabs, with the translated profile and password titles.
        assertEquals(2, tabs.getTabCount());
        assertEquals(Common.getStringXMLTranslation(R.string.translation_profile, p), tabs.getTabAt(0).getText().toString());
        assertEquals(Common.getStringXMLTranslation(R.string.translation_password, p), tabs.getTabAt(1).getText().toString());
        assertEquals("alice", text(p, R.id.usernametv));
        assertEquals("alice@mail.test", text(p, R.id.emailtv));
        tabs.getTabAt(1).select();
        settle();
        // The password tab changes the password on the server and clears the current-password
        // field.
        type(p, R.id.ET_CurrentPassword, "secret1");
        type(p, R.id.ET_NewPassword, "n3w");
        type(p, R.id.ET_ConfirmPassword, "n3w");
        click(p, R.id.BTN_ChangePassword);
        assertTrue(waitFor(() -> p.getString(R.string.translation_updated).equals(lastToast())));
        assertEquals("n3w", ApiServer.user("alice").get("password"));
        assertEquals("", text(p, R.id.ET_CurrentPassword));
    }

    // ---- change password, update profile ----

    @Test
    public void changePasswordChecksEachFieldAndChangesIt() throws Exception {
        MainActivity a = boot("black");
        login(a);
        Garvitia.profile(a);
        click(next(ProfileSysActivity.class), R.id.BTN_ChangePassword);
        Activity c = next(ChangePasswordActivity.class);
        // Fields in passwords() order: old, confirm, new. The messages show confirm is checked
        // before new, e.g. {"x", "", ""} fails on confirm.
        String[][] steps = {{"", "", ""}, {"x", "", ""}, {"x", "y", ""}, {"x", "z", "y"}};
        int[] msgs = {R.string.old_password_must_be_filled, R.string.confirm_password_must_be_filled,
                R.string.new_password_must_be_filled, R.string.confirm_password_is_incorrect};
        for (int i = 0; i < steps.length; i++) {
            passwords(c, steps[i][0], steps[i][1], steps[i][2]);
            click(c, R.id.BTN_ChangePassword);
            assertEquals(c.getString(msgs[i]), lastToast());
        }
        // Pairs each eye icon with the field it toggles; each must switch only its own field.
        int[][] eyes = {{R.id.ET_CurrentPasswordeye, R.id.ET_CurrentPassword}, {R.id.ET_NewPasswordeye, R.id.ET_NewPassword},
                {R.id.ET_ConfirmPasswordeye, R.id.ET_ConfirmPassword}};
        for (int[] e : eyes) {
            click(c, e[0]);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) c.findViewById(e[1])).getInputType());
            click(c, e[0]);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) c.findViewById(e[1])).getInputType());
        }
        // A wrong old password is refused by the server.
        passwords(c, "bad", "n3w", "n3w");
        click(c, R.id.BTN_ChangePassword);
        assertTrue(waitFor(() -> "Wrong password".equals(lastToast())));
        passwords(c, "secret1", "n3w", "n3w");
        click(c, R.id.BTN_ChangePassword);
        assertTrue(waitFor(() -> c.getString(R.string.translation_updated).equals(lastToast())));
        assertEquals("n3w", ApiServer.user("alice").get("password"));
        // Success updates the server, the locally stored last password and clears the new-password
        // field.
        assertEquals("n3w", Common.getLastPassword(a));
        assertEquals("", text(c, R.id.ET_NewPassword));
    }

    @Test
    public void updateProfileSavesAndTheProfileShowsItAgain() throws Exception {
        MainActivity a = boot("black");
        login(a);
        Garvitia.profile(a);
        Activity p = next(ProfileSysActivity.class);
        click(p, R.id.updateprofile);
        Activity up = next(UpdateProfileActivity.class);
        // Prefilled from the logged-in user; username cannot be edited, and the name is "Nalice"
        // because account() sends "N" plus the username.
        assertEquals(Common.getUserId(a), text(up, R.id.ET_ID));
        assertFalse(up.findViewById(R.id.ET_Username).isEnabled());
        assertEquals("Nalice", text(up, R.id.ET_name));
        type(up, R.id.ET_name, "Alice Doe");
        type(up, R.id.ET_Phone, "0812");
        // Selects the female gender, sent to the server as "F".
        click(up, R.id.imgfemale);
        android.widget.Spinner sp = up.findViewById(R.id.spinnerregion);
        sp.setSelection(indexOf(sp, "Indonesia"));
        settle();
        type(up, R.id.ET_Email, "alice@");
        click(up, R.id.updateprofile);
        // An invalid email blocks the update before any request.
        assertEquals(up.getString(R.string.email_is_invalid), lastToast());
        type(up, R.id.ET_Email, "alice2@mail.test");
        click(up, R.id.updateprofile);
        assertTrue(waitFor(() -> up.getString(R.string.translation_updated).equals(lastToast())));
        Map<String, String> u = ApiServer.user("alice");
        assertEquals("Alice Doe|0812|F|Indonesia|alice2@mail.test",
                u.get("name") + "|" + u.get("phone") + "|" + u.get("gender") + "|" + u.get("region") + "|" + u.get("email"));
        click(up, R.id.btnclose);
        assertTrue(up.isFinishing());
        resume(p);
        // After the edit screen closes, resuming the profile shows the new name, region and female
        // icon.
        assertEquals("Alice Doe", text(p, R.id.nametv));
        assertEquals("Indonesia", text(p, R.id.regiontv));
        ImageView g = p.findViewById(R.id.genderimg);
        assertEquals(View.VISIBLE, g.getVisibility());
        assertEquals(R.drawable.icgenderfemalem, shadowOf(g.getDrawable()).getCreatedFromResId());
    }

    // ---- helpers ----

    /** The game up in a theme, its guest logged in by the init. */
    private MainActivity boot(String theme) {
        ApiServer.setTheme(theme);
        MainActivity a = startApp();
        // Waits for both finished init and stored user data, so the guest is logged in before the
        // test acts.
        assertTrue(waitFor(() -> Common.isDoInitIndosdk && !Common.getStrk_JSONReadUserData(a).isEmpty()));
        settle();
        while (nextIntent() != null) ;
        return a;
    }

    /** An account made on the server as another device would. */
    private static void account(String user, String pass) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.base() + ApiServer.API + "/user/register_garvitia").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("username=" + user + "&name=N" + user + "&password=" + pass + "&email=" + user + "%40mail.test").getBytes());
        }
        // Fails the test unless the response body contains "success":true.
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"success\":true"));
    }

    /** alice's account, logged in with the SDK's main-account request. */
    private void login(MainActivity a) throws Exception {
        account("alice", "secret1");
        BoilerplateWebapi b = BoilerplateWebapi.init();
        // Builds the login request for alice, which WebApi then sends. The wait ends when the
        // stored last username reads alice.
        b.doLoginGarvitia(a, "alice", "secret1");
        WebApi.init().doLoginGarvitia(b);
        assertTrue(waitFor(() -> "alice".equals(Common.getStrk_LastUsernameReadUserAPI(a))));
        settle();
    }

    /** The next activity started (waiting for it), created as Android would. */
    private Activity next(Class<? extends Activity> expected) {
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        // follow() creates the started activity, so its views can be clicked.
        Activity n = follow();
        assertEquals(expected, n.getClass());
        return n;
    }

    /**
     * Waits for the next start but returns only its intent, for targets the test does not need to
     * run.
     */
    private Intent started() {
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        return nextIntent();
    }

    /** The player comes back to a (the screen above it closed). */
    private void resume(Activity a) {
        // onResume must run on the main thread, so it is called through runOnMainSync; settle()
        // then runs what it posted.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> InstrumentationRegistry.getInstrumentation().callActivityOnResume(a));
        settle();
    }

    private static String text(Activity a, int id) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Types all four register fields, including empty strings, so each step overwrites what the
     * last one left.
     */
    private void fill(Activity r, String user, String pass, String confirm, String email) {
        type(r, R.id.ET_Username, user);
        type(r, R.id.ET_Password, pass);
        type(r, R.id.ET_ConfirmPassword, confirm);
        type(r, R.id.ET_Email, email);
    }

    /**
     * Argument order is old, confirm, new, matching the step arrays in the change-password test.
     */
    private void passwords(Activity c, String old, String confirm, String neu) {
        type(c, R.id.ET_CurrentPassword, old);
        type(c, R.id.ET_ConfirmPassword, confirm);
        type(c, R.id.ET_NewPassword, neu);
    }

    private static int indexOf(android.widget.Spinner sp, String name) {
        // Matches on BoilerplateItemRView names; a missing entry throws an AssertionError naming
        // it.
        for (int i = 0; i < sp.getCount(); i++) if (name.equals(((id.fn.model.BoilerplateItemRView) sp.getItemAtPosition(i)).getName())) return i;
        throw new AssertionError(name);
    }

    /** A browser on the device, which AppAuth needs for OpenID. */
    private void browser() {
        // Installs a package with a single signature, plus a resolve entry for ACTION_VIEW with
        // CATEGORY_BROWSABLE over http and https. This lets AppAuth find a browser for OpenID.
        PackageInfo p = new PackageInfo();
        p.packageName = "com.android.chrome";
        p.signatures = new Signature[] {new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(p);
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = p.packageName;
        r.activityInfo.name = "Browser";
        r.filter = new IntentFilter(Intent.ACTION_VIEW);
        r.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        r.filter.addDataScheme("http");
        r.filter.addDataScheme("https");
        // The entry is registered for a browsable http view intent, which is the kind of lookup
        // used to find a browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null)), r);
    }
}
