/*
 * Logs Firebase Analytics events and fetches the messaging token and the analytics app instance
 * id. getTokenprc starts both fetches at once. Each completion writes its result into instance
 * fields, raises its flag and calls sendingprocess. sendingprocess waits for both flags, then
 * stores the non-empty values in encrypted preferences and hands both to the callback. getToken
 * either fetches only the messaging token when given an Application, or, given an Activity, runs
 * getTokenprc directly or after a server check; since init returns a new object each time,
 * separate fetches keep separate state.
 */
package id.fn.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import id.fn.controller.Common;
import id.fn.controller.ParseJson;
import id.fn.controller.WebApi;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackOkhttp;
import id.fn.model.InterfaceCallbackSdk;

public class LibGoogleFirebase {
    static public LibGoogleFirebase init() {
        return new LibGoogleFirebase();
    }

    static public Common c() {
        return Common.c();
    }

    public static void initializeApp(Application Application_){
        FirebaseApp.initializeApp(Application_);
    }

    public static void FirebaseEvent(Context Activity_, String eventname) {
        // Sends the event with an empty parameter bundle.
        FirebaseEventP(Activity_, eventname, new Bundle());
    }

    public static void FirebaseEventP(Context Activity_, String eventname, Bundle Bundle_) {
        c().log("[FirebaseEventP Bundle_ ] " + Bundle_);
        // Each call gets the analytics instance for the given context and logs the event with the
        // bundle as its parameters.
        FirebaseAnalytics.getInstance(Activity_).logEvent(eventname, Bundle_);
        c().log("[FirebaseEventP ok ] " + eventname);
    }

    /**
     * Results shared by the async listeners; an empty string means no value was received.
     */
    String token_FirebaseMessaging = "";
    String id_FirebaseAnalytics = "";
    /**
     * A completion raises its flag even when its result is missing, so sendingprocess can still
     * join and pass on an empty or earlier value.
     */
    boolean isid = false;
    boolean istoken = false;

    // Runs only once both the messaging token and the analytics id have arrived
    public void sendingprocess(Application Application_, InterfaceCallbackSdk InterfaceCallbackSdk_) {
        if (!(isid && istoken)) {
            return;
        }
        // Both flags are cleared first, so one pair of results gives one callback. Example: the
        // token arrives, so istoken is true and isid false, and the method returns. Then the id
        // arrives, both flags are true, the flags reset, the values are stored, and the callback
        // runs once.
        isid = false;
        istoken = false;
        if (!TextUtils.isEmpty(token_FirebaseMessaging)) {
            // LibAdjust.InitAdjustSdk reads the push token from this key; an empty token leaves
            // any stored value untouched.
            Common.setget_preference_str_crypt(token_FirebaseMessaging, Application_.getApplicationContext(), Common.set_id, "pus2323hnotifi242342cationtoken");
        }
        if (!TextUtils.isEmpty(id_FirebaseAnalytics)) {
            Common.setget_preference_str_crypt(id_FirebaseAnalytics, Application_.getApplicationContext(), Common.set_id, "id882rebas42nlytics");
        }
        if (InterfaceCallbackSdk_ != null) {
            BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
            BoilerplateMain_.firebasetoken = token_FirebaseMessaging;
            BoilerplateMain_.id_FirebaseAnalytics = id_FirebaseAnalytics;
            InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
        }
    }

