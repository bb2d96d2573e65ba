/*
 * Hosts the user center screen whose setup and resume work is done by
 * UserCenterActivityController; the activity only forwards lifecycle calls.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.UserCenterActivityController;

/**
 * Shell activity: create and resume go to UserCenterActivityController.
 */
public class UserCenterActivity extends Activity {
    public static final String cname = "UserCenterActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    UserCenterActivityController UserCenterActivityController_ = UserCenterActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        UserCenterActivityController_.initVar(this);
        UserCenterActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserCenterActivityController_.onResume();
    }
}
