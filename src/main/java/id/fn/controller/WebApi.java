/*
 * Sends server requests prepared by BoilerplateWebapi and turns each answer into stored state and
 * callbacks. Every request goes through send, which fills in the activity and base URL, lets the
 * request build itself, posts it with LibOkhttp and routes the answer to a Reply: ok when
 * ParseJson.isS sees success true, fail otherwise. The public do* methods choose a Reply shape:
 * sendplain for listener-only calls, sendraw for callers that parse the body themselves, sendtopup
 * for payment callbacks, and sendlogin or doBindingAccount for sessions. Session paths store
 * credentials under the KEY_ preferences, re-read the user, and only then set other controllers'
 * static close flags and tell listeners. The guest-login queue is static state shared by all
 * instances and guarded by the class lock.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.OnInitIndoCasualListener;

import custom.ListenerSharingUrl;

import id.fn.R;
import id.fn.library.LibGooglePayment;
import id.fn.library.LibOkhttp;
import id.fn.model.BoilerplateItemRView;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCallbackOkhttp;
import id.fn.model.InterfaceCallbackTopupProcess;
import id.fn.model.UrlApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the requests BoilerplateWebapi prepares. Every request is enqueued on OkHttp; the answer
 * is parsed and stored on OkHttp's thread, and every callback, toast and screen change is posted
 * to the main thread.
 */
public class WebApi {
    public static final String cname = "WebApi ";
    /**
     * Preference keys for the stored session and user data, read and written through get and set;
     * changing any of these strings leaves values stored under the old key unread.
     */
    public static final String KEY_USERID = "sdkidfn1122setLa3322stUserId";
    public static final String KEY_TOKEN = "sdkidfn1122La2423ecurityToken";
    public static final String KEY_PLAYNOWTOKEN = "sdkidfn1122setLast44PlayNow333Token";
    public static final String KEY_USERNAME = "sdkidfn1122LastU432asername";
    public static final String KEY_PASSWORD = "sdkidfn1122Las213as42sword";
    public static final String KEY_LOGINVENDOR = "sdkidfn1122log1nv3ndrr";
    public static final String KEY_USERJSON = "sdkidfn1122js0nr3ad";
    public static final String KEY_USERNAMEREAD = "sdkidfn1122us3rn4mer3ad";
    public static final String KEY_BANNED = "idfn20us3rb4nn3d";
    public static final String KEY_MULTIVENDORTITLE = "idfn20mult1v3ndt1tl";

    public static WebApi init() {
        return new WebApi();
    }

    public static Common c() {
        return Common.c();
    }

    /**
     * What one request does with its answer. ok runs for success true, fail for every other
     * answer and for IO errors; both run on OkHttp's thread.
     */
    abstract static class Reply {
        /**
         * Only ok is abstract; a Reply that does not override fail ignores refusals and IO errors,
         * as the one in doUpdateDeviceDataforcedget does.
         */
        abstract void ok(int code, String body);

        void fail(int code, String message, String body) {
        }
    }

    /**
     * A new main-looper Handler per call; post queues the runnable, so it runs later even when the
     * caller is already on the main thread.
     */
    static void ui(Runnable Runnable_) {
        new Handler(Looper.getMainLooper()).post(Runnable_);
    }

    /**
     * Falls back to Garvitia.Activity_ when the request is null or carries no activity.
     */
    static Activity act(BoilerplateWebapi b) {
        if (b != null && b.Activity_ != null) {
            return b.Activity_;
        }
        return Garvitia.Activity_;
    }

    /**
     * get and set share one setget_preference_str_crypt call, told apart by Common.get_id and
     * Common.set_id; get passes an empty value.
     */
    static String get(Activity Activity_, String key) {
        return c().setget_preference_str_crypt("", Activity_, Common.get_id, key);
    }

    static void set(Activity Activity_, String key, String value) {
        // A null value is written as an empty string.
        c().setget_preference_str_crypt(value == null ? "" : value, Activity_, Common.set_id, key);
    }

    /**
     * The base comes from R.string.base_sdk unless something set it already; setIsPrelaunch(true)
     * sets its own base, which is then kept.
     */
    public static void setBase(Activity Activity_) {
        // Skipped when a base is already set, when prelaunch has set its own, or when there is no
        // activity to read resources from; a failed resource read leaves the base as it was.
        if (!TextUtils.isEmpty(UrlApi.getBase()) || Garvitia.setIsPrelaunchVar || Activity_ == null) {
            return;
        }
        try {
            UrlApi.setBase(Activity_.getString(R.string.base_sdk));
        } catch (Exception e) {
        }
    }

