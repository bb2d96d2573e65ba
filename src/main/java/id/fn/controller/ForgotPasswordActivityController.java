/*
 * Runs the forgot-password screen for the activity handed to initVar. onCreate builds the layout
 * and wires the close and send buttons. The send button passes a non-empty email or username to
 * doForgotPassword, which attaches a callback to a new BoilerplateWebapi request and hands it to
 * WebApi. The static IsEmailCLose flag is shared with the alert-sent screen: startActivity clears
 * it, a successful send sets it elsewhere, and onResume consumes it to close this screen. initVar
 * must run first, because onCreate and onResume use Activity_ without a null check.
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
import android.widget.EditText;

import id.fn.R;
import id.fn.activity.ForgotPasswordActivity;
import id.fn.activity.ForgotPasswordLandscapeActivity;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.InterfaceCallbackOkhttp;

/**
 * Forgot-password screen: one field for the account's email or username. On a successful request
 * the alert-sent screen opens and marks this one for closing; the next resume closes it.
 */
public class ForgotPasswordActivityController {
    public static final String cname = "ForgotPasswordActivityController ";
    public Activity Activity_;

    /**
     * Set by AlertSentActivityController when the recovery mail is sent; consumed by onResume.
     */
    public static boolean IsEmailCLose = false;

    public static ForgotPasswordActivityController init() {
        return new ForgotPasswordActivityController();
    }

    public static Common c() {
        return Common.c();
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

    public static void startActivity(Activity Activity_) {
        c().log(cname + " startActivity");
        // Cleared before launching, so a flag left from an earlier successful send cannot close
        // the new screen on its first resume.
        IsEmailCLose = false;
        Intent i = new Intent(Activity_, getClassMe(Activity_));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity_.startActivity(i);
    }

    /**
     * Decided per call from the context's current orientation, so a device rotated between
     * launches opens the other activity class.
     */
    public static Class getClassMe(Context ctx) {
        Class c = ForgotPasswordActivity.class;
        if (c().isLandscape_screenorientation(ctx)) {
            c = ForgotPasswordLandscapeActivity.class;
        }
        return c;
    }

    public void onBackPressed() {
        if (Activity_ != null) {
            Activity_.onBackPressed();
        }
    }

    public void onResume() {
        if (IsEmailCLose) {
            // Reset before the back press is posted, so a second resume that comes before the
            // close runs does not post a second back press.
            IsEmailCLose = false;
            Activity_.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    EditText emailText;

    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        c().setLocale(Activity_);

        // The layout follows the landscape-only setting, while getClassMe follows the current
        // orientation, so the chosen activity class and the chosen layout are decided
        // independently.
        int _lay = R.layout.activity_forgotpasswordp;
        if (c().isF_landscape_only()) {
            _lay = R.layout.activity_forgotpasswordl;
        }
        Activity_.setContentView(_lay);

        emailText = (EditText) Activity_.findViewById(R.id.ET_Email);

        Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Activity_.findViewById(R.id.BTN_ForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(Activity_);
                String email = emailText.getText().toString();
                // Only a completely empty field is refused here; whitespace-only text passes and
                // goes to the server as typed.
                if (email.isEmpty()) {
                    c().showToastLong(Activity_, c().getStringXML(R.string.forgotpassword_must_be_filled, Activity_));
                    return;
                }
                doForgotPassword(email);
            }
        });
    }

    /**
     * A success answer opens the alert-sent screen; a refusal shows the server's message (or the
     * generic failure text). WebApi hands both on the main thread.
     */
    public void doForgotPassword(String email) {
        // A fresh request object per tap; the callback is attached before the request is prepared
        // and sent, so send can hand it the origin activity.
        BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
        BoilerplateWebapi_.setInterfaceOkhttp(new InterfaceCallbackOkhttp() {
            @Override
            public void setOriginActivity(Activity activity) {
            }

            @Override
            public void onSuccess(int code, String body) {
                AlertSentActivityController.startActivity(Activity_, Enumm.passwordsent);
            }

            @Override
            public void onFailure(String message) {
                showError(message);
            }
        });
        BoilerplateWebapi_.doForgotPassword(Activity_, email);
        // WebApi sends this request with its own failure toast off, so showError is the only
        // message the user sees on a refusal.
        WebApi.init().doForgotPassword(BoilerplateWebapi_);
    }

    void showError(String message) {
        // Example: a refusal whose message is "user not found" shows that text; a refusal with an
        // empty message shows the translation_fail string instead.
        String text = c().getStringXML(R.string.translation_fail, Activity_);
        if (!TextUtils.isEmpty(message)) {
            text = message;
        }
        c().showToastLong(Activity_, text);
    }
}
