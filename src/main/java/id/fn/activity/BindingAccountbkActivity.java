/*
 * Screen with no logic of its own. It creates its controller when the activity object is
 * constructed, before onCreate. It then forwards onCreate, onActivityResult and onResume to that
 * controller, each only after the framework's own handling has finished.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingAccountbkActivityController;

public class BindingAccountbkActivity extends Activity {
    public static final String cname = "BindingAccountbkActivity ";

    BindingAccountbkActivityController BindingAccountbkActivityController_ = BindingAccountbkActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller gets this activity before its onCreate is called, so that call runs on a
        // controller that already has its host.
        BindingAccountbkActivityController_.initVar(this);
        BindingAccountbkActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BindingAccountbkActivityController_.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        BindingAccountbkActivityController_.onResume();
    }
}
