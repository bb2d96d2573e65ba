// Stand-in for the Adjust SDK (com.adjust.sdk): the real SDK sends sessions and events to
// Adjust's servers, which no machine here may reach. This one keeps nothing remote: each call is
// logged with android.util.Log under the tag "Adjust", so tests and the launcher can see it.
// getAdid gives null until onCreate has run, then an id made here once per process.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.UUID;

public class Adjust {

    private static final String TAG = "Adjust";

    private static String adid;

    public static void onCreate(AdjustConfig config) {
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "onCreate " + config.appToken + " " + config.environment + " defaultTracker=" + config.defaultTracker
                + " logLevel=" + config.logLevel + " adid=" + adid);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "setPushToken " + token);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken + " " + event.partnerParameters);
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        Log.i(TAG, "appWillOpenUrl " + url);
    }

    public static String getAdid() {
        return adid;
    }
}
