/*
 * Instrumented tests that walk a play-now guest through each binding flow. Every test first makes
 * a guest with guest() and opens the theme's binding screen with bindingScreen(). It then moves
 * through the activities with the SdkTest helpers click, follow, type and settle. Results are
 * checked against the user record and request log kept by ApiServer, against toasts, and against
 * the static flags in Common and Garvitia. Accounts made by account() or post() go straight to
 * ApiServer over HTTP without passing through the app, so ApiServer theme and config must be set
 * before guest() starts the app.
 */
package id.fn.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvitia.android.Garvitia;

import custom.ListenerGetUserId;

import id.fn.R;
import id.fn.activity.BindingAccountbkActivity;
import id.fn.activity.BindingGarvitiaActivity;
import id.fn.activity.BindingarActivity;
import id.fn.activity.LoginMainAccountActivity;
import id.fn.activity.RegisterarActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

import standin.ApiServer;
import support.SdkTest;

/** A play-now guest binds a main account, Facebook or Google, in the black and the classic theme. */
public class BindingTest extends SdkTest {

    @Test
    public void blackGuestBindsANewMainAccountThenItIsGreyedOut() {
        String id = guest("black");
        Activity bk = bindingScreen();
        assertTrue(bk instanceof BindingAccountbkActivity);
        assertTrue(toasts().contains(app.getString(R.string.translation_pleasebinding)));
        click(bk, R.id.BTN_LoginWithMainAccount);
        Activity choose = follow();
        click(choose, R.id.BTN_NewAccount);
        Activity form = follow();
        fill(form, "neo", "pw123", "pw123", "neo@mail.io");
        click(form, R.id.BTN_NewAccount);
        assertTrue(waitFor(form::isFinishing));
        // resume(choose) replays onResume on the chooser, and the test expects it to finish there
        // after the bind. The form finishing on its own does not close the chooser.
        resume(choose);
        assertTrue(choose.isFinishing());
        Map<String, String> u = ApiServer.user(id);
        assertEquals("neo", u.get("username"));
        assertEquals("0", u.get("is_playnow"));
        assertFalse(Common.isPlaynow);
        assertEquals("garvitia", Garvitia.getloginvendor(app));

        // The screen is reopened through the user center. A main account that is already bound
        // answers translation_alreadybinded, and nextIntent() being null shows that no new screen
        // was launched.
        UserCenterActivityController.startActivity(bk, null);
        Activity uc = follow();
        click(uc, R.id.CV_BindOpen);
        settle();
        Activity again = follow();
        click(again, R.id.BTN_LoginWithMainAccount);
        assertEquals(app.getString(R.string.translation_alreadybinded), lastToast());
        assertNull(nextIntent());
    }

    @Test
    public void blackExistingAccountNeedsTheRightPassword() throws Exception {
        String old = account("olduser", "secret");
        guest("black");
        click(bindingScreen(), R.id.BTN_LoginWithMainAccount);
        Activity choose = follow();
        click(choose, R.id.BTN_ExistingAccount);
        Activity form = follow();
        click(form, R.id.BTN_BindAccount);
        assertEquals(app.getString(R.string.username_must_be_filled), lastToast());
        type(form, R.id.ET_Username, "olduser");
        type(form, R.id.ET_Password, "wrong");
        click(form, R.id.BTN_BindAccount);
        // waitFor is needed because the bind answer arrives asynchronously. The expected text is
        // the server's message compared as a literal string, not a string resource.
        assertTrue(waitFor(() -> "Wrong username or password".equals(lastToast())));
        assertFalse(form.isFinishing());
        // A refused password leaves the guest in play-now mode.
        assertTrue(Common.isPlaynow);
        type(form, R.id.ET_Password, "secret");
        click(form, R.id.BTN_BindAccount);
        assertTrue(waitFor(form::isFinishing));
        resume(choose);
        assertTrue(choose.isFinishing());
        // After binding an existing account, Common reports that account's id, not the guest's.
        assertEquals(old, c().getUserId(form));
        assertEquals("garvitia", Garvitia.getloginvendor(app));
        assertFalse(Common.isPlaynow);
    }

