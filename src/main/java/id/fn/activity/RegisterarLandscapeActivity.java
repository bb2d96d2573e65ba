/*
 * Landscape counterpart of the register screen: the same controller type, its own instance from
 * init(), and only creation forwarded.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.RegisterarActivityController;

/**
 * Landscape twin of RegisterarActivity: the same controller and forwarding.
 */
public class RegisterarLandscapeActivity extends Activity {
    public static final String cname = "RegisterarLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed.
     */
    RegisterarActivityController RegisterarActivityController_ = RegisterarActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        RegisterarActivityController_.initVar(this);
        RegisterarActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
