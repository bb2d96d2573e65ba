/*
 * Landscape variant on the same controller type as BindingOfficialnewActivity. It forwards
 * onCreate and onActivityResult after the framework's handling. Its onResume is limited to the
 * framework's resume.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingOfficialnewActivityController;

public class BindingOfficialnewLandscapeActivity extends Activity {
    public static final String cname = "BindingOfficialnewLandscapeActivity ";

    BindingOfficialnewActivityController BindingOfficialnewActivityController_ = BindingOfficialnewActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initVar runs first so that the controller has this activity during its onCreate.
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
     * Resume is not passed on to the controller here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
