/*
 * Hosts the rating screen whose setup and resume work is done by RatingnowActivityController; the
 * activity only forwards lifecycle calls.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.RatingnowActivityController;

/**
 * Shell activity: create and resume go to RatingnowActivityController.
 */
public class RatingnowActivity extends Activity {
    public static final String cname = "RatingnowActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    RatingnowActivityController RatingnowActivityController_ = RatingnowActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        RatingnowActivityController_.initVar(this);
        RatingnowActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        RatingnowActivityController_.onResume();
    }
}
