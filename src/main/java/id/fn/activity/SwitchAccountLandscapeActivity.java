/*
 * Landscape counterpart of the switch-account screen: the same controller type, its own instance
 * from init(), and the same forwarding, back key included.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.SwitchAccountActivityController;

/**
 * Landscape twin of SwitchAccountActivity: the same controller and forwarding.
 */
public class SwitchAccountLandscapeActivity extends Activity {
    public static final String cname = "SwitchAccountLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    SwitchAccountActivityController SwitchAccountActivityController_ = SwitchAccountActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        SwitchAccountActivityController_.initVar(this);
        SwitchAccountActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        // The controller runs its back handling before super.onBackPressed, whose default finishes
        // the activity, so the screen is still alive while it runs.
        SwitchAccountActivityController_.onBackPressedProcess();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the controller after the platform's own handling, with the request code it
        // started the screen with.
        SwitchAccountActivityController_.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        SwitchAccountActivityController_.onResume();
    }
}
