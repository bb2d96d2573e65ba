/*
 * Landscape counterpart of the user center screen: the same controller type, its own instance from
 * init(), and the same forwarding.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.UserCenterActivityController;

/**
 * Landscape twin of UserCenterActivity: the same controller and forwarding.
 */
public class UserCenterLandscapeActivity extends Activity {
    public static final String cname = "UserCenterLandscapeActivity ";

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
