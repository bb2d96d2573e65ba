/*
 * Full-screen portrait payment screen driven by the same controller type as
 * PaymuLandscapeActivity. A static launcher stores an api_response string in the intent. onCreate
 * removes the title bar, chooses a dark or light layout, and hands the controller that string and
 * this activity before forwarding onCreate. Back, resume and destroy are forwarded, and any setup
 * exception turns into a back press.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.controller.PaymuActivityController;
import id.fn.model.BoilerplateActivity;

public class PaymuPortraitActivity extends Activity {
    public final String cname = "PaymentmultiActivity ";
    PaymuActivityController PaymuActivityController_ = PaymuActivityController.init();
    public Activity Activity_;
    public static void startActivity(Context c_, BoilerplateActivity a) {

        // A null argument becomes a new default instance, so putExtra always reads api_response
        // from some object.
        if (a == null) a = new BoilerplateActivity();

        Intent i = new Intent(c_, PaymuPortraitActivity.class);
        i.putExtra("api_response", a.api_response);
        // Android needs this flag when the caller's Context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c_.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must come before setContentView, or Android rejects the window feature request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    int white =  (R.layout.paymupor);
                    int black =  (R.layout.paymubkpor);
                    // For example, isblacktheme true loads paymubkpor, false loads paymupor.
                    int layoutId = Common.isblacktheme(this)?black:white;
                    setContentView(layoutId);

            Activity_ = PaymuPortraitActivity.this;

            PaymuActivityController_.api_response = getIntent().getStringExtra("api_response");
            PaymuActivityController_.Activity_ = Activity_;
            PaymuActivityController_.onCreate(savedInstanceState);
        } catch (Exception e) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PaymuActivityController_.onBackPressed();
    }

    public static Common c ()
    {
        return Common.c();
    }

    @Override
    public void onResume() {
        super.onResume();
        PaymuActivityController_.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaymuActivityController_.onDestroy();
    }
}