    @Test
    public void blackFacebookAndGoogleStartTheirSignInsAndBindTheReturnedIds() throws Exception {
        // A third-party user with facebook_id fb55 is registered first, so the later bind of fb55
        // is refused with "Account already binded".
        post("/user/register_3rd", "type", "2", "auto", "0", "access_token", "t", "third_party_id", "fb55");
        String id = guest("black");
        Activity bk = bindingScreen();
        BindingAccountbkActivityController k = ctl(bk);
        // Calling the controller's callback directly skips the real Facebook sign-in, while the
        // bind request still goes to ApiServer. ctl() reaches the controller by reflection.
        k.InterfaceCallbackFacebookLogin_.onSuccess("t", "fb55", "", "");
        assertTrue(waitFor(() -> "Account already binded".equals(lastToast())));
        assertTrue(Common.isPlaynow);
        click(bk, R.id.BTN_LoginWithFacebook);
        // The button is only checked to launch some activity whose class name is in the
        // com.facebook package.
        assertTrue(nextIntent().getComponent().getClassName().startsWith("com.facebook."));
        k.InterfaceCallbackFacebookLogin_.onSuccess("fbtok", "fb77", "ann@mail.io", "Ann");
        assertTrue(waitFor(() -> "fb77".equals(ApiServer.user(id).get("facebook_id"))));
        // Index 1 is the second bind_facebook request, because the first was the refused fb55
        // attempt at the top of the test.
        Map<String, String> r = ApiServer.requests("/user/bind_facebook").get(1);
        assertEquals("fbtok", r.get("access_token"));
        assertEquals("2", r.get("type"));
        settle();
        assertEquals("facebook", Garvitia.getloginvendor(app));
        assertFalse(Common.isPlaynow);
        click(bk, R.id.BTN_LoginWithFacebook);
        assertEquals(app.getString(R.string.translation_alreadybinded), lastToast());
        assertNull(nextIntent());

        click(bk, R.id.BTN_LoginWithGoogle);
        assertTrue(nextIntent().getComponent().getClassName().contains("SignIn"));
        k.InterfaceCallbackGoogleLogin_.onSuccess("ggtok", "gg88", "ann@mail.io", "Ann");
        assertTrue(waitFor(() -> "gg88".equals(ApiServer.user(id).get("google_id"))));
        settle();
        assertEquals("google", Garvitia.getloginvendor(app));

        // With Facebook already bound to fb77, a callback carrying fb99 is refused. This is the
        // second "Account already binded" toast, and facebook_id keeps its old value.
        k.InterfaceCallbackFacebookLogin_.onSuccess("fbtok2", "fb99", "", "");
        assertTrue(waitFor(() -> Collections.frequency(toasts(), "Account already binded") == 2));
        assertEquals("fb77", ApiServer.user(id).get("facebook_id"));
        Common.toBindingActivity(bk);
        settle();
        Activity again = follow();
        click(again, R.id.BTN_LoginWithFacebook);
        click(again, R.id.BTN_LoginWithGoogle);
        // The count is 3: one toast from the first refused click and two from this reopened
        // screen, where Facebook and Google are now both bound.
        assertEquals(3, Collections.frequency(toasts(), app.getString(R.string.translation_alreadybinded)));
        assertNull(nextIntent());
    }

    /** is_bind_* "0" leaves a way open; any other value greys it and answers translation_alreadybinded. */
    @Test
    public void classicScreenRefusesWhatIsBoundAndOpensTheRest() throws Exception {
        // The Facebook card is hidden, but the controller's callback still binds. This shows that
        // visibility only affects the button, not the bind itself.
        ApiServer.setConfig("is_show_facebook_login", "0");
        String id = guest("classic");
        Activity ar = bindingScreen();
        assertTrue(ar instanceof BindingarActivity);
        assertEquals(android.view.View.GONE, ar.findViewById(R.id.CV_LoginWithFacebook).getVisibility());
        BindingarActivityController k = ctl(ar);
        k.InterfaceCallbackFacebookLogin_.onSuccess("fbtok", "fb77", "", "Ann");
        // The classic screen finishes itself after a successful bind, while the black screen above
        // stays open.
        assertTrue(waitFor(ar::isFinishing));
        assertEquals("fb77", ApiServer.user(id).get("facebook_id"));

        // current is the foreground activity as tracked by SdkTest, which is the guest's game
        // screen once the binding screen has finished.
        Common.toBindingActivity(current);
        settle();
        Activity again = follow();
        // The bound way gets a background tint list, so it is greyed out. The unbound way has
        // none.
        assertNotNull(again.findViewById(R.id.BTN_LoginWithFacebook).getBackgroundTintList());
        assertNull(again.findViewById(R.id.BTN_LoginWithGoogle).getBackgroundTintList());
        click(again, R.id.BTN_LoginWithFacebook);
        assertEquals(app.getString(R.string.translation_alreadybinded), lastToast());
        assertNull(nextIntent());
        click(again, R.id.BTN_LoginWithGoogle);
        assertTrue(nextIntent().getComponent().getClassName().contains("SignIn"));
        click(again, R.id.BTN_LoginWithMainAccount);
        assertTrue(follow() instanceof BindingGarvitiaActivity);
    }

