/*
 * Drives the screen that binds an existing account to Facebook, Google or the main account, with
 * the host activity forwarding its lifecycle calls here. The static startActivity methods pick a
 * portrait or landscape activity class and pass the server's api_response JSON as an extra. The
 * host must call initVar before onCreate, because every later step uses Activity_. onCreate reads
 * that JSON into three bound flags, greys out providers that are already bound, and wires the
 * click handlers. Provider login results come back through onActivityResult into the callbacks,
 * which call doRegister3rdParty; its web call can close the screen through
 * InterfaceCloseActivity_.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.model.Account;

import id.fn.R;
import id.fn.activity.BindingarActivity;
import id.fn.activity.BindingarLandscapeActivity;
import id.fn.model.BoilerplateActivity;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackFacebookLogin;
import id.fn.model.InterfaceCallbackGoogleLogin;
import id.fn.model.InterfaceCloseActivity;
import id.fn.model.LoginListener;

import org.json.JSONObject;

/**
 * Both listener methods this class implements are left empty at the bottom of the class, so login
 * and authentication events from those interfaces do nothing here.
 */
public class BindingarActivityController implements LoginListener, AuthenticationListener {


    /**
     * Set by initVar and used by every instance method; only onBackPressed checks it for null.
     */
    public Activity Activity_;

    View CV_LoginWithFacebook;
    View BTN_LoginWithMainAccount;
    View CV_LoginWithGoogle;

    /**
     * Raw JSON copied from the launching intent in onCreate; it stays "" until then.
     */
    String api_response = "";

    /**
     * Returns a new instance on each call, so no state is shared between controllers except the
     * static IsClose.
     */
    public static BindingarActivityController init() {
        return new BindingarActivityController();
    }
    public static final String cname = "BindingarActivityController ";

