/*
 * Hosts the change-password screen whose setup and resume work is done by
 * ChangePasswordActivityController; the activity only forwards lifecycle calls.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.ChangePasswordActivityController;

/**
 * Shell activity: create and resume go to ChangePasswordActivityController.
 */
public class ChangePasswordActivity extends Activity {
    public static final String cname = "ChangePasswordActivity ";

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
