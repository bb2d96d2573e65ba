/*
 * Hosts a binding screen run by BindingarActivityController; besides create and resume it passes
 * on the results of screens it starts, so the controller can finish flows that leave and come
 * back.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingarActivityController;

/**
 * Shell activity: create, resume and activity results go to BindingarActivityController.
 */
public class BindingarActivity extends Activity {
    public static final String cname = "BindingarActivity ";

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
