/*
 * Landscape counterpart of BindingAccountbkActivity, built on the same controller type. It creates
 * the controller when the activity is constructed. It then forwards onCreate, onActivityResult and
 * onResume to it, each after the framework's own handling.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingAccountbkActivityController;

public class BindingAccountbkLandscapeActivity extends Activity {
    public static final String cname = "BindingAccountbkLandscapeActivity ";

    BindingAccountbkActivityController BindingAccountbkActivityController_ = BindingAccountbkActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is handed this activity before its onCreate call, so both screen variants
        // share the same setup order.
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
