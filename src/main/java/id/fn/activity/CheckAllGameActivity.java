/*
 * Hosts the check-all-game screen built by CheckAllGameActivityController; only creation is
 * forwarded, so the controller hears nothing on resume.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.CheckAllGameActivityController;

/**
 * Shell activity: create goes to CheckAllGameActivityController.
 */
public class CheckAllGameActivity extends Activity {
    public static final String cname = "CheckAllGameActivity ";

    /**
     * Built by init() when this activity object is constructed.
     */
    CheckAllGameActivityController CheckAllGameActivityController_ = CheckAllGameActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        CheckAllGameActivityController_.initVar(this);
        CheckAllGameActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
