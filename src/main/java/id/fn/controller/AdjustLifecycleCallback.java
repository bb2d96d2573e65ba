/*
 * Receives lifecycle events for each activity of the application and ties them to the tracking and
 * deep-link helpers. A resume is forwarded to LibAdjust.onResume, after which Garvitia sends its
 * deep-link report for the resumed activity. A pause is forwarded to LibAdjust.onPause. Resume,
 * pause and stop also clear the shared Common.isshow_inappreview flag, while every other event
 * only logs.
 */
package id.fn.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garvitia.android.Garvitia;

import id.fn.library.LibAdjust;

public class AdjustLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Common.log("AdjustLifecycleCallbacks onActivityCreated ");

    }

    public void onActivityStarted(Activity activity) {
        Common.log("AdjustLifecycleCallbacks onActivityStarted ");

    }

    public void onActivityResumed(Activity activity) {
        Common.isshow_inappreview = "";
        LibAdjust.onResume();
        Common.log("AdjustLifecycleCallbacks onActivityResumed ");
        // Runs after LibAdjust.onResume and receives the activity being resumed.
        Garvitia.deeplink_sending_report(activity);
    }

    public void onActivityPaused(Activity activity) {
        Common.isshow_inappreview = "";
        LibAdjust.onPause();
        Common.log("AdjustLifecycleCallbacks onActivityPaused ");

    }

    public void onActivityStopped(Activity activity) {
        Common.isshow_inappreview = "";
        Common.log("AdjustLifecycleCallbacks onActivityStopped ");

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Common.log("AdjustLifecycleCallbacks onActivitySaveInstanceState ");
    }

    public void onActivityDestroyed(Activity activity) {
        Common.log("AdjustLifecycleCallbacks onActivityDestroyed ");
    }

}
