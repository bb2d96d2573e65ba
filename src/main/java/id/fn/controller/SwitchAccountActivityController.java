/*
 * Drives the account-switch screen for a host Activity, which must call initVar before onCreate,
 * onResume or onActivityResult, because those methods and every click handler work through the
 * stored Activity_. startActivity opens the portrait or landscape variant of the screen. onCreate
 * picks a layout, shows or hides the social login buttons from stored preferences, and wires each
 * button. Each login path (typed username and password, play-now, Facebook or Google) builds a
 * BoilerplateWebapi marked as coming from switch account and hands it to WebApi. It also passes
 * InterfaceCloseActivity_, so the request can close this screen through onExitActivity. The static
 * IsClose flag lets a later onResume close the screen instead.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvitia.android.Garvitia;

import id.fn.R;
import id.fn.activity.SwitchAccountActivity;
import id.fn.activity.SwitchAccountLandscapeActivity;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackFacebookLogin;
import id.fn.model.InterfaceCallbackGoogleLogin;
import id.fn.model.InterfaceCloseActivity;

public class SwitchAccountActivityController {
    public static SwitchAccountActivityController init() {
        return new SwitchAccountActivityController();
    }

    /**
     * Must run before onCreate, because onCreate dereferences Activity_ on its first line.
     */
    public void initVar(Activity Activity_){
        this.Activity_ = Activity_;
    }
    
    public static final String cname = "SwitchAccountActivityController ";
    public Activity Activity_;
       
    public static Common c() {
        return Common.c();
    }

    /**
     * Tells the app-level switch-account listener, if one is registered, that the screen is being
     * opened; a null listener is skipped silently.
     */
    public static void SwitchAccountListenerOnClick(){
        if(Garvitia.SwitchAccountListener_!=null){
            Garvitia.SwitchAccountListener_.OnSwitchAccountClicked();
        }   
    }

    /**
     * Notifies the listener, resets IsClose so a stale close request cannot shut the new screen on
     * its first resume, and starts the orientation-matched activity. A null BoilerplateMain_ sends
     * an empty isfromusercenter extra.
     */
    public static void startActivity(final Activity activity, BoilerplateMain BoilerplateMain_){ 
        SwitchAccountListenerOnClick();

        IsClose=false;
        Common.log (cname + " startActivity");
        Intent intent = new Intent(activity,getClassMe(activity));
        // FLAG_ACTIVITY_NEW_TASK allows the launch to work even when the caller is not a
        // foreground task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isfromusercenter", BoilerplateMain_!=null?BoilerplateMain_.isfromusercenter:"");
        activity.startActivity(intent);    
    }

    /**
     * Returns SwitchAccountActivity unless Common reports landscape orientation, in which case it
     * returns the landscape variant.
     */
    public static Class getClassMe(final Context c) {
        Class cls = SwitchAccountActivity.class;
        if(Common.isLandscape_screenorientation(c)){
            cls=SwitchAccountLandscapeActivity.class;  
        }
        return cls;
    }

    public void onBackPressed(){
        if(Activity_!=null){
            Activity_.onBackPressed();
        }
    }
    
    public void onBackPressedProcess(){
    }

    /**
     * Shared across instances. Once it is set to true, the next onResume of any controller clears
     * it and closes that screen.
     */
    public static boolean IsClose=false;
    public void onResume() {
        if (IsClose) {
            IsClose=false;
            onExitActivity();
        }
    }
    
    String isfromusercenter="";
    /**
     * Returns "" only when reading the Intent throws. A missing key gives whatever
     * Intent.getStringExtra returns for an absent extra.
     */
    public String getStringExtra(String key, Activity Activity_){
        String value="";
        try{
            value = Activity_.getIntent().getStringExtra(key);
        }
        catch(Exception e){}
        return value;
    }
    public void onCreate(Bundle savedInstanceState) {
        // Both window changes come before setContentView, because requestWindowFeature must be
        // called before content is added.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        
        Common.setLocale(Activity_);
        
        // Later checks overwrite earlier ones, so the last matching rule wins. In portrait, with
        // no card view and a single login vendor, the layout ends as oneoldp. Black theme
        // overrides every other choice in either branch.
        int layout = R.layout.activity_switchaccount_oldp;
        
        if(Common.isF_landscape_only()){

            if(Common.isnotcardview(Activity_))
                layout = R.layout.activity_switchaccount_oldpn;
            
            if(Common.isblacktheme(Activity_))
                layout = R.layout.activity_switchaccount_blackl;
        }
        else{
            layout = R.layout.activity_switchaccount_oldp;
            
            if(Common.isnotcardview(Activity_))
                layout = R.layout.activity_switchaccount_oldpn;
                
            if(Common.isF_onlyOneLoginVendor())
                layout = R.layout.activity_switchaccount_oneoldp;

            if(Common.isblacktheme(Activity_))
                layout = R.layout.activity_switchaccount_blackp;
        }
        Activity_.setContentView(layout);

        // Kept in a field so the close-button rule below can tell whether the screen was opened
        // from the user center.
        isfromusercenter=getStringExtra("isfromusercenter", Activity_);
         
        try{
            WebApi.init().doUpdateDeviceDataforcedget(Activity_);
        }catch(Exception e){}

        Common.setbgloginidfn(Activity_);

        // show or hide the Facebook and Google login buttons according to stored preferences
        try{
            // The stored value controls the Facebook entry. "0" hides it, "1" shows it, and any
            // other value leaves the layout's default visibility.
            String LOGIN_FACEBOOK = Common.setget_preference_str_crypt("",Activity_,Common.get_id,"idfn20i4logi9fb3sw");
            boolean render = true;
            // The black theme shows the bare button, while other layouts show the CV_ wrapper.
            // render keeps the wrapper branch from also running for the black theme.
            if(Common.isblacktheme(Activity_)){
                render = false;
                if(LOGIN_FACEBOOK.equals("0"))
                    Activity_.findViewById(R.id.BTN_LoginWithFacebook).setVisibility(View.GONE);
                else if(LOGIN_FACEBOOK.equals("1"))
                    Activity_.findViewById(R.id.BTN_LoginWithFacebook).setVisibility(View.VISIBLE);
            }
            if(render){
                if(LOGIN_FACEBOOK.equals("0"))
                    Activity_.findViewById(R.id.CV_LoginWithFacebook).setVisibility(View.GONE);
                else if(LOGIN_FACEBOOK.equals("1"))
                    Activity_.findViewById(R.id.CV_LoginWithFacebook).setVisibility(View.VISIBLE);
            }

            
            // The Google entry follows the same "0"/"1" rule and the same split between the button
            // and its wrapper.
            String LOGIN_GOOGLE = Common.setget_preference_str_crypt("",Activity_,Common.get_id,"idfn20isl811googleshw");
            render = true;
            if (Common.isblacktheme(Activity_)) {
                render = false;
                if (LOGIN_GOOGLE.equals("0"))
                    Activity_.findViewById(R.id.BTN_LoginWithGoogle).setVisibility(View.GONE);
                else if(LOGIN_GOOGLE.equals("1"))
                    Activity_.findViewById(R.id.BTN_LoginWithGoogle).setVisibility(View.VISIBLE);
            }
            
            if(render){
                if (LOGIN_GOOGLE.equals("0"))
                    Activity_.findViewById(R.id.CV_LoginWithGoogle).setVisibility(View.GONE);
                else if(LOGIN_GOOGLE.equals("1"))
                    Activity_.findViewById(R.id.CV_LoginWithGoogle).setVisibility(View.VISIBLE);
            }

        }catch(Exception e){}

        // close button
        final View btnclose = Activity_.findViewById(R.id.BTN_ClosePopup);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the tap through onBackPressed, so closing behaves exactly like the system
                // back key.
                Activity_.runOnUiThread(new Runnable() {
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        });
        
        try{        
            String isdisableautologin = Common.getStringXML(R.string.isdisableautologin,Activity_);
            // The close button is hidden when auto-login is disabled and the screen was not opened
            // from the user center. The black theme shows it again in that case, so that layout
            // always keeps a way out.
            if(isdisableautologin.equals("1") && !isfromusercenter.equals("1")){
                btnclose.setVisibility(View.GONE);
                if (Common.isblacktheme(Activity_)) {
                    btnclose.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){}
        
        
        // Only the black-theme layout carries an inline username and password form, a register
        // link and a password eye toggle, so these views are looked up only here.
        if (Common.isblacktheme(Activity_)) {
            try{        
                Activity_.findViewById(R.id.TV_Register).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegisterarActivityController.startActivity(Activity_,BoilerplateMain.init());
                    }
                });
        
                usernameText = (EditText) Activity_.findViewById(R.id.ET_Username);
                passwordText = (EditText) Activity_.findViewById(R.id.ET_Password);  
                final ImageView eyeiconimg = (ImageView) Activity_.findViewById(R.id.eyeiconimg);
                Activity_.findViewById(R.id.eyeicon).setOnClickListener(new View.OnClickListener() {
                    // State lives in the anonymous listener and starts false, so the first tap
                    // reveals the password and the next tap masks it again.
                    boolean isShow = false;
                    @Override
                    public void onClick(View v) {
                        isShow = !isShow;
                        if (isShow) {
                            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                            int eyem = R.drawable.iceyem;

                            eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(eyem));

                        } else {
                            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            
                            int eyem = R.drawable.iceyeslashm;
                            
                            eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(eyem));
                        }
                        // Switching to a password input type can change the field's typeface.
                        // Resetting it keeps the same font in both states.
                        passwordText.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
                    }
                });
            
                String lastPassword=Common.getLastPassword(Activity_);

                String lastUsername=Common.getLastUsername(Activity_);
            
                // The form is prefilled only when both the saved username and the saved password
                // are non-empty. If either is missing, both fields are left as the layout sets
                // them.
                boolean ok=true;
                if (TextUtils.isEmpty(lastUsername))
                    ok=false;
                if (TextUtils.isEmpty(lastPassword))
                    ok=false;
                
                if(ok){
            
                    usernameText.setText(lastUsername);
                    passwordText.setText(lastPassword);
                }
            }catch(Exception e){}
        }
        
        try{        
            if (Common.isblacktheme(Activity_)) {
                Activity_.findViewById(R.id.TV_ForgotPassword).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForgotPasswordActivityController.startActivity(Activity_);
                    }
                });

                Activity_.findViewById(R.id.BTN_LoginWithMainAccount).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On empty input, doLoginGarvitia has already shown a toast, so no request
                        // is sent.
                        if(!doLoginGarvitia()) return;

                        BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
                        // The close callback and the two flags travel with the request, so the web
                        // layer knows the call came from this screen and can close it afterwards.
                        BoilerplateWebapi_.InterfaceCloseActivity_ = InterfaceCloseActivity_;
                        BoilerplateWebapi_.isFromLoginMainAccountActivity = true;
                        BoilerplateWebapi_.isSwitchAccountListener = true;

                        // doLoginGarvitia has just copied the field contents into username and
                        // password; they are read here and cleared right after the request is
                        // handed to WebApi.
                        BoilerplateWebapi_.doLoginGarvitia(Activity_, username, password);
                        WebApi.init().doLoginGarvitia(BoilerplateWebapi_);

                        password = "";
                        username = "";
                    }
                });

            }
        }catch(Exception e){}
        
        try{
            // Non-black layouts have no inline form, so the main-account button opens the separate
            // login screen instead.
            if (!Common.isblacktheme(Activity_)) {
                View btnlogin=Activity_.findViewById(R.id.BTN_LoginWithMainAccount);
                {
                    btnlogin.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginMainAccountActivityController.startActivity(Activity_,BoilerplateMain.init(),null);
                        }
                    });
                }
            }
        }catch(Exception e){}

        View btnplaynow = Activity_.findViewById(R.id.BTN_LoginWithPlaynow);
        btnplaynow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play-now registers without credentials. The request is prepared with the
                    // Activity first, then marked as coming from switch account and given the
                    // close callback before WebApi sends it with the switch-account variant
                    // constant.
                    BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
                    BoilerplateWebapi_.Activity_=Activity_;
                    BoilerplateWebapi_.doRegisterPlaynow(Activity_);
                
                    BoilerplateWebapi_.InterfaceCloseActivity_ = InterfaceCloseActivity_;
                    BoilerplateWebapi_.isFromSwitchAccount = true;
                    BoilerplateWebapi_.isSwitchAccountListener = true;
                    WebApi.init().doRegisterPlaynow(BoilerplateWebapi_,Common.doRegisterPlaynow_SwitchAccount);
                }
                });
                        

        Activity_.findViewById(R.id.TV_PrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.openPrivacyPolicy(Activity_);
            }
        });
        
        Activity_.findViewById(R.id.BTN_LoginWithFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The Facebook result comes back through onActivityResult, which forwards it
                    // to InterfaceCallbackFacebookLogin_.
                    Garvitia.getGarvitia_().LibFacebook_.doLogin(Activity_, InterfaceCallbackFacebookLogin_);
                }catch(Exception ex){}
            }
        });

        Activity_.findViewById(R.id.BTN_LoginWithGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The OpenID path and LibGoogleLogin are alternatives. return keeps
                    // LibGoogleLogin from also starting when OpenID is configured.
                    if(Common.isGoogleOpenid(Activity_)){
                        Garvitia.getGarvitia_().LibOpenid_.Activity_=Activity_;
                        Garvitia.getGarvitia_().LibOpenid_.login( Garvitia.getGarvitia_().LibOpenid_.loginrequest());
                        return;
                    }

                    Garvitia.getGarvitia_().LibGoogleLogin_.doLogin(Activity_);
                }catch(Exception ex){}
            }
        });
    }

    String username="";
    String password="";

    EditText usernameText = null;
    EditText passwordText = null;
    /**
     * Every request started from this screen receives this callback, so any of them can close the
     * screen through onExitActivity.
     */
    InterfaceCloseActivity InterfaceCloseActivity_ = new InterfaceCloseActivity() {
        @Override
        public void onCloseForcedActivity(){   
            onExitActivity();       
        }
    };
    
    InterfaceCallbackFacebookLogin InterfaceCallbackFacebookLogin_ = new InterfaceCallbackFacebookLogin(){
        public void onFailure(String params) {

        }
        // Facebook successes register with type "2"; failures are ignored and leave the screen
        // open.
        public void onSuccess(final String token, final String id, final String email, final String name) {
            doRegister3rdParty("2",token, id, email, name);
        }
    };

    InterfaceCallbackGoogleLogin InterfaceCallbackGoogleLogin_ = new InterfaceCallbackGoogleLogin(){
        public void onFailure(String params) {

        }
        // Google successes, from either OpenID or LibGoogleLogin, register with type "3".
        public void onSuccess(final String token, final String id, final String email, final String name) {
            doRegister3rdParty("3",token, id, email, name);
        }
    };

    /**
     * Builds the third-party request with the account data first, then sets the switch-account
     * flags and the close callback, and only then passes it to WebApi.
     */
    public void doRegister3rdParty(String type,final String token, final String id, final String email, final String name){

        BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
        BoilerplateWebapi_.doRegister3rdParty(Activity_,"0",type,token,id,email,name);
        BoilerplateWebapi_.isFromSwitchAccount = true;
        BoilerplateWebapi_.InterfaceCloseActivity_ = InterfaceCloseActivity_;
        BoilerplateWebapi_.isSwitchAccountListener = true;

        WebApi.init().doRegister3rdParty(BoilerplateWebapi_);
    }

    /**
     * Forwards every result to each available login library. The OpenID or LibGoogleLogin handler
     * is chosen by the same isGoogleOpenid test used when login started, and Facebook always
     * receives the result. A null Garvitia instance stops the forwarding.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        try{
            if(Garvitia.getGarvitia_()==null) return;
            if(Common.isGoogleOpenid(Activity_))
                if(Garvitia.getGarvitia_().LibOpenid_!=null)
                    Garvitia.getGarvitia_().LibOpenid_.onActivityResult(Activity_,requestCode,resultCode,data,InterfaceCallbackGoogleLogin_);

            if(Garvitia.getGarvitia_().LibFacebook_!=null)
             Garvitia.getGarvitia_().LibFacebook_.onActivityResult(requestCode, resultCode, data,InterfaceCallbackFacebookLogin_);

            if(Garvitia.getGarvitia_().LibGoogleLogin_!=null)
             if(!Common.isGoogleOpenid(Activity_))
            Garvitia.getGarvitia_().LibGoogleLogin_.onActivityResult(requestCode, resultCode, data,InterfaceCallbackGoogleLogin_);
        }catch(final Exception ignore){

        }
    }

    /**
     * Copies both fields into username and password and returns true only when both are non-empty.
     * Username is checked first, so if both are empty only the username toast appears. Any
     * exception, such as a field missing from the layout, returns false with no toast.
     */
    private boolean doLoginGarvitia()  {
        try{
            username = usernameText.getText().toString();
            password = passwordText.getText().toString();
            if (username.isEmpty()) {
                int username_must_be_filled = R.string.username_must_be_filled;

                // Later flags override earlier ones. With both the Chinese and Thai flags set, the
                // Thai message is shown.
                if(Common.f_cn_translation)
                    username_must_be_filled = R.string.username_must_be_filled_cn;

                if(Common.f_russian_translation_ifun)
                    username_must_be_filled = R.string.username_must_be_filled_trus;
                
                if(Common.f_garvitia_thailand)
                    username_must_be_filled = R.string.username_must_be_filled_thailand;
                
                Common.showToastLong(Activity_,Activity_.getString(username_must_be_filled));

                return false;
            } else if (password.isEmpty()) {
                int password_must_be_filled = R.string.password_must_be_filled;

                if(Common.f_cn_translation)
                    password_must_be_filled = R.string.password_must_be_filled_cn;
                
                if(Common.f_russian_translation_ifun)
                    password_must_be_filled = R.string.password_must_be_filled_trus;
                
                if(Common.f_garvitia_thailand)
                    password_must_be_filled = R.string.password_must_be_filled_thailand;
                
                Common.showToastLong(Activity_,Activity_.getString(password_must_be_filled));
                    
                return false;
            }
            return true;
        }catch(final Exception e){
            return false;
        }
    }


    public Runnable Runnable_onExitActivity;
    /**
     * Stores the exit Runnable in the public field, then both queues it on a Handler for the
     * current thread's looper and runs it at once. As a result, onBackPressed is called now and
     * again when the posted copy runs.
     */
    public void onExitActivity() {
        Runnable_onExitActivity = new Runnable() {
            @Override
            public void run() {
                try{
                    onBackPressed();
                }catch(Exception e){
                }
            }
        };

        final Handler handler = new Handler();
        handler.post(Runnable_onExitActivity);
        Runnable_onExitActivity.run();

    }
    
}
