/*
 * Landscape counterpart of the change-password screen: the same controller type, its own instance
 * from init(), and the same forwarding.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.ChangePasswordActivityController;

/**
 * Landscape twin of ChangePasswordActivity: the same controller and forwarding.
 */
public class ChangePasswordLandscapeActivity extends Activity {
    public static final String cname = "ChangePasswordLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    ChangePasswordActivityController ChangePasswordActivityController_ = ChangePasswordActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        ChangePasswordActivityController_.initVar(this);
        ChangePasswordActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChangePasswordActivityController_.onResume();
    }
}
