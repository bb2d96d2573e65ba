/*
 * Shows a small sharing panel whose buttons hand this activity and the stored listeners to
 * Garvitia's Facebook, WhatsApp and Instagram share calls. The listeners come from the two static
 * fields, and every activity result that arrives here is passed to Garvitia's instance.
 */
package id.fn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garvitia.android.Garvitia;

import custom.ListenerFacebookShare;
import custom.ListenerSharingUrl;

import id.fn.R;
import id.fn.controller.Common;

/**
 * Sharing screen opened by Garvitia.sharingForIdleDynastyActivity: one button per way the SDK
 * shares, each answering the listeners Garvitia set before starting this screen. The Facebook
 * share dialog belongs to this screen, so its result is handed to Garvitia here.
 */
public class SharingForIdleDynastyActivity extends Activity {
    public static final String cname = "SharingForIdleDynastyActivity ";

    /**
     * Static, so every instance of this screen uses whatever listener was last assigned, including
     * an instance the system recreates.
     */
    public static ListenerFacebookShare ListenerFacebookShareg;
    public static ListenerSharingUrl ListenerSharingUrlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The stored SDK language is applied before the layout is inflated, so the button texts
        // come out in that language.
        Common.c().setLocale(this);
        setContentView(R.layout.activity_sharingforidledynasty);

        findViewById(R.id.BTN_ShareFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed so the Facebook share dialog is started from it and its
                // result returns through onActivityResult below.
                Garvitia.shareFacebookLink(SharingForIdleDynastyActivity.this, ListenerFacebookShareg);
            }
        });
        findViewById(R.id.BTN_ShareWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WhatsApp and Instagram report through the URL listener, which names the way used
                // in its type argument.
                Garvitia.shareWhatsappLink(SharingForIdleDynastyActivity.this, ListenerSharingUrlg);
            }
        });
        findViewById(R.id.BTN_ShareInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.shareInstagramLink(SharingForIdleDynastyActivity.this, ListenerSharingUrlg);
            }
        });
        findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button takes the same path as the back key, which finishes the screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, not just one request code, leaving Garvitia to pick out the
        // Facebook share outcome for ListenerFacebookShareg.
        Garvitia.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }
}
