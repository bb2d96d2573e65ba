/*
 * Landscape variant of BindingOfficialchooseActivity, built on the same controller type. It gets
 * that controller at construction. It passes onCreate, onActivityResult and onResume on to it,
 * each after the framework's own call.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingOfficialchooseActivityController;

public class BindingOfficialchooseLandscapeActivity extends Activity {
    public static final String cname = "BindingOfficialchooseLandscapeActivity ";

    BindingOfficialchooseActivityController BindingOfficialchooseActivityController_ = BindingOfficialchooseActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initVar has to come first so that the controller holds this activity when its onCreate
        // runs.
        BindingOfficialchooseActivityController_.initVar(this);
        BindingOfficialchooseActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BindingOfficialchooseActivityController_.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        BindingOfficialchooseActivityController_.onResume();
    }
}
