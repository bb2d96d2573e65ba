/*
 * Hosts the update-profile screen whose setup and resume work is done by
 * UpdateProfileActivityController; the activity only forwards lifecycle calls.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.UpdateProfileActivityController;

/**
 * Shell activity: create and resume go to UpdateProfileActivityController.
 */
public class UpdateProfileActivity extends Activity {
    public static final String cname = "UpdateProfileActivity ";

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
