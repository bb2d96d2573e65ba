/*
 * Hosts the binding screen whose setup and resume work is done by
 * BindingGarvitiaActivityController; the activity itself only forwards lifecycle calls to it.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.BindingGarvitiaActivityController;

/**
 * Shell activity: create and resume go to BindingGarvitiaActivityController.
 */
public class BindingGarvitiaActivity extends Activity {
    public static final String cname = "BindingGarvitiaActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    BindingGarvitiaActivityController BindingGarvitiaActivityController_ = BindingGarvitiaActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        BindingGarvitiaActivityController_.initVar(this);
        BindingGarvitiaActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        BindingGarvitiaActivityController_.onResume();
    }
}