    @Test
    public void classicMainAccountBindsThroughTheLoginScreenInBindingMode() throws Exception {
        String old = account("olduser", "secret");
        guest("classic");
        Activity ar = bindingScreen();
        click(ar, R.id.BTN_LoginWithMainAccount);
        Activity bg = follow();
        click(bg, R.id.BTN_ExistingAccount);
        Activity login = follow();
        assertTrue(login instanceof LoginMainAccountActivity);
        // In binding mode the login button shows the loginmainaccount_bind label instead of its
        // usual text.
        assertEquals(app.getString(R.string.loginmainaccount_bind), ((android.widget.TextView) login.findViewById(R.id.BTN_Login)).getText().toString());
        type(login, R.id.ET_Username, "olduser");
        type(login, R.id.ET_Password, "nope");
        click(login, R.id.BTN_Login);
        assertTrue(waitFor(() -> "Wrong username or password".equals(lastToast())));
        type(login, R.id.ET_Username, "olduser");
        type(login, R.id.ET_Password, "secret");
        click(login, R.id.BTN_Login);
        assertTrue(waitFor(login::isFinishing));
        resume(bg);
        resume(ar);
        assertTrue(bg.isFinishing() && ar.isFinishing());
        assertEquals(old, c().getUserId(ar));
        // Both attempts, with the wrong and the right password, go to bind_existing_account. Zero
        // login_garvitia calls shows that binding mode never performs a plain login.
        assertEquals(2, ApiServer.requests("/user/bind_existing_account").size());
        assertEquals(0, ApiServer.requests("/user/login_garvitia").size());
    }

    /** The register screen in binding mode: its header, its name check, the guest's record. */
    @Test
    public void classicNewAccountBindsThroughTheRegisterScreenInBindingMode() throws Exception {
        account("taken", "secret");
        String id = guest("classic");
        Activity ar = bindingScreen();
        click(ar, R.id.BTN_LoginWithMainAccount);
        Activity bg = follow();
        click(bg, R.id.BTN_NewAccount);
        Activity reg = follow();
        assertTrue(reg instanceof RegisterarActivity);
        assertEquals(app.getString(R.string.translation_binding), ((android.widget.TextView) reg.findViewById(R.id.BTN_RegisterMainAccount)).getText().toString());
        assertEquals(app.getString(R.string.translation_binding), ((android.widget.TextView) reg.findViewById(R.id.TV_HeaderTitle)).getText().toString());
        // fill() does not touch ET_Name, so this first submit fails on the empty name with nothing
        // else wrong. Because the toast is checked without waitFor, the check happens before any
        // request.
        fill(reg, "taken", "pw123", "pw123", "neo@mail.io");
        click(reg, R.id.BTN_RegisterMainAccount);
        assertEquals(app.getString(R.string.name_must_be_filled), lastToast());
        type(reg, R.id.ET_Name, "Neo");
        click(reg, R.id.BTN_RegisterMainAccount);
        assertTrue(waitFor(() -> "Username already taken".equals(lastToast())));
        type(reg, R.id.ET_Username, "neo");
        click(reg, R.id.BTN_RegisterMainAccount);
        assertTrue(waitFor(reg::isFinishing));
        resume(bg);
        resume(ar);
        assertTrue(bg.isFinishing() && ar.isFinishing());
        assertEquals("neo", ApiServer.user(id).get("username"));
        assertEquals("0", ApiServer.user(id).get("is_playnow"));
        assertEquals("Neo", ApiServer.user(id).get("name"));
        // There are two requests: the one refused for "taken" and the successful one for "neo".
        assertEquals(2, ApiServer.requests("/user/bind_new_account").size());
        assertFalse(Common.isPlaynow);
    }

