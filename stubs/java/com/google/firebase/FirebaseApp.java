// Stand-in for Firebase (FirebaseApp): the real client talks to Google's
// Firebase servers, which no machine here may reach. Ids and tokens are made
// here; Task results use the real play-services-tasks library.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        Log.i("FirebaseApp", "initializeApp " + context.getPackageName());
        return instance;
    }
}