    /**
     * The two fetches below may complete in either order; sendingprocess does the joining.
     */
    public void getTokenprc(Activity Activity_, final InterfaceCallbackSdk InterfaceCallbackSdk_) {
        final Application Application_ = Activity_.getApplication();
        boolean isgetInstanceId = false;

        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            try {
                                // getResult throws on a failed task, so the token keeps its
                                // earlier value and the flag is still raised.
                                c().log("xcv FirebaseMessaging getToken " + task.getResult());
                                token_FirebaseMessaging = task.getResult();
                            } catch (Exception e) {
                            }
                            istoken = true;
                            sendingprocess(Application_, InterfaceCallbackSdk_);
                        }
                    });
        } catch (Exception e) {
            // Only a synchronous exception here leads to the fallback; a task that fails is
            // handled inside the listener above.
            isgetInstanceId = true;
        }

        // Fall back to FirebaseInstanceId when FirebaseMessaging could not be used
        if (isgetInstanceId) {
            try {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                try {
                                    // A failed instance id task clears the token but still raises
                                    // the flag so the join can finish.
                                    if (!task.isSuccessful()) {
                                        token_FirebaseMessaging = "";
                                        istoken = true;
                                        sendingprocess(Application_, InterfaceCallbackSdk_);
                                        return;
                                    }
                                    String token = task.getResult().getToken();
                                    c().log("xcv FirebaseInstanceId getToken " + token);
                                    token_FirebaseMessaging = token;
                                } catch (Exception e) {
                                }
                                istoken = true;
                                sendingprocess(Application_, InterfaceCallbackSdk_);
                            }
                        });
            } catch (Exception e) {
                // If FirebaseInstanceId itself throws, an empty token is passed on so the callback
                // still comes once the id arrives.
                token_FirebaseMessaging = "";
                istoken = true;
                sendingprocess(Application_, InterfaceCallbackSdk_);
            }
        }

        try {
            FirebaseAnalytics.getInstance(Application_).getAppInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            try {
                                c().log("xcv FirebaseAnalytics getAppInstanceId " + task.getResult());
                                id_FirebaseAnalytics = task.getResult();
                            } catch (Exception e) {
                            }
                            isid = true;
                            sendingprocess(Application_, InterfaceCallbackSdk_);

                        }
                    });
        } catch (Exception e) {
            // Same rule for the analytics id: a synchronous failure counts as an empty id.
            id_FirebaseAnalytics = "";
            isid = true;
            sendingprocess(Application_, InterfaceCallbackSdk_);
        }
    }

    public void getToken(final Activity Activity_, final Application Application_, final InterfaceCallbackSdk InterfaceCallbackSdk_) {

        // With an application, only the messaging token is fetched and passed on. Nothing is
        // stored and no analytics id is requested, and a failed task or a thrown exception gives
        // no callback.
        if (Application_ != null) {
            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                try {
                                    c().log("xcv FirebaseMessaging getToken " + task.getResult());
                                    token_FirebaseMessaging = task.getResult();
                                    if (InterfaceCallbackSdk_ != null) {
                                        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
                                        BoilerplateMain_.firebasetoken = token_FirebaseMessaging;
                                        InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
            } catch (Exception e) {
            }
        } else {
            String id_device_register = c().getId_device_register(Activity_);
            InterfaceCallbackOkhttp InterfaceCallbackOkhttp_ = new InterfaceCallbackOkhttp() {

                @Override
                public void onSuccess(int jobToken, String response) {
                    // getTokenprc runs only when ParseJson.isS returns false for the server
                    // response. Otherwise, and on onFailure, no callback comes.
                    if (ParseJson.isS(response) == false) {
                        getTokenprc(Activity_, InterfaceCallbackSdk_);
                    }
                }

                @Override
                public void onFailure(String messageerror) {

                }

                @Override
                public void setOriginActivity(Activity Activity_) {

                }
            };

            // With no registered device id, the server check is skipped and both values are
            // fetched right away.
            if (!TextUtils.isEmpty(id_device_register)) {
                BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
                BoilerplateWebapi_.Activity_ = Activity_;
                BoilerplateWebapi_.setInterfaceOkhttp(InterfaceCallbackOkhttp_);
                BoilerplateWebapi_.doFirebasecheck(Activity_);
                WebApi.init().doFirebasecheck(BoilerplateWebapi_);
            } else {
                getTokenprc(Activity_, InterfaceCallbackSdk_);
            }
        }
    }
}
