/*
 * Landscape variant that shares BindingOfficialexistingActivity's controller type. It forwards
 * onCreate and onActivityResult after the framework's handling. onResume does no more than the
 * framework's resume.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingOfficialexistingActivityController;

public class BindingOfficialexistingLandscapeActivity extends Activity {
    public static final String cname = "BindingOfficialexistingLandscapeActivity ";

    BindingOfficialexistingActivityController BindingOfficialexistingActivityController_ = BindingOfficialexistingActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is given this activity before its onCreate, matching the order used by
        // the other screens.
        BindingOfficialexistingActivityController_.initVar(this);
        BindingOfficialexistingActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BindingOfficialexistingActivityController_.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resume stays within the framework here; the controller gets no resume call.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
