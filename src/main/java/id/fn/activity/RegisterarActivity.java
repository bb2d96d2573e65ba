/*
 * Hosts the register screen built by RegisterarActivityController; only creation is forwarded, so
 * resume does not reach the controller.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.RegisterarActivityController;

/**
 * Shell activity: create goes to RegisterarActivityController.
 */
public class RegisterarActivity extends Activity {
    public static final String cname = "RegisterarActivity ";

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
