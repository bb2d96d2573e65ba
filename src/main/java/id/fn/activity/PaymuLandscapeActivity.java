/*
 * Full-screen payment screen whose work is done by its controller. A static launcher puts an
 * api_response string into the intent. onCreate hides the title bar, picks a dark or light layout,
 * then gives the controller that string and this activity before forwarding onCreate. Back, resume
 * and destroy are forwarded too. Any exception during setup becomes a back press.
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

public class PaymuLandscapeActivity extends Activity {
    public final String cname = "PaymentmultiLandscapeActivity ";
    PaymuActivityController PaymuActivityController_ = PaymuActivityController.init();
    public Activity Activity_;
    public static void startActivity(Context c_, BoilerplateActivity a) {

        // A null argument is swapped for a new default instance, so the api_response extra is
        // always taken from some object.
        if (a == null) a = new BoilerplateActivity();

        Intent i = new Intent(c_, PaymuLandscapeActivity.class);
        i.putExtra("api_response", a.api_response);
        // The given Context need not be an Activity, and Android needs this flag to start an
        // activity from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c_.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This must precede setContentView, which Android requires before the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int white =  (R.layout.paymulan);
            int black =  (R.layout.paymubklan);
            // For example, isblacktheme true selects paymubklan, false selects paymulan.
            int layoutId = Common.isblacktheme(this)?black:white;
            setContentView(layoutId);

            Activity_ = PaymuLandscapeActivity.this;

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
