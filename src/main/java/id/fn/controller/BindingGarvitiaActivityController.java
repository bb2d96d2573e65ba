/*
 * Runs the screen that asks whether to bind an existing main account or create a new one.
 * startActivity launches the portrait or landscape activity, which calls initVar and then
 * onCreate. Both choice buttons start the next screen, login or registration, with a
 * BoilerplateMain whose mode is "binding". When the static IsClose flag is true at the next
 * onResume, it is cleared and the screen leaves through onExitActivity.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.model.Account;

import id.fn.R;
import id.fn.activity.BindingGarvitiaActivity;
import id.fn.activity.BindingGarvitiaLandscapeActivity;
import id.fn.model.BoilerplateMain;
import id.fn.model.LoginListener;

public class BindingGarvitiaActivityController implements LoginListener, AuthenticationListener {

    public static final String cname = "BindingGarvitiaActivityController ";
    public Activity Activity_;

    /**
     * Static, so every instance shares it; this class reads and clears it only in onResume.
     */
    public static boolean IsClose = false;

    public static BindingGarvitiaActivityController init() {
        return new BindingGarvitiaActivityController();
    }

    public static Common c() {
        return Common.c();
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

    public static void startActivity(Activity Activity_) {
        c().log(cname + " startActivity");

        Class _class = BindingGarvitiaActivityController.getClassMe(Activity_);
        Intent i = new Intent(Activity_, _class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity_.startActivity(i);
    }

    public static Class getClassMe(Context ctx) {
        Class c = BindingGarvitiaActivity.class;
        if (c().isLandscape_screenorientation(ctx)) {
            c = BindingGarvitiaLandscapeActivity.class;
        }
        return c;
    }

    public void onBackPressed() {
        if (Activity_ != null) {
            Activity_.onBackPressed();
        }
    }

    public void onResume() {
        // Clearing the flag before exiting means one set of it closes one screen, not every later
        // resume.
        if (IsClose == true) {
            IsClose = false;
            onExitActivity();
        }
    }

    public Runnable Runnable_onExitActivity;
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

    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        c().setLocale(Activity_);


        // The same layout is used for both orientations
        int _lay = R.layout.activity_bindop;
        if (c().isF_landscape_only()) {
            _lay = R.layout.activity_bindop;
        }
        Activity_.setContentView(_lay);
        c().setbgloginidfn(Activity_);

        Activity_.findViewById(R.id.BTN_ExistingAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new BoilerplateMain is made for each click, and its mode is set before it is
                // handed to the login screen.
                BoilerplateMain _bp = BoilerplateMain.init();
                _bp.mode = "binding";
                LoginMainAccountActivityController.startActivity(Activity_, _bp, null);
            }
        });

        c().isblacktheme(Activity_);
        Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Activity_.findViewById(R.id.BTN_NewAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BoilerplateMain _bp = BoilerplateMain.init();
                _bp.mode = "binding";
                // Same payload as the existing-account button, sent to the registration screen
                // instead.
                RegisterarActivityController.startActivity(Activity_, _bp);
            }
        });
    }

    @Override
    public void onLoginComplete(int result, String resultDescription, Account account) {
    }

    @Override
    public void onAuthenticated(int result, Account account) {
    }
}
