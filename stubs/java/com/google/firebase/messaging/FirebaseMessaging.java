// Stand-in for Firebase (Cloud Messaging): the real client talks to Google's
// Firebase servers, which no machine here may reach. Ids and tokens are made
// here; Task results use the real play-services-tasks library.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString().replace("-", "") + ":standin";

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        Log.i("FirebaseMessaging", "getToken " + token);
        return Tasks.forResult(token);
    }
}