    public static Common c() {
        return Common.c();
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

    /**
     * Starts a new task with no extras, so onCreate finds no api_response and every bound flag
     * stays false.
     */
    public static void startActivity(Activity Activity_) {
        Common.log(cname+" startActivity");
        Intent i = new Intent(Activity_, getClassMe(Activity_));
        i.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        Activity_.startActivity(i);
    }

    /**
     * Returns "" only when the lookup throws; an absent extra gives the null that
     * Intent.getStringExtra returns for a missing key.
     */
    public String getStringExtra(String name,Activity a){
        String s = "";
        try {
            s = a.getIntent().getStringExtra(name);
        }
        catch (Exception e) {

        }
        return s;
    }

    /**
     * A null argument is replaced by a default BoilerplateActivity so that its api_response can
     * still be read and put into the extra.
     */
    public static void startActivity(Activity Activity_, BoilerplateActivity BoilerplateActivity_) {
        Common.log(cname+" startActivity");
        if (BoilerplateActivity_==null) {
            BoilerplateActivity_ = new BoilerplateActivity();
        }
        Common.log(cname+" BoilerplateActivity_.api_response "+BoilerplateActivity_.api_response);
        Intent i = new Intent(Activity_, getClassMe(Activity_));
        i.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        i.putExtra("api_response", BoilerplateActivity_.api_response);
        Activity_.startActivity(i);
    }

    /**
     * Returns BindingarLandscapeActivity when Common reports landscape orientation for the
     * context, otherwise BindingarActivity.
     */
    public static Class getClassMe(Context c) {
        Class toreturn = BindingarActivity.class;
        boolean isLandscape = c().isLandscape_screenorientation(c);
        if (isLandscape) {
            toreturn = BindingarLandscapeActivity.class;
        }
        return toreturn;
    }

    public void onBackPressed() {
        if (Activity_!=null) {
            Activity_.onBackPressed();
        }
    }

    /**
     * Static, so a request to close is seen by whichever instance resumes next; onResume clears it
     * before exiting, so it fires only once.
     */
    public static boolean IsClose = false;

    public void onResume() {
        if (IsClose) {
            IsClose = false;
            onExitActivity();
        }
    }

    public Runnable Runnable_onExitActivity;

    /**
     * The runnable is posted to a Handler on the calling thread's Looper and is also run directly,
     * so onBackPressed runs at once and again when the posted copy runs.
     */
    public void onExitActivity() {
        Runnable_onExitActivity = new Runnable() {
            @Override
            public void run() {
                try {
                    onBackPressed();
                } catch (Exception e) {
                }
            }
        };
        Handler handler = new Handler();
        handler.post(Runnable_onExitActivity);
        Runnable_onExitActivity.run();
    }

    /**
     * requestWindowFeature has to come before setContentView, which Android enforces, so the
     * window set-up must stay at the top.
     */
    public void onCreate(Bundle savedInstanceState) {

        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        c().setLocale(Activity_);

        // Both branches give the same result: activity_bindarpn when isnotcardview is true,
        // otherwise activity_bindarp. The landscape-only setting does not change the choice.
        int layoutID = R.layout.activity_bindarp;
        if (c().isF_landscape_only()) {
            if (c().isnotcardview(Activity_)) {
                layoutID = R.layout.activity_bindarpn;
            }
        } else {
            layoutID = R.layout.activity_bindarp;
            if (c().isnotcardview(Activity_)) {
                layoutID = R.layout.activity_bindarpn;
            }
        }

        Activity_.setContentView(
                layoutID
        );
        c().setbgloginidfn(Activity_);

        // This extra feeds the JSON parse below; a null or malformed value makes that parse throw,
        // and the catch skips all the flag handling.
        api_response = getStringExtra("api_response",Activity_);

        CV_LoginWithFacebook = Activity_.findViewById(R.id.CV_LoginWithFacebook);

        BTN_LoginWithMainAccount = Activity_.findViewById(R.id.BTN_LoginWithMainAccount);

        CV_LoginWithGoogle = Activity_.findViewById(R.id.CV_LoginWithGoogle);

        // A stored "0" hides the button and "1" shows it; any other value keeps the visibility set
        // by the layout.
        try {
            String val_ = c().setget_preference_str_crypt(
                    "",
                    Activity_,
                    c().get_id,
                    "idfn20i4logi9fb3sw"
            );
            c().isblacktheme(Activity_);
            if (val_.equals("0")) {
                Activity_.findViewById(R.id.CV_LoginWithFacebook).setVisibility(View.GONE);
            } else if (val_.equals("1")) {
                Activity_.findViewById(R.id.CV_LoginWithFacebook).setVisibility(View.VISIBLE);
            }

            String val_google = c().setget_preference_str_crypt("", Activity_, c().get_id, "idfn20isl811googleshw");
            c().isblacktheme(Activity_);
            if (val_google.equals("0")) {
                Activity_.findViewById(R.id.CV_LoginWithGoogle).setVisibility(View.GONE);
            } else if (val_google.equals("1")) {
                Activity_.findViewById(R.id.CV_LoginWithGoogle).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Wrapped in try so that a layout without TV_PrivacyPolicy cannot abort the rest of
        // onCreate.
        try {
            Activity_.findViewById(R.id.TV_PrivacyPolicy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Garvitia.openPrivacyPolicy(Activity_);
                }
            });
        } catch (Exception e) {
        }

        // Each flag is true unless its field is exactly "0", and a missing field also counts as
        // bound. For example, {"is_bind_google":"1"} and {} both give true, while
        // {"is_bind_google":"0"} gives false.
        try {
            JSONObject JObject = new JSONObject(api_response);
            is_bind_google = false;
            if (
                !JObject.optString("is_bind_google", "").equals("0")
            ) {
                is_bind_google=true;
                // The grey styling needs API 21 calls such as setBackgroundTintList and
                // getDrawable. The flag itself is set first, so on older devices the button looks
                // normal but still refuses to bind again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The non-card layout greys the CV_LoginWithGoogle container with a drawable;
                    // the card layout tints the inner ImageButton instead.
                    if (c().isnotcardview(Activity_)) {
                        try {
                            Activity_.findViewById(R.id.CV_LoginWithGoogle).setBackground(Activity_.getDrawable(R.drawable.bg_blackbuttongooglesdkgray));
                        } catch (Exception e) {
                        }
                    } else {
                        ((ImageButton) (Activity_.findViewById(R.id.BTN_LoginWithGoogle))).setBackgroundTintList(
                                Activity_.getResources().getColorStateList(
                                        R.color.colorGrayButton
                                )
                        );
                    }
                    ((TextView) (Activity_.findViewById(R.id.TV_LoginWithGoogle))).setTextColor(
                            Activity_.getResources().getColor(
                                    R.color.colorGrayButtonText
                            )
                    );
                }
            }
            is_bind_facebook = false;
            if (
                !JObject.optString("is_bind_facebook", "").equals("0")
            ) {
                is_bind_facebook=true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ImageButton) (Activity_.findViewById(R.id.BTN_LoginWithFacebook))).setBackgroundTintList(
                            Activity_.getResources().getColorStateList(
                                    R.color.colorGrayButton
                            )
                    );
                    ((TextView) (Activity_.findViewById(R.id.TV_ImageButtonFacebook))).setTextColor(
                            Activity_.getResources().getColor(
                                    R.color.colorGrayButtonText
                            )
                    );
                }
            }
            is_bind_garvitia = false;
            if (
                !JObject.optString("is_bind_garvitia", "").equals("0")
            ) {
                is_bind_garvitia=true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Button mainAccountButton = ((Button) (Activity_.findViewById(R.id.BTN_LoginWithMainAccount)));
                    mainAccountButton.setBackgroundTintList(
                            Activity_.getResources().getColorStateList(
                                    R.color.colorGrayButton
                            )
                    );
                    mainAccountButton.setTextColor(
                            Activity_.getResources().getColor(
                                    R.color.colorGrayButtonText
                            )
                    );
                }
            } else {
                // The main-account button is forced visible only when the account is not yet
                // bound; when bound it keeps its layout visibility and is greyed above.
                BTN_LoginWithMainAccount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Close goes through onBackPressed, which forwards to the activity when Activity_ is set.
        Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When already bound, this shows a toast and stops; otherwise it opens the main-account
        // binding screen.
        Activity_.findViewById(R.id.BTN_LoginWithMainAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (
                    is_bind_garvitia
                ) {
                    c().showToastShort(
                        Activity_,
                        Common.getStringXML(R.string.translation_alreadybinded, Activity_)
                    );
                    return;
                }
                BindingGarvitiaActivityController.startActivity(Activity_);
            }
        });

        // The Facebook result does not come back here directly: it arrives through
        // onActivityResult, which hands it to LibFacebook_ with InterfaceCallbackFacebookLogin_.
        Activity_.findViewById(R.id.BTN_LoginWithFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (
                    is_bind_facebook
                ) {
                    c().showToastShort(
                        Activity_,
                        Common.getStringXML(R.string.translation_alreadybinded, Activity_)
                    );
                    return;
                }
                try {
                    Garvitia.getGarvitia_().LibFacebook_.doLogin(
                            Activity_,
                            InterfaceCallbackFacebookLogin_
                    );
                } catch (Exception e) {
                }
            }
        });

        // The click target has to match the layout styled above: the whole CV container in the
        // non-card layout, the inner button in the card layout.
        View googleButton = null;
        googleButton = Activity_.findViewById(R.id.BTN_LoginWithGoogle);
        if (c().isnotcardview(Activity_)) {
            googleButton = Activity_.findViewById(R.id.CV_LoginWithGoogle);
        }

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (
                    is_bind_google
                ) {
                    c().showToastShort(
                        Activity_,
                        Common.getStringXML(R.string.translation_alreadybinded, Activity_)
                    );
                    return;
                }
                try {
                    // The same isGoogleOpenid test is repeated in onActivityResult so that the
                    // result reaches the library that started the login. The OpenID library needs
                    // Activity_ assigned before login is called.
                    if (c().isGoogleOpenid(Activity_)) {
                        Garvitia.getGarvitia_().LibOpenid_.Activity_ = Activity_;
                        Garvitia.getGarvitia_().LibOpenid_.login(Garvitia.getGarvitia_().LibOpenid_.loginrequest());
                    } else {
                        Garvitia.getGarvitia_().LibGoogleLogin_.doLogin(Activity_);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Written only in onCreate and read by the click handlers; if the JSON parse fails they keep
     * these false defaults and every button goes on to login.
     */
    private boolean is_bind_facebook = false;
    private boolean is_bind_garvitia = false;
    private boolean is_bind_google = false;

    /**
     * On Facebook success this passes "2" as the login type to doRegister3rdParty; a failure is
     * ignored without any message.
     */
    InterfaceCallbackFacebookLogin InterfaceCallbackFacebookLogin_ = new InterfaceCallbackFacebookLogin() {
        @Override
        public void onSuccess(String token, String id, String email, String name) {
            doRegister3rdParty(
                    "2",
                    token,
                    id,
                    email,
                    name
            );
        }

        @Override
        public void onFailure(String result) {
        }
    };

    /**
     * Shared by the OpenID and classic Google paths; on success it passes "3" as the login type,
     * and a failure is ignored.
     */
    InterfaceCallbackGoogleLogin InterfaceCallbackGoogleLogin_ = new InterfaceCallbackGoogleLogin() {
        @Override
        public void onSuccess(String token, String id, String email, String name) {
            doRegister3rdParty(
                    "3",
                    token,
                    id,
                    email,
                    name
            );
        }

        @Override
        public void onFailure(String result) {
        }
    };

    /**
     * Loads the provider credentials into a new BoilerplateWebapi, then sets the login type, the
     * binding-screen marker and the close callback, and only then hands it to
     * WebApi.doBindingAccount, so the request carries all of them.
     */
    public void doRegister3rdParty(String typeLogin, String token, String id, String email, String name) {

        BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
        BoilerplateWebapi_.doBinding3rdParty(
                Activity_,
                token,
                id,
                email,
                name
        );
        BoilerplateWebapi_.setTypeLogin(typeLogin);
        BoilerplateWebapi_.isFromBindingActivity = true;
        BoilerplateWebapi_.InterfaceCloseActivity_ = InterfaceCloseActivity_;
        WebApi.init().doBindingAccount(BoilerplateWebapi_);
    }

    /**
     * Lets the binding web call close this screen; it leads to onExitActivity and from there to
     * back presses on the activity.
     */
    InterfaceCloseActivity InterfaceCloseActivity_ = new InterfaceCloseActivity() {
        @Override
        public void onCloseForcedActivity() {
            onExitActivity();
        }
    };


    /**
     * Forwards the result to Facebook whenever its library exists, and to exactly one Google
     * handler chosen by isGoogleOpenid. LibOpenid_ is not null-checked, but any exception is
     * swallowed.
     */
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        try {
            if (Garvitia.getGarvitia_() != null) {
                if (Garvitia.getGarvitia_().LibFacebook_ != null) {
                    Garvitia.getGarvitia_().LibFacebook_.onActivityResult(
                            requestCode,
                            resultCode,
                            data,
                            InterfaceCallbackFacebookLogin_
                    );
                }
                if (c().isGoogleOpenid(Activity_)) {
                    Garvitia.getGarvitia_().LibOpenid_.onActivityResult(
                            Activity_,
                            requestCode,
                            resultCode,
                            data,
                            InterfaceCallbackGoogleLogin_
                    );
                }
                if ((Garvitia.getGarvitia_().LibGoogleLogin_ != null) && !c().isGoogleOpenid(Activity_)) {
                    Garvitia.getGarvitia_().LibGoogleLogin_.onActivityResult(
                            requestCode,
                            resultCode,
                            data,
                            InterfaceCallbackGoogleLogin_
                    );
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both listener callbacks are empty; binding results are handled through the web API and
     * InterfaceCloseActivity_ instead.
     */
    @Override
    public void onLoginComplete(int result, String result2, Account Account) {
    }

    @Override
    public void onAuthenticated(int result, Account Account) {
    }

}
