/*
 * Runs the main-account login screen for the activity handed to initVar. startActivity records the
 * caller's close handler in a static field and passes a mode string as an intent extra. onCreate
 * reads the mode to choose between logging in and binding an existing account; the button handler
 * validates both fields, fills a BoilerplateWebapi with the matching flags and hands it to WebApi.
 * After a successful request WebApi calls this instance's InterfaceCloseActivity_, which reaches
 * onExitActivity: it tells the stored caller handler and then presses back on this screen.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import id.fn.R;
import id.fn.activity.LoginMainAccountActivity;
import id.fn.activity.LoginMainAccountLandscapeActivity;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCloseActivity;

/**
 * Classic theme's main-account login screen: username and password, with the same checks as the
 * black theme's inline login. With mode "binding" the same form binds that existing account to
 * the current user instead of logging in. A successful request closes the screen through
 * InterfaceCloseActivity_.
 */
public class LoginMainAccountActivityController {
    public static final String cname = "LoginMainAccountActivityController ";
    public Activity Activity_;

    /**
     * The starting screen's own close handler, told after a successful request; callers may pass
     * null.
     */
    public static InterfaceCloseActivity InterfaceCloseActivity_caller;

    public static LoginMainAccountActivityController init() {
        return new LoginMainAccountActivityController();
    }

    public static Common c() {
        return Common.c();
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

    public static void startActivity(Activity Activity_, BoilerplateMain BoilerplateMain_, InterfaceCloseActivity interfaceCloseActivity) {
        c().log(cname + " startActivity");
        // Static, so the latest launch wins: starting the screen again replaces the handler of any
        // earlier launch.
        InterfaceCloseActivity_caller = interfaceCloseActivity;
        Intent i = new Intent(Activity_, getClassMe(Activity_));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null BoilerplateMain_ sends an empty mode, which onCreate reads as a plain login.
        i.putExtra("mode", BoilerplateMain_ != null ? BoilerplateMain_.mode : "");
        Activity_.startActivity(i);
    }

    public static Class getClassMe(Context ctx) {
        Class c = LoginMainAccountActivity.class;
        if (c().isLandscape_screenorientation(ctx)) {
            c = LoginMainAccountLandscapeActivity.class;
        }
        return c;
    }

    /**
     * Any exception while reading the intent leaves the default empty string. A missing key yields
     * whatever getStringExtra returns, which may be null, so callers must compare null-safely.
     */
    public String getStringExtra(String key, Activity Activity_) {
        String result = "";
        try {
            result = Activity_.getIntent().getStringExtra(key);
        } catch (Exception ex) {
        }
        return result;
    }

    public void onBackPressed() {
        if (Activity_ != null) {
            Activity_.onBackPressed();
        }
    }

    public void onResume() {
    }

    boolean isBinding = false;
    String username = "";
    String password = "";
    EditText usernameText;
    EditText passwordText;

    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        c().setLocale(Activity_);

        int _lay = R.layout.activity_loginmainaccountp;
        if (c().isF_landscape_only()) {
            _lay = R.layout.activity_loginmainaccountl;
        }
        Activity_.setContentView(_lay);

        // equals is called on the literal, so a null or empty extra reads as a normal login.
        isBinding = "binding".equals(getStringExtra("mode", Activity_));

        usernameText = (EditText) Activity_.findViewById(R.id.ET_Username);
        passwordText = (EditText) Activity_.findViewById(R.id.ET_Password);
        TextView btnlogin = (TextView) Activity_.findViewById(R.id.BTN_Login);
        // Binding changes only the button label; the same fields, checks and close path are used
        // for both modes.
        if (isBinding) {
            btnlogin.setText(c().getStringXML(R.string.loginmainaccount_bind, Activity_));
        }

        Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On empty input doLoginGarvitia has already shown its toast.
                if (!doLoginGarvitia()) return;

                BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
                // Passes this screen's own handler, not the caller's; onExitActivity forwards to
                // the caller's handler afterwards.
                BoilerplateWebapi_.InterfaceCloseActivity_ = InterfaceCloseActivity_;
                if (isBinding) {
                    // With this flag WebApi.doBindingAccount picks the existing-account binding
                    // URL and stores the session under the main-account vendor.
                    BoilerplateWebapi_.isTypeBindExistingAccount = true;
                    BoilerplateWebapi_.doBindingAccountExisting(Activity_, username, password);
                    WebApi.init().doBindingAccount(BoilerplateWebapi_);
                } else {
                    // These flags make WebApi's afterLogin mark the switch-account and user-center
                    // screens for closing and notify the switch-account listener.
                    BoilerplateWebapi_.isFromLoginMainAccountActivity = true;
                    BoilerplateWebapi_.isSwitchAccountListener = true;
                    BoilerplateWebapi_.doLoginGarvitia(Activity_, username, password);
                    WebApi.init().doLoginGarvitia(BoilerplateWebapi_);
                }
                // Cleared once the values have been passed into the request; a later tap reads
                // both fields again through doLoginGarvitia.
                password = "";
                username = "";
            }
        });
    }

    /**
     * Created as a field initializer together with the instance, so it exists before onCreate
     * wires the button that passes it on.
     */
    InterfaceCloseActivity InterfaceCloseActivity_ = new InterfaceCloseActivity() {
        @Override
        public void onCloseForcedActivity() {
            onExitActivity();
        }
    };

    /**
     * Same checks and messages as SwitchAccountActivityController's inline login: the username
     * first, then the password, one toast per attempt.
     */
    private boolean doLoginGarvitia() {
        // Any exception, such as a missing view leaving usernameText null, returns false without a
        // toast, so the click does nothing.
        try {
            username = usernameText.getText().toString();
            password = passwordText.getText().toString();
            if (username.isEmpty()) {
                int username_must_be_filled = R.string.username_must_be_filled;
                // The translation flags are checked one after another, so when several are set the
                // last matching one, f_garvitia_thailand, decides the text.
                if (Common.f_cn_translation)
                    username_must_be_filled = R.string.username_must_be_filled_cn;
                if (Common.f_russian_translation_ifun)
                    username_must_be_filled = R.string.username_must_be_filled_trus;
                if (Common.f_garvitia_thailand)
                    username_must_be_filled = R.string.username_must_be_filled_thailand;
                Common.showToastLong(Activity_, Activity_.getString(username_must_be_filled));
                return false;
            } else if (password.isEmpty()) {
                int password_must_be_filled = R.string.password_must_be_filled;
                if (Common.f_cn_translation)
                    password_must_be_filled = R.string.password_must_be_filled_cn;
                if (Common.f_russian_translation_ifun)
                    password_must_be_filled = R.string.password_must_be_filled_trus;
                if (Common.f_garvitia_thailand)
                    password_must_be_filled = R.string.password_must_be_filled_thailand;
                Common.showToastLong(Activity_, Activity_.getString(password_must_be_filled));
                return false;
            }
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Tells the caller's close handler and closes this screen. WebApi has already marked the
     * screens below for closing (switch account after a login, the binding screens after a bind).
     */
    public void onExitActivity() {
        if (InterfaceCloseActivity_caller != null) {
            InterfaceCloseActivity_caller.onCloseForcedActivity();
        }
        // runOnUiThread runs at once when called on the main thread, as from WebApi's afterLogin,
        // and posts the back press otherwise; the caller's handler has already run either way.
        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }
}
