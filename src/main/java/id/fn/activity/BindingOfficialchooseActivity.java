/*
 * Screen that holds no logic itself. It obtains its controller from the static init() when the
 * activity object is built. It relays onCreate, onActivityResult and onResume to the controller,
 * calling the framework's version first in every case.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import id.fn.controller.BindingOfficialchooseActivityController;

public class BindingOfficialchooseActivity extends Activity {
    public static final String cname = "BindingOfficialchooseActivity ";

    BindingOfficialchooseActivityController BindingOfficialchooseActivityController_ = BindingOfficialchooseActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is handed over before the controller's onCreate, which therefore runs after
        // the controller has its host.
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
