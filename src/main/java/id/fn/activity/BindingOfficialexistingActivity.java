/*
 * Screen that gets its controller at construction and forwards onCreate and onActivityResult to
 * it, after the framework's handling. Its onResume only runs the framework's code, and the
 * controller receives no resume call.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingOfficialexistingActivityController;

public class BindingOfficialexistingActivity extends Activity {
    public static final String cname = "BindingOfficialnewActivity ";

    BindingOfficialexistingActivityController BindingOfficialexistingActivityController_ = BindingOfficialexistingActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity reaches the controller before the controller's onCreate is called.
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
     * Only the framework's resume runs here; nothing is passed on to the controller.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
