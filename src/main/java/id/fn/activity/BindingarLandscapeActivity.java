/*
 * Landscape counterpart of the Bindingar screen: the same controller type, its own instance from
 * init(), and the same forwarding of create, resume and activity results.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingarActivityController;

/**
 * Landscape twin of BindingarActivity: the same controller and forwarding.
 */
public class BindingarLandscapeActivity extends Activity {
    public static final String cname = "BindingarLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    BindingarActivityController BindingarActivityController_ = BindingarActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is handed this activity first and only then gets onCreate with the saved
        // state.
        BindingarActivityController_.initVar(this);
        BindingarActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the controller after the platform's own handling, with the request code it
        // started the screen with.
        BindingarActivityController_.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        BindingarActivityController_.onResume();
    }
}
