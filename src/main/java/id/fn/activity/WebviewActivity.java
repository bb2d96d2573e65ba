/*
 * Hosts a web view screen run by WebviewActivityController; creation and destruction are
 * forwarded, resume is not.
 */
package id.fn.activity;

import android.app.Activity;
import android.os.Bundle;

import id.fn.controller.WebviewActivityController;

/**
 * Shell activity: create and destroy go to WebviewActivityController.
 */
public class WebviewActivity extends Activity {
    public static final String cname = "WebviewActivity ";

    /**
     * Built by init() when this activity object is constructed.
     */
    WebviewActivityController WebviewActivityController_ = WebviewActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebviewActivityController_.initVar(this);
        WebviewActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The controller tears down first, while the activity has not yet run the platform's own
        // onDestroy.
        WebviewActivityController_.onDestroy();
        super.onDestroy();
    }
}
