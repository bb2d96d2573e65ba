/*
 * Runs the screen where a signed-in user links Google, Facebook or a main account to their
 * profile. startActivity forwards the server's api_response JSON as an extra. onCreate reads it,
 * and createui turns its is_bind_* fields into three flags and greyed buttons, which the click
 * handlers check before starting a login. A Google or Facebook login result arrives through
 * onActivityResult and reaches doRegister3rdParty, which sends the binding request; on success it
 * marks that account bound in api_response and rebuilds the view. The main-account button opens a
 * separate chooser instead.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvitia.android.Garvitia;

import id.fn.R;
import id.fn.activity.BindingAccountbkActivity;
import id.fn.activity.BindingAccountbkLandscapeActivity;
import id.fn.model.BoilerplateActivity;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.InterfaceCallbackFacebookLogin;
import id.fn.model.InterfaceCallbackGoogleLogin;
import id.fn.model.InterfaceCallbackOkhttp;
import id.fn.model.InterfaceCloseActivity;

import org.json.JSONObject;

public class BindingAccountbkActivityController {

    public static final String cname = "BindingAccountbkActivityController ";
    public Activity Activity_;

    public static boolean IsClose = false;
    /**
     * Static, so it outlives controller instances; startActivity clears it and onResume consumes
     * it to trigger a rebuild of the bound-state view.
     */
    public static boolean isSuccessBind = false;

    public static BindingAccountbkActivityController init() {
        return new BindingAccountbkActivityController();
    }

    public static Common c() {
        return Common.c();
    }

    public Runnable Runnable_onExitActivity;
    /**
     * Clearing isSuccessBind here keeps a flag left from an earlier visit from rebuilding the new
     * screen. The api_response string of BoilerplateActivity_ is the only data the new screen
     * receives.
     */
    public static void startActivity(Activity Activity_, Enumm type, BoilerplateActivity BoilerplateActivity_) {
        isSuccessBind = false;
        c().log(cname + " startActivity");
        Class _class = BindingAccountbkActivityController.getClassMe(Activity_);

        Intent i = new Intent(Activity_, _class);
        i.putExtra("api_response", BoilerplateActivity_.api_response);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity_.startActivity(i);
    }

    public static Class getClassMe(Context ctx) {
        Class c = BindingAccountbkActivity.class;
        if (c().isLandscape_screenorientation(ctx)) {
            c = BindingAccountbkLandscapeActivity.class;
        }
        return c;
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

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
        // The flag is cleared before the rebuild, so one set of the flag causes one createui call.
        // The call goes through runOnUiThread because it changes views.
        if (isSuccessBind == true) {
            isSuccessBind = false;
            Activity_.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createui();
                }
            });
        }
    }

    // Greys out the buttons of accounts that are already bound
    public void createui() {
        try {
            // Any value other than "0", including a missing field (optString returns ""), counts
            // as bound. Example: {"is_bind_google":"0"} leaves Google unbound but marks Facebook
            // and the main account bound and greys their buttons. If parsing or a view lookup
            // throws, the remaining checks are skipped and flags already set keep their values.
            JSONObject _o = new JSONObject(api_response);
            if (_o.optString("is_bind_google", "").equals("0")) {
                this.is_bind_google = false;
            } else {
                this.is_bind_google = true;
                // Only the Google button also has its label turned white.
                Activity_.findViewById(R.id.BTN_LoginWithGoogle).setBackground(Activity_.getResources().getDrawable(R.drawable.bg_blackedittextsdkdisable));
                ((TextView)Activity_.findViewById(R.id.textgoogle)).setTextColor(Color.WHITE);
            }

            if (_o.optString("is_bind_facebook", "").equals("0")) {
                this.is_bind_facebook = false;
            } else {
                this.is_bind_facebook = true;
                Activity_.findViewById(R.id.BTN_LoginWithFacebook).setBackground(Activity_.getResources().getDrawable(R.drawable.bg_blackedittextsdkdisable));
            }


            if (_o.optString("is_bind_garvitia", "").equals("0")) {
                this.is_bind_garvitia = false;
            } else {
                this.is_bind_garvitia = true;
                Activity_.findViewById(R.id.BTN_LoginWithMainAccount).setBackground(Activity_.getResources().getDrawable(R.drawable.bg_blackedittextsdkdisable));
            }
        }catch (Exception ex){}
    }

    /**
     * api_response holds the JSON text the screen is built from; doRegister3rdParty rewrites it
     * after a successful binding so that createui can re-read it.
     */
    String json = "";
    String api_response = "";
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        c().setLocale(Activity_);

        int _lay = R.layout.activity_bindingbkp;
        if (c().isF_landscape_only()) {
            _lay = R.layout.activity_bindingbkl;
        }
        Activity_.setContentView(_lay);

        // createui runs before the listeners below are attached. The listeners read the is_bind
        // flags at click time, so later rebuilds change their behavior without reattaching them.
        api_response = getStringExtra("api_response", Activity_);
        createui();

        // Show or hide the social login buttons according to the stored settings
        try {
            // Only the exact values "0" and "1" change visibility; any other stored value leaves
            // the layout's default in place.
            String _setting = c().setget_preference_str_crypt("", Activity_, Common.get_id, "idfn20i4logi9fb3sw");
            if (_setting.equals("0")) {
                Activity_.findViewById(R.id.BTN_LoginWithFacebook).setVisibility(View.GONE);
            } else if (_setting.equals("1")) {
                Activity_.findViewById(R.id.BTN_LoginWithFacebook).setVisibility(View.VISIBLE);
            }

            _setting = c().setget_preference_str_crypt("", Activity_, Common.get_id, "idfn20isl811googleshw");
            if (_setting.equals("0")) {
                Activity_.findViewById(R.id.BTN_LoginWithGoogle).setVisibility(View.GONE);
            } else if (_setting.equals("1")) {
                Activity_.findViewById(R.id.BTN_LoginWithGoogle).setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){}


        Activity_.findViewById(R.id.BTN_LoginWithGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (is_bind_google) {
                    c().showToastShort(Activity_, c().getStringXML(R.string.translation_alreadybinded, Activity_));
                } else {
                    try {
                        // isGoogleOpenid decides the login route: either the OpenID helper, which
                        // is given this activity first, or the Google login helper. The result
                        // comes back through onActivityResult.
                        if (c().isGoogleOpenid(Activity_)) {
                            Garvitia.getGarvitia_().LibOpenid_.Activity_ = Activity_;
                            Garvitia.getGarvitia_().LibOpenid_.login(Garvitia.getGarvitia_().LibOpenid_.loginrequest());
                        } else {
                            Garvitia.getGarvitia_().LibGoogleLogin_.doLogin(Activity_);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });

        Activity_.findViewById(R.id.BTN_LoginWithFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (is_bind_facebook) {
                    c().showToastShort(Activity_, c().getStringXML(R.string.translation_alreadybinded, Activity_));
                } else {
                    try {
                        Garvitia.getGarvitia_().LibFacebook_.doLogin(Activity_, InterfaceCallbackFacebookLogin_);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        Activity_.findViewById(R.id.BTN_LoginWithMainAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (is_bind_garvitia) {
                    c().showToastShort(Activity_, c().getStringXML(R.string.translation_alreadybinded, Activity_));
                } else {
                    try {
                        // The main account is not bound here directly; the chooser screen takes
                        // over that flow.
                        BindingOfficialchooseActivityController.startActivity(Activity_, Enumm.defaulttype);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        try {
            Activity_.findViewById(R.id.TV_PrivacyPolicy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Garvitia.openPrivacyPolicy(Activity_);
                }
            });
        }catch(Exception ex){}

        Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Activity_.onBackPressed();
            }
        });
    }


    /**
     * Posts the back-press runnable to this thread's looper and also runs it at once. new
     * Handler() needs a looper on the calling thread.
     */
    public void onExitActivity() {
        Runnable_onExitActivity = new Runnable() {
            @Override
            public void run() {
                try {
                    onBackPressed();
                } catch (Exception exr) {
                }
            }
        };
        new Handler().post(Runnable_onExitActivity);
        Runnable_onExitActivity.run();
    }

    /**
     * Forwards each activity result to the Facebook helper when it is present, and to the one
     * Google helper chosen by isGoogleOpenid, each with this screen's login callbacks. Any
     * exception is swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (Garvitia.getGarvitia_() != null) {
                if (Garvitia.getGarvitia_().LibFacebook_ != null) {
                    Garvitia.getGarvitia_().LibFacebook_.onActivityResult(requestCode, resultCode, data, InterfaceCallbackFacebookLogin_);
                }

                if (c().isGoogleOpenid(Activity_)) {
                    Garvitia.getGarvitia_().LibOpenid_.onActivityResult(Activity_, requestCode, resultCode, data, InterfaceCallbackGoogleLogin_);
                }

                if (Garvitia.getGarvitia_().LibGoogleLogin_ != null) {
                    if (!c().isGoogleOpenid(Activity_)) {
                        Garvitia.getGarvitia_().LibGoogleLogin_.onActivityResult(requestCode, resultCode, data, InterfaceCallbackGoogleLogin_);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    private boolean is_bind_facebook = false;
    private boolean is_bind_garvitia = false;
    private boolean is_bind_google = false;

    /**
     * Each login callback tags the provider, "2" for Facebook and "3" for Google, and that tag
     * later chooses which is_bind field the success path sets. Failures are ignored, leaving the
     * screen unchanged.
     */
    InterfaceCallbackFacebookLogin InterfaceCallbackFacebookLogin_ = new InterfaceCallbackFacebookLogin() {
        @Override
        public void onSuccess(String _token, String _id, String _email, String _name) {
            doRegister3rdParty("2", _token, _id, _email, _name);
        }

        @Override
        public void onFailure(String Message) {
        }
    };
    InterfaceCallbackGoogleLogin InterfaceCallbackGoogleLogin_ = new InterfaceCallbackGoogleLogin() {
        @Override
        public void onSuccess(String _token, String _id, String _email, String _name) {
            doRegister3rdParty("3", _token, _id, _email, _name);
        }

        @Override
        public void onFailure(String Message) {
        }
    };

    /**
     * Builds the request object completely, with the login type, binding marker, close callback
     * and HTTP callback, before WebApi.doBindingAccount sends it.
     */
    public void doRegister3rdParty(String _TypeLogin, String _token, String _id, String _email, String _name) {
        BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
        BoilerplateWebapi_.doBinding3rdParty(Activity_, _token, _id, _email, _name);
        BoilerplateWebapi_.setTypeLogin(_TypeLogin);
        BoilerplateWebapi_.isFromBindingActivity = true;
        BoilerplateWebapi_.InterfaceCloseActivity_ = InterfaceCloseActivity_;
        BoilerplateWebapi_.setInterfaceOkhttp(new InterfaceCallbackOkhttp() {
            @Override
            public void setOriginActivity(Activity Activity_) {

            }

            @Override
            public void onSuccess(int _httpcode, String _body) {
                // View changes must run on the main thread, and this callback is not guaranteed to
                // arrive there. The account just bound is marked bound in api_response, which
                // createui re-reads.
                try {
                    // Example: _TypeLogin "2" turns {"is_bind_facebook":"0"} into
                    // {"is_bind_facebook":"1"}, and any tag other than "3" writes the Facebook
                    // field. If api_response is not valid JSON, it stays as it was and createui
                    // sees the old state.
                    api_response = new JSONObject(api_response).put("3".equals(_TypeLogin) ? "is_bind_google" : "is_bind_facebook", "1").toString();
                } catch (Exception ex) {
                }
                Activity_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createui();
                    }
                });
            }

            @Override
            public void onFailure(String Message) {
            }
        });
        WebApi.init().doBindingAccount(BoilerplateWebapi_);
    }

    InterfaceCloseActivity InterfaceCloseActivity_ = new InterfaceCloseActivity() {
        @Override
        public void onCloseForcedActivity() {
        }
    };
}
