// Stand-in for Firebase (Analytics): the real client talks to Google's
// Firebase servers, which no machine here may reach. Ids and tokens are made
// here; Task results use the real play-services-tasks library.
// logEvent logs under the tag "FirebaseAnalytics": "logEvent NAME {key=value, ...}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("{");
        if (params != null) {
            for (String key : params.keySet()) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + text.append('}'));
    }

    public Task<String> getAppInstanceId() {
        Log.i(TAG, "getAppInstanceId " + appInstanceId);
        return Tasks.forResult(appInstanceId);
    }
}
