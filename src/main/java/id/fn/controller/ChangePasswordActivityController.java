/*
 * Drives a change-password screen for an activity that hands itself over through initVar and then
 * forwards its onCreate and back presses here, so initVar must run first. onCreate goes
 * fullscreen, sets the locale, picks a layout, and wires the submit button, three show/hide
 * toggles and a close button. On submit, isDoChangePassword copies the three fields into instance
 * strings and checks them. Only if they pass are the old and new passwords handed to a
 * BoilerplateWebapi request, which WebApi then sends. On success it shows a toast and blanks all
 * three fields on the UI thread.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvitia.android.controller.listener.OnInitIndoCasualListener;

import id.fn.R;
import id.fn.activity.ChangePasswordActivity;
import id.fn.activity.ChangePasswordLandscapeActivity;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;

public class ChangePasswordActivityController {
    private static final String TAG = "ChangePasswordActivityController";
    public static final  String cname = TAG+" ";
    public static  boolean IsClose = false;
    

    String json = "";
    /**
     * Filled by isDoChangePassword on each submit and read straight afterwards when building the
     * request, so they always hold the latest field text.
     */
    String oldPassword = "";
    String newPassword="";
    String confirmPassword = "";
    /**
     * Returns a new, unconfigured controller on every call; the caller must still pass its
     * activity to initVar.
     */
    public static ChangePasswordActivityController init()
    {
        return  new ChangePasswordActivityController();
    }
    public static Common c()
    {
        return Common.c();
    }

    /**
     * Launches whichever screen getClassMe picks for the current orientation, in a new task.
     */
    public static void startActivity(Activity activity, Enumm enumm)
    {
        String cnamesub = " startActivity";
        Common.c().log(cname+cnamesub);
        Intent _intent = new Intent(activity,getClassMe(activity));
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(_intent);
    }

    /**
     * Defaults to the portrait screen and switches to the landscape one only when Common reports a
     * landscape orientation for this context.
     */
    public static Class getClassMe(Context c)
    {
        Class _c = ChangePasswordActivity.class;

        if(Common.c().isLandscape_screenorientation(c))
        { 
            _c = ChangePasswordLandscapeActivity.class;
        }
        return _c;
    }

    /**
     * Stays null until initVar runs; onCreate dereferences it without a check.
     */
    public Activity Activity_ ;

    public void initVar(Activity activity )
    {
        this.Activity_ = activity;
    }

    /**
     * Returns "" when reading the intent throws; a missing extra yields null from getStringExtra,
     * not "".
     */
    public String getStringExtra(String key,Activity activity)
    {
        String r = "";try{
            r = activity.getIntent().getStringExtra(key);
        }catch (Exception e){}
        return  r;
    }


    /**
     * Guarded so a call before initVar does nothing instead of throwing.
     */
    public void onBackPressed()
    {
        if(this.Activity_!=null )
        {
            this.Activity_.onBackPressed();
        }

    }
    
	

    public void onResume()
    {

    }
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before setContentView, or Android throws, so this step
        // has to stay ahead of the layout call.
        this.Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Common.c().setLocale(Activity_);
        int layoutID =  R.layout.activity_changepasswordp;
        // The layout choice follows the landscape-only setting, which is a different check from
        // getClassMe's orientation test.
        if(Common.c().isF_landscape_only())
        {
            layoutID =  R.layout.activity_changepasswordl;
        }
        this.Activity_.setContentView(layoutID);

        this.Activity_.findViewById(R.id.BTN_ChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.hideKeyboard(Activity_);
                // While isPlaynow is set, no request is made and the user only gets a toast.
                if( !(c().isPlaynow))
                {


					// isDoChangePassword has already shown the reason for a failure, so nothing
					// more is needed here.
					if(!isDoChangePassword())
					{
						return;
					}
                    BoilerplateWebapi initv2 = BoilerplateWebapi.init();
                    initv2.Activity_ = Activity_;
                    initv2.OnInitIndoCasualListener_ = new OnInitIndoCasualListener() {

                        @Override
                        public void onSuccess() {
                            c().showToastShort(Activity_,Common.getStringXML(R.string.translation_updated,Activity_));
							
							// setText must run on the UI thread, and the thread this callback
							// arrives on is not fixed here, so the clearing is posted to the UI
							// thread; any exception is swallowed.
							Activity_.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try{
									oldPasswordText.setText("");
									newPasswordText.setText("");
									confirmPasswordText.setText("");
									}catch (Exception e){}
								}
							});
                        }

                        @Override
                        public void onFailure(final String errorString) {

                        }
                    };
					// Uses the strings isDoChangePassword just stored, so validation must run
					// before this line.
					initv2.doUpdatePassword(Activity_,oldPassword,newPassword);
					WebApi.init().doUpdatePassword(initv2);

                }
                else
                {
                    c().showToastLong(Activity_,Common.getStringXML(R.string.translation_pleasebinding,Activity_));
                }
            }
        });

        
        // Assigned after the submit listener is registered; this works because clicks are only
        // handled once onCreate has returned.
        this.oldPasswordText =    (EditText) this.Activity_.findViewById(R.id.ET_CurrentPassword);
        this.newPasswordText =    (EditText) this.Activity_.findViewById(R.id.ET_NewPassword);
        this.confirmPasswordText =    (EditText) this.Activity_.findViewById(R.id.ET_ConfirmPassword);

        // Each eye toggle keeps its own isShow flag, which starts hidden, so the first tap reveals
        // the text. The icon view is looked up once, on the first tap. Changing the input type to
        // a password variation can swap the font, so the typeface is reset afterwards to keep it
        // the same in both states.
        this.Activity_.findViewById(R.id.ET_ConfirmPasswordeye).setOnClickListener(new View.OnClickListener() {
            ImageView eyeiconimg;
            boolean isShow = false;
            @Override
            public void onClick(View v) {
                if(eyeiconimg==null) {
                    eyeiconimg  =  (ImageView) Activity_.findViewById(R.id.ET_ConfirmPasswordeye);
                }
                isShow = !isShow;
                if(isShow) {
                    confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));

                }else
                {
                    confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
                }
                confirmPasswordText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        });
        // Same toggle as above, applied to the new-password field.
        this.Activity_.findViewById(R.id.ET_NewPasswordeye).setOnClickListener(new View.OnClickListener() {
            ImageView eyeiconimg;
            boolean isShow = false;
            @Override
            public void onClick(View v) {
                if(eyeiconimg==null) {
                    eyeiconimg  =  (ImageView) Activity_.findViewById(R.id.ET_NewPasswordeye);
                }
                isShow = !isShow;
                if(isShow) {
                    newPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
                }else
                {
                    newPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
                }
                newPasswordText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        });
        // Same toggle, applied to the current-password field.
        this.Activity_.findViewById(R.id.ET_CurrentPasswordeye).setOnClickListener(new View.OnClickListener() {
            ImageView eyeiconimg;
            boolean isShow = false;
            @Override
            public void onClick(View v) {
                if(eyeiconimg==null) {
                    eyeiconimg  =  (ImageView) Activity_.findViewById(R.id.ET_CurrentPasswordeye);
                }
                isShow = !isShow;
                if(isShow) {
                    oldPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
                }else
                {
                    oldPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
                }
                oldPasswordText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        });

        Common.isF_autoFillForm();
        // Close goes through the activity's own back handling.
        this.Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_.onBackPressed();
            }
        });


    }

    EditText oldPasswordText ;
    EditText newPasswordText;
    EditText confirmPasswordText;

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * order is old, then confirm, then new, then match. Example: old "a", new "", confirm ""
     * reports the missing confirm password before the missing new one. The match is exact and
     * untrimmed, so "abc " and "abc" fail as incorrect.
     */
    private boolean isDoChangePassword(){
        oldPassword = this.oldPasswordText.getText().toString();
        newPassword = this.newPasswordText.getText().toString();
        confirmPassword = this.confirmPasswordText.getText().toString();

        if( oldPassword.isEmpty()){

            c().showToastShort(this.Activity_, (""+this.Activity_.getString(R.string.old_password_must_be_filled)));
            return false;
        }
        else if( confirmPassword.isEmpty()){

            c().showToastShort(this.Activity_, (""+this.Activity_.getString(R.string.confirm_password_must_be_filled)));
            return false;
        }
        else if( newPassword.isEmpty()){

            c().showToastShort(this.Activity_, (""+this.Activity_.getString(R.string.new_password_must_be_filled)));
            return false;
        }
        else if(!newPassword.equals(confirmPassword))
        {
            c().showToastShort(this.Activity_, (""+this.Activity_.getString(R.string.confirm_password_is_incorrect)));
            return false;
        }

        return true;
    }
}
