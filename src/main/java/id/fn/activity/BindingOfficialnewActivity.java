/*
 * Screen that creates its controller at construction and relays onCreate and onActivityResult to
 * it, each after the framework's call. onResume only performs the framework's own resume.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingOfficialnewActivityController;

public class BindingOfficialnewActivity extends Activity {
    public static final String cname = "BindingOfficialnewActivity ";

    BindingOfficialnewActivityController BindingOfficialnewActivityController_ = BindingOfficialnewActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is handed this activity before its onCreate runs.
        BindingOfficialnewActivityController_.initVar(this);
        BindingOfficialnewActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BindingOfficialnewActivityController_.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the framework's resume runs; nothing is forwarded to the controller.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
