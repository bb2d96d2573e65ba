/*
 * Landscape counterpart of the update-profile screen: the same controller type, its own instance
 * from init(), and the same forwarding.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.UpdateProfileActivityController;

/**
 * Landscape twin of UpdateProfileActivity: the same controller and forwarding.
 */
public class UpdateProfileLandscapeActivity extends Activity {
    public static final String cname = "UpdateProfileLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    UpdateProfileActivityController UpdateProfileActivityController_ = UpdateProfileActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        UpdateProfileActivityController_.initVar(this);
        UpdateProfileActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        UpdateProfileActivityController_.onResume();
    }
}
