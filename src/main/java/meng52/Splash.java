/*
 * A full-screen dialog with the Splash style and the activity_splash layout, shown while the game
 * loads.
 */
package meng52;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.garvitia.gp.wottk.R;

public class Splash extends Dialog {
    private Context mContext;

    public Splash(Context context) {
        super(context, R.style.Splash);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    public void dismissSplash() {
        // Queues the dismiss one second later on the Handler created with this dialog. Each page
        // start calls this again, which only queues another dismissal.
        mSplashHandler.postDelayed(runnable, 1000);
    }

    Handler mSplashHandler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Splash.this.dismiss();
        }
    };
}
