/*
 * Runs a full-screen Android screen that shows one web page. startActivity packs the url into an
 * Intent extra and opens WebviewActivity in a new task. On that screen, initVar must set Activity_
 * before onCreate, which uses Activity_ without a null check to set up the window, the close
 * button and the WebView, then reads the same extra back. onDestroy releases the WebView.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.fn.R;
import id.fn.activity.WebviewActivity;
import id.fn.model.BoilerplateMain;

/**
 * The SDK's web page screen: loads BoilerplateMain.url_api (passed as the "url_api" extra) in a
 * WebView, with a close button. Links stay inside the screen.
 */
public class WebviewActivityController {
    /**
     * Prefix for log lines; it already ends in a space, so startActivity's log line carries two
     * spaces.
     */
    public static final String cname = "WebviewActivityController ";
    public Activity Activity_;
    WebView WebView_;

    public static WebviewActivityController init() {
        return new WebviewActivityController();
    }

    public static Common c() {
        return Common.c();
    }

    public void initVar(Activity Activity_) {
        this.Activity_ = Activity_;
    }

    /**
     * A null BoilerplateMain_ throws at the log call before any Intent is built.
     */
    public static void startActivity(Activity Activity_, BoilerplateMain BoilerplateMain_) {
        c().log(cname + " startActivity " + BoilerplateMain_.url_api);
        Intent i = new Intent(Activity_, WebviewActivity.class);
        // NEW_TASK also lets this start from a non-activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("url_api", BoilerplateMain_.url_api);
        Activity_.startActivity(i);
    }

    /**
     * Does nothing if initVar was never called; the close button also routes here.
     */
    public void onBackPressed() {
        if (Activity_ != null) {
            Activity_.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        c().setLocale(Activity_);
        Activity_.setContentView(R.layout.activity_webview);

        Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView_ = (WebView) Activity_.findViewById(R.id.webview);
        WebView_.getSettings().setJavaScriptEnabled(true);
        WebView_.setWebViewClient(new WebViewClient());
        String url = Activity_.getIntent().getStringExtra("url_api");
        // With no "url_api" extra the WebView stays blank instead of loading anything.
        if (url != null) {
            WebView_.loadUrl(url);
        }
    }

    /**
     * The null check covers a destroy that happens before onCreate reached the WebView lookup.
     */
    public void onDestroy() {
        if (WebView_ != null) {
            WebView_.destroy();
        }
    }
}
