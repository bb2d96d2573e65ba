/*
 * Wraps the Adjust SDK for the app. InitAdjustSdk builds the config from string resources and
 * starts the SDK. It then gives Adjust a push token, taken either from the encrypted preference
 * that LibGoogleFirebase.sendingprocess writes or from a fresh Firebase Messaging fetch. The other
 * static methods pass lifecycle calls, push tokens and named events straight to Adjust. This class
 * sets c().isInitAdjust to true only after a push token has been handed over.
 */
package id.fn.library;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import id.fn.R;
import id.fn.controller.AdjustLifecycleCallback;
import id.fn.controller.Common;
import id.fn.model.BoilerplateMain;
import id.fn.model.InterfaceCallbackSdk;

import java.util.Iterator;

public class LibAdjust {
    static public LibAdjust init() {
        return new LibAdjust();
    }

    static public Common c() {
        return Common.c();
    }

    static public void onResume() {
        Adjust.onResume();
    }

    static public void onPause() {
        Adjust.onPause();
    }

    static public void setPushToken(String token, Context context) {
        Adjust.setPushToken(token, context);
    }

    /**
     * Each bundle entry becomes a partner parameter read with getString, which yields null for a
     * value that is not a String. A null bundle or any other exception ends the method quietly,
     * and the event is then not tracked.
     */
    static public void AdjustEventWithBundle(String eventName, Bundle Bundle_) {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(eventName);
            Iterator<String> keys = Bundle_.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // The log uses get, so it shows the raw value even when getString below returns
                // null for it.
                c().log("[AdjustEventWithBundle " + key + "=" + Bundle_.get(key) + "]");
                adjustEvent.addPartnerParameter(key, Bundle_.getString(key));
            }
            Adjust.trackEvent(adjustEvent);
            c().log("[AdjustEventWithBundle ok ] " + eventName);
        } catch (Exception e) {
        }
    }

    static public void AdjustEvent(String eventName) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Turns a null or empty adid, or a thrown exception, into an empty string, so callers never
     * get null.
     */
    public static String getAdjustid(Context Activity_) {
        String id = "";
        try {
            id = Adjust.getAdid();
            id = TextUtils.isEmpty(id) ? "" : id;
            c().log("Adjust.getAdid " + id);
            if (Activity_ != null && TextUtils.isEmpty(id)) {
            }
        } catch (Exception e) {
            id = "";
        }
        return id;
    }



    public static String getOaid(Application Application_) {
        String id = "";
        return id;
    }

    public static void InitAdjustSdk(final Application Application_) {
        String adjusttoken = Application_.getString(R.string.apptoken_adjust);
        // A non-empty test payment value turns the sandbox flag on; an empty one leaves the flag
        // as it already was.
        if (!TextUtils.isEmpty(Common.getTestDoPaymentGoogle())) {
            c().f_adjust_sandbox = true;
        }
        // Without an app token resource the SDK is not started and no lifecycle callback is
        // registered.
        if (TextUtils.isEmpty(adjusttoken) == false) {
            c().log("InitAdjustSdk appToken " + adjusttoken);
            // For example, with the flag set this gives "sandbox" for the config; otherwise it
            // gives "production".
            String environment = c().isF_adjust_sandbox() ? "sandbox" : "production";
            Log.v("/b/", "Adj/environment  " + environment);
            AdjustConfig config = new AdjustConfig(Application_, adjusttoken, environment);
            String defaultTracker = Common.getStringXML(R.string.adjustdefaulttracker, Application_);
            if (TextUtils.isEmpty(defaultTracker) == false) {
                Log.v("/b/", "Adj/setDefaultttr  ");
                config.setDefaultTracker(defaultTracker);
            }
            config.setLogLevel(LogLevel.VERBOSE);
            Adjust.onCreate(config);
            // Reads the same encrypted preference key that LibGoogleFirebase.sendingprocess writes
            // a non-empty messaging token to.
            String pushfcm = Common.setget_preference_str_crypt("", Application_.getApplicationContext(), Common.get_id, "pus2323hnotifi242342cationtoken");
            c().log("fcm token " + pushfcm);
            if (!TextUtils.isEmpty(pushfcm)) {
                c().log("UninsAds 1");
                Adjust.setPushToken(pushfcm, Application_.getApplicationContext());
                c().isInitAdjust = true;
            } else {
                // No stored push token yet: fetch it from Firebase and hand it to Adjust
                InterfaceCallbackSdk InterfaceCallbackSdk_ = new InterfaceCallbackSdk() {
                    @Override
                    public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
                        c().log("UninsAds 2");
                        Adjust.setPushToken(BoilerplateMain_.firebasetoken, Application_.getApplicationContext());
                        c().isInitAdjust = true;
                    }

                    @Override
                    public void onFailureSdk(BoilerplateMain BoilerplateMain_) {

                    }
                };
                // A null activity with a non-null application makes getToken take its direct
                // FirebaseMessaging branch, so the callback gets only firebasetoken. If that fetch
                // fails, no callback comes and isInitAdjust is not set here.
                LibGoogleFirebase.init().getToken(null, Application_, InterfaceCallbackSdk_);
            }
            // Each call that has a token registers another AdjustLifecycleCallback, after
            // Adjust.onCreate has run.
            Application_.registerActivityLifecycleCallbacks(new AdjustLifecycleCallback());
        }
    }
}