    public static void toast(final Activity Activity_, final String message) {
        if (Activity_ == null || TextUtils.isEmpty(message)) {
            return;
        }
        ui(new Runnable() {
            @Override
            public void run() {
                c().showToastLong(Activity_, message);
            }
        });
    }

    private void send(final BoilerplateWebapi b, final Reply Reply_) {
        // The resolved activity is written back into the request so later steps such as login,
        // readUser and afterLogin use the same one.
        final Activity Activity_ = act(b);
        b.Activity_ = Activity_;
        setBase(Activity_);
        // build runs only after the base and activity are known, and must leave url_api and
        // RequestBody_ filled, since both are read right after it.
        b.build();
        // Plain concatenation adds no separator, so either the base must end with a slash or
        // url_api must start with one.
        final String url = UrlApi.getBase() + b.url_api;
        c().log(cname + "send " + url);
        InterfaceCallbackOkhttp cb = b.getInterfaceOkhttp();
        // The request's callback learns the activity before any answer can arrive.
        if (cb != null) {
            cb.setOriginActivity(Activity_);
        }
        try {
            LibOkhttp.init().post(url, b.RequestBody_, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    c().log(cname + "onFailure " + url + " " + e);
                    // Code 0 marks an IO error; sendraw relies on it to tell these apart from HTTP
                    // refusals.
                    Reply_.fail(0, "" + e.getMessage(), "");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    int code = response.code();
                    String body = "";
                    try {
                        // A body that cannot be read stays empty; the response is closed in either
                        // case so OkHttp can release the connection.
                        body = response.body().string();
                    } catch (Exception e) {
                    } finally {
                        response.close();
                    }
                    // The raw answer and status are kept on the request for callers that inspect
                    // it later.
                    b.response = body;
                    b.responseCode = code;
                    c().log(cname + "onResponse " + url + " " + code + " " + body);
                    try {
                        // Success is decided by the JSON success field alone, not the HTTP status:
                        // a 500 whose body says success true goes to ok, and a 200 whose body says
                        // false goes to fail.
                        if (ParseJson.isS(body)) {
                            Reply_.ok(code, body);
                        } else {
                            String message = ParseJson.doGetErrorMessage(body);
                            if (TextUtils.isEmpty(message)) {
                                // Example: a 404 whose body has no message field reaches fail with
                                // "HTTP 404".
                                message = "HTTP " + code;
                            }
                            // Refusals may carry is_banned as well, so the flag is stored before
                            // fail runs.
                            storeBanned(Activity_, body);
                            Reply_.fail(code, message, body);
                        }
                    } catch (Exception e) {
                        // An exception thrown by the Reply is only logged; no other callback runs
                        // for that request.
                        c().log(cname + "onResponse error " + e);
                    }
                }
            });
        } catch (Exception e) {
            c().log(cname + "send error " + e);
            // A throw from post itself is reported like an IO error with code 0, but here on the
            // caller's thread rather than OkHttp's.
            Reply_.fail(0, "" + e.getMessage(), "");
        }
    }

    /**
     * The plain case: InterfaceCallbackOkhttp and OnInitIndoCasualListener get the outcome, a
     * refusal shows the server's message when toastonfail is set.
     */
    private void sendplain(BoilerplateWebapi b, boolean toastonfail) {
        sendplain(b, null, toastonfail);
    }

    /**
     * The plain case with onok run first (on OkHttp's thread) for a success.
     */
    private void sendplain(final BoilerplateWebapi b, final Runnable onok, final boolean toastonfail) {
        send(b, new Reply() {
            @Override
            void ok(int code, String body) {
                // onok runs on OkHttp's thread before the listeners are posted, so whatever it
                // stores is already in place when they run.
                if (onok != null) onok.run();
                success(b, code, body);
            }

            @Override
            void fail(int code, String message, String body) {
                failure(b, message, toastonfail);
            }
        });
    }

    static void success(final BoilerplateWebapi b, final int code, final String body) {
        ui(new Runnable() {
            @Override
            public void run() {
                told(b, code, body);
            }
        });
    }

    /**
     * The request's own listeners hear of its success (main thread).
     */
    static void told(BoilerplateWebapi b, int code, String body) {
        // Both listeners may be set; each is called when present, the OkHttp callback first.
        InterfaceCallbackOkhttp cb = b.getInterfaceOkhttp();
        if (cb != null) {
            cb.onSuccess(code, body);
        }
        if (b.OnInitIndoCasualListener_ != null) {
            b.OnInitIndoCasualListener_.onSuccess();
        }
    }

    static void failure(final BoilerplateWebapi b, final String message, boolean toastonfail) {
        // The toast and the listener runnable are posted separately, in that order, to the main
        // thread.
        if (toastonfail) {
            toast(act(b), message);
        }
        ui(new Runnable() {
            @Override
            public void run() {
                InterfaceCallbackOkhttp cb = b.getInterfaceOkhttp();
                if (cb != null) {
                    cb.onFailure(message);
                }
                if (b.OnInitIndoCasualListener_ != null) {
                    b.OnInitIndoCasualListener_.onFailure(message);
                }
            }
        });
    }

    static void storeBanned(Activity Activity_, String body) {
        try {
            JSONObject j = new JSONObject(body);
            // Only an answer that names is_banned changes the stored flag: "1" stores "1" and any
            // other value stores "0"; text that is not JSON is ignored.
            if (j.has("is_banned")) {
                set(Activity_, KEY_BANNED, "1".equals(j.optString("is_banned", "")) ? "1" : "0");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the device answer: the device id, the illegal and banned flags, and the config
     * switches the screens read.
     */
    static void storeDevice(Activity Activity_, String body) {
        try {
            JSONObject j = new JSONObject(body);
            // Each flag is written only when the answer has its field, so an answer without it
            // keeps the previously stored value.
            if (j.has("is_illegal")) set(Activity_, "idfn20ill3g4ld3v", "1".equals(j.optString("is_illegal", "")) ? "1" : "0");
            storeBanned(Activity_, body);
            if (j.has("theme")) set(Activity_, "idfn20bl4ckth3me", "black".equals(j.optString("theme", "")) ? "1" : "0");
            // Pairs of answer field and preference key; every present field is copied as text
            // under its key.
            String[][] copied = {{"id_device", "idfn20d3v1c3reg"}, {"is_show_facebook_login", "idfn20i4logi9fb3sw"},
                    {"is_show_google_login", "idfn20isl811googleshw"}, {"is_show_tos_payment", "idfn20is_show4324tos_payment"},
                    {"tos_payment", "idfn20tos_pt54534ayment"}, {"url_tos", "idfn20url543tos"},
                    {"is_button_vip_payment", "is_button_532532534vip_payment"}};
            for (String[] k : copied) {
                if (j.has(k[0])) set(Activity_, k[1], j.optString(k[0], ""));
            }
            JSONArray titles = j.optJSONArray("multivendor_title");
            if (titles != null) set(Activity_, KEY_MULTIVENDORTITLE, titles.toString());
            JSONArray skus = j.optJSONArray("sku_list");
            if (skus != null) {
                // the game's products, which the billing connection describes (getSKUALL)
                set(Activity_, "sku2233lists", skus.toString());
                // Product details are requested at once only when billing is already connected;
                // otherwise only the list is stored.
                if (LibGooglePayment.isBillingClientConnected()) {
                    ui(new Runnable() {
                        @Override
                        public void run() {
                            LibGooglePayment.getSKUALL(LibGooglePayment.Activity_);
                        }
                    });
                }
            }
        } catch (Exception e) {
            c().log(cname + "storeDevice " + e);
        }
    }

    /**
     * Init: register the device (config included), then the event-name list. A failed event list
     * leaves the previous list and still finishes the init.
     */
    public void doInitIndosdk(final Activity Activity_, final OnInitIndoCasualListener OnInitIndoCasualListener_) {
        c().log(cname + "doInitIndosdk");
        final BoilerplateWebapi b = BoilerplateWebapi.init();
        b.doRegisterDevice(Activity_);
        send(b, new Reply() {
            @Override
            void ok(int code, String body) {
                // The device answer is stored before the event-list request, so its config stays
                // in place even if that second request fails.
                storeDevice(Activity_, body);
                BoilerplateWebapi e = BoilerplateWebapi.init();
                e.doGetalleventname(Activity_);
                send(e, new Reply() {
                    @Override
                    void ok(int code, String body) {
                        try {
                            // A missing or non-array events field leaves
                            // Common.JSONArray_getalleventname unchanged.
                            JSONArray events = new JSONObject(body).optJSONArray("events");
                            if (events != null) {
                                Common.JSONArray_getalleventname = events;
                            }
                        } catch (Exception ex) {
                        }
                        done();
                    }

                    @Override
                    void fail(int code, String message, String body) {
                        c().log(cname + "getalleventname " + message);
                        done();
                    }
                });
            }

            void done() {
                // Reached from both outcomes of the event-list request, but never when device
                // registration fails, so a failed registration leaves the flag unset.
                Common.isDoInitIndosdk = true;
                tell(OnInitIndoCasualListener_, true, "");
            }

            @Override
            void fail(int code, String message, String body) {
                // A failed device registration is both shown as a toast and reported to the
                // listener.
                toast(Activity_, message);
                tell(OnInitIndoCasualListener_, false, message);
            }
        });
    }

    /**
     * Tells the listener, when there is one, on the main thread: onSuccess, or onFailure(message).
     */
    static void tell(final OnInitIndoCasualListener OnInitIndoCasualListener_, final boolean ok, final String message) {
        if (OnInitIndoCasualListener_ == null) {
            return;
        }
        ui(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    OnInitIndoCasualListener_.onSuccess();
                } else {
                    OnInitIndoCasualListener_.onFailure(message);
                }
            }
        });
    }

    /**
     * One guest registration at a time: a login that arrives while one runs waits for it.
     */
    private static boolean isPLoginGuest_ = false;
    /**
     * Callers waiting on the running guest registration; PLoginDone drains them and clears the
     * busy flag in one synchronized step, so a login arriving after that starts a new
     * registration.
     */
    private static final List<OnInitIndoCasualListener> PLoginListeners_ = new ArrayList<OnInitIndoCasualListener>();

    private static synchronized List<OnInitIndoCasualListener> PLoginDone() {
        // Copied before clearing, so the listeners run outside the lock and a listener that starts
        // a new login does not alter the list being iterated.
        List<OnInitIndoCasualListener> l = new ArrayList<OnInitIndoCasualListener>(PLoginListeners_);
        PLoginListeners_.clear();
        isPLoginGuest_ = false;
        return l;
    }

    /**
     * Login part of the init: with no stored user a play-now guest is registered (at launch, with
     * no listener, not when is_nonautoplaynowsdk is set); a stored user is read again.
     */
    public void doInitIndosdkPLogin(final Activity Activity_, final OnInitIndoCasualListener OnInitIndoCasualListener_) {
        c().log(cname + "doInitIndosdkPLogin");
        if (TextUtils.isEmpty(c().getUserId(Activity_))) {
            // Example: at launch, with a null listener and is_nonautoplaynowsdk true, nothing is
            // sent; any caller that passes a listener still registers a guest.
            if (OnInitIndoCasualListener_ == null && c().getXMLBool(R.bool.is_nonautoplaynowsdk, Activity_)) {
                return;
            }
            synchronized (WebApi.class) {
                // The listener is queued before the busy check, so a second caller is also told
                // when the running registration ends.
                if (OnInitIndoCasualListener_ != null) {
                    PLoginListeners_.add(OnInitIndoCasualListener_);
                }
                if (isPLoginGuest_) {
                    return;
                }
                // The first caller claims the slot and sends; later callers returned just above.
                isPLoginGuest_ = true;
            }
            BoilerplateWebapi b = BoilerplateWebapi.init();
            b.Activity_ = Activity_;
            // A fixed listener fans the outcome out to every queued caller; sendlogin reaches it
            // through told after a success and through failure after a refusal.
            b.OnInitIndoCasualListener_ = new OnInitIndoCasualListener() {
                @Override
                public void onSuccess() {
                    for (OnInitIndoCasualListener l : PLoginDone()) {
                        l.onSuccess();
                    }
                }

                @Override
                public void onFailure(String message) {
                    for (OnInitIndoCasualListener l : PLoginDone()) {
                        l.onFailure(message);
                    }
                }
            };
            b.doRegisterPlaynow(Activity_);
            doRegisterPlaynow(b, 0);
            return;
        }
        // With a stored user id no registration happens; the session is only refreshed by reading
        // the user again.
        readUser(Activity_, new Reply() {
            @Override
            void ok(int code, String body) {
                tell(OnInitIndoCasualListener_, true, "");
            }

            @Override
            void fail(int code, String message, String body) {
                toast(Activity_, message);
                tell(OnInitIndoCasualListener_, false, message);
            }
        });
    }

    /**
     * read_user: stores the answer (Common.readuserdata), the user JSON, its username and the
     * banned flag, then hands on to after.
     */
    private void readUser(final Activity Activity_, final Reply after) {
        BoilerplateWebapi b = BoilerplateWebapi.init();
        b.doReadUser(Activity_);
        send(b, new Reply() {
            @Override
            void ok(int code, String body) {
                // Stored before parsing, so the raw answer is kept even when it has no user
                // object.
                Common.readuserdata = body;
                try {
                    JSONObject j = new JSONObject(body);
                    JSONObject user = j.optJSONObject("user");
                    if (user != null) {
                        set(Activity_, KEY_USERJSON, user.toString());
                        set(Activity_, KEY_USERNAMEREAD, user.optString("username", ""));
                    }
                    storeBanned(Activity_, body);
                } catch (Exception e) {
                }
                // after runs whether or not the parsing above succeeded.
                if (after != null) after.ok(code, body);
            }

            @Override
            void fail(int code, String message, String body) {
                // A failed read clears the stored answer rather than keeping an old one.
                Common.readuserdata = "";
                if (after != null) after.fail(code, message, body);
            }
        });
    }

    /**
     * Stores the session of a login (user id, token, vendor; username and password for the main
     * account; the play-now token for a guest), then reads the user before anything is reported.
     */
    private void login(final BoilerplateWebapi b, final int code, final String body, final String vendor, final Runnable after) {
        Activity a = b.Activity_;
        // Session keys are written under the class lock, so two logins finishing together cannot
        // interleave their writes.
        synchronized (WebApi.class) {
            try {
                JSONObject j = new JSONObject(body);
                set(a, KEY_USERID, j.optString("user_id", ""));
                set(a, KEY_TOKEN, j.optString("token", ""));
                set(a, KEY_LOGINVENDOR, vendor);
                if ("playnow".equals(vendor)) {
                    set(a, KEY_PLAYNOWTOKEN, j.optString("playnow_token", ""));
                }
                // Username and password are stored only for the main-account vendor with a
                // non-empty password; the username falls back to the answer's when the request has
                // none.
                if ("garvitia".equals(vendor) && !TextUtils.isEmpty(b.password)) {
                    set(a, KEY_USERNAME, TextUtils.isEmpty(b.username) ? j.optString("username", "") : b.username);
                    set(a, KEY_PASSWORD, b.password);
                }
                set(a, KEY_BANNED, "0");
            } catch (Exception e) {
                c().log(cname + "login " + e);
            }
            // Decided from the vendor alone, so it is set even when the answer was not valid JSON.
            Common.isPlaynow = "playnow".equals(vendor);
        }
        // The user is re-read before after runs; a failed read still runs after, so the login is
        // reported either way.
        readUser(a, new Reply() {
            @Override
            void ok(int c, String r) {
                ui(after);
            }

            @Override
            void fail(int c, String message, String r) {
                c().log(cname + "read_user after login " + message);
                ui(after);
            }
        });
    }

    /**
     * What the caller's flags ask after a successful login, register or bind (main thread).
     */
    private void afterLogin(final BoilerplateWebapi b, final int code, final String body) {
        // Static flags on other controllers: a main-account login, a register or a switch-account
        // request marks the switch-account screen for closing.
        if (b.isFromLoginMainAccountActivity || b.isFromRegisterarActivity || b.isFromSwitchAccount) {
            SwitchAccountActivityController.IsClose = true;
        }
        if (b.isFromRegisterarActivity || b.isFromRegisterarActivity_Binding || b.isFromLoginPure) {
            RegisterarActivityController.isButtonRegisterReady = true;
        }
        if (b.InterfaceCloseActivity_ != null) {
            // A throwing close handler is only logged, so the remaining steps and told still run.
            try {
                b.InterfaceCloseActivity_.onCloseForcedActivity();
            } catch (Exception e) {
                c().log(cname + "onCloseForcedActivity " + e);
            }
        }
        // Logins from the switch-account path also mark the user center for closing and call
        // Garvitia's SwitchAccountListener_ when one is set.
        if (b.isSwitchAccountListener) {
            UserCenterActivityController.IsClose = true;
            if (Garvitia.SwitchAccountListener_ != null) {
                Garvitia.SwitchAccountListener_.OnAfterSuccessLoginFromSwitchAccount();
            }
        }
        // Listeners are told last, after every flag and close handler above.
        told(b, code, body);
    }

    private void loginfailure(BoilerplateWebapi b, String message) {
        // The register button flag is set on failure as on success, for the same three request
        // types.
        if (b.isFromRegisterarActivity || b.isFromRegisterarActivity_Binding || b.isFromLoginPure) {
            RegisterarActivityController.isButtonRegisterReady = true;
        }
        // Login and bind refusals always toast the server's message.
        failure(b, message, true);
    }

    private void sendlogin(final BoilerplateWebapi b, final String vendor) {
        send(b, new Reply() {
            @Override
            void ok(final int code, final String body) {
                login(b, code, body, vendor, new Runnable() {
                    @Override
                    public void run() {
                        afterLogin(b, code, body);
                    }
                });
            }

            @Override
            void fail(int code, String message, String body) {
                loginfailure(b, message);
            }
        });
    }

    /**
     * mode Common.doRegisterPlaynow_SwitchAccount: from the switch-account screen (its flags
     * close it and tell the listener); 0: the login of the init.
     */
    public void doRegisterPlaynow(BoilerplateWebapi b, int mode) {
        // mode is only logged; the request's own flags decide what happens after the login.
        c().log(cname + "doRegisterPlaynow mode " + mode);
        sendlogin(b, "playnow");
    }

    public void doLoginGarvitia(BoilerplateWebapi b) {
        sendlogin(b, "garvitia");
    }

    public void doRegisterGarvitia(BoilerplateWebapi b) {
        sendlogin(b, "garvitia");
    }

    public void doRegister3rdParty(BoilerplateWebapi b) {
        // typeLogin "3" stores the session as google; any other value, null included, as facebook.
        sendlogin(b, "3".equals(b.typeLogin) ? "google" : "facebook");
    }

    /**
     * Picks the bind path by the request's type. On success the bound account becomes the stored
     * one (no longer play-now) and the classic binding screens close on resume.
     */
    public void doBindingAccount(final BoilerplateWebapi b) {
        String vendor = "garvitia";
        // Checked in this order, so a request with both bind flags set uses the new-account URL.
        if (b.isTypeBindAccount) {
            b.url_api = UrlApi.getBindingNewAccount();
        } else if (b.isTypeBindExistingAccount) {
            b.url_api = UrlApi.getBindingExistingAccount();
        } else if ("3".equals(b.typeLogin)) {
            b.url_api = UrlApi.getBindingGoogle();
            vendor = "google";
        } else {
            b.url_api = UrlApi.getBindingFacebook();
            vendor = "facebook";
        }
        final String vendor_ = vendor;
        send(b, new Reply() {
            @Override
            void ok(final int code, final String body) {
                login(b, code, body, vendor_, new Runnable() {
                    @Override
                    public void run() {
                        // The classic binding screens are marked for closing only after
                        // main-account binds and only outside the black theme; social binds skip
                        // this.
                        if ((b.isTypeBindAccount || b.isTypeBindExistingAccount) && !c().isblacktheme(b.Activity_)) {
                            BindingGarvitiaActivityController.IsClose = true;
                            BindingarActivityController.IsClose = true;
                        }
                        afterLogin(b, code, body);
                    }
                });
            }

            @Override
            void fail(int code, String message, String body) {
                loginfailure(b, message);
            }
        });
    }

    public void doUpdatePassword(final BoilerplateWebapi b) {
        // The new password replaces the stored one only on success and only when it is not empty.
        sendplain(b, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(b.password)) {
                    set(b.Activity_, KEY_PASSWORD, b.password);
                }
            }
        }, true);
    }

    public void doUpdateProfile(final BoilerplateWebapi b) {
        send(b, new Reply() {
            @Override
            void ok(final int code, final String body) {
                // The stored user is re-read before listeners hear; a failed re-read still reports
                // success, with the update's own code and body.
                readUser(b.Activity_, new Reply() {
                    @Override
                    void ok(int c, String r) {
                        success(b, code, body);
                    }

                    @Override
                    void fail(int c, String message, String r) {
                        success(b, code, body);
                    }
                });
            }

            @Override
            void fail(int code, String message, String body) {
                failure(b, message, true);
            }
        });
    }

    public void doReadBinding(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    /**
     * The forgot-password screen shows the message of a refusal itself.
     */
    public void doForgotPassword(BoilerplateWebapi b) {
        sendplain(b, false);
    }

    /**
     * For callers that read success from the body themselves: every HTTP answer, refusals too,
     * goes to onSuccess with the raw body; only an IO error goes to onFailure.
     */
    private void sendraw(final BoilerplateWebapi b, final Runnable onok, final boolean toastonfail) {
        send(b, new Reply() {
            @Override
            void ok(int code, String body) {
                if (onok != null) onok.run();
                success(b, code, body);
            }

            @Override
            void fail(final int code, final String message, final String body) {
                // Example: a 400 whose body says success false still reaches onSuccess with that
                // body; only code 0, set by send for IO errors, reaches failure.
                if (code == 0) {
                    failure(b, message, toastonfail);
                    return;
                }
                success(b, code, body);
            }
        });
    }

    /**
     * The profile screen hands in an unprepared request, so it is prepared here. On success the
     * profile hides its email box on resume.
     */
    public void dosentemailverification(final BoilerplateWebapi b) {
        // Prepared only when url_api is empty, so a request the caller already prepared is not
        // prepared twice.
        if (TextUtils.isEmpty(b.url_api)) {
            b.dosentemailverification(act(b));
        }
        sendraw(b, new Runnable() {
            @Override
            public void run() {
                // Set on OkHttp's thread before the listeners are posted.
                ProfileSysActivityController.IsEmailCLose = true;
            }
        }, true);
    }

    public void doReadToken(BoilerplateWebapi b) {
        c().log(cname + "doReadToken isForTopup " + b.isForTopup);
        sendplain(b, true);
    }

    public void doLoavPy(final BoilerplateWebapi b, final InterfaceCallbackTopupProcess cb) {
        sendtopup(b, cb, true);
    }

    public void doLoavTri(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doPaymentGoogle(BoilerplateWebapi b, InterfaceCallbackTopupProcess cb) {
        sendtopup(b, cb, true);
    }

    public void doPaymentGooglePending(BoilerplateWebapi b, InterfaceCallbackTopupProcess cb) {
        // Pending-payment failures reach the callback without a toast.
        sendtopup(b, cb, false);
    }

    public void doPaymentFailed(BoilerplateWebapi b) {
        sendplain(b, false);
    }

    /**
     * Topup callbacks get the body on success and no message on failure; both are called on the
     * main thread.
     */
    private void sendtopup(final BoilerplateWebapi b, final InterfaceCallbackTopupProcess cb, final boolean toastonfail) {
        send(b, new Reply() {
            @Override
            void ok(int code, final String body) {
                ui(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) cb.onSuccess(body);
                    }
                });
            }

            @Override
            void fail(int code, String message, String body) {
                if (toastonfail) toast(act(b), message);
                ui(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) cb.onFailure();
                    }
                });
            }
        });
    }

    public void doBanner(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doCustomerService(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doEvent(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doTermsandcondition(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doEULA(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doTermsOfService(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doPrivacyPolicy(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doWebviewCustom(BoilerplateWebapi b) {
        sendplain(b, true);
    }

    public void doCreateRole(BoilerplateWebapi b) {
        sendplain(b, false);
    }

    public void doSelectRole(BoilerplateWebapi b) {
        sendplain(b, false);
    }

    public void doFirebasecheck(BoilerplateWebapi b) {
        // Through sendraw with no toast: every HTTP answer reaches onSuccess, and only IO errors
        // reach onFailure.
        sendraw(b, null, false);
    }

    public void doCDNInfo(final BoilerplateWebapi b) {
        // The key is read before sending and stored only when the answer succeeds.
        final String key = b.getCDNInfokey();
        sendplain(b, new Runnable() {
            @Override
            public void run() {
                set(b.Activity_, "idfn20cdn1nf0l4st", key);
            }
        }, false);
    }

    /**
     * Uses the default Reply.fail, so a refused or failed update is silent.
     */
    public void doUpdateDeviceDataforcedget(final Activity Activity_) {
        BoilerplateWebapi b = BoilerplateWebapi.init();
        b.doUpdateDevice(Activity_);
        send(b, new Reply() {
            @Override
            void ok(int code, String body) {
                storeDevice(Activity_, body);
            }
        });
    }

    /**
     * Loads the BT config for the role; with iscreatebgimage its images are cached where
     * BoilerplateItemRView reads them (getCacheDir() + LibOkhttp.folderbt). cb, when given, gets
     * the answer instead of the request's own InterfaceCallbackOkhttp.
     */
    public void doLoadbtgamesconfig(final BoilerplateWebapi b, final InterfaceCallbackOkhttp cb, Activity Activity_) {
        // A given activity overrides the request's own; a given cb replaces the request's callback
        // on the request itself.
        if (Activity_ != null) {
            b.Activity_ = Activity_;
        }
        if (cb != null) {
            b.setInterfaceOkhttp(cb);
        }
        send(b, new Reply() {
            @Override
            void ok(int code, String body) {
                // Images are downloaded one after another on OkHttp's thread before listeners are
                // told, so cached files exist when they run; a failed download just returns false
                // and the loop moves on.
                if (b.iscreatebgimage) {
                    try {
                        JSONArray images = new JSONObject(body).optJSONArray("images");
                        for (int i = 0; images != null && i < images.length(); i++) {
                            String url = images.optString(i, "");
                            // An empty path from getcachefile skips that image.
                            String path = new BoilerplateItemRView().getcachefile(b.Activity_, url);
                            if (!TextUtils.isEmpty(path)) {
                                download(url, new File(path));
                            }
                        }
                    } catch (Exception e) {
                        c().log(cname + "bt images " + e);
                    }
                }
                success(b, code, body);
            }

            @Override
            void fail(int code, String message, String body) {
                failure(b, message, false);
            }
        });
    }

    /**
     * Blocking download to file, for OkHttp's thread.
     */
    static boolean download(String url, File file) {
        Response response = null;
        try {
            response = LibOkhttp.init().getSync(url);
            if (!response.isSuccessful()) {
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked; a directory that could not be made surfaces
                // as an exception from FileOutputStream, caught below.
                dir.mkdirs();
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            c().log(cname + "download " + url + " " + e);
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Downloads the image to the app's external pictures folder (the files folder when there is
     * none), then shares it to Instagram with an ACTION_SEND image intent; the listener is told
     * before the intent starts, as the WhatsApp share does.
     */
    public void downloadImageInstagramSharing(final String url, final Activity Activity_, final ListenerSharingUrl ListenerSharingUrl_) {
        if (Activity_ == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The download blocks, so it runs on its own thread; only the intent is posted to the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Activity_.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = Activity_.getFilesDir();
                }
                // Example: a url ending in /img/a.png gives idfnshare_a.png; a url with no last
                // segment gives idfnshare_share.png.
                String name = Uri.parse(url).getLastPathSegment();
                if (TextUtils.isEmpty(name)) {
                    name = "share.png";
                }
                final File file = new File(dir, "idfnshare_" + name);
                // On a failed download only a toast is shown; the listener is not told.
                if (!download(url, file)) {
                    toast(Activity_, c().getStringXML(R.string.translation_fail, Activity_));
                    return;
                }
                Uri uri = null;
                try {
                    // insertImage gives a content URI that other apps can read; if it throws or
                    // returns empty, a file URI is used instead.
                    String inserted = MediaStore.Images.Media.insertImage(Activity_.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    if (!TextUtils.isEmpty(inserted)) {
                        uri = Uri.parse(inserted);
                    }
                } catch (Exception e) {
                }
                if (uri == null) {
                    uri = Uri.fromFile(file);
                }
                final Uri uri_ = uri;
                ui(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.setPackage("com.instagram.android");
                            intent.putExtra(Intent.EXTRA_STREAM, uri_);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The listener hears of success before startActivity, so it is told
                            // even when the target package is absent and ActivityNotFoundException
                            // is caught below.
                            if (ListenerSharingUrl_ != null) {
                                ListenerSharingUrl_.onSuccess("instagram", url);
                            }
                            Activity_.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            c().log(cname + "instagram not installed");
                        } catch (Exception e) {
                            c().log(cname + "downloadImageInstagramSharing " + e);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * An ACTION_SEND text intent through the chooser; a non-empty package_ limits it to that app.
     */
    public void sharetext(final Activity Activity_, final String text, final String subject, final String package_, final String title) {
        if (Activity_ == null) {
            return;
        }
        ui(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    if (!TextUtils.isEmpty(subject)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }
                    if (!TextUtils.isEmpty(package_)) {
                        intent.setPackage(package_);
                    }
                    // An empty title falls back to "Share".
                    Intent chooser = Intent.createChooser(intent, TextUtils.isEmpty(title) ? "Share" : title);
                    // NEW_TASK goes on the chooser because the chooser is the intent actually
                    // started.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Activity_.startActivity(chooser);
                } catch (Exception e) {
                    c().log(cname + "sharetext " + e);
                }
            }
        });
    }

    /**
     * The share-web-API-response mode stays on only while the device's flag
     * (sdkidfn1122is645ygaarep01) is set; Garvitia reads it right after this. Here it is only
     * logged: no list is fetched.
     */
    public void doPastebinChecklog(Activity Activity_) {
        c().log(cname + "doPastebinChecklog " + get(Activity_, "sdkidfn1122is645ygaarep01"));
    }
}