    /** The new-account form's checks, agree box and eye toggles; a refusal re-enables the button. */
    @Test
    public void newAccountFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        account("taken", "secret");
        guest("black");
        click(bindingScreen(), R.id.BTN_LoginWithMainAccount);
        click(follow(), R.id.BTN_NewAccount);
        Activity form = follow();
        // Each row holds username, password, confirm, email and the name of the expected string
        // resource. The name is resolved through getIdentifier, for example "email_is_invalid" for
        // an email with no "@".
        String[][] bad = {{"", "p", "p", "a@b.io", "username_must_be_filled"}, {"u", "", "p", "a@b.io", "password_must_be_filled"},
                {"u", "p", "", "a@b.io", "confirm_password_must_be_filled"}, {"u", "p", "q", "a@b.io", "confirm_password_is_incorrect"},
                {"u", "p", "p", "", "email_must_be_filled"}, {"u", "p", "p", "ab.io", "email_is_invalid"}};
        for (String[] b : bad) {
            fill(form, b[0], b[1], b[2], b[3]);
            click(form, R.id.BTN_NewAccount);
            assertEquals(app.getString(app.getResources().getIdentifier(b[4], "string", app.getPackageName())), lastToast());
        }
        fill(form, "taken", "pw", "pw", "t@mail.io");
        // The agree box starts checked, so this click clears it. The next submit is then refused
        // with eula_is_unchecked and no request is sent.
        click(form, R.id.btncheck);
        click(form, R.id.BTN_NewAccount);
        assertEquals(app.getString(R.string.eula_is_unchecked), lastToast());
        settle();
        assertEquals(0, ApiServer.requests("/user/bind_new_account").size());

        EditText pw = form.findViewById(R.id.ET_Password);
        click(form, R.id.eyeicon);
        // eyeicon switches ET_Password between the visible-password and password variations on
        // each click, and eyeicon3 does the same for ET_ConfirmPassword.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pw.getInputType());
        click(form, R.id.eyeicon);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());
        click(form, R.id.eyeicon3);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) form.findViewById(R.id.ET_ConfirmPassword)).getInputType());

        // This re-checks the agree box. The second click lands while the first request is still
        // pending and only toasts translation_processing, so one request goes out.
        click(form, R.id.btncheck);
        click(form, R.id.BTN_NewAccount);
        click(form, R.id.BTN_NewAccount);
        assertEquals(app.getString(R.string.translation_processing), lastToast());
        assertTrue(waitFor(() -> "Username already taken".equals(lastToast())));
        assertFalse(form.isFinishing());
        fill(form, "fresh", "pw", "pw", "t@mail.io");
        click(form, R.id.BTN_NewAccount);
        assertTrue(waitFor(form::isFinishing));
    }

    /** A play-now guest of the theme, logged in by the game's login_getUserId after the launch's init. */
    private String guest(String theme) {
        ApiServer.setTheme(theme);
        Activity a = startApp();
        // login_getUserId is called only after the SDK's init flag is set by the launch.
        assertTrue(waitFor(() -> Common.isDoInitIndosdk));
        // The one-element array lets the anonymous listener store the id. onFailure does nothing,
        // so a failed login shows up as the waitFor timeout below.
        final String[] id = {null};
        Garvitia.login_getUserId(new ListenerGetUserId() {
            public void onSuccess(String userId, String username, String json, String token) {
                id[0] = userId;
            }

            public void onFailure() {
            }
        }, a);
        assertTrue(waitFor(() -> id[0] != null));
        assertTrue(Common.isPlaynow);
        return id[0];
    }

    /** The profile of a guest says "please bind" and opens the theme's binding screen. */
    private Activity bindingScreen() {
        while (nextIntent() != null) ;
        // The loop above drains pending intents, so follow() returns the binding screen that
        // profile opens rather than an older launch.
        Garvitia.profile(current);
        settle();
        return follow();
    }

    private String account(String name, String password) throws Exception {
        return post("/user/register_garvitia", "username", name, "password", password, "name", name, "email", name + "@mail.io");
    }

    /** A request of another device straight to the stand-in; answers the user id. */
    private static String post(String path, String... kv) throws Exception {
        FormBody.Builder f = new FormBody.Builder();
        // kv holds alternating keys and values. An odd length throws
        // ArrayIndexOutOfBoundsException at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url(ApiServer.base() + ApiServer.API + path).post(f.build()).build();
        // The body is parsed as JSON and its user_id is returned. A reply without that key throws
        // JSONException from org.json.
        return new org.json.JSONObject(new OkHttpClient().newCall(r).execute().body().string()).getString("user_id");
    }

    private void fill(Activity a, String user, String pw, String confirm, String email) {
        type(a, R.id.ET_Username, user);
        type(a, R.id.ET_Password, pw);
        type(a, R.id.ET_ConfirmPassword, confirm);
        type(a, R.id.ET_Email, email);
    }

    private static void resume(Activity a) {
        // This calls onResume directly through Instrumentation, without the pause and stop
        // transitions a real return would bring.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    @SuppressWarnings("unchecked")
    private static <T> T ctl(Activity a) throws Exception {
        for (Field f : a.getClass().getDeclaredFields()) {
            if (f.getName().endsWith("Controller_")) {
                f.setAccessible(true);
                return (T) f.get(a);
            }
        }
        throw new AssertionError("no controller");
    }

    private static Common c() {
        return Common.c();
    }
}
