/*
 * Drives the full-screen confirmation screen shown after a verification email or a
 * password-recovery email is sent. startActivity picks the portrait or landscape activity class,
 * raises the close flag of the controller that started the flow, and passes the kind of message as
 * the "type" extra. The activity then calls initVar and onCreate, and onCreate reads that extra
 * back to choose the message and the back label. Closing goes through the activity's own back
 * handling.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import id.fn.R;
import id.fn.activity.AlertSentActivity;
import id.fn.activity.AlertSentLandscapeActivity;
import id.fn.model.Enumm;

public class AlertSentActivityController {
    public static final String cname = "AlertSentActivityController ";
    public Activity Activity_;

    public static boolean IsClose = false;

    public static AlertSentActivityController init() {
        return new AlertSentActivityController();
    }

    public static Common c() {
        return Common.c();
    }

    public static void startActivity(Activity Activity_, Enumm _type) {
        c().log(cname + " startActivity");

        Class _class = AlertSentActivityController.getClassMe(Activity_);
        Intent i = new Intent(Activity_, _class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String _typestr = "";
        // Example: Enumm.emailsent sets ProfileSysActivityController.IsEmailCLose and sends
        // "emailsent". Any other value sends an empty type, so onCreate leaves the layout's texts
        // unchanged.
        if (_type == Enumm.emailsent) {
            ProfileSysActivityController.IsEmailCLose = true;
            _typestr = "emailsent";
        } else if (_type == Enumm.passwordsent) {
            ForgotPasswordActivityController.IsEmailCLose = true;
            _typestr = "passwordsent";
        }

        i.putExtra("type", _typestr);
        Activity_.startActivity(i);
    }

    /**
     * The class follows the orientation of ctx at launch time, while onCreate picks its layout
     * from isF_landscape_only instead.
     */
    public static Class getClassMe(Context ctx) {
        Class c = AlertSentActivity.class;
        if (c().isLandscape_screenorientation(ctx)) {
            c = AlertSentLandscapeActivity.class;
        }
        return c;
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

    /**
     * Returns "" only when reading the intent throws; a missing extra yields null from
     * Intent.getStringExtra, so callers must accept null.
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

    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so these steps must stay
        // ahead of inflating the layout.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        c().setLocale(Activity_);

        int _lay = R.layout.activity_alertsentp;
        if (c().isF_landscape_only()) {
            _lay = R.layout.activity_alertsentl;
        }
        Activity_.setContentView(_lay);


        Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_.onBackPressed();
            }
        });


        try {
            TextView message = (TextView) Activity_.findViewById(R.id.message);
            TextView textback = (TextView) Activity_.findViewById(R.id.textback);
            String _type = getStringExtra("type", Activity_);
            // TextUtils.isEmpty treats null and "" alike, covering both results of getStringExtra.
            // A missing view makes setText throw, and the catch swallows that.
            if (!TextUtils.isEmpty(_type)) {
                if (_type.equals("emailsent")) {
                    message.setText(c().getStringXML(R.string.translation_emailverifyinstruction, Activity_));
                    textback.setText(c().getStringXML(R.string.translation_backprofile, Activity_));
                } else if (_type.equals("passwordsent")) {
                    message.setText(c().getStringXML(R.string.translation_passwordrecoverinstruction, Activity_));
                    textback.setText(c().getStringXML(R.string.translation_backlogin, Activity_));
                }
            }
        } catch (Exception ex) {

        }
    }
}
