/*
 * Static entry point that a game calls to look up the logged-in user, report roles, start top-ups,
 * share links, open server-provided web pages, log analytics events and handle deep links. Most
 * public methods log their arguments through loggetprop, fill a BoilerplateWebapi request, hand it
 * to WebApi and react in an InterfaceCallbackOkhttp or a caller's listener. Shared state sits in
 * static fields: busy flags reset by delayed Handler posts, the remembered Activity_, the
 * listeners of pending shares and account switches, and the lazily created Garvitia_ that holds
 * the Facebook and Google helpers. InitApplication prepares the process-wide context, preferences,
 * Adjust and language. initializeMainActivity or getInstance must run before the Facebook share
 * calls that dereference Garvitia_. Flows that need a finished SDK init run
 * initializeMainActivityProcessCore first while isDoInitIndosdk is false.
 */
package com.garvitia.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.DeeplinkListener;
import com.garvitia.android.controller.listener.OnInitIndoCasualListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.TypeDeeplink;

import custom.InterfaceActivityRemote;
import custom.ListenerBTgames;
import custom.ListenerBTrewards;
import custom.ListenerFacebookShare;
import custom.ListenerGetUserId;
import custom.ListenerInappreview;
import custom.ListenerSharingUrl;
import custom.SwitchAccountListener;

import id.fn.R;
import id.fn.activity.SharingForIdleDynastyActivity;
import id.fn.controller.Common;
import id.fn.controller.Help;
import id.fn.controller.ParseJson;
import id.fn.controller.PaymuActivityController;
import id.fn.controller.ProfileSysActivityController;
import id.fn.controller.RatingnowActivityController;
import id.fn.controller.SwitchAccountActivityController;
import id.fn.controller.UserCenterActivityController;
import id.fn.controller.WebApi;
import id.fn.controller.WebviewActivityController;
import id.fn.library.LibAdjust;
import id.fn.library.LibFacebook;
import id.fn.library.LibGoogleFirebase;
import id.fn.library.LibGoogleLogin;
import id.fn.library.LibGooglePayment;
import id.fn.library.LibOpenid;
import id.fn.model.AsyncGet;
import id.fn.model.BoilerplateActivity;
import id.fn.model.BoilerplateGooglePayment;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplatePay;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackGooglePaymentSDK;
import id.fn.model.InterfaceCallbackOkhttp;
import id.fn.model.InterfaceCallbackSdk;
import id.fn.model.InterfaceCallbackTopupProcess;
import id.fn.model.InterfaceInitSDK;
import id.fn.model.UrlApi;

import org.json.JSONObject;

/**
 * Static entry point of the SDK used by the game. Almost all state lives in static fields, so
 * every activity in the process shares one login state, one set of throttle flags and one set of
 * share listeners. The single instance Garvitia_ only carries the Facebook, Google and OpenID
 * helpers, and it is created by initializeMainActivityProcess.
 */
public class Garvitia implements InterfaceCallbackSdk {
    public final static String cname = "Garvitia ";
    public static InterfaceActivityRemote InterfaceActivityRemote_;
    private static Garvitia Garvitia_;
    /**
     * Pay request of the latest multi-payment top-up. topup_p2 stores it just before it starts the
     * payment-choice screen, and getBoilerplateWebapi_LoadVendor hands it out. It stays null until
     * the first multi-payment response, and each later one overwrites it.
     */
    private static BoilerplateWebapi BoilerplateWebapi_LoadVendor;
    /**
     * Listeners of the latest share of each kind. Each share method writes its field before
     * sending the request, so a second call made before the first response arrives redirects that
     * earlier response to the newer listener.
     */
    static ListenerFacebookShare ListenerFacebookShare_;
    static ListenerSharingUrl ListenerSharingUrlwhatsapp;
    static ListenerSharingUrl ListenerSharingUrlinstagram;

    /**
     * Written by switch_account and usercenterP just before they start their screens, so those
     * screens can report back through this static field rather than through an intent extra.
     */
    public static SwitchAccountListener SwitchAccountListener_ = null;
    public static final LibGooglePayment LibGooglePayment_ = new LibGooglePayment();
    /**
     * Starts true. deeplink_sending_report sets it false when it sends the deep-link Adjust event,
     * and initializeMainActivityProcess prints it to the log.
     */
    public static boolean isDeeplink = true;
    /**
     * Busy flags: 1 means a call may start, 0 means one started less than buttonAllDelay ms ago.
     * BTlevelup, BTrewards, createRole and selectRoleForBTGames all share isCallLoadbtgamesconfig,
     * so a select-role call blocks a level-up call made right after it. BTrechargepack has its own
     * flag.
     */
    public static int isCallLoadbtgamesconfig = 1;
    public static int isCallLoadbtrechargepack = 1;
    /**
     * Same 1/0 busy flag for topup. A post buttonAllDelay ms later sets it back to 1, so a second
     * tap inside that window returns before any request is built.
     */
    public static int isTopupButton = 1;
    /**
     * topup_p2 stops while this is false. Both Google billing callbacks in topup_p2 set it back to
     * true, whether the purchase succeeded or failed.
     */
    public static boolean iscanpayment = true;
    /**
     * A no-op default, so deeplink_sending_report has a listener to call before the game registers
     * one. setDeepLinkListener can replace it with null, which the report checks for.
     */
    private static DeeplinkListener DeeplinkListener_ = new DeeplinkListener() {
        @Override
        public void onSuccess(TypeDeeplink type_deeplink, String uri, String scheme_activity) {

        }
    };
    private static long back_pressed = 0;

    /**
     * The process-wide activity that the share handlers and billing init use.
     * initializeMainActivityProcess writes it only when it gets a non-null activity, so it keeps
     * the first main activity until then.
     */
    public static Activity Activity_, Activity_login_getUserId;


    /**
     * Response handler for shareFacebookLink. It ignores setOriginActivity and posts through the
     * static Activity_ and Garvitia_, which is why shareFacebookLink makes sure the instance exists
     * first.
     */
    static InterfaceCallbackOkhttp InterfaceCallbackOkhttp_shareFacebookLink = new InterfaceCallbackOkhttp() {
        @Override
        public void setOriginActivity(Activity Activity__) {

        }

        @Override
        public void onSuccess(int response_code, String api_response) {
            // An empty or unparsable response gives an empty URL. Nothing is shared then and the
            // Facebook listener is never told.
            String url = ParseJson.init().doGetUrl(api_response);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Posts through the static Activity_ and the listener stored by shareFacebookLink, not
            // through the activity passed to setOriginActivity.
            Garvitia_.LibFacebook_share.shareFacebookLink(url, Activity_, ListenerFacebookShare_);
        }

        @Override
        public void onFailure(String message) {

        }
    };

 /**
  * Response handler for shareWhatsappLink. It opens a plain-text send intent locked to the
  * messaging app's package and carrying the returned URL.
  */
 static InterfaceCallbackOkhttp InterfaceCallbackOkhttp_shareWhatsappLink = new InterfaceCallbackOkhttp() {
        // This parameter hides the static Activity_ only inside this empty method. onSuccess below
        // uses the static Garvitia.Activity_.
        @Override
        public void setOriginActivity(Activity Activity_) {

        }

        @Override
        public void onSuccess(int response_code, String api_response) {
            // As with the Facebook handler, an empty URL ends the handler silently and the
            // listener is not called.
            String url = ParseJson.init().doGetUrl(api_response);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                // ACTION_SEND with type text/plain and EXTRA_TEXT is the standard form for sharing
                // text. setPackage keeps the system chooser from appearing.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, url);

                try {
                    // The Adjust event and the listener's onSuccess fire only after startActivity
                    // succeeds.
                    Activity_.startActivity(intent);
                    // The Adjust event token comes from a string resource. An empty resource skips
                    // the event, but the listener below is still notified.
                    String event_token = common().getStringXML(R.string.adjust_event_sharingwhatsapplink, Activity_);
                    if (!TextUtils.isEmpty(event_token)) {
                        AdjustEvent(event_token);
                    }
                    if (ListenerSharingUrlwhatsapp != null) {
                        ListenerSharingUrlwhatsapp.onSuccess("whatsapp", url);
                    }
                } catch (ActivityNotFoundException ex) {

                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(String message) {

        }
    };

    /**
     * Busy flag for shareInstagramLink. Each call clears it, and a post 1000 ms later sets it
     * back, so calls less than a second apart are dropped.
     */
    public static boolean isshareInstagramLink = true;
    /**
     * Response handler for shareInstagramLink. With storage write permission it downloads the
     * shared image through WebApi. Without it, it shows a toast, asks for the storage permissions
     * and drops this share.
     */
    static InterfaceCallbackOkhttp InterfaceCallbackOkhttp_shareInstagramLink = new InterfaceCallbackOkhttp() {
        @Override
        public void setOriginActivity(Activity Activity_) {

        }

        @Override
        public void onSuccess(int response_code, String api_response) {
            String url = ParseJson.init().doGetUrl(api_response);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // PermissionChecker is used because WebApi writes the downloaded image to external
            // storage. A missing grant means the user has to start the share again after allowing
            // it.
            if (isPermissionGranted(Activity_, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                WebApi.init().downloadImageInstagramSharing(url, Activity_, ListenerSharingUrlinstagram);
            } else {
                common().showToastShort(Activity_, common().getStringXML(R.string.translation_permissionallowty, Activity_));
                // The callback can arrive off the main thread, so the permission request goes
                // through runOnUiThread. A Handler created there then delays it by buttonAllDelay
                // ms, which lets the toast show first.
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Runnable calling = new Runnable() {
                            @Override
                            public void run() {
                                // Runtime permissions exist only from API 23 (M). On older
                                // releases the grant comes from installation, so nothing is
                                // requested.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    String[] PERMISSIONS = {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                    };
                                    // Request code 1002 comes back to the activity's
                                    // onRequestPermissionsResult, which lets the game tell this
                                    // request apart from its own.
                                    ActivityCompat.requestPermissions(Activity_, PERMISSIONS, 1002);
                                }
                            }
                        };
                        // new Handler() binds to the looper of the current thread. Here that is
                        // the main looper, because this runnable runs through runOnUiThread.
                        new Handler().postDelayed(calling, common().buttonAllDelay);
                    }
                };
                Activity_.runOnUiThread(myRunnable);

            }
        }

        @Override
        public void onFailure(String message) {

        }
    };

