/*
 * Landscape variant that uses ForgotPasswordActivity's controller type. It forwards onCreate and
 * onResume to that controller, each after the framework's handling.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.ForgotPasswordActivityController;

public class ForgotPasswordLandscapeActivity extends Activity {
    public static final String cname = "ForgotPasswordActivity ";

    ForgotPasswordActivityController ForgotPasswordActivityController_ = ForgotPasswordActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The controller receives this activity before its onCreate is called.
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
