/*
 * Runs an account-binding form screen in which the user enters a username, a password typed twice
 * and an email, then submits them to a binding web call. The hosting activity must create this
 * controller with init(), give it the activity through initVar, and then forward its lifecycle
 * calls here. onCreate inflates the layout, looks up the fields and wires every click handler. The
 * submit handler runs doCreateGarvitia, which copies the field text into instance fields and
 * checks it before the request reads those fields. A success callback marks the binding as done on
 * two other controllers and closes the screen, while a failure re-enables the submit button.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvitia.android.Garvitia;

import id.fn.R;
import id.fn.activity.BindingOfficialnewActivity;
import id.fn.activity.BindingOfficialnewLandscapeActivity;
import id.fn.model.BoilerplateGeneratorForm;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.InterfaceCallbackOkhttp;

/**
 * Holds per-screen state, so each activity instance should get its own controller from init().
 */
public class BindingOfficialnewActivityController{
    public static final String cname = "BindingOfficialnewActivityController ";
    
    String json = "";
    boolean isCheckagree = true;
    /**
     * These stay null until onCreate finds them in the inflated layout, and doCreateGarvitia reads
     * them directly.
     */
    EditText usernameText = null, passwordText = null, confirmPasswordText = null, emailText = null;

    /**
     * Filled by doCreateGarvitia on each submit; the submit handler reads them only after
     * validation passes, so they always hold the text just checked.
     */
    String name = "", confirmPassword = "", username = "", password = "", email = "", edittext_referral_code_str = "";

    public static boolean IsClose;

    /**
     **********************************************************
     * Method init controller
     * 
     * 
     */
    public static BindingOfficialnewActivityController init() {
        return new BindingOfficialnewActivityController();
    }

    /**
     **********************************************************
     * Method Instance Common
     * 
     * 
     */
    public static Common c() {
        return Common.c();
    }
    /**
     * Chooses the target activity by the current orientation and starts it with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Activity activityfrom, Enumm EM) {
        Common.log("BindingOfficialnewActivityController  startActivity");
        Class mClass = getClassMe(activityfrom);
        Intent intent = new Intent(activityfrom, mClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityfrom.startActivity(intent);
    }
    /**
     * Returns the landscape activity class when Common reports a landscape orientation for this
     * context, and the portrait class otherwise.
     */
    public static Class getClassMe(Context context) {
        Class mClass = BindingOfficialnewActivity.class;
        boolean type_landscape = Common.isLandscape_screenorientation(context);
        if (type_landscape) {
            mClass = BindingOfficialnewLandscapeActivity.class;
        }
        return mClass;
    }
    
    public Activity Activity_;
    /**
     * Must be called before onCreate, because onCreate uses Activity_ without a null check;
     * onBackPressed is the only method that guards against null.
     */
    public void initVar(Activity activity_) {
        this.Activity_ = activity_;
    }
    /**
     * Intent.getStringExtra returns null for a missing key, so the result is null in that case;
     * the empty default survives only when the lookup throws.
     */
    public String getStringExtra(String name, Activity activity) {
        String value = "";
        try {
            value = activity.getIntent().getStringExtra(name);
        } catch (Exception e) {

        }
        return value;
    }
    public void onBackPressed() {
        if(Activity_!=null) 
        {
            Activity_.onBackPressed();
        }
    }
    public void onResume() {
    }
    
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay ahead of the layout inflation below.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Common.setLocale(Activity_);
        int layoutID = R.layout.activity_bindingnewp;
        // The layout is picked from the landscape-only flag in Common, not from the orientation
        // test that getClassMe uses.
        if(Common.isF_landscape_only())
        {
            layoutID = R.layout.activity_bindingnewl;
        }
        Activity_.setContentView(layoutID);

        usernameText = Activity_.findViewById(R.id.ET_Username);
        passwordText = Activity_.findViewById(R.id.ET_Password);
        confirmPasswordText = Activity_.findViewById(R.id.ET_ConfirmPassword);
        emailText = Activity_.findViewById(R.id.ET_Email);

