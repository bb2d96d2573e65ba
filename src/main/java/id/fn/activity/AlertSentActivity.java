/*
 * Hosts a screen whose setup and resume work is done by AlertSentActivityController; the activity
 * itself only forwards lifecycle calls to it.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.AlertSentActivityController;

/**
 * Shell activity: create and resume go to AlertSentActivityController.
 */
public class AlertSentActivity extends Activity {
    public static final String cname = "AlertSentActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    AlertSentActivityController AlertSentActivityController_ = AlertSentActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        AlertSentActivityController_.initVar(this);
        AlertSentActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        AlertSentActivityController_.onResume();
    }
}
