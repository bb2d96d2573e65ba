/*
 * Landscape counterpart of the main-account login screen: the same controller type, its own
 * instance from init(), and the same forwarding of create and resume.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.LoginMainAccountActivityController;

/**
 * Landscape twin of LoginMainAccountActivity: the same controller and forwarding.
 */
public class LoginMainAccountLandscapeActivity extends Activity {
    public static final String cname = "LoginMainAccountLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    LoginMainAccountActivityController LoginMainAccountActivityController_ = LoginMainAccountActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        LoginMainAccountActivityController_.initVar(this);
        LoginMainAccountActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginMainAccountActivityController_.onResume();
    }
}