    /**
     * Gate for openBanner: openBanner only proceeds while this is false, and it starts false, so
     * the banner opens once. reopenBanner ignores it.
     */
    public static boolean isBannerOpen = false;
    /**
     * One shared handler for openCS, openEvent, the banner, terms, EULA, privacy, custom pages and
     * doLoavTiga. It opens the URL found in the response in the SDK web view.
     */
    public static InterfaceCallbackOkhttp InterfaceCallbackOkhttp_openwebview = new InterfaceCallbackOkhttp() {
        Activity Activity_;
        ParseJson ParseJson_ = ParseJson.init();

        @Override
        public void setOriginActivity(Activity Activity__) {
            // Each setOriginActivity call overwrites the field, so with two page requests in
            // flight both responses open in the activity that was stored last. If none was stored
            // it stays null, and openWebview then does nothing.
            Activity_ = Activity__;
        }

        @Override
        public void onSuccess(int response_code, String api_response) {
            try {
                String url = ParseJson_.doGetUrl(api_response);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                openWebview(url, Activity_);
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };

    /**
     * Receives the init-check result codes from initializeMainActivityProcess and code 181 when
     * fetching the advertising id fails in initializeMainActivityProcessCore.
     */
    public static InterfaceInitSDK InterfaceInitSDK_;

    /**
     * Set by setIsPrelaunch(true). While it is still false, the first
     * initializeMainActivityProcess calls setIsPrelaunchReset to drop a cached pre-launch API URL.
     */
    public static boolean setIsPrelaunchVar = false;
    public static ListenerGetUserId ListenerGetUserId_static = new ListenerGetUserId() {
        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess(String userid, String username, String json, String token) {

        }
    };

    /**
     * Per-instance helpers, built when Garvitia_ is created. The share methods and
     * onActivityResult use LibFacebook_share, and facebookShared uses LibFacebook_sharedImage.
     */
    public LibOpenid LibOpenid_ = LibOpenid.init();
    public LibFacebook LibFacebook_ = LibFacebook.init();
    LibFacebook LibFacebook_sharedImage = LibFacebook.init();

    public LibFacebook LibFacebook_share = LibFacebook.init();

    InterfaceCallbackOkhttp InterfaceCallbackOkhttp_topup = new InterfaceCallbackOkhttp() {
        @Override
        public void setOriginActivity(Activity Activity_) {

        }

        @Override
        public void onSuccess(int response_code, String api_response) {
        }

        @Override
        public void onFailure(String message) {

        }
    };
    public LibGoogleLogin LibGoogleLogin_ = LibGoogleLogin.init();

    /**
     * Shorthand for Common.c(), which every method here uses to reach the shared Common state,
     * preferences and toasts.
     */
    private static Common common() {
        return Common.c();
    }

    /**
     * Asks the Play in-app review API for a ReviewInfo, launches the review sheet on the UI thread
     * and reports through the listener. If no sheet can be shown it opens the store page instead.
     */
    public static void inappreview(final Activity Activity_, ListenerInappreview ListenerInappreview_) {
        common().loggetprop(" \nMethod name : inappreview" +
                " ( final Activity Activity_, final ListenerInappreview ListenerInappreview_)" +
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.ListenerInappreview_ "+ListenerInappreview_
        );
        // "1" marks a review request as pending. Two seconds after the review flow completes, a
        // value that is still "1" is taken as no sheet having been shown, and the store fallback
        // runs.
        common().isshow_inappreview = "1";

        try {
            common().log("inappreview called");
            if (Activity_ == null) {
                return;
            }
            // requestReviewFlow is asynchronous. The OnCompleteListener below runs once the
            // ReviewInfo task finishes, successfully or not.
            ReviewManager manager = ReviewManagerFactory.create(Activity_);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                // The listener is copied into the anonymous class so iffailed and the nested
                // callbacks can use it. When it is null, onComplete skips everything, including
                // the store fallback.
                ListenerInappreview ListenerInappreview_l = ListenerInappreview_;

                // fallback: open the store page when the in-app review cannot be shown
                public void iffailed() {
                    common().log("inappreview alternative");
                    common().showToastShort(Activity_, common().getStringXML(R.string.translation_rateappword, Activity_));
                    try {
                        // The market: scheme opens the Play Store app. If no app handles it, the
                        // https page is tried in a browser, and a failure there is ignored.
                        Activity_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Activity_.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            Activity_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Activity_.getApplicationContext().getPackageName())));
                        } catch (Exception ei) {
                        }
                    }
                    // Called after the fallback whatever happened to the store intents, so
                    // onFailure means the in-app sheet was not used.
                    ListenerInappreview_l.onFailure();
                }

                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    common().log("inappreview complete");
                    try {
                        common().log("inappreview sc " + task.isSuccessful());
                        common().log("inappreview ListenerInappreview_l " + ListenerInappreview_l);
                    } catch (Exception ix) {

                    }
                    if (ListenerInappreview_l != null) {
                        // Launching the review flow needs the activity, and iffailed shows a
                        // toast, so both run on the UI thread.
                        Activity_.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // task is the ReviewInfo request. If it failed, or getResult
                                    // throws, the store fallback runs instead of the sheet.
                                    if (task.isSuccessful()) {
                                        common().log("inappreview success x");
                                        // We got the ReviewInfo object
                                        ReviewInfo reviewInfo = task.getResult();
                                        Task<Void> flow = manager.launchReviewFlow(Activity_, reviewInfo);
                                        flow.addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                common().log("inappreview failure ");
                                            }
                                        });
                                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                common().log("inappreview success y");
                                                common().log("inappreview success y isSuccessful " + task.isSuccessful());
                                                common().log("inappreview success y isComplete " + task.isComplete());
                                                common().log("inappreview success y isComplete " + task.isComplete());
                                                // Fires as soon as the flow task completes, even
                                                // when it failed. If the pending flag is still "1"
                                                // two seconds later, iffailed also calls onFailure,
                                                // so one request can get onSuccess and then
                                                // onFailure.
                                                ListenerInappreview_l.onSuccess();

                                                // The flag is checked 2000 ms after this completion,
                                                // without blocking the main thread meanwhile.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Other code can reset isshow_inappreview within the
                                                            // 2000 ms. If it does, the fallback is skipped.
                                                            // Either way the flag is cleared to "" afterwards.
                                                            if (common().isshow_inappreview.equals("1")) {
                                                                common().log("inappreview failled omega");
                                                                iffailed();
                                                            }
                                                        } catch (Exception ax) {
                                                        }
                                                        common().isshow_inappreview = "";
                                                    }
                                                }, 2000);
                                            }
                                        });
                                    } else {
                                        iffailed();
                                    }
                                } catch (Exception xx) {
                                    iffailed();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            // Errors while creating the manager or adding the listener are only logged. The review
            // listener hears nothing in that case.
            common().log("inappreview error " + ex);
        }
    }

    /**
     * Shares a caller-supplied URL through the shared Facebook helper. Garvitia_ must already exist
     * through initializeMainActivity or getInstance; otherwise the exception is swallowed and
     * nothing is shared.
     */
    public static void shareFacebookLinkwithyourownurl(final String url, Activity Activity_, ListenerFacebookShare ListenerFacebookShare_) {
        common().loggetprop(" \nMethod name shareFacebookLinkwithyourownurl(final String url, final Activity Activity_, final ListenerFacebookShare ListenerFacebookShare_)" +
                "\nValue"+
                "\n1.url: "+url+
                "\n2.Activity_: "+Activity_+
                "\n3.ListenerFacebookShare_: "+ListenerFacebookShare_
        );
        try {
            Garvitia_.LibFacebook_share.shareFacebookLink(url, Activity_, ListenerFacebookShare_);
        } catch (Exception e) {

        }
    }

    public static void shareFacebookLink(final Activity Activity_, ListenerFacebookShare ListenerFacebookShare_g) {
        common().loggetprop(" \nMethod name shareFacebookLink(final Activity Activity_, final ListenerFacebookShare ListenerFacebookShare_g)" +
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.ListenerFacebookShare_g: "+ListenerFacebookShare_g
        );

        // getInstance creates Garvitia_ when it is missing, and the response handler dereferences
        // it. This line also prepares the share helper for this activity.
        Garvitia.getInstance(Activity_).LibFacebook_share.shareFacebookLinkInit(Activity_);

        try {
            // Stored statically because the response handler is a static object with no other
            // route to the caller's listener.
            ListenerFacebookShare_ = ListenerFacebookShare_g;
            BoilerplateWebapi boilerplateWebapi = BoilerplateWebapi.init();
            boilerplateWebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_shareFacebookLink);
            // The kind "facebook" picks which custom web-view URL the request fetches. The
            // response goes to InterfaceCallbackOkhttp_shareFacebookLink, which shares the parsed
            // URL.
            boilerplateWebapi.doWebviewCustom(Activity_, "facebook");
            WebApi.init().doWebviewCustom(boilerplateWebapi);
        } catch (Exception e) {

        }
    }

    /**
     * Logs the token, then hands it unchanged to LibAdjust. An empty token is passed on as it is.
     * Callers here check for emptiness first.
     */
    public static void AdjustEvent(String event_token) {
        common().loggetprop(" \nMethod name AdjustEvent(String eventToken) "+
                "\nValue"+
                "\n1.eventToken: "+event_token
        );
        common().log("AdjustEvent " + event_token);
        LibAdjust.AdjustEvent(event_token);
    }

    /**
     * Loads the in-game config for the recharge pack. It returns silently when the is_btgames
     * resource is false or when a recharge-pack call started less than buttonAllDelay ms ago.
     */
    public static void BTrechargepack(final Activity Activity_, String id_server, String role_id, String server_name, String in_game_name, String role_level, String country_code) {
        common().loggetprop(" \nMethod name :  BTrechargepack(final Activity Activity_, String id_server, String role_id, String server_name, String in_game_name, String role_level, String country_code) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.id_server "+id_server+
                "\n3.role_id "+role_id+
                "\n4.server_name "+server_name+
                "\n5.in_game_name "+in_game_name+
                "\n6.role_level "+role_level+
                "\n7.country_code "+country_code
        );
        if (!common().getXMLBool(R.bool.is_btgames, Activity_)) {
            return;
        }
        // Check and clear happen on the caller's thread before any posting, so a second call made
        // right away sees 0 and returns.
        if (isCallLoadbtrechargepack == 1) {
            isCallLoadbtrechargepack = 0;
        } else {
            return;
        }

        // Everything below runs on the UI thread, where new Handler() binds to the main looper and
        // the reset post can be delivered.
        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isCallLoadbtrechargepack = 1;
                    }
                };
                new Handler().postDelayed(myRunnable, common().buttonAllDelay);

                // A fresh request per call carries the role data. isforbtrechargepack picks the
                // recharge-pack variant that WebApi.doLoadbtgamesconfig builds.
                BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
                boilerplatewebapi.Activity_ = Activity_;
                boilerplatewebapi.doLoadbtgamesconfig(Activity_);
                boilerplatewebapi.id_server = id_server;
                boilerplatewebapi.role_id = role_id;
                boilerplatewebapi.role_level = role_level;
                boilerplatewebapi.setServer_name(server_name);
                boilerplatewebapi.setIgn(in_game_name);
                boilerplatewebapi.isforbtrechargepack = true;
                boilerplatewebapi.iscreatebgimage = true;
                boilerplatewebapi.setCountry_code(country_code);
                boilerplatewebapi.additional_item = "";
                // The recharge pack gets a placeholder rewards listener that returns an empty
                // order id and ignores purchase clicks, so the request object never holds a null
                // listener.
                boilerplatewebapi.listenerBTrewards_ = new ListenerBTrewards() {
                    @Override
                    public String onGenerateOrderId(String order_id) {
                        return "";
                    }

                    @Override
                    public void onPurchaseButtonClicked(String additional_item) {

                    }
                };
                // No extra callbacks are passed. Results come back through the listeners set on
                // the request object.
                WebApi.init().doLoadbtgamesconfig(boilerplatewebapi, null, null);
            }
        });
    }

    /**
     * Asks the server for the image-share URL of kind "instagram".
     * InterfaceCallbackOkhttp_shareInstagramLink then downloads it, or asks for storage permission
     * first.
     */
    public static void shareInstagramLink(final Activity Activity_, ListenerSharingUrl ListenerSharingUrl_) {
        common().loggetprop(" \nMethod name shareInstagramLink(final Activity Activity_, final ListenerSharingUrl ListenerSharingUrl_) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.ListenerSharingUrl_: "+ListenerSharingUrl_
        );
        // Drops the call while a share started less than a second ago is still blocking.
        if (!isshareInstagramLink) {
            return;
        }
        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isshareInstagramLink = true;
                    }
                };
                new Handler().postDelayed(myRunnable, 1000);
            }
        });
        // Cleared after the reset is scheduled. The reset runs no sooner than 1000 ms after the UI
        // thread takes the posted runnable, so the flag stays false for at least that long.
        isshareInstagramLink = false;
        try {
            // The listener is stored statically for the response handler, which passes it to
            // downloadImageInstagramSharing.
            ListenerSharingUrlinstagram = ListenerSharingUrl_;
            BoilerplateWebapi boilerplateWebapi = BoilerplateWebapi.init();
            boilerplateWebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_shareInstagramLink);
            boilerplateWebapi.doWebviewCustom(Activity_, "instagram");
            WebApi.init().doWebviewCustom(boilerplateWebapi);
        } catch (Exception e) {

        }
    }

    /**
     * Shares the given URL through the same helper call as link sharing. It needs Garvitia_ to
     * exist; otherwise the swallowed exception means nothing is shared.
     */
    public static void shareFacebookImage(String url, Activity Activity_, ListenerFacebookShare ListenerFacebookShare_) {
        common().loggetprop(" \nMethod name shareFacebookImage(final String url, final Activity Activity_, final ListenerFacebookShare ListenerFacebookShare_)" +
                "\nValue" +
                "\n1.url: " + url +
                "\n2.Activity_: " + Activity_ +
                "\n3.ListenerFacebookShare_: " + ListenerFacebookShare_
        );
        try {
            Garvitia_.LibFacebook_share.shareFacebookLink(url, Activity_, ListenerFacebookShare_);
        } catch (Exception e) {

        }
    }

    /**
     * The lifecycle hooks onStart, onStop, onDestroy, onResume and onPause only write the activity
     * to the property log. Calling them changes no SDK state.
     */
    public void onStart(Activity Activity_) {
        common().loggetprop(" \nMethod name  onStart(Activity Activity_)" +
                "\nValue" +
                "\n1.Activity_: " + Activity_
        );
    }

    public void onStop(Activity Activity_) {
        common().loggetprop(" \nMethod name  onStop(Activity Activity_)" +
                "\nValue" +
                "\n1.Activity_: " + Activity_
        );
    }

    public void onDestroy(Activity Activity_) {
        common().loggetprop(" \nMethod name  onDestroy(Activity Activity_) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
    }

    public void onResume(Activity Activity_) {
        common().loggetprop(" \nMethod name  onResume(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
    }

    public void onPause(Activity Activity_) {
        common().loggetprop(" \nMethod name onPause(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
    }


    /**
     * Reports a level-up for the in-game config. It uses the busy flag it shares with BTrewards,
     * createRole and selectRoleForBTGames, so any of those inside the last buttonAllDelay ms make
     * it return silently.
     */
    public static void BTlevelup(final Activity Activity_, final String id_server, final String role_id, final String server_name, final String in_game_name, final String role_level, final String country_code, final ListenerBTgames ListenerBTgames_) {
        common().loggetprop(" \nMethod name : BTlevelup(final Activity Activity_, String id_server, String role_id, String server_name, String in_game_name, String role_level, String country_code,  ListenerBTgames ListenerBTgames_ ) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.id_server "+id_server+
                "\n3.role_id "+role_id+
                "\n4.server_name "+server_name+
                "\n5.in_game_name "+in_game_name+
                "\n6.role_level "+role_level+
                "\n7.country_code "+country_code+
                "\n8.ListenerBTgames_ "+ListenerBTgames_
        );
        if (!common().getXMLBool(R.bool.is_btgames, Activity_)) {
            return;
        }

        // Same check-and-clear as in BTrechargepack, but on isCallLoadbtgamesconfig.
        if (isCallLoadbtgamesconfig == 1) {
            isCallLoadbtgamesconfig = 0;
        } else {
            return;
        }

        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isCallLoadbtgamesconfig = 1;
                    }
                };
                new Handler().postDelayed(myRunnable, common().buttonAllDelay);

                BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
                boilerplatewebapi.Activity_ = Activity_;
                boilerplatewebapi.doLoadbtgamesconfig(Activity_);
                boilerplatewebapi.id_server = id_server;
                boilerplatewebapi.role_id = role_id;
                boilerplatewebapi.role_level = role_level;
                boilerplatewebapi.setServer_name(server_name);
                boilerplatewebapi.setIgn(in_game_name);
                boilerplatewebapi.isforbtlevelup = true;
                boilerplatewebapi.iscreatebgimage = true;
                boilerplatewebapi.setOrder_id("");
                // Level-up gets a placeholder rewards listener and an empty order id. The caller's
                // ListenerBTgames_ receives the outcome.
                boilerplatewebapi.ListenerBTrewards_ = new ListenerBTrewards() {
                    @Override
                    public String onGenerateOrderId(String order_id) {
                        return "";
                    }

                    @Override
                    public void onPurchaseButtonClicked(String additional_item) {

                    }
                };
                boilerplatewebapi.setCountry_code(country_code);
                boilerplatewebapi.additional_item = "";
                boilerplatewebapi.ListenerBTgames_ = ListenerBTgames_;

                WebApi.init().doLoadbtgamesconfig(boilerplatewebapi, null, null);
            }
        });
    }

    /**
     * Rewards variant of the config load. The caller's ListenerBTrewards_ is attached to the
     * request, so order-id generation and purchase clicks go back to the game.
     */
    public static void BTrewards(final Activity Activity_, String id_server, String role_id, String server_name, String in_game_name, String role_level, String country_code, ListenerBTrewards ListenerBTrewards_) {
        common().loggetprop(" \nMethod name : BTrewards(final Activity Activity_, String id_server, String role_id, String server_name, String in_game_name, String role_level, String country_code, ListenerBTrewards ListenerBTrewards_) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.id_server "+id_server+
                "\n3.role_id "+role_id+
                "\n4.server_name "+server_name+
                "\n5.in_game_name "+in_game_name+
                "\n6.role_level "+role_level+
                "\n7.country_code "+country_code+
                "\n8.ListenerBTrewards_ "+ListenerBTrewards_
        );
        if (!common().getXMLBool(R.bool.is_btgames, Activity_)) {
            return;
        }

        // Shares isCallLoadbtgamesconfig with the level-up and role calls. A rewards call right
        // after a select-role call is dropped.
        if (isCallLoadbtgamesconfig == 1) {
            isCallLoadbtgamesconfig = 0;
        } else {
            return;
        }

        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isCallLoadbtgamesconfig = 1;
                    }
                };
                new Handler().postDelayed(myRunnable, common().buttonAllDelay);

                BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
                boilerplatewebapi.Activity_ = Activity_;
                boilerplatewebapi.doLoadbtgamesconfig(Activity_);
                boilerplatewebapi.id_server = id_server;
                boilerplatewebapi.role_id = role_id;
                boilerplatewebapi.role_level = role_level;
                boilerplatewebapi.setServer_name(server_name);
                boilerplatewebapi.setIgn(in_game_name);
                boilerplatewebapi.isforbtrewards = true;
                boilerplatewebapi.iscreatebgimage = true;
                boilerplatewebapi.setCountry_code(country_code);
                boilerplatewebapi.additional_item = "";
                boilerplatewebapi.listenerBTrewards_ = ListenerBTrewards_;

                WebApi.init().doLoadbtgamesconfig(boilerplatewebapi, null, null);
            }
        });
    }

    /**
     * Asks the server for the share URL of kind "whatsapp".
     * InterfaceCallbackOkhttp_shareWhatsappLink opens the send intent and then notifies the stored
     * listener.
     */
    public static void shareWhatsappLink(Activity Activity_, ListenerSharingUrl ListenerSharingUrl_) {
        common().loggetprop(" \nMethod name shareWhatsappLink(final Activity Activity_, final ListenerSharingUrl ListenerSharingUrl_) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.ListenerSharingUrl_: "+ListenerSharingUrl_
        );

        try {
            // Overwrites any earlier listener, so with two calls in flight both responses report
            // to the second caller's listener.
            ListenerSharingUrlwhatsapp = ListenerSharingUrl_;
            BoilerplateWebapi boilerplateWebapi = BoilerplateWebapi.init();
            boilerplateWebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_shareWhatsappLink);
            boilerplateWebapi.doWebviewCustom(Activity_, "whatsapp");
            WebApi.init().doWebviewCustom(boilerplateWebapi);
        } catch (Exception e) {

        }


    }

    /**
     * Adapter with a different argument order. For example registerNewRole(a, "Hero", "S1", "r9",
     * "101") becomes createRole(a, "101", "r9", "S1", "Hero").
     */
    public static void registerNewRole(Activity Activity_, String ign, String server_name, String role_id, String id_server) {
        createRole(Activity_, id_server, role_id, server_name, ign);
    }

    public static void onNewIntent(Intent Intent_, Context Context_) {
        common().loggetprop(" \nMethod name  onNewIntent(Intent Intent_, Context Context_)"+
                "\nValue"+
                "\n1.Intent_: "+Intent_+
                "\n2.Context_: "+Context_
        );
        // Passes the new intent's deep-link data to Adjust for attribution. Intent_ must be
        // non-null, because getData is called on it.
        Adjust.appWillOpenUrl(Intent_.getData(), Context_);
    }

    public static boolean isPermissionGranted(Activity Activity_, String aPermission) {
        common().loggetprop(" \nMethod name : isPermissionGranted(Activity aContext, String aPermission)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.aPermission "+aPermission
        );
        // Grants denied through app ops also count as not granted here, because PermissionChecker
        // returns a value other than PERMISSION_GRANTED for them.
        return PermissionChecker.checkSelfPermission(Activity_, aPermission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Reports a new role to the server, then, for bt games, loads the in-game config with
     * isforbtcreaterole set.
     */
    public static void createRole(final Activity Activity_, String id_server, String role_id, String server_name, String ign) {
        common().loggetprop(" \nMethod name : createRole(Activity Activity_, String id_server, String role_id, String server_name, String ign) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.id_server "+id_server+
                "\n3.role_id "+role_id+
                "\n4.server_name "+server_name+
                "\n5.ign "+ign
        );
        // No role is reported for a user who is not logged in. isNotLogin has already shown the
        // toast.
        if (isNotLogin(Activity_)) {
            return;
        }

        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.Activity_ = Activity_;
        boilerplatewebapi.doCreateRole(Activity_, id_server, role_id, server_name, ign);
        // The role report is sent before the is_btgames and busy checks, so it goes out even when
        // the config load is skipped.
        WebApi.init().doCreateRole(boilerplatewebapi);

        if (!common().getXMLBool(R.bool.is_btgames, Activity_)) {
            return;
        }
        if (isCallLoadbtgamesconfig == 1) {
            isCallLoadbtgamesconfig = 0;
        } else {
            return;
        }

        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isCallLoadbtgamesconfig = 1;
                    }
                };
                new Handler().postDelayed(myRunnable, common().buttonAllDelay);

                BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
                boilerplatewebapi.Activity_ = Activity_;
                boilerplatewebapi.doLoadbtgamesconfig(Activity_);
                boilerplatewebapi.id_server = id_server;
                boilerplatewebapi.role_id = role_id;
                boilerplatewebapi.setServer_name(server_name);
                boilerplatewebapi.setIgn(ign);
                boilerplatewebapi.isforbtcreaterole = true;

                // Unlike the other config loads, this one sets no role level, country code,
                // listener or background-image flag.
                WebApi.init().doLoadbtgamesconfig(boilerplatewebapi, null, null);
            }
        });
    }

    public static void selectRole(Activity Activity_, String id_server, String role_id, String role_level, String server_name, String in_game_name, String role_vip, String role_power) {
        common().loggetprop(" \nMethod name : selectRole(Activity Activity_, String id_server, String role_id, String role_level, String server_name, String in_game_name, String role_vip, String role_power )"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.id_server "+id_server+
                "\n3.role_id "+role_id+
                "\n4.role_level "+role_level+
                "\n5.server_name "+server_name+
                "\n6.in_game_name "+in_game_name+
                "\n7.role_vip "+role_vip+
                "\n8.role_power "+role_power
        );
        // Plain select-role entry: forwards to selectRoleForBTGames with an empty country code and
        // no listener.
        selectRoleForBTGames(Activity_, id_server, role_id, role_level, server_name, in_game_name, role_vip, role_power, "", null);
    }

    /**
     * Reports the selected role, then, for bt games, loads the in-game config with
     * isforbtselectrole set. role_vip and role_power go only to the select-role report.
     */
    public static void selectRoleForBTGames(final Activity Activity_, final String id_server, final String role_id, final String role_level, final String server_name, final String in_game_name, String role_vip, String role_power, final String country_code, final ListenerBTgames ListenerBTgames_) {
        common().loggetprop(" \nMethod name : selectRoleForBTGames(Activity Activity_, String id_server, String role_id, String role_level, String server_name, String in_game_name, String role_vip, String role_power, String country_code,  ListenerBTgames  ListenerBTgames_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.id_server "+id_server+
                "\n3.role_id "+role_id+
                "\n4.role_level "+role_level+
                "\n5.server_name "+server_name+
                "\n6.in_game_name "+in_game_name+
                "\n7.role_vip "+role_vip+
                "\n8.role_power "+role_power+
                "\n9.country_code "+country_code+
                "\n10.ListenerBTgames_ "+ListenerBTgames_
        );
        if (isNotLogin(Activity_)) {
            return;
        }

        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.Activity_ = Activity_;
        // As in createRole, the role report is sent before the bt games and busy checks.
        boilerplatewebapi.doSelectRole(Activity_, id_server, role_id, role_level, server_name, in_game_name, role_vip, role_power);
        WebApi.init().doSelectRole(boilerplatewebapi);

        if (!common().getXMLBool(R.bool.is_btgames, Activity_)) {
            return;
        }
        if (isCallLoadbtgamesconfig == 1) {
            isCallLoadbtgamesconfig = 0;
        } else {
            return;
        }

        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isCallLoadbtgamesconfig = 1;
                    }
                };
                new Handler().postDelayed(myRunnable, common().buttonAllDelay);

                BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
                boilerplatewebapi.Activity_ = Activity_;
                boilerplatewebapi.doLoadbtgamesconfig(Activity_);
                boilerplatewebapi.id_server = id_server;
                boilerplatewebapi.ListenerBTrewards_ = new ListenerBTrewards() {
                    @Override
                    public String onGenerateOrderId(String order_id) {
                        return "";
                    }

                    @Override
                    public void onPurchaseButtonClicked(String additional_item) {

                    }
                };
                boilerplatewebapi.ListenerBTgames_ = ListenerBTgames_;
                boilerplatewebapi.setCountry_code(country_code);
                boilerplatewebapi.role_level = role_level;
                boilerplatewebapi.role_id = role_id;
                boilerplatewebapi.setServer_name(server_name);
                boilerplatewebapi.setIgn(in_game_name);
                boilerplatewebapi.isforbtselectrole = true;
                boilerplatewebapi.iscreatebgimage = true;

                WebApi.init().doLoadbtgamesconfig(boilerplatewebapi, null, null);
            }
        });
    }

    private static boolean isNotLogin(Activity Activity_) {
        // Logged in means a non-empty stored user id and a finished SDK init. Either one missing
        // gives true.
        if (!TextUtils.isEmpty(common().getUserId(Activity_)) && common().isDoInitIndosdk) {

        } else {
            // The toast appears on every failed check, so each gated method shows the
            // not-logged-in message by itself.
            common().showToastLong(Activity_, common().getStringXML(R.string.translation_not_login, Activity_));
            return true;
        }
        return false;
    }

    public static void doUserSetting(final Activity Activity_) {
    }

    /**
     * Starts a purchase in three stages. It checks device, user and login state, reads the
     * security token, and on success calls topup_p2 with a pay request built beforehand. Most
     * early exits return without calling the listener. Only a banned user or a failed token read
     * gives onTopupFailed here.
     */
    public void topup(final Activity Activity_, final String order_id, final String server_id, final String server_name, final String customer_level, final String customer_id, final String in_game_name, final String goods_id, final String goods_name, final String extra_parameter, final TopupListener TopupListener_) {
        common().loggetprop(" \nMethod name :topup(final Activity Activity_, final String order_id, final String server_id, final String server_name, final String customer_level, final String customer_id, final String in_game_name, final String goods_id, final String goods_name, final String extra_parameter, final TopupListener TopupListener_)  "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.order_id "+order_id+
                "\n3.server_id "+server_id+
                "\n4.server_name "+server_name+
                "\n5.customer_level "+customer_level+
                "\n6.customer_id "+customer_id+
                "\n7.in_game_name "+in_game_name+
                "\n8.goods_id "+goods_id+
                "\n9.goods_name "+goods_name+
                "\n10.extra_parameter "+extra_parameter+
                "\n11.TopupListener_ "+TopupListener_
        );

        // 1 means LibGooglePayment is waiting to retry an earlier payment. The new top-up is
        // dropped without telling the listener.
        if (LibGooglePayment.try_googlePayment_onwaiting == 1) {
            common().log("topup on retry bossku!");
            return;
        }
        // Resets both retry counters so this purchase starts from zero.
        LibGooglePayment.try_googlePayment_onwaiting = 0;
        LibGooglePayment.try_googlePayment = 0;

        if (Activity_ == null) {
            return;
        }

        try {
            // The missing-Play-services warning does not stop the top-up. The flow goes on after
            // the toast.
            if (!common().isPackageInstalledGoogleService(Activity_) && common().isPlaynow) {
                common().showToastShort(Activity_, common().getStringXML(R.string.googleplayservice_installation, Activity_));
            }

            if (common().isIllegalDevice(Activity_)) {
                return;
            }
            // A value of 0 means a top-up started less than buttonAllDelay ms ago.
            if (isTopupButton == 0) {
                return;
            }


            // The reset is posted through the UI thread so its Handler binds to the main looper.
            // Clearing the flag below happens synchronously, before the reset can run.
            Activity_.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isTopupButton = 1;
                        }
                    };
                    new Handler().postDelayed(myRunnable, common().buttonAllDelay);
                }
            });

            if (isTopupButton == 1) {
                isTopupButton = 0;
            }

            String sample_sku_mod = common().getSample_sku_mod();
            if (!TextUtils.isEmpty(sample_sku_mod)) {
                common().showToastShort(Activity_, common().getStringXML(R.string.translation_testsku, Activity_) + " " + sample_sku_mod);
            }
            // isUserDataReady with true may show its own message. Returning here leaves the
            // listener uncalled.
            if (!common().isUserDataReady(Activity_, true)) {
                return;
            }
            if (common().isUserBanned(Activity_)) {
                if (TopupListener_ != null) {
                    TopupListener_.onTopupFailed();
                }
                return;
            }

            // A play-now session without an advertising id gets a relogin warning but can still
            // continue.
            if (common().isPlaynow && TextUtils.isEmpty(common().getAdid(Activity_))) {
                common().Toast(Activity_, common().getStringXML(R.string.translation_notsecure_relogin, Activity_), Toast.LENGTH_LONG);
            }

            //check is loggedin
            if (isNotLogin(Activity_)) {
                return;
            }

            // Reads the token first. The pay request is built up front, with an empty sixth
            // argument, and only sent from topup_p2 once the token read succeeds.
            final BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
            boilerplatewebapi.Activity_ = Activity_;
            boilerplatewebapi.doReadToken(Activity_);
            final BoilerplateWebapi boilerplatewebapi_loavpay = BoilerplateWebapi.init();
            boilerplatewebapi_loavpay.doLoavPy(Activity_, order_id, goods_id, goods_name, customer_level, customer_id, in_game_name, server_name, server_id, "", extra_parameter);
            boilerplatewebapi.setInterfaceOkhttp(new InterfaceCallbackOkhttp() {
                @Override
                public void setOriginActivity(Activity Activity__) {

                }

                @Override
                public void onSuccess(int response_code, String api_response) {
                    // Calls the instance method topup_p2, so topup works only through a Garvitia
                    // instance.
                    topup_p2(Activity_, boilerplatewebapi_loavpay, TopupListener_);
                }

                @Override
                public void onFailure(String message) {
                    if (TopupListener_ != null) {
                        TopupListener_.onTopupFailed();
                    }
                    // Reports the failed token read to the payment log with the reason
                    // "doReadToken error" and code "BPBIL" after notifying the listener.
                    common().doPaymentFailed(Activity_, false, boilerplatewebapi_loavpay, "doReadToken error", "BPBIL", "", "");
                }
            });
            // Marks this token read as part of a top-up for WebApi.
            boilerplatewebapi.isForTopup = true;
            WebApi.init().doReadToken(boilerplatewebapi);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the pay request and branches on the parsed response: Google billing, a payment-choice
     * screen, or a third-party page. A response with none of these flags set ends without calling
     * the listener.
     */
    private void topup_p2(final Activity Activity_, final BoilerplateWebapi boilerplatewebapi_loavpay, final TopupListener TopupListener_) {
        try {
            if (!iscanpayment) {
                return;
            }
            WebApi.init().doLoavPy(boilerplatewebapi_loavpay, new InterfaceCallbackTopupProcess() {
                @Override
                public void onSuccess(String api_response) {
                    // ParseJson.doLoavPay turns the response into flags and vendor data. isTopup
                    // false means the server refused the purchase.
                    final BoilerplatePay BoilerplatePay_ = ParseJson.doLoavPay(api_response);

                    if (BoilerplatePay_.isTopup == false) {
                        if (TopupListener_ != null) {
                            TopupListener_.onTopupFailed();
                        }
                        return;
                    }
                    // Google billing is used only when the response asks for it and
                    // garvitia_isGooglePayment is true. Otherwise the response falls through to the
                    // multi-payment and third-party checks below.
                    if (BoilerplatePay_.isSinglePaymentGoogle) {
                        if (common().getXMLBool(R.bool.garvitia_isGooglePayment, Activity_)) {
                            LibGooglePayment libGooglePayment = LibGooglePayment.init();
                            final String sku = BoilerplatePay_.getSku();
                            // With the pending-payment option on, vendor code, sku and reference
                            // go on the request as pending before billing starts.
                            if (common().fpaymentpendingsolver) {
                                String sku2 = BoilerplatePay_.getSku();
                                String vendor_code = BoilerplatePay_.getCode();
                                String reff = BoilerplatePay_.getReference();
                                boilerplatewebapi_loavpay.setPaymentPending(vendor_code, sku2, reff);
                            }
                            // Starts Google billing for the server's sku. The callbacks add vendor
                            // data to the same pay request that is later verified or reported.
                            libGooglePayment.googlePayment(Activity_, sku, boilerplatewebapi_loavpay, new InterfaceCallbackGooglePaymentSDK() {
                                @Override
                                public void onSuccess(BoilerplateGooglePayment googlePaymentSuccess) {
                                    // Both billing outcomes set iscanpayment back to true, so the
                                    // next top-up is not blocked.
                                    iscanpayment = true;
                                    common().log("PY SC call oooo ");
                                    String sku2 = BoilerplatePay_.getSku();
                                    String vendor_code = BoilerplatePay_.getCode();
                                    String reff = BoilerplatePay_.getReference();
                                    String vendor_id = BoilerplatePay_.getVendor_id();
                                    // Vendor data from the pay response and the Google purchase
                                    // fields are combined on the request. Common.paymentGoogle
                                    // then reports the purchase and tells TopupListener_.
                                    boilerplatewebapi_loavpay.setLoavParameter(vendor_code, sku2, reff, vendor_id);
                                    boilerplatewebapi_loavpay.purchaseToken = googlePaymentSuccess.purchaseToken;
                                    boilerplatewebapi_loavpay.purchaseDate = googlePaymentSuccess.purchaseDate;
                                    boilerplatewebapi_loavpay.purchaseGoogleOrderId = googlePaymentSuccess.purchaseGoogleOrderId;
                                    boilerplatewebapi_loavpay.purchaseStatus = googlePaymentSuccess.purchaseStatus;
                                    Common.paymentGoogle(Activity_, boilerplatewebapi_loavpay, null, TopupListener_);
                                }

                                @Override
                                public void onFailure(String response_message, String response_code) {
                                    iscanpayment = true;
                                    common().log("PY SC call ffff ");
                                    String sku2 = BoilerplatePay_.getSku();
                                    String vendor_code = BoilerplatePay_.getCode();
                                    String reff = BoilerplatePay_.getReference();
                                    String vendor_id = BoilerplatePay_.getVendor_id();
                                    boilerplatewebapi_loavpay.setLoavParameter(vendor_code, sku2, reff, vendor_id);
                                    // On billing failure the request is switched to the
                                    // Google-payment variant so doPaymentFailed can report the
                                    // Google response code and message.
                                    boilerplatewebapi_loavpay.doPaymentGoogle(Activity_);
                                    Common.doPaymentFailed(Activity_, true, boilerplatewebapi_loavpay, "", "", response_code, response_message);

                                    if (TopupListener_ != null) {
                                        TopupListener_.onTopupFailed();
                                    }
                                }
                            });
                            // Without this return a Google purchase would also fall into the
                            // multi-payment or third-party branch.
                            return;
                        }
                    }

                    // Multi-payment shows a screen to pick a vendor. The raw response goes in by
                    // BoilerplateActivity, and the pay request through the static field.
                    if (BoilerplatePay_.isMultipayment) {
                        BoilerplateActivity boilerplate_activity = new BoilerplateActivity();
                        boilerplate_activity.api_response = api_response;
                        BoilerplateWebapi_LoadVendor = boilerplatewebapi_loavpay;
                        PaymuActivityController.startActivity(Activity_, boilerplate_activity, TopupListener_);
                    } else if (BoilerplatePay_.isSinglePaymentThirdParty) {

                        // A single third-party vendor fills the same vendor fields. doLoavTiga
                        // then fetches the vendor URL and opens it in the web view.
                        final String sku = BoilerplatePay_.getSku();
                        final String vendor_code = BoilerplatePay_.getCode();
                        final String reff = BoilerplatePay_.getReference();
                        final String vendor_id = BoilerplatePay_.getVendor_id();

                        boilerplatewebapi_loavpay.setLoavParameter(vendor_code, sku, reff, vendor_id);
                        doLoavTiga(Activity_, boilerplatewebapi_loavpay);
                    }
                }

                @Override
                public void onFailure() {
                    // The pay request itself failed. It is reported with code "BPBIL" before the
                    // listener hears of it.
                    Common.doPaymentFailed(Activity_, false, boilerplatewebapi_loavpay, "onFailure doLoavPy API", "BPBIL", "", "");
                    if (TopupListener_ != null) {
                        TopupListener_.onTopupFailed();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public String getStringExtra(String api_response) {
        return "";
    }

    /**
     * Opens the account-switch screen after device and user-data checks. If the SDK init has not
     * finished, it runs the core init first and opens the screen only when that succeeds.
     */
    public static void switch_account(final Activity Activity_, final SwitchAccountListener SwitchAccountListener_) {
        common().loggetprop(" \nMethod name switch_account(Activity Activity_, SwitchAccountListener SwitchAccountListener_) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.SwitchAccountListener_: "+SwitchAccountListener_
        );
        common().doCheckRequirement(Activity_);
        if (Activity_ == null) {
            return;
        }
        if (common().isIllegalDevice(Activity_)) {
            return;
        }
        if (!common().isUserDataReady(Activity_, false)) {
            return;
        }

        // isDoInitIndosdk false means init has not completed. The user sees a please-wait toast,
        // and an init failure leaves the screen unopened without any message.
        if (!common().isDoInitIndosdk) {
            common().showToastShort(Activity_, common().getStringXML(R.string.translation_pleasewait, Activity_));
            initializeMainActivityProcessCore(Activity_, new OnInitIndoCasualListener() {
                @Override
                public void onSuccess() {
                    Activity_.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is stored before the activity starts, so the screen can
                            // report back through Garvitia.SwitchAccountListener_.
                            Garvitia.SwitchAccountListener_ = SwitchAccountListener_;
                            SwitchAccountActivityController.startActivity(Activity_, null);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {

                }
            });
            return;
        }
        // Already initialized: the listener is stored and the screen opened straight away on the
        // caller's thread.
        Garvitia.SwitchAccountListener_ = SwitchAccountListener_;
        SwitchAccountActivityController.startActivity(Activity_, null);
    }

    public static void logout(final Activity Activity_, SwitchAccountListener SwitchAccountListener_) {
        common().loggetprop(" \nMethod name : logout(Activity Activity_, SwitchAccountListener SwitchAccountListener_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.SwitchAccountListener_ "+SwitchAccountListener_
        );

        // Writes empty strings to the encrypted entries that migrateToEncryptedPreferences uses
        // for the user id and the security token. The SwitchAccountListener argument is not
        // called.
        common().setget_preference_str_crypt("", Activity_, common().set_id, "sdkidfn1122setLa3322stUserId");
        common().setget_preference_str_crypt("", Activity_, common().set_id, "sdkidfn1122La2423ecurityToken");
    }

    /**
     * Public name that forwards to InitApplicationClass20201110.
     */
    public static void InitApplication(Application Application_) {
        InitApplicationClass20201110(Application_);
    }

    /**
     * Process-level setup that needs only the Application: shared context, debug logging switch,
     * preference migration, logging, assets, Adjust, back-press mode and language.
     */
    public static void InitApplicationClass20201110(final Application Application_) {
        Log.v("/b/", " InitApplication Ready");
        Common.isInitApplicationClass = true;

        // An existing context is kept, so a context set earlier is not replaced by the
        // Application.
        if (Common.Context_ == null) {
            Common.Context_ = Application_;
        }
        try {
            // debug.firebase.analytics.app is the system property for Firebase debug mode. Its
            // value is split on commas, and a match with this package name turns on isgetprop.
            String packagenamefromfirebase_bs = common().getProp("debug.firebase.analytics.app");
            String[] packagenamefromfirebase_list_bs = packagenamefromfirebase_bs.split(",");
            // Example: a property of ",com.example.game" on package com.example.game skips the
            // empty first entry and sets isgetprop at the second. Any exception leaves isgetprop
            // unchanged.
            for (int xnumb = 0; xnumb < packagenamefromfirebase_list_bs.length; xnumb++) {
                if (TextUtils.isEmpty(packagenamefromfirebase_list_bs[xnumb])) {

                } else {
                    boolean packagenamefromfirebase_result = packagenamefromfirebase_list_bs[xnumb].equals(Application_.getPackageName());
                    Log.v("/b/", "Mode F " + packagenamefromfirebase_result);
                    if (packagenamefromfirebase_result) {
                        common().isgetprop = true;
                        break;
                    }

                }
            }
        } catch (Exception x) {

        }

        common().loggetprop(" \nMethod name : InitApplication(Application Application_) "+
                "\nValue"+
                "\n1.Application_: "+Application_
        );

        // Migration runs before setLog and the asset read, so every later preference access sees
        // the encrypted store.
        migrateToEncryptedPreferences(Application_);

        common().setLog(Application_);

        common().doReadAssetsServices(Application_);

        InitAdjustSdk(Application_);

        // Copies the onbackpressed_permanentexit resource into the static flag.
        if (Common.getXMLBool(R.bool.onbackpressed_permanentexit, Common.Context_)) {
            Common.isonbackpressed_permanentexit = true;
        } else {
            Common.isonbackpressed_permanentexit = false;
        }

        common().printFacebookHashKey(Application_);

        //auto set language
        if (Application_ != null) {
            // A non-empty set_sdk_language resource is stored and applied through setLanguage,
            // with three-letter codes mapped as described there.
            final String sdk_language = Application_.getString(R.string.set_sdk_language);
            if (!TextUtils.isEmpty(sdk_language)) {
                setLanguage(sdk_language, Application_);
            }
        }
    }

    // one-time migration of the old plain/private preferences into the encrypted store
    private static void migrateToEncryptedPreferences(Context Context_) {
        // The marker entry is written as "1" at the end. Any non-empty value means the migration
        // already ran, so later calls return here.
        if (TextUtils.isEmpty(common().setget_preference_str_crypt("", Context_, common().get_id, "idfn20is3ncryd10"))) {

        } else {
            return;
        }
        // Pattern for each value: read the private-mode entry, then write "" to it if it had
        // content, so the old copy is emptied.
        String prop_playnowtoken = common().setget_preference_str_modeprivate("", Context_, common().get_id, "shared_preferences.garvitia.last_play_now_token", "shared.preferences.garvitia");
        if (!TextUtils.isEmpty(prop_playnowtoken)) {
            common().setget_preference_str_modeprivate("", Context_, common().set_id, "shared_preferences.garvitia.last_play_now_token", "shared.preferences.garvitia");
        }
        String prop_playnowtoken_plain = common().setget_preference_str_plain("", Context_, common().get_id, "sdkidfn1122setLast44PlayNow333Token");
        // The plain value wins when it is non-empty or when the private one is empty. Private "A"
        // with plain "" keeps "A". Private "A" with plain "B" gives "B".
        if (!TextUtils.isEmpty(prop_playnowtoken_plain) || TextUtils.isEmpty(prop_playnowtoken)) {
            prop_playnowtoken = prop_playnowtoken_plain;
        }

        // an empty play-now token also clears the stored user id below
        boolean loggedOut = TextUtils.isEmpty(prop_playnowtoken);
        // Turns a null play-now token into "" before it is stored.
        prop_playnowtoken = loggedOut ? "" : prop_playnowtoken;

        String prop_username = common().setget_preference_str_modeprivate("", Context_, common().get_id, "shared_preferences.garvitia.last_username", "shared.preferences.garvitia");
        if (!TextUtils.isEmpty(prop_username)) {
            common().setget_preference_str_modeprivate("", Context_, common().set_id, "shared_preferences.garvitia.last_username", "shared.preferences.garvitia");
        }
        String prop_username_plain = common().setget_preference_str_plain("", Context_, common().get_id, "sdkidfn1122LastU432asername");
        if (!TextUtils.isEmpty(prop_username_plain) || TextUtils.isEmpty(prop_username)) {
            prop_username = prop_username_plain;
        }

        String prop_password = common().setget_preference_str_modeprivate("", Context_, common().get_id, "shared_preferences.garvitia.last_password", "shared.preferences.garvitia");
        if (!TextUtils.isEmpty(prop_password)) {
            common().setget_preference_str_modeprivate("", Context_, common().set_id, "shared_preferences.garvitia.last_password", "shared.preferences.garvitia");
        }
        String prop_password_plain = common().setget_preference_str_plain("", Context_, common().get_id, "sdkidfn1122Las213as42sword");
        if (!TextUtils.isEmpty(prop_password_plain) || TextUtils.isEmpty(prop_password)) {
            prop_password = prop_password_plain;
        }

        // The last token comes from the private entry if present, otherwise from the plain token
        // entry.
        String prop_lasttoken = common().setget_preference_str_modeprivate("", Context_, common().get_id, "shared_preferences.garvitia.last_token", "shared.preferences.garvitia");
        if (!TextUtils.isEmpty(prop_lasttoken)) {
            common().setget_preference_str_modeprivate("", Context_, common().set_id, "shared_preferences.garvitia.last_token", "shared.preferences.garvitia");
        }
        if (TextUtils.isEmpty(prop_lasttoken)) {
            String prop_token = common().setget_preference_str_plain("", Context_, common().get_id, "token_6s8dfautor");
            if (!TextUtils.isEmpty(prop_token)) {
                prop_lasttoken = prop_token;
            }
        }
        // The security token prefers the plain entry and falls back to the last token. If both are
        // empty, the user counts as logged out.
        String prop_securitytoken = common().setget_preference_str_plain("", Context_, common().get_id, "sdkidfn1122L3425stToken");
        if (TextUtils.isEmpty(prop_securitytoken)) {
            prop_securitytoken = prop_lasttoken;
        }
        if (TextUtils.isEmpty(prop_securitytoken)) {
            prop_securitytoken = "";
            loggedOut = true;
        }

        String prop_userid = common().setget_preference_str_modeprivate("", Context_, common().get_id, "shared_preferences.garvitia.last_user_id", "shared.preferences.garvitia");
        if (!TextUtils.isEmpty(prop_userid)) {
            common().setget_preference_str_modeprivate("", Context_, common().set_id, "shared_preferences.garvitia.last_user_id", "shared.preferences.garvitia");
        }

        String prop_userid_plain = common().setget_preference_str_plain("", Context_, common().get_id, "sdkidfn1122setLa3322stUserId");

        // Logged out, because either token is empty, means the encrypted user id entry is emptied
        // and an empty user id is written back.
        if (loggedOut) {
            common().setget_preference_str_crypt("", Context_, common().set_id, "sdkidfn1122setLa3322stUserId");
            prop_userid = "";
        } else {
            // Same preference rule as above: a non-empty plain user id, or an empty private one,
            // decides the value.
            if (!TextUtils.isEmpty(prop_userid_plain) || TextUtils.isEmpty(prop_userid)) {
                prop_userid = prop_userid_plain;
            }
        }

        String prop_pushtoken = common().setget_preference_str_plain("", Context_, common().get_id, "pus2323hnotifi242342cationtoken");
        if (TextUtils.isEmpty(prop_pushtoken)) {
            prop_pushtoken = "";
        }

        String prop_skulists = common().setget_preference_str_plain("", Context_, common().get_id, "sku2233lists");
        if (TextUtils.isEmpty(prop_skulists)) {
            prop_skulists = "";
        }
        String prop_apiurl = common().setget_preference_str_plain("", Context_, common().get_id, "api9977d3url");
        if (TextUtils.isEmpty(prop_apiurl)) {

        }
        String prop_logurl = common().setget_preference_str_plain("", Context_, common().get_id, "log7838d88url");
        if (TextUtils.isEmpty(prop_logurl)) {
            prop_logurl = "";
        }
        String prop_useridoppo = common().setget_preference_str_plain("", Context_, common().get_id, "callback3253oppo");
        if (TextUtils.isEmpty(prop_useridoppo)) {
            prop_useridoppo = "";
        }
        String prop_adid = common().setget_preference_str_plain("", Context_, common().get_id, "ad23r43id");
        // The literal string "null" counts as no advertising id.
        if (prop_adid.equals("null")) {
            prop_adid = "";
        }
        prop_adid = TextUtils.isEmpty(prop_adid) ? "" : prop_adid;

        // Wipes every preference. The values kept in local variables are written back encrypted
        // below, so reading has to finish before this call.
        common().deleteAllPreference(Context_);

        // The marker goes first, so a crash during the rewrites below still stops the migration
        // from running again.
        common().setget_preference_str_crypt("1", Context_, common().set_id, "idfn20is3ncryd10");
        common().setget_preference_str_crypt(prop_pushtoken, Context_, common().set_id, "pus2323hnotifi242342cationtoken");
        common().setget_preference_str_crypt(prop_skulists, Context_, common().set_id, "sku2233lists");
        common().setget_preference_str_crypt(prop_logurl, Context_, common().set_id, "log7838d88url");
        common().setget_preference_str_crypt(prop_useridoppo, Context_, common().set_id, "callback3253oppo");
        common().setget_preference_str_crypt(prop_adid, Context_, common().set_id, "ad23r43id");

        common().setget_preference_str_crypt(prop_playnowtoken, Context_, common().set_id, "sdkidfn1122setLast44PlayNow333Token");



        common().setget_preference_str_crypt(prop_username, Context_, common().set_id, "sdkidfn1122LastU432asername");
        common().setget_preference_str_crypt(prop_password, Context_, common().set_id, "sdkidfn1122Las213as42sword");
        common().setget_preference_str_crypt(prop_securitytoken, Context_, common().set_id, "sdkidfn1122La2423ecurityToken");
        common().setget_preference_str_crypt(prop_userid, Context_, common().set_id, "sdkidfn1122setLa3322stUserId");
    }

    public void login(final Activity Activity_, final AuthenticationListener AuthenticationListener_) {
        common().loggetprop(" \nMethod name : login(final Activity aActivity, final AuthenticationListener aListener)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.aListener "+AuthenticationListener_
        );
        // Shows only a long toast. The listener is not called, and the toast points to
        // login_getUserId and usercenter.
        common().showToastLong(Activity_, "This method still not avalaible, please use login_getUserId and usercenter button");
    }

    public static void openWebview(String url, Activity Activity_) {
        common().loggetprop(" \nMethod name  openWebview(String url, Activity Activity_)   "+
                "\nValue"+
                "\n1.url: "+url+
                "\n2.Activity_: "+Activity_
        );
        // An empty URL or a null activity is ignored. Otherwise the URL goes in through
        // BoilerplateMain.url_api to the web-view screen.
        if (!TextUtils.isEmpty(url) && Activity_ != null) {
            BoilerplateMain boilerplateMain = new BoilerplateMain();
            boilerplateMain.url_api = url;
            WebviewActivityController.startActivity(Activity_, boilerplateMain);
        }
    }

    public static void openBanner(Activity Activity_) {
        common().loggetprop(" \nMethod name  openBanner(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        if (isBannerOpen) {
            return;
        }
        // The flag is set before the request, so a request that fails still blocks later
        // openBanner calls. reopenBanner remains the way to fetch the banner again.
        isBannerOpen = true;
        openBannerProcess(Activity_);
    }

    /**
     * Fetches the banner again whatever the state of isBannerOpen.
     */
    public static void reopenBanner(Activity Activity_) {
        common().loggetprop(" \nMethod name  reopenBanner(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        openBannerProcess(Activity_);
    }

    private static void openBannerProcess(Activity Activity_) {
        common().loggetprop(" \nMethod name  openBannerProcess(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        // The banner URL comes from the server, and the shared openwebview handler opens it.
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        boilerplatewebapi.doBanner(Activity_);
        WebApi.init().doBanner(boilerplatewebapi);
    }

    /**
     * openCS, openEvent, openTermsAndCondition, openEULA, openWebviewCustom, openTermsOfService
     * and openPrivacyPolicy all follow this pattern: a page-specific request whose response URL is
     * opened by the shared web-view handler.
     */
    public static void openCS(Activity Activity_) {
        common().loggetprop(" \nMethod name  openCS(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.doCustomerService(Activity_);
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        WebApi.init().doCustomerService(boilerplatewebapi);
    }

    public static void openEvent(Activity Activity_) {
        common().loggetprop(" \nMethod name  openEvent(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.doEvent(Activity_);
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        WebApi.init().doEvent(boilerplatewebapi);
    }

    public static void openTermsAndCondition(Activity Activity_) {
        common().loggetprop(" \nMethod name  openTermsAndCondition(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        boilerplatewebapi.doTermsandcondition(Activity_);
        WebApi.init().doTermsandcondition(boilerplatewebapi);
    }

    public static void openEULA(Activity Activity_) {
        common().loggetprop(" \nMethod name  openEULA(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        boilerplatewebapi.doEULA(Activity_);
        WebApi.init().doEULA(boilerplatewebapi);
    }

    /**
     * kind chooses the server-side page. The share methods use the same call with "facebook",
     * "instagram" and "whatsapp".
     */
    public static void openWebviewCustom(Activity Activity_, String kind) {
        common().loggetprop(" \nMethod name  openWebviewCustom(Activity Activity_, String kind) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.kind: "+kind
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        boilerplatewebapi.doWebviewCustom(Activity_, kind);
        WebApi.init().doWebviewCustom(boilerplatewebapi);
    }

    public static void openTermsOfService(Activity Activity_) {
        common().loggetprop(" \nMethod name  openTermsOfService(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        boilerplatewebapi.doTermsOfService(Activity_);
        WebApi.init().doTermsOfService(boilerplatewebapi);
    }

    public static void openPrivacyPolicy(Activity Activity_) {
        common().loggetprop(" \nMethod name  openPrivacyPolicy(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
        boilerplatewebapi.doPrivacyPolicy(Activity_);
        WebApi.init().doPrivacyPolicy(boilerplatewebapi);
    }

    /**
     * Must be called from the game activity's onActivityResult so Facebook share results reach the
     * share helper's CallbackManager. Every request code is passed through.
     */
    public void onActivityResult(Activity Activity_, int requestCode_, int resultCode_, Intent data_) {
        common().loggetprop(" \nMethod name :  onActivityResult(Activity aActivity, int requestCode, int resultCode, Intent data) "+
                "\nValue"+
                "\n1.aActivity: "+Activity_+
                "\n2.requestCode "+requestCode_+
                "\n3.resultCode "+resultCode_+
                "\n4.data "+data_
        );
        boolean fbshare = LibFacebook_share.CallbackManager_fbshare != null;
        boolean setListener = LibFacebook_share.ListenerFacebookShare_ != null;
        if (fbshare) {
            LibFacebook_share.CallbackManager_fbshare.onActivityResult(requestCode_, resultCode_, data_);
        }
        // A listener without a callback manager means the share helper was never prepared. The
        // listener gets onFailureSdk right away. When neither is set, nothing happens.
        if (setListener && !fbshare) {
            LibFacebook_share.ListenerFacebookShare_.onFailureSdk("Facebook CallbackManager is not initialize", null);
        }
    }

    public void onRequestPermissionsResult(Activity Activity_, int requestCode_, String[] permissions, int[] grantResults) {
    }

    /**
     * Forwards to the separate image-share helper, not the link-share helper.
     */
    public void facebookShared(Activity Activity_, String uri) {
        LibFacebook_sharedImage.facebookShared(Activity_, uri);
    }

    public String getSkuDetails(final Activity Activity_) {
        common().loggetprop(" \nMethod name : getSkuDetails(final Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        // Returns the cached sku details list from the encrypted store, or "" if none was stored.
        return common().setget_preference_str_crypt("", Activity_, common().get_id, "sku334DetailsList");
    }

    public static void profile(Activity Activity_) {
        common().loggetprop(" \nMethod name  profile(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        if (isNotLogin(Activity_)) {
            return;
        }
        // Opens the profile screen only for a logged-in user, with the toast from isNotLogin
        // otherwise.
        ProfileSysActivityController.startActivity(Activity_);
    }

    private static void showrating(Activity Activity_) {
        if (isNotLogin(Activity_)) {
            return;
        }
        // Rating screen, again behind the login check. The requirement check runs after that gate.
        common().doCheckRequirement(Activity_);
        RatingnowActivityController.startActivity(Activity_);
    }

    /**
     * Opens the user center after device and user-data checks. Like switch_account, it first
     * finishes the SDK init when needed.
     */
    public static void usercenter(final Activity Activity_, SwitchAccountListener SwitchAccountListener_) {
        common().loggetprop(" \nMethod name   usercenter(Activity Activity_, SwitchAccountListener SwitchAccountListener_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.SwitchAccountListener_: "+SwitchAccountListener_
        );
        common().doCheckRequirement(Activity_);
        // Clears the cached background bitmap before the checks, so the screen loads it again.
        common().bitmapappbg = null;
        if (Activity_ == null) {
            return;
        }
        if (common().isIllegalDevice(Activity_)) {
            return;
        }
        if (!common().isUserDataReady(Activity_, false)) {
            return;
        }

        if (!common().isDoInitIndosdk) {
            common().showToastShort(Activity_, common().getStringXML(R.string.translation_pleasewait, Activity_));
            initializeMainActivityProcessCore(Activity_, new OnInitIndoCasualListener() {
                @Override
                public void onSuccess() {
                    Activity_.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            usercenterP(Activity_, SwitchAccountListener_);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {

                }
            });
            return;
        }
        try {
            // Only on the already-initialized path is device data pushed to the server before the
            // screen opens. Errors there are ignored.
            WebApi.init().doUpdateDeviceDataforcedget(Activity_);
        } catch (Exception e) {

        }
        usercenterP(Activity_, SwitchAccountListener_);
    }

    /**
     * Stores the listener statically before opening, so the user-center screen can report account
     * switches back.
     */
    private static void usercenterP(Activity Activity_, SwitchAccountListener SwitchAccountListener_) {
        Garvitia.SwitchAccountListener_ = SwitchAccountListener_;
        UserCenterActivityController.startActivity(Activity_, null);
    }

    private static void InitAdjustSdk(Application Application_) {
        LibAdjust.InitAdjustSdk(Application_);
    }

    /**
     * Both InterfaceCallbackSdk methods only log here. The real callbacks are the anonymous ones
     * in initializeMainActivityProcessCore.
     */
    @Override
    public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
        common().loggetprop(" \nMethod name  onCallbackSdk(BoilerplateMain BoilerplateMain_)"+
                "\nValue"+
                "\n1.BoilerplateMain_: "+BoilerplateMain_
        );
    }

    @Override
    public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
        common().loggetprop(" \nMethod name  onFailureSdk(BoilerplateMain BoilerplateMain_)"+
                "\nValue"+
                "\n1.BoilerplateMain_: "+BoilerplateMain_
        );
    }

    /**
     * Read by the payment-choice screen to get the pay request that topup_p2 stored. It is null
     * before any multi-payment top-up.
     */
    public static BoilerplateWebapi getBoilerplateWebapi_LoadVendor() {
        return BoilerplateWebapi_LoadVendor;
    }

    /**
     * Maps three-letter codes to two-letter ones, stores the result encrypted and applies the
     * locale. For example "tha" becomes "th", and "fr" or "id" pass through unchanged.
     */
    public static void setLanguage(String s, Context Context_) {
        common().loggetprop(" \nMethod name setLanguage(String s, Context Context_)"+
                "\nValue"+
                "\n1.s: "+s+
                "\n2.Context_: "+Context_
        );
        s = s.equals(null) ? "" : s;
        if (s.equals("chi")) {
            s = "zh";
        }
        if (s.equals("eng")) {
            s = "en";
        }
        if (s.equals("tha")) {
            s = "th";
        }
        if (s.equals("rus")) {
            s = "ru";
        }
        if (s.equals("spa")) {
            s = "es";
        }
        if (s.equals("tur")) {
            s = "tr";
        }
        if (s.equals("ind")) {
            s = "id";
        }
        // The stored code is what getsetLocaleByLanguage_p applies. An unknown code is stored as
        // it is.
        common().setget_preference_str_crypt(s, Context_, common().set_id, "sets324lang43uage");
        common().getsetLocaleByLanguage_p(s);
    }

    /**
     * Returns null until initializeMainActivity or getInstance has run.
     */
    public static Garvitia getGarvitia_() {
        return Garvitia_;
    }

    public static void setDeepLinkListener(DeeplinkListener DeeplinkListener_l) {
        common().loggetprop(" \nMethod name  setDeepLinkListener(DeeplinkListener DeeplinkListener_l)"+
                "\nValue"+
                "\n1.DeeplinkListener_: "+DeeplinkListener_l
        );
        // Replaces the no-op default. Passing null makes deeplink_sending_report skip the
        // callback.
        DeeplinkListener_ = DeeplinkListener_l;
    }

    public void onCreate(Activity Activity_, Bundle savedInstanceState) {
        common().loggetprop(" \nMethod name  onCreate(Activity Activity_, Bundle savedInstanceState)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.savedInstanceState: "+savedInstanceState
        );
    }

    /**
     * Checks the launching intent's URI against the game's deep-link prefix or the configured
     * scheme. For a match it sends the Adjust deep-link event and tells the listener the link type
     * and the part after the prefix.
     */
    public static void deeplink_sending_report(Activity Activity_) {
        common().loggetprop(" \nMethod name : deeplink_sending_report(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        // The feature flag f_deeplink turns the whole report off.
        if (!common().f_deeplink) {
            return;
        }
        try {
            // Null activity, intent or data means no deep link started the activity. Each case is
            // logged and ignored.
            if (Activity_ == null) {
                Log.v("/b/", " deeplink_sending_report  block Activity_ null ");
                return;
            }
            if (Activity_.getIntent() == null) {
                Log.v("/b/", " deeplink_sending_report  block  Activity_.getIntent() null ");
                return;
            }
            if (Activity_.getIntent().getData() == null) {
                Log.v("/b/", " deeplink_sending_report  block Activity_.getIntent().getData() null ");
                return;
            }
            String uri = Activity_.getIntent().getData().toString();
            String adjust_token_dp = common().getStringXML(R.string.adjust_event_deeplink, Activity_);

            if (TextUtils.isEmpty(uri)) {
                Log.v("/b/", " deeplink_sending_report empty uri ");
                return;
            }

            Log.v("/b/", "deeplink   " + uri);
            Log.v("/b/", "deeplink adjust token    " + adjust_token_dp);
            String must = "garvitia" + common().getStringXML(R.string.game_id, Activity_).toLowerCase();
            String must2 = must + "://" + common().getStringXML(R.string.game_id,Activity_).toLowerCase() + ".deeplink.example";
            Log.v("/b/", "deeplink must    " + must);
            // The URI must start with the game's prefix.
            boolean matches = uri.startsWith(must);


            // A configured deeplink_scheme gives a second test: if the URI contains it anywhere,
            // it matches and becomes the prefix that is stripped.
            String also_must = common().getStringXML(R.string.deeplink_scheme, Activity_).toLowerCase();
            Log.v("/b/", "deeplink also must    " + also_must);
            if (TextUtils.isEmpty(also_must)) {
            } else {
                if (uri.contains(also_must)) {
                    Log.v("/b/", "deeplink scheme ok    ");
                    must2 = also_must;
                    matches = true;
                }
            }

            // With no match the listener is not called and no event is sent.
            if (matches) {
                if (TextUtils.isEmpty(adjust_token_dp)) {
                } else {
                    Log.v("/b/", "deeplink adjust token p send  ");
                    // isDeeplink turns false only when an Adjust token is configured and the event
                    // is sent.
                    isDeeplink = false;
                    AdjustEvent(adjust_token_dp);
                }
                TypeDeeplink TypeDeeplink_ = TypeDeeplink.none;
                String scheme_activity = uri.replace(must2, "");
                Log.v("/b/", "deeplink TypeDeeplink.none  ");
                if (TextUtils.isEmpty(scheme_activity)) {

                } else {
                    // Any remainder that contains "payment" gives TypeDeeplink.payment. Everything
                    // else, including an empty remainder, stays none.
                    if (scheme_activity.contains("payment")) {
                        Log.v("/b/", "deeplink TypeDeeplink.payment  active ");
                        TypeDeeplink_ = TypeDeeplink.payment;
                    }
                }
                if (DeeplinkListener_ != null) {
                    DeeplinkListener_.onSuccess(TypeDeeplink_, uri, scheme_activity);
                }
            }
        } catch (Exception e) {
            Log.v("/b/", " deeplink_sending_report e " + e);

        }
    }

    public static void FirebaseEvent(Context Context_, String firebaseEvent) {
        common().loggetprop(" \nMethod name : FirebaseEvent(Context Context_, String firebaseEvent)"+
                "\nValue"+
                "\n1.Context_: "+Context_+
                "\n2.firebaseEvent "+firebaseEvent
        );
        // A null context is logged as a failure and the event dropped, because the Firebase call
        // needs a context.
        if (Context_ == null) {
            common().log("FirebaseEvent " + firebaseEvent + " Failed");
            return;
        }
        common().log("FirebaseEvent " + firebaseEvent);
        LibGoogleFirebase.FirebaseEvent(Context_, firebaseEvent);
    }

    // looks up the string resource "<platform>_event_<event_name>"
    private static String getEventNameinxml(String platform, String event_name, Context Context_) {
        String result = "";
        try {
            String resource_name = platform + "_event_" + event_name;
            // For platform "adjust" and event "level_up" this looks up the string resource
            // adjust_event_level_up. getIdentifier returns 0 when it is missing, and the result
            // stays "".
            int identifier = Context_.getResources().getIdentifier(resource_name, "string", Context_.getPackageName());
            if (identifier != 0) {
                result = Context_.getResources().getString(identifier);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Resolves a generic event name for one platform from the server event list, falling back to a
     * string resource. An empty name gives "" without any lookup.
     */
    private static String getEventName(String platform, String event_name, Context Context_) {
        boolean empty = TextUtils.isEmpty(event_name);
        String result = "";
        if (empty) {
            return "";
        }
        try {
            result = "";
            // The first entry whose event_name equals the argument decides the result. A null or
            // missing array throws, the outer catch ends the scan, and the resource fallback
            // applies.
            for (int i = 0; i < Common.JSONArray_getalleventname.length(); i++) {
                try {
                    JSONObject event_object = Common.JSONArray_getalleventname.optJSONObject(i);
                    if (event_object != null && event_name.equals(event_object.optString("event_name", ""))) {
                        // For Adjust the entry's adjust_token is used, and an entry without it
                        // leaves the result empty for the fallback.
                        if ("adjust".equals(platform.toLowerCase())) {
                            result = event_object.optString("adjust_token", "");
                            break;
                        }
                        // For Firebase the entry's firebase_name is used, or the event name itself
                        // when that is empty.
                        if ("firebase".equals(platform.toLowerCase())) {
                            result = event_object.optString("firebase_name", "");
                            if (TextUtils.isEmpty(result)) {
                                result = event_object.optString("event_name", "");
                            }
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
        // A platform other than adjust or firebase never sets result, so only the resource lookup
        // can supply a name.
        return TextUtils.isEmpty(result) ? getEventNameinxml(platform, event_name, Context_) : result;
    }

    /**
     * Sends one generic event to Firebase and Adjust, each under its own resolved name. A platform
     * whose name resolves to "" is skipped.
     */
    public static void logEvent(Context Context_, String eventName, Bundle bundleCustomParameter) {
        if (Context_ == null) {
            common().log("logEvent For  Failed : null Context_ ");
            return;
        }
        // Custom parameters are used only when the bundle is non-null and non-empty. An empty
        // bundle takes the plain event path.
        boolean withCustomParameter = bundleCustomParameter != null && bundleCustomParameter.size() != 0;
        Help.testpotongstring();
        String firebaseeventname = getEventName("firebase", eventName, Context_);
        String adjusteventname = getEventName("adjust", eventName, Context_);
        common().loggetprop(" \nMethod name  logEvent( Context Context_, String eventName,Bundle bundleCustomParameter)  "+
                "\nValue"+
                "\n1.Context_: "+Context_+
                "\n2.eventName: "+eventName+
                "\nNote :"+
                "\nfirebaseeventname: "+firebaseeventname+
                "\nadjusteventname: "+adjusteventname+
                "\n3.bundleCustomParameter: "+bundleCustomParameter
        );
        // With parameters, both platforms are called inside their own try, so a failure in
        // Firebase does not stop the Adjust event.
        if (withCustomParameter) {
            if (!TextUtils.isEmpty(firebaseeventname)) {
                try {
                    common().log("[logEvent f_withcustomparameter]");
                    LibGoogleFirebase.FirebaseEventP(Context_, firebaseeventname, bundleCustomParameter);
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(adjusteventname)) {
                common().log("[logEvent a_withcustomparameter]");
                try {
                    LibAdjust.AdjustEventWithBundle(adjusteventname, bundleCustomParameter);
                } catch (Exception e) {

                }
            }
        } else {
            // Without parameters, the plain FirebaseEvent and AdjustEvent paths are used,
            // including their logging.
            if (!TextUtils.isEmpty(firebaseeventname)) {
                FirebaseEvent(Context_, firebaseeventname);
            }
            if (!TextUtils.isEmpty(adjusteventname)) {
                AdjustEvent(adjusteventname);
            }
        }
    }

    /**
     * Main-activity entry that forwards to initializeMainActivityProcess and ignores its return
     * value.
     */
    public static void initializeMainActivity(Activity Activity_) {
        initializeMainActivityProcess(Activity_);
    }

    /**
     * Runs the full init the first time. Once Garvitia_ exists, it returns it without touching the
     * activity.
     */
    public static Garvitia getInstance(Activity Activity_) {
        if (Garvitia_ == null) {
            initializeMainActivityProcess(Activity_);
        }
        return Garvitia_;
    }

    public static void exitapplication(final Activity Activity_) {
        common().loggetprop(" \nMethod name : exitapplication(final Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        new AlertDialog.Builder(Activity_)
                .setTitle(common().getStringXML(R.string.translation_exitapp, Activity_))
                .setMessage(common().getStringXML(R.string.translation_exitappq, Activity_))
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the user confirms, all activities of the task are finished and
                        // System.exit(0) ends the process. "No" only closes the dialog.
                        Activity_.finishAffinity();
                        Activity_.finish();
                        System.exit(0);
                    }
                }).create().show();
    }

    /**
     * Main init. isInitMainActivity and the asset read run on every call; everything after the
     * Garvitia_ check runs only once per process.
     */
    private static Garvitia initializeMainActivityProcess(final Activity Activity_) {
        common().loggetprop(" \nMethod name : initializeMainActivityProcess(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        // These two run on every call, even when the instance already exists.
        common().isInitMainActivity = true;
        common().doReadAssetsServices(Activity_);
        if (Garvitia_ != null) {
            return Garvitia_;
        }
        // Adjust gets the launching intent's data for deep-link attribution. The activity must be
        // non-null here because getIntent is called on it.
        Adjust.appWillOpenUrl(Activity_.getIntent().getData(), Activity_);
        common().setIsAPIDevProcess(Activity_);
        // A normal launch, with no setIsPrelaunch(true) first, clears any cached pre-launch API
        // URL.
        if (!setIsPrelaunchVar) {
            setIsPrelaunchReset(Activity_);
        }
        if (common().isIsConfigMultiVendor()) {
            common().showToastLong(Activity_, common().getStringXML(R.string.translation_multivendoractivated, Activity_));
        }
        Log.v("/b/", " deeplink_sending_report  from onCreate isDeeplink " + isDeeplink);
        // Repeats the preference migration. The marker check makes it a no-op after
        // InitApplication has run it.
        migrateToEncryptedPreferences(Activity_);
        if (common().isIsUserMod()) {
            common().showToastShort(Activity_, common().getStringXML(R.string.translation_illegalUser, Activity_));
        }
        common().checkApiResponse(Activity_);
        common().setIsRequirementComplete(false);
        // The static activity is set before billing init, which reads Garvitia.Activity_.
        if (Activity_ != null) {
            Garvitia.Activity_ = Activity_;
        }
        if (common().getXMLBool(R.bool.indosdk_isGooglePayment, Garvitia.Activity_)) {
            LibGooglePayment.initBillingClient(Garvitia.Activity_);
        }
        common().doCheckRequirement(Activity_);
        // The instance is created here, so concurrent getInstance calls during the earlier steps
        // would each run those steps.
        Garvitia_ = new Garvitia();
        Garvitia_.LibFacebook_share.shareFacebookLinkInit(Activity_);
        Garvitia_.LibGoogleLogin_.setGoogleLogin(Activity_);
        // A stored "1" under this flag clears the flag and the cached API URL, so the next request
        // starts from the default base.
        if (common().setget_preference_str_crypt("", Activity_, common().get_id, "idfn20re384tap7y21").equals("1")) {
            common().setget_preference_str_crypt("", Activity_, common().set_id, "idfn20re384tap7y21");
            common().setget_preference_str_crypt("", Activity_, common().set_id, "api9977d3url");
        }
        if (common().getXMLBool(R.bool.garvitia_isGooglePayment, Activity_)) {
            LibGooglePayment.initBillingClient(Activity_);
        }
        Log.v("/b/", "isEmulator " + common().isEmulator());
        Log.v("/b/", " ");
        try {
            // Logs the first three and last two characters of the Facebook app id and SDK key. A
            // value shorter than three characters throws, and the rest of this block is skipped.
            String facebook_app_id = Activity_.getString(R.string.facebook_app_id);
            Log.v("/b/", "fa " + facebook_app_id.substring(0, 3));
            Log.v("/b/", "fa2 " + facebook_app_id.substring(facebook_app_id.length() - 2, facebook_app_id.length()));
            String sdk_key = Activity_.getString(R.string.sdk_key);
            Log.v("/b/", "sa " + sdk_key.substring(0, 3));
            Log.v("/b/", "sa2 " + sdk_key.substring(sdk_key.length() - 2, sdk_key.length()));
            Log.v("/b/", " ");
            Log.v("/b/", " ");
        } catch (Exception e) {

        }
        Log.v("/b/", "f_isource VA " + common().f_isIronSourceValidate);
        common().checkBase64();
        Log.v("/b/", "f_modeAutoRegister " + common().f_modeAutoRegister);
        Log.v("/b/", "f_is_sandbox " + common().f_is_sandbox);
        Log.v("/b/", "f_toast_alert_loginsuccess " + common().f_toast_alert_loginsuccess + " oppo must true");
        Log.v("/b/", "f_vivo_active " + common().f_vivo_active);
        Log.v("/b/", "f_l3k_oppo_mode " + common().f_l3k_oppo_mode);
        Log.v("/b/", "f_oppotopup " + common().f_oppotopup);
        Log.v("/b/", "f_russian_translation_ifun " + common().f_russian_translation_ifun);
        Log.v("/b/", "f_oppo_sdk_permanen_disabled " + common().f_oppo_sdk_permanen_disabled + " MUST true EXCEPT OPPO ");
        Log.v("/b/", "f_disable_logout " + common().f_disable_logout + " RNF,HRS doang true");
        Log.v("/b/", "f_screenorientation_disabled " + common().f_screenorientation_disabled);
        Log.v("/b/", "f_adjust_event_internal_sdk " + common().f_adjust_event_internal_sdk);
        Log.v("/b/", "f_topup_activity " + common().f_topup_activity);
        Log.v("/b/", "f_auto_register " + common().f_auto_register);
        Log.v("/b/", "f_playfun_autor " + common().f_playfun_autor);
        Log.v("/b/", "f_facebook_autoreg_fix " + common().f_facebook_autoreg_fix);
        Log.v("/b/", "f_floating_button_disabled " + common().f_floating_button_disabled + " /SF dan LoE mesti false ");
        Log.v("/b/", "f_show_logx " + common().f_show_logx);
        Log.v("/b/", "f_disable_autoregister " + common().f_disable_autoregister + " bahaya true nyalain kalo oppo");
        Log.v("/b/", "str_code_sdk " + common().str_code_sdk);
        Log.v("/b/", "f_mod_deviceid_test " + common().f_mod_deviceid_test);
        Log.v("/b/", "f_topup_3rd_party_test " + common().f_topup_3rd_party_test);
        Log.v("/b/", "f_static_url " + common().f_static_url);
        Log.v("/b/", "f_google_pay_check_test " + common().f_google_pay_check_test);
        Log.v("/b/", "f_sp_mod " + common().f_sp_mod);
        Log.v("/b/", "f_oppo_sdk_minimalist " + common().f_oppo_sdk_minimalist);
        Log.v("/b/", "f_disable_autoregis_white " + common().f_disable_autoregis_white);
        Log.v("/b/", "f_noService_timeReport " + common().f_noService_timeReport);
        Log.v("/b/", "f_oppo_sdk_only " + common().f_oppo_sdk_only);
        Log.v("/b/", "f_oppo_sdk " + common().f_oppo_sdk);
        Log.v("/b/", "f_sf_oppo_mode " + common().f_sf_oppo_mode);
        Log.v("/b/", "f_no_facebook " + common().f_no_facebook);
        Log.v("/b/", "f_registerReferalCodeGarvitia " + common().f_registerReferalCodeGarvitia);
        Log.v("/b/", "f_sf_mode " + common().f_sf_mode);
        Log.v("/b/", "f_ifun_cn_mode " + common().f_ifun_cn_mode);
        Log.v("/b/", "f_garvitia_thailand " + common().f_garvitia_thailand);
        Log.v("/b/", "f_l3kw_mode " + common().f_l3kw_mode);
        Log.v("/b/", "f_l3k_mode " + common().f_l3k_mode);
        Log.v("/b/", "f_ifun_thailand_autor " + common().f_ifun_thailand_autor);
        Log.v("/b/", "f_cn_bt_logo " + common().f_cn_bt_logo);
        Log.v("/b/", "f_fun_arena_mode " + common().f_fun_arena_mode);
        Log.v("/b/", "f_cn_translation " + common().f_cn_translation);
        Log.v("/b/", "f_floating_service " + common().f_floating_service);
        Log.v("/b/", "f_floating_nimotv " + common().f_floating_nimotv);
        Log.v("/b/", "f_payment_error_test " + common().f_payment_error_test);
        if (Activity_ != null) {
            try {
                Log.v("/b/", "isdisableautologin " + Activity_.getResources().getString(R.string.isdisableautologin));
            } catch (Exception e) {

            }
        }
        Log.v("/b/", "f_auto_playnow " + common().f_auto_playnow);
        Log.v("/b/", "f_pay_test " + common().f_pay_test);
        Log.v("/b/", "f_sdk_dynamic " + common().f_sdk_dynamic);
        Log.v("/b/", "API_VERSION  " + common().API_VERSION + " true");
        common().log_config();
        // In share-response mode the check log is sent first. If the stored flag is empty, the
        // mode is switched off and the method returns before the core init and the init-check
        // callback.
        if (Common.isShareWebAPIResponse) {
            Log.v("/b/", "doPastebinChecklog  ");
            WebApi.init().doPastebinChecklog(Activity_);
            // The early return leaves Garvitia_ already set, so later getInstance calls return it
            // and do not run the core init from here.
            if (common().setget_preference_str_crypt("", Activity_, common().get_id, "sdkidfn1122is645ygaarep01").equals("")) {
                Common.isShareWebAPIResponse = false;
                return Garvitia_;
            }
        }
        // After the core init succeeds, the optional configuration dump is shared and the login
        // init runs without a listener. A failed init is not reported here.
        initializeMainActivityProcessCore(Activity_, new OnInitIndoCasualListener() {
            @Override
            public void onSuccess() {
                WebApi webApi = WebApi.init();
                try {
                    // Only when share-response mode survived the check above are the configured
                    // resource values collected and passed to sharetext.
                    if (Common.isShareWebAPIResponse) {
                        String config_text = " SDK Version  2.5.45 20220917 doupu rev \n facebook_app_id " + Activity_.getString(R.string.facebook_app_id) + "\n";
                        config_text += " facebook_client_token " + Activity_.getString(R.string.facebook_client_token) + "\n";
                        config_text += " fb_login_protocol_scheme " + Activity_.getString(R.string.fb_login_protocol_scheme) + "\n";
                        config_text += " game_id " + Activity_.getString(R.string.game_id) + "\n";
                        config_text += " printFacebookHashKey " + common().printFacebookHashKey(Activity_) + "\n";
                        config_text += " sdk_key " + Activity_.getString(R.string.sdk_key) + "\n";
                        config_text += " google_web_client_id " + Activity_.getString(R.string.google_web_client_id) + "\n";
                        config_text += " google_base_64_encoded_public_key " + Activity_.getString(R.string.google_base_64_encoded_public_key) + "\n";
                        config_text += " apptoken_adjust " + Activity_.getString(R.string.apptoken_adjust) + "\n";
                        config_text += " adjust_event_deeplink " + Activity_.getString(R.string.adjust_event_deeplink) + "\n";
                        config_text += " base_sdk " + Activity_.getString(R.string.base_sdk) + "\n";
                        config_text += " deeplink_scheme " + Activity_.getString(R.string.deeplink_scheme) + "\n";
                        config_text += " adjustdefaulttracker " + Activity_.getString(R.string.adjustdefaulttracker) + "\n";
                        config_text += " login_google_clientid(openid) " + Activity_.getString(R.string.login_google_clientid) + "\n";
                        config_text += " login_google_redirecturi(openid) " + Activity_.getString(R.string.login_google_redirecturi) + "\n";
                        config_text += " is_sdk_landscape_screen " + Activity_.getString(R.string.is_sdk_landscape_screen) + "\n";
                        config_text += " isIndoSDKLanguageAutoTranslate " + Activity_.getResources().getBoolean(R.bool.isIndoSDKLanguageAutoTranslate) + "\n";
                        config_text += " isdisableautologin " + Activity_.getResources().getString(R.string.isdisableautologin) + "\n";
                        config_text += " is_btgames " + Activity_.getResources().getBoolean(R.bool.is_btgames) + "\n";
                        config_text += " is_nonautoplaynowsdk " + Activity_.getResources().getBoolean(R.bool.is_nonautoplaynowsdk) + "\n";
                        webApi.sharetext(Activity_, config_text, "", "", "");
                    }
                } catch (Exception e) {

                }
                webApi.doInitIndosdkPLogin(Activity_, null);
            }

            @Override
            public void onFailure(String message) {

            }
        });
        // The init check runs synchronously, so it reports resource readiness, not the outcome of
        // the asynchronous core init.
        if (common().f_initialize_sdk_check && InterfaceInitSDK_ != null) {
            try {
                boolean isInitSDK;
                if (Garvitia.Activity_ != null) {
                    String game_id = Garvitia.Activity_.getString(R.string.game_id);
                    String sdk_key = Garvitia.Activity_.getString(R.string.sdk_key);
                    // The SDK counts as ready when both game_id and sdk_key are non-empty. A
                    // missing activity counts as not ready.
                    isInitSDK = !TextUtils.isEmpty(game_id) && !TextUtils.isEmpty(sdk_key);
                } else {
                    isInitSDK = false;
                }
                common().isInitSDK = isInitSDK;
                // An empty Adjust app token clears isInitAdjust and so selects code 2 below.
                if (Garvitia.Activity_ != null && TextUtils.isEmpty(Garvitia.Activity_.getString(R.string.apptoken_adjust))) {
                    common().isInitAdjust = false;
                }
                // Code 1 means Adjust token, key and game id are all set. Code 2 means key and
                // game id without Adjust. If the SDK is not ready, no callback is made.
                if (common().isInitSDK && common().isInitAdjust) {
                    InterfaceInitSDK_.onSuccessInitSDK(1, "Adjust Token, SDK key and SDK game id is ready");
                } else if (common().isInitSDK) {
                    InterfaceInitSDK_.onSuccessInitSDK(2, "SDK key and SDK game id is ready");
                }
            } catch (Exception e) {
                // A resource that cannot be read reports failure code 1.
                InterfaceInitSDK_.onFailedInitSDK(1);
            }
        }
        return Garvitia_;
    }

    /**
     * Makes sure an advertising id exists before getInstanceP finishes the init and calls the
     * listener. The only asynchronous step is fetching the id when it is empty and Play services
     * are installed.
     */
    private static void initializeMainActivityProcessCore(final Activity Activity_, final OnInitIndoCasualListener OnInitIndoCasualListener_) {
        boolean doGetInstance = false;
        // A stored advertising id skips the fetch, and getInstanceP runs directly.
        if (TextUtils.isEmpty(common().getAdid(Activity_))) {
            if (common().isPackageInstalledGoogleService(Activity_)) {
                // fetch the advertising id first, then continue the init
                try {
                    Log.v("/b/", "f_get_adid Activated ");
                    AsyncGet asyncGet = new AsyncGet();
                    BoilerplateMain boilerplateMain = new BoilerplateMain();
                    // The fetch uses the stored Garvitia.Activity_, while its callback passes the
                    // parameter activity on.
                    boilerplateMain.Activity_ = Garvitia.Activity_;
                    boilerplateMain.Context_ = Garvitia.Activity_;
                    boilerplateMain.InterfaceCallbackSdk_ = new InterfaceCallbackSdk() {
                        @Override
                        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
                            common().getInstanceP(Activity_, OnInitIndoCasualListener_);
                        }

                        @Override
                        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
                            if (Garvitia.InterfaceInitSDK_ != null) {
                                Garvitia.InterfaceInitSDK_.onFailedInitSDK(181);
                            }
                        }
                    };
                    asyncGet.BoilerplateMain_ = boilerplateMain;
                    // Runs the fetch as an AsyncGet task. Success continues through getInstanceP.
                    // Failure reports code 181 to InterfaceInitSDK_ and does not call
                    // OnInitIndoCasualListener_.
                    asyncGet.execute(new String[]{""});
                } catch (Exception e) {
                    // If the task cannot even start, init goes on without the advertising id.
                    doGetInstance = true;
                }
            } else {
                // Without Play services no id can be fetched. The empty id is confirmed, and init
                // continues at once.
                common().adidEmptyConfirmed(Activity_);
                doGetInstance = true;
            }
        } else {
            doGetInstance = true;
        }
        if (doGetInstance) {
            common().getInstanceP(Activity_, OnInitIndoCasualListener_);
        }
    }

    /**
     * Returns user data straight away when both user id and security token are stored. Otherwise
     * it opens the account-switch screen and asks for the data once a login through that screen
     * succeeds.
     */
    public static void login_getUserIdusingui(final ListenerGetUserId ListenerGetUserId_, final Activity Activity_) {
        common().loggetprop(" \nMethod name : login_getUserIdusingui(final ListenerGetUserId ListenerGetUserId_, final Activity Activity_)"+
                "\nValue"+
                "\n1.ListenerGetUserId_: "+ListenerGetUserId_+
                "\n2.Activity_ "+Activity_
        );
        String userid = common().getUserId(Activity_);
        String token = common().getLastSecurityToken(Activity_);
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token)) {
            login_getUserId(ListenerGetUserId_, Activity_);
            return;
        }
        // The listener passed here becomes the static SwitchAccountListener_.
        // OnSwitchAccountClicked does nothing, so only a successful login continues to
        // login_getUserId.
        switch_account(Activity_, new SwitchAccountListener() {
            @Override
            public void OnAfterSuccessLoginFromSwitchAccount() {
                login_getUserId(ListenerGetUserId_, Activity_);
            }

            @Override
            public void OnSwitchAccountClicked() {

            }
        });
    }

    /**
     * Hands the stored user data to the listener after checks. It finishes the SDK init or the
     * login first when either is missing. A null activity or listener returns at once.
     */
    public static void login_getUserId(final ListenerGetUserId ListenerGetUserId_, final Activity Activity_) {
        common().loggetprop(" \nMethod name : login_getUserId(final ListenerGetUserId ListenerGetUserId_, final Activity Activity_)"+
                "\nValue"+
                "\n1.ListenerGetUserId_: "+ListenerGetUserId_+
                "\n2.Activity_ "+Activity_
        );
        common().log("call login_getUserId  ListenerGetUserId_ " + ListenerGetUserId_ + " Activity_ " + Activity_);
        if (Activity_ == null) {
            return;
        }
        if (ListenerGetUserId_ == null) {
            return;
        }
        // User-data readiness and the device check both return without calling the listener.
        if (!common().isUserDataReady(Activity_, true)) {
            return;
        }
        if (common().isIllegalDevice(Activity_)) {
            return;
        }
        if (!common().isPackageInstalledGoogleService(Activity_) && common().isPlaynow) {
            common().showToastShort(Activity_, common().getStringXML(R.string.googleplayservice_installation, Activity_));
        }
        if (!common().isUserDataReady(Activity_, true)) {
            return;
        }
        // Read before any init, so the init path below decides between login init and direct
        // delivery using the id stored at call time.
        final String userid = common().getUserId(Activity_);
        // Init not finished: after it succeeds, an empty user id runs the login init first, and a
        // present id goes straight to login_getUserIdP. Init failure is silent.
        if (!common().isDoInitIndosdk) {
            common().showToastShort(Activity_, common().getStringXML(R.string.translation_pleasewait, Activity_));
            initializeMainActivityProcessCore(Activity_, new OnInitIndoCasualListener() {
                @Override
                public void onSuccess() {
                    Activity_.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(userid)) {
                                WebApi.init().doInitIndosdkPLogin(Activity_, new OnInitIndoCasualListener() {
                                    @Override
                                    public void onSuccess() {
                                        login_getUserIdP(ListenerGetUserId_, Activity_);
                                    }

                                    @Override
                                    public void onFailure(String message) {

                                    }
                                });
                            } else {
                                login_getUserIdP(ListenerGetUserId_, Activity_);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String message) {

                }
            });
            return;
        }
        // A banned user gets onFailure, and no user data is sent.
        if (common().isUserBanned(Activity_)) {
            if (ListenerGetUserId_ != null) {
                ListenerGetUserId_.onFailure();
            }
            return;
        }
        // No stored user id: the login init runs first, and data is sent only if it succeeds.
        if (TextUtils.isEmpty(userid)) {
            WebApi.init().doInitIndosdkPLogin(Activity_, new OnInitIndoCasualListener() {
                @Override
                public void onSuccess() {
                    login_getUserIdP(ListenerGetUserId_, Activity_);
                }

                @Override
                public void onFailure(String message) {

                }
            });
            return;
        }
        login_getUserIdP(ListenerGetUserId_, Activity_);
    }

    /**
     * Reads user id, token, user name and user-data JSON, then calls onSuccess on the main thread
     * 1313 ms later. An exception while reading gives onFailure.
     */
    private static void login_getUserIdP(final ListenerGetUserId ListenerGetUserId_, Activity Activity_) {
        try {
            final String userid = common().getUserId(Activity_);
            String lastSecurityToken = common().getLastSecurityToken(Activity_);
            // A play-now session reports its play-now token instead of the security token. If that
            // read fails, the security token is kept.
            if (common().isPlaynow) {
                try {
                    lastSecurityToken = common().getLastPlayNowToken(Activity_);
                } catch (Exception e) {

                }
            }
            final String token = lastSecurityToken;
            final String username = common().getStrk_LastUsernameReadUserAPI(Activity_);
            final String json = common().getStrk_JSONReadUserData(Activity_);
            // Empty token or JSON is only logged. onSuccess is still called with those empty
            // values.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(json)) {
                Log.e("/b/", common().readuserdata);
            }
            Log.e("/b/", "TKHERE " + TextUtils.isEmpty(token) + " JHERE" + TextUtils.isEmpty(json) + " ru " + TextUtils.isEmpty(common().readuserdata));
            // The values are read before the delay, so changes made during the 1313 ms do not
            // reach the listener. The Handler is created on the UI thread and binds to the main
            // looper.
            Activity_.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            common().log("call login_getUserId  ListenerGetUserId_.onSuccess(s) " + userid);
                            Log.e("/b/", "SCSTKHERE i" + TextUtils.isEmpty(userid) + " J" + TextUtils.isEmpty(json) + " T " + TextUtils.isEmpty(token));
                            ListenerGetUserId_.onSuccess(userid, username, json, token);
                        }
                    };
                    new Handler().postDelayed(myRunnable, 1313);
                }
            });
        } catch (Exception e) {
            ListenerGetUserId_.onFailure();
        }
    }

    public static void sharingForIdleDynastyActivity(final Activity Activity_,ListenerSharingUrl ListenerSharingUrl_, ListenerFacebookShare ListenerFacebookShare_g ){
        common().loggetprop(" \nMethod name sharingForIdleDynastyActivity(final Activity Activity_, final ListenerSharingUrl ListenerSharingUrl_) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.ListenerSharingUrl_: "+ListenerSharingUrl_+
                "\n3.ListenerFacebookShare_: "+ListenerFacebookShare_g
        );
        Intent intent = new Intent(Activity_, SharingForIdleDynastyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The listeners go in as static fields of the sharing activity before it starts, because
        // listener objects cannot travel in an intent. A second call replaces them.
        SharingForIdleDynastyActivity.ListenerFacebookShareg = ListenerFacebookShare_g;
        SharingForIdleDynastyActivity.ListenerSharingUrlg = ListenerSharingUrl_;
        Activity_.startActivity(intent);
    }
    public static void cdnStatus(Activity Activity_, String cdn_status, String cdn_type) {
        common().loggetprop(" \nMethod name : cdnStatus(Activity Activity_, String cdn_status, String cdn_type) "+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.cdn_status "+cdn_status+
                "\n3.cdn_type "+cdn_type
        );
        if(Activity_ == null){
            return;
        }
        // The automatic CDN type is put in front of the caller's type. For example "A" with "B"
        // gives "AB".
        cdn_type = common().getCDNTypeAuto(Activity_) + cdn_type;
        final BoilerplateWebapi boilerplatewebapi = BoilerplateWebapi.init();
        boilerplatewebapi.doCDNInfo( Activity_,  cdn_status,  cdn_type);
        // doCDNInfo decides whether a report is due. If isdoCDNInfo is false, nothing is sent.
        if(!boilerplatewebapi.isdoCDNInfo){
            return;
        }
        WebApi.init().doCDNInfo(boilerplatewebapi);
    }

    /**
     * Switches the API base to the pre-launch server. It must be called before initialization:
     * when Garvitia_ already exists, a toast warns about this, but the switch is still made.
     */
    public static void setIsPrelaunch(boolean isprelaunch, Activity Activity_){
        common().loggetprop(" \nMethod name  setIsPrelaunch(boolean isPrelaunch, Activity Activity_)"+
                "\nValue"+
                "\n1.isPrelaunch: "+isprelaunch+
                "\n2.Activity_: "+Activity_
        );
        // The marker is read first so the cached API URL is cleared only on the first pre-launch
        // switch.
        String idfn20rmov33api9977d3url_ex = common().setget_preference_str_crypt("", Activity_, common().get_id, "idfn20rmov33api9977d3url");
        if(isprelaunch) {
            setIsPrelaunchVar = true;
            if (Garvitia.Garvitia_ != null) {
                common().showToastLong(Activity_, "setIsPrelaunch() : " + common().getStringXML(R.string.mustbeforesdkinit, Activity_));
            }
            // The argument is Base64 text. It is decoded below with the default charset, and the
            // result becomes UrlApi's base.
            common().setUrlmod("aHR0cHM6Ly9hcGktcHJlbGF1bmNoLmluZG9mdW5nYW1lcy5jb20=");

            byte[] data = Base64.decode(common().getUrlmod(), Base64.DEFAULT);
            String text = new String(data);
            UrlApi.setBase(text);
            // With no marker yet, the cached API URL is emptied and the marker set to "1". A later
            // setIsPrelaunchReset uses the marker to clear the URL again.
            if(TextUtils.isEmpty(idfn20rmov33api9977d3url_ex)){
                common().setget_preference_str_crypt("", Activity_, common().set_id, "api9977d3url");
                common().setget_preference_str_crypt("1", Activity_, common().set_id, "idfn20rmov33api9977d3url");
            }
        }else {
            // false undoes an earlier switch through the marker-based reset. setIsPrelaunchVar
            // keeps its value.
            setIsPrelaunchReset(Activity_);
        }
    }
    public static void setIsPrelaunchReset(Activity Activity_){
        common().loggetprop(" \nMethod name setIsPrelaunchReset(Activity Activity_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_
        );
        String idfn20rmov33api9977d3url_ex = common().setget_preference_str_crypt("", Activity_, common().get_id, "idfn20rmov33api9977d3url");
        // Only a set marker triggers the reset, so a launch that never used pre-launch keeps its
        // cached API URL.
        if(!TextUtils.isEmpty(idfn20rmov33api9977d3url_ex)){
            common().setget_preference_str_crypt("", Activity_, common().set_id, "api9977d3url");
            common().setget_preference_str_crypt("", Activity_, common().set_id, "idfn20rmov33api9977d3url");
        }
    }
    public static String getloginvendor(Context Context_){
        // Reads the login vendor stored in the encrypted preferences, or "" if none was stored.
        return common().setget_preference_str_crypt("", Context_, common().get_id, "sdkidfn1122log1nv3ndrr");
    }
    /**
     * Fetches the third-party vendor page for a prepared pay request and opens it through the
     * shared web-view handler. A null request is ignored, and errors are swallowed without
     * notifying the top-up listener.
     */
    public static void doLoavTiga(final Activity Activity_, final BoilerplateWebapi boilerplatewebapi) {
        common().loggetprop(" \nMethod name : doLoavTiga(final Activity Activity_, final BoilerplateWebapi BoilerplateWebapi_)"+
                "\nValue"+
                "\n1.Activity_: "+Activity_+
                "\n2.BoilerplateWebapi_ "+boilerplatewebapi
        );
        if(boilerplatewebapi == null){
            return;
        }

        try {
            // The request already carries the vendor fields set by topup_p2. doLoavTri turns it
            // into the third-party variant before WebApi sends it.
            boilerplatewebapi.doLoavTri(Activity_);
            boilerplatewebapi.setInterfaceOkhttp(InterfaceCallbackOkhttp_openwebview);
            WebApi.init().doLoavTri(boilerplatewebapi);
        } catch (Exception e) {

        }
    }

}
