/*
 * Screen that takes its controller at construction and forwards onCreate and onResume to it, each
 * after the framework's own call.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.ForgotPasswordActivityController;

public class ForgotPasswordActivity extends Activity {
    public static final String cname = "ForgotPasswordActivity ";

    ForgotPasswordActivityController ForgotPasswordActivityController_ = ForgotPasswordActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The activity is handed over before the controller's onCreate, so that call runs with its
       // host already set.
       ForgotPasswordActivityController_.initVar(this);
       ForgotPasswordActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        ForgotPasswordActivityController_.onResume();
    }
}