        boolean isAutoFillForm = Common.isF_autoFillForm();
        if(isAutoFillForm)
        {
            // Puts the same generated password into both password fields, so an autofilled form
            // passes the confirmation match check.
            BoilerplateGeneratorForm form = BoilerplateGeneratorForm.init();
            form.doFormGenerator(Activity_);
            usernameText.setText(form.username);
            passwordText.setText(form.password);
            confirmPasswordText.setText(form.password);
            emailText.setText(form.email);
        }

        // The image swaps between the on and off drawables on each tap, and its first tap turns
        // the initially checked state off.
        final ImageView checkboxImg = (ImageView) Activity_.findViewById(R.id.btncheck);
        checkboxImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox starts checked. Its state reaches isAgree only in doCreateGarvitia
                // and only under the black theme. Otherwise isAgree keeps its initial true.
                isCheckagree = !isCheckagree;
                if(isCheckagree)
                {
                    checkboxImg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iccheckon));
                }
                else
                {
                    checkboxImg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iccheckoff));
                }
            }
        });

        final View this_BTN_ClosePopup = Activity_.findViewById(R.id.BTN_ClosePopup);
        this_BTN_ClosePopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                Activity_.onBackPressed();
            }
        });

        final ImageView eyeiconimg2 = (ImageView) Activity_.findViewById(R.id.eyeiconimg);
        View this_eyeicon = Activity_.findViewById(R.id.eyeicon);
        // isShow belongs to this listener instance and starts false, so the first tap shows the
        // password as plain text and the second tap masks it again.
        this_eyeicon.setOnClickListener(new View.OnClickListener() {
            boolean isShow = false;
            public void onClick(View v) {
                isShow = !isShow;
                if(isShow)
                {
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeiconimg2.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
                }
                else
                {
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeiconimg2.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
                }
                // Reapplied after every input type change so that the field uses the same
                // sans-serif font in both the masked and the visible state.
                passwordText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        });


        final View this_TV_PrivacyPolicy = Activity_.findViewById(R.id.TV_PrivacyPolicy);
        this_TV_PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                // Opens the privacy policy page through the imported SDK using the hosting
                // activity.
                Garvitia.openPrivacyPolicy(Activity_);
            }
        });
        final ImageView eyeiconimg3 = (ImageView) Activity_.findViewById(R.id.eyeiconimg3);
        View this_eyeicon3 = Activity_.findViewById(R.id.eyeicon3);
        // Same toggle as the password eye, but for the confirmation field, with its own isShow
        // flag.
        this_eyeicon3.setOnClickListener(new View.OnClickListener() {
            boolean isShow = false;
            public void onClick(View v) {
                isShow = !isShow;
                if(isShow)
                {
                    confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeiconimg3.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
                }
                else
                {
                    confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeiconimg3.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
                }
                confirmPasswordText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        });

        final View BTN_NewAccount = Activity_.findViewById(R.id.BTN_NewAccount);
        BTN_NewAccount.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view) 
            {
                // While a request is in flight the flag is false, so extra taps only show a
                // processing toast and send nothing.
                if(!isButtonRegisterReady)
                {
                    c().showToastShort(Activity_, Common.getStringXML(R.string.translation_processing, Activity_));
                    return;
                }
                // Besides checking the form, this call stores the field text in the instance
                // fields read just below, so it must run before them.
                boolean allow = doCreateGarvitia();
                if(!allow)
                {
                    return;
                }

                BoilerplateWebapi webapi = BoilerplateWebapi.init();
                
                // Local copies taken right after validation, so the request uses exactly the
                // values that were checked.
                String username = BindingOfficialnewActivityController.this.username;
                String name = BindingOfficialnewActivityController.this.name;
                String password = BindingOfficialnewActivityController.this.password;
                String email = BindingOfficialnewActivityController.this.email;

                webapi.setInterfaceOkhttp(new InterfaceCallbackOkhttp() {

                    @Override
                    public void setOriginActivity(Activity activity) 
                    {

                    }

                    @Override
                    public void onSuccess(int code, String jsonReturn) 
                    {
                        // Static flags on the two other binding controllers, which let those
                        // screens learn that the binding succeeded.
                        BindingOfficialchooseActivityController.isSuccessBind = true;
                        BindingAccountbkActivityController.isSuccessBind = true;
                        // The callback is not assumed to arrive on the UI thread, so the screen is
                        // closed through runOnUiThread.
                        Activity_.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String cause) 
                    {
                        // Only failure re-enables the button; on success it stays locked because
                        // the screen closes.
                        isButtonRegisterReady = true;
                    }
                    
                });
                webapi.doBindingAccount(Activity_, username, name, password, email);
                // The request is prepared and flagged as a binding request, and the button is
                // locked before WebApi sends it, so a failure callback can then unlock it.
                webapi.isTypeBindAccount = true;
                isButtonRegisterReady = false;
                WebApi.init().doBindingAccount(webapi);
            }
        });
    }
    /**
     * Checked last in doCreateGarvitia; it is false only after a black-theme submit with the
     * checkbox cleared.
     */
    public boolean isAgree = true;
    public boolean isAgree_default = true;
    /**
     * Guards against double submission; it is set false when a request is sent and true again in
     * onFailure.
     */
    public boolean isButtonRegisterReady = true;
    
    /**
     **********************************************************
     * Validates the form input and shows a localized toast on the first error
     * 
     * 
     */
    private boolean doCreateGarvitia() {
        // Stays false unless every check passes, so both an early return and a caught exception
        // report failure.
        boolean isAllowContinue = false;
        try 
        {
            // Cleared on every submit; nothing in this controller fills it in.
            edittext_referral_code_str = "";
            boolean isBlackTheme = Common.isblacktheme(Activity_);
            if(isBlackTheme)
            {
                isAgree = isCheckagree;
            }
            username = usernameText.getText().toString();
            password = passwordText.getText().toString();
            confirmPassword = confirmPasswordText.getText().toString();
            email = emailText.getText().toString();

            // name is always the username, so the separate name check below can fail only when the
            // username check above has already failed.
            name = username;

            if (username.isEmpty()) 
            {
                int username_must_be_filled = R.string.username_must_be_filled;
                // Later flags override earlier ones, so with both the Chinese and Thailand flags
                // set the Thailand string is shown; with none set the default string stays.
                if(Common.f_cn_translation)
                    username_must_be_filled = R.string.username_must_be_filled_cn;
                if(Common.f_russian_translation_ifun)
                    username_must_be_filled = R.string.username_must_be_filled_trus;
                if(Common.f_garvitia_thailand)
                    username_must_be_filled = R.string.username_must_be_filled_thailand;
                Common.showToastLong(Activity_,Activity_.getString(username_must_be_filled));
                return isAllowContinue;
            } 
            else if (!Common.isblacktheme(Activity_) && name.isEmpty()) 
            {
                int name_must_be_filled = R.string.name_must_be_filled;
                Common.showToastLong(Activity_,Activity_.getString(name_must_be_filled));
                return isAllowContinue;
            } 
            else if (password.isEmpty()) 
            {
                int password_must_be_filled = R.string.password_must_be_filled;
                if(Common.f_cn_translation)
                    password_must_be_filled = R.string.password_must_be_filled_cn;
                if(Common.f_russian_translation_ifun)
                    password_must_be_filled = R.string.password_must_be_filled_trus;
                if(Common.f_garvitia_thailand)
                    password_must_be_filled = R.string.password_must_be_filled_thailand;
                Common.showToastLong(Activity_,Activity_.getString(password_must_be_filled));
                return isAllowContinue;
            } 
            else if (confirmPassword.isEmpty()) 
            {
                int confirm_password_must_be_filled = R.string.confirm_password_must_be_filled;
                if(Common.f_cn_translation)
                    confirm_password_must_be_filled = R.string.confirm_password_must_be_filled_cn;
                if(Common.f_russian_translation_ifun)
                    confirm_password_must_be_filled = R.string.confirm_password_must_be_filled_trus;
                if(Common.f_garvitia_thailand)
                    confirm_password_must_be_filled = R.string.confirm_password_must_be_filled_thailand;
                Common.showToastLong(Activity_,Activity_.getString(confirm_password_must_be_filled));
                return isAllowContinue;
            } 
            else if (!password.equals(confirmPassword)) 
            {
                // In this branch the Russian flag is tested last, so it wins over the Thailand
                // flag when both are set, unlike the other branches, where Thailand wins.
                int confirm_password_is_incorrect = R.string.confirm_password_is_incorrect;
                if(Common.f_cn_translation)
                    confirm_password_is_incorrect = R.string.confirm_password_is_incorrect_cn;
                if(Common.f_garvitia_thailand)
                    confirm_password_is_incorrect = R.string.confirm_password_is_incorrect_thailand;
                if(Common.f_russian_translation_ifun)
                    confirm_password_is_incorrect = R.string.confirm_password_is_incorrect_trus;
                Common.showToastLong(Activity_,Activity_.getString(confirm_password_is_incorrect));
                return isAllowContinue;
            } 
            else if (email.isEmpty())
            {
                int email_must_be_filled = R.string.email_must_be_filled;
                if(Common.f_cn_translation)
                    email_must_be_filled = R.string.email_must_be_filled_cn;
                if(Common.f_russian_translation_ifun)
                    email_must_be_filled = R.string.email_must_be_filled_trus;
                if(Common.f_garvitia_thailand)
                    email_must_be_filled = R.string.email_must_be_filled_thailand;
                Common.showToastLong(Activity_,Activity_.getString(email_must_be_filled));
                return isAllowContinue;
            } 
            else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                int email_is_invalid = R.string.email_is_invalid;
                if(Common.f_cn_translation)
                    email_is_invalid = R.string.email_is_invalid_cn;
                if(Common.f_russian_translation_ifun)
                    email_is_invalid = R.string.email_is_invalid_trus;
                if(Common.f_garvitia_thailand)
                    email_is_invalid = R.string.email_is_invalid_thailand;
                if(Common.f_russian_translation_ifun)
                    email_is_invalid = R.string.email_is_invalid_trus;
                Common.showToastLong(Activity_,Activity_.getString(email_is_invalid));
                return isAllowContinue;
            } 
            else if(!isAgree) 
            {
                int eula_is_unchecked = R.string.eula_is_unchecked;
                if(Common.f_cn_translation)
                    eula_is_unchecked = R.string.eula_is_unchecked_cn;
                if(Common.f_russian_translation_ifun)
                    eula_is_unchecked = R.string.eula_is_unchecked_trus;
                if(Common.f_garvitia_thailand)
                    eula_is_unchecked = R.string.eula_is_unchecked_thailand;
                Common.showToastLong(Activity_,Activity_.getString(eula_is_unchecked));
                return isAllowContinue;
            } 
            
            isAllowContinue = true;
        } 
        catch (Exception e) 
        {
            
        }
        // Any exception thrown while reading the views or resources ends here and returns false
        // without showing a toast.
        return isAllowContinue;
    }

    public void onExitActivity() 
    {
        // The runnable is kept in a public field and both run directly and posted, so
        // onBackPressed is reached now and again when the calling thread's looper processes the
        // post; exceptions in either run are swallowed.
        Runnable_onExitActivity = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    onBackPressed();
                } 
                catch (Exception e) 
                {
                    
                }
            }
        };
        // A no-argument Handler binds to the calling thread's Looper, so this method has to be
        // called from a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.post(Runnable_onExitActivity);
        Runnable_onExitActivity.run();
    }
    public Runnable Runnable_onExitActivity;

    /**
     **********************************************************
     * Method onActivityResult
     * 
     * 
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    }
}
