/*
 * Backs the SDK with process-wide state and helpers: two SharedPreferences stores, one
 * AES-encrypted and one plain, reached through setget_preference_*; string and locale lookup;
 * toasts and logging; device ids; and the reporting of Google payments to WebApi, with the outcome
 * passed on to a TopupListener. Helpers given a null context fall back to Context_, which
 * getInstanceP and doCheckRequirement fill from an activity while it is still null, so calls made
 * before either mostly return "", false or 0. The payment-delay methods share PaymentDelayStart: a
 * blocked purchase opens a 30-second window during which PaymentDelayToastGetMessage answers true.
 */
package id.fn.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.OnInitIndoCasualListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Payment;

import id.fn.R;
import id.fn.library.LibGooglePayment;
import id.fn.model.BoilerplateActivity;
import id.fn.model.BoilerplateGooglePayment;
import id.fn.model.BoilerplateItemRView;
import id.fn.model.BoilerplatePaymu;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.GameNetral;
import id.fn.model.InterfaceCallbackGooglePaymentSDK;
import id.fn.model.InterfaceCallbackOkhttp;
import id.fn.model.InterfaceCallbackTopupCheckstuck;
import id.fn.model.InterfaceCallbackTopupProcess;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

/**
 * Shared helpers and flags of the SDK. Everything is static; c() hands out the one instance for
 * callers that write Common.c().x. The f_* flags are copied from the game configuration
 * GameNetral when this class loads, which must come first: GameNetral's own class init calls c().
 */
public class Common {
    /**
     * Prefix of every log line this class writes.
     */
    public static final String cname = "Common ";
    /**
     * No initializer on purpose: GameNetral's class init calls c() while this class is still
     * loading, and an initializer here would run after that.
     */
    private static Common Common_;

    /**
     * Creates the instance on first call; every field of the class is static, so callers reach the
     * same state whichever instance they hold.
     */
    public static Common c() {
        if (Common_ == null) {
            Common_ = new Common();
        }
        return Common_;
    }

    // game configuration (GameNetral)
    public static boolean f_russian_translation_ifun = GameNetral.f_russian_translation_ifun;
    /**
     * These are copies taken once, when the class loads: later changes to GameNetral's fields are
     * not seen here, and assignments here do not reach GameNetral.
     */
    public static boolean f_cn_translation = GameNetral.f_cn_translation;
    public static boolean f_garvitia_thailand = GameNetral.f_garvitia_thailand;
    public static boolean f_oppo_sdk = GameNetral.f_oppo_sdk;
    public static boolean f_oppo_sdk_only = GameNetral.f_oppo_sdk_only;
    public static boolean f_sp_mod = GameNetral.f_sp_mod;
    public static boolean f_facebook_autoreg_fix = GameNetral.f_facebook_autoreg_fix;
    public static boolean f_screenorientation_disabled = GameNetral.f_screenorientation_disabled;
    public static boolean f_vivo_active = GameNetral.f_vivo_active;
    public static boolean f_adjust_event_internal_sdk = GameNetral.f_adjust_event_internal_sdk;
    public static boolean f_topup_activity = GameNetral.f_topup_activity;
    public static boolean f_playfun_autor = GameNetral.f_playfun_autor;
    /**
     * Turns log() on by itself, even before setLog has run.
     */
    public static boolean f_show_logx = GameNetral.f_show_logx;
    public static boolean f_floating_button_disabled = GameNetral.f_floating_button_disabled;
    public static boolean f_toast_alert_loginsuccess = GameNetral.f_toast_alert_loginsuccess;
    /**
     * Shown in log_config next to API_VERSION.
     */
    public static String str_code_sdk = GameNetral.str_code_sdk;
    public static boolean f_topup_3rd_party_test = GameNetral.f_topup_3rd_party_test;
    public static boolean f_auto_register = GameNetral.f_auto_register;
    public static boolean f_floating_service = GameNetral.f_floating_service;
    public static boolean f_cn_bt_logo = GameNetral.f_cn_bt_logo;
    public static boolean f_payment_error_test = GameNetral.f_payment_error_test;
    public static boolean f_pay_test = GameNetral.f_pay_test;
    public static boolean f_oppo_sdk_minimalist = GameNetral.f_oppo_sdk_minimalist;
    public static boolean f_oppo_sdk_permanen_disabled = GameNetral.f_oppo_sdk_permanen_disabled;
    public static boolean f_oppotopup = GameNetral.f_oppotopup;
    public static boolean f_noService_timeReport = GameNetral.f_noService_timeReport;
    public static boolean f_modeAutoRegister = GameNetral.f_modeAutoRegister;
    public static boolean f_no_facebook = GameNetral.f_no_facebook;
    public static boolean f_auto_playnow = GameNetral.f_auto_playnow;
    public static boolean f_sf_mode = GameNetral.f_sf_mode;
    public static boolean f_floating_nimotv = GameNetral.f_floating_nimotv;
    public static boolean f_sf_oppo_mode = GameNetral.f_sf_oppo_mode;
    public static boolean f_ifun_cn_mode = GameNetral.f_ifun_cn_mode;
    public static boolean f_google_pay_check_test = GameNetral.f_google_pay_check_test;
    public static final String API_VERSION = GameNetral.API_VERSION;
    public static boolean f_static_url = GameNetral.f_static_url;
    public static boolean f_registerReferalCodeGarvitia = GameNetral.f_registerReferalCodeGarvitia;
    public static boolean f_mod_deviceid_test = GameNetral.f_mod_deviceid_test;
    public static boolean f_disable_autoregister = GameNetral.f_disable_autoregister;
    public static boolean f_disable_autoregis_white = GameNetral.f_disable_autoregis_white;
    public static boolean f_sdk_dynamic = GameNetral.f_sdk_dynamic;
    public static boolean f_fun_arena_mode = GameNetral.f_fun_arena_mode;
    public static boolean f_ifun_thailand_autor = GameNetral.f_ifun_thailand_autor;
    public static boolean f_disable_logout = GameNetral.f_disable_logout;
    public static boolean f_l3k_mode = GameNetral.f_l3k_mode;
    public static boolean f_l3kw_mode = GameNetral.f_l3kw_mode;
    public static boolean f_l3k_oppo_mode = GameNetral.f_l3k_oppo_mode;
    public static boolean f_onlyOneLoginVendor = GameNetral.f_onlyOneLoginVendor;
    public static boolean f_noUserCenterAndEvent = GameNetral.f_noUserCenterAndEvent;
    /**
     * One of two sources for isF_landscape_only; the is_sdk_landscape_screen resource is the
     * other.
     */
    public static boolean f_landscape_only = GameNetral.f_landscape_only;
    /**
     * setIsAPIDevProcess copies this into isAPIDevProcess.
     */
    public static boolean f_is_core_testing = GameNetral.f_is_core_testing;

    // flags GameNetral does not carry
    public static boolean f_deeplink = true;
    /**
     * Shown in log_config.
     */
    public static boolean f_initialize_sdk_check = true;
    public static boolean f_isIronSourceValidate = false;
    /**
     * Either this or f_adjust_sandbox makes isF_adjust_sandbox true.
     */
    public static boolean f_is_sandbox = false;
    public static boolean f_adjust_sandbox = false;
    /**
     * Returned by isF_autoFillForm.
     */
    public static boolean f_autoFillForm = false;

    // payment behaviour
    /**
     * Pending Google purchases are stored and reported to the server (GooglePaymentPendingSolverService).
     */
    public static boolean fpaymentpendingsolver = true;
    /**
     * A pending purchase is not handed to the topup listener as a success; the solver reports it.
     */
    public static boolean fgooglependingpayment = false;
    /**
     * A purchase blocked by an unconsumed earlier one fails with GooglePurchaseFailed_stuck and
     * the delay toast.
     */
    public static boolean fismessagedelaypayment = true;
    /**
     * true: a blocked purchase is retried (7 s apart) before it fails.
     */
    public static boolean notoastdelayfirst = false;
    /**
     * true: the payment menu closes before a vendor's payment runs on Garvitia.Activity_.
     */
    public static boolean isSingleMultipayment = false;
    public static boolean isLibGooglePaymentReady = false;
    /**
     * Length of the delay window in milliseconds (30 s), measured from PaymentDelayStart.
     */
    public static final long PaymentDelay = 30000;
    /**
     * 0 means no window is open. paymentDelayToast_MoreOption with isStart sets it to the current
     * time, PaymentDelayToastReset sets it back to 0. Example: set at 100000 ms, a check at 125000
     * sees 25000 < 30000 and blocks; at 130000 the difference equals 30000 and passes.
     */
    private static long PaymentDelayStart = 0;

    public static final String GooglePurchaseFailed_USER_CANCELED = "Google payment canceled";
    public static final String GooglePurchaseFailed_BILLING_UNAVAILABLE = "Google billing is unavailable on this device";
    public static final String GooglePurchaseFailed_DEVELOPER_ERROR = "Google payment could not be started";
    public static final String GooglePurchaseFailed_ERROR = "Google payment error";
    public static final String GooglePurchaseFailed_FEATURE_NOT_SUPPORTED = "Google payment feature not supported";
    public static final String GooglePurchaseFailed_ITEM_ALREADY_OWNED = "This item is still being processed";
    public static final String GooglePurchaseFailed_ITEM_NOT_OWNED = "This item is not owned";
    public static final String GooglePurchaseFailed_ITEM_UNAVAILABLE = "This item is not available";
    public static final String GooglePurchaseFailed_SERVICE_DISCONNECTED = "Google Play is disconnected";
    public static final String GooglePurchaseFailed_SERVICE_TIMEOUT = "Google Play timed out";
    public static final String GooglePurchaseFailed_SERVICE_UNAVAILABLE = "Google Play is unavailable";
    public static final String GooglePurchaseFailed_SKUnotfound = "Item not found in Google Play";
    public static final String GooglePurchaseFailed_another = "Google payment failed ";
    public static final String GooglePurchaseFailed_billingnotconnect = "Google billing is not connected";
    public static final String GooglePurchaseFailed_launch = "Google payment could not be launched";
    /**
     * Also the text of every payment-delay toast, from paymentDelayToast_MoreOption and
     * PaymentDelayToastGetMessage.
     */
    public static final String GooglePurchaseFailed_stuck = "Your previous payment is still being processed, please try again in a moment";

    // state
    public static Context Context_;
    public static boolean isInitApplicationClass = false;
    public static boolean isInitMainActivity = false;
    public static boolean isInitSDK = false;
    public static boolean isInitAdjust = false;
    public static boolean isDoInitIndosdk = false;
    /**
     * Set by getInstanceP from the stored login vendor: true only when it is exactly "playnow".
     */
    public static boolean isPlaynow = false;
    /**
     * When true, log and loggetprop print whatever isLog says.
     */
    public static boolean isgetprop = false;
    /**
     * Computed by setLog; until it runs, only f_show_logx or isgetprop turn logging on.
     */
    public static boolean isLog = false;
    public static boolean isShareWebAPIResponse = false;
    public static boolean isonbackpressed_permanentexit = false;
    /**
     * Cached outcome of doCheckRequirement. isUserDataReady re-runs the check only while this is
     * false, so once true it stays true unless setIsRequirementComplete(false) is called.
     */
    public static boolean isRequirementComplete = false;
    /**
     * Set by setIsAPIDevProcess from f_is_core_testing.
     */
    public static boolean isAPIDevProcess = false;
    public static boolean isUserMod = false;
    public static String isshow_inappreview = "";
    public static String readuserdata = "";
    public static JSONArray JSONArray_getalleventname = new JSONArray();
    /**
     * When set, setbg puts this bitmap behind the login screens instead of the dim layer.
     */
    public static Bitmap bitmapappbg = null;
    /**
     * Milliseconds a button (topup, BT loads, shares) stays closed after an accepted call.
     */
    public static int buttonAllDelay = 1000;
    public static final int doRegisterPlaynow_SwitchAccount = 1;
    /**
     * Set through setUrlmod, with null stored as "".
     */
    private static String urlmod = "";
    /**
     * Set through setAdidMod, with null stored as "".
     */
    private static String adidmod = "";
    private static String sample_sku_mod = "";
    private static String test_do_payment_google = "";
    /**
     * In-memory copy of the install id. uuid() reuses it when the store reads empty, so one
     * process keeps one id even when a write did not reach the store or the store was wiped.
     */
    private static String uuid_ = "";

    // preference store
    public static final byte set_id = 1;
    public static final byte get_id = 2;
    /**
     * File names of the two stores; a key written in one is not visible in the other.
     */
    static final String PREF_CRYPT = "idfnsdk_c";
    static final String PREF_PLAIN = "idfnsdk_p";
    /**
     * Crypt-store key of the SDK language, read by setLocale and getStringXMLTranslation.
     */
    static final String KEY_LANGUAGE = "sets324lang43uage";

    /**
     * Prefers the passed context and falls back to Context_; the result is null when both are
     * missing, and every caller here either checks for that or catches the exception it causes.
     */
    private static Context ctx(Context Context__) {
        if (Context__ != null) {
            return Context__;
        }
        return Context_;
    }

    /**
     * Shared by both stores. A write stores null as "" but returns the caller's value as given,
     * null included; a read gives "" for a missing key. apply() writes to disk later, but reads in
     * this process see the new value at once.
     */
    private static String setget(SharedPreferences SharedPreferences_, String value, byte mode, String key) {
        if (mode == set_id) {
            SharedPreferences_.edit().putString(key, value == null ? "" : value).apply();
            return value;
        }
        return SharedPreferences_.getString(key, "");
    }

    /**
     * The SDK's own store: values are kept AES-encrypted (a key derived from the package name),
     * Base64 text at rest. set_id writes value and returns it; get_id returns the value or "".
     */
    public static String setget_preference_str_crypt(String value, Context Context__, byte mode, String key) {
        Context context = ctx(Context__);
        // Without any context a write echoes value without storing it and a read gives "".
        if (context == null) {
            return mode == set_id ? value : "";
        }
        try {
            SharedPreferences SharedPreferences_ = context.getSharedPreferences(PREF_CRYPT, Context.MODE_PRIVATE);
            if (mode == set_id) {
                // Only the ciphertext reaches setget, so the file holds Base64 text; null is
                // encrypted as the empty string.
                setget(SharedPreferences_, crypt(context, value == null ? "" : value, true), set_id, key);
                return value;
            }
            String stored = setget(SharedPreferences_, "", get_id, key);
            // A missing or empty entry returns "" without a decrypt.
            return TextUtils.isEmpty(stored) ? "" : crypt(context, stored, false);
        } catch (Exception e) {
            // Any failure, such as a stored value that is not Base64 or does not decrypt with this
            // key, is logged and answered like the no-context case below.
            log(cname + "setget_preference_str_crypt " + key + " " + e);
        }
        return mode == set_id ? value : "";
    }

    public static String setget_preference_str_plain(String value, Context Context__, byte mode, String key) {
        // Same contract as the crypt store, but values are kept as given in PREF_PLAIN.
        return setget_preference_str_modeprivate(value, Context__, mode, key, PREF_PLAIN);
    }

    public static String setget_preference_str_modeprivate(String value, Context Context__, byte mode, String key, String name) {
        Context context = ctx(Context__);
        if (context == null) {
            return mode == set_id ? value : "";
        }
        // Unlike the crypt path there is no try here, so an exception from SharedPreferences
        // reaches the caller.
        return setget(context.getSharedPreferences(name, Context.MODE_PRIVATE), value, mode, key);
    }

    private static String crypt(Context context, String text, boolean encrypt) throws Exception {
        // The key is the first 16 bytes (AES-128) of SHA-256 over "idfn" followed by the package
        // name, so it is the same on every install of one package and differs for another package
        // name; a value written under one package name does not decrypt under another.
        byte[] k = MessageDigest.getInstance("SHA-256").digest(("idfn" + context.getPackageName()).getBytes("UTF-8"));
        SecretKeySpec SecretKeySpec_ = new SecretKeySpec(k, 0, 16, "AES");
        Cipher Cipher_ = Cipher.getInstance("AES/ECB/PKCS5Padding");
        if (encrypt) {
            Cipher_.init(Cipher.ENCRYPT_MODE, SecretKeySpec_);
            return Base64.encodeToString(Cipher_.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        Cipher_.init(Cipher.DECRYPT_MODE, SecretKeySpec_);
        // Decryption reverses the steps in the opposite order: Base64 decode, decrypt, then UTF-8
        // text.
        return new String(Cipher_.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    /**
     * Wipes the SDK's crypt and plain stores.
     */
    public static void deleteAllPreference(Context Context__) {
        Context context = ctx(Context__);
        if (context == null) {
            return;
        }
        // Clears the stored login, language and install id along with everything else in both
        // files; stores of other names passed to setget_preference_str_modeprivate are left alone.
        // uuid_ is kept in memory, so a later uuid() in the same process writes the same id back.
        context.getSharedPreferences(PREF_CRYPT, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(PREF_PLAIN, Context.MODE_PRIVATE).edit().clear().apply();
        log(cname + "deleteAllPreference");
    }

    // resources
    public static String getStringXML(int id, Context Context__) {
        try {
            // Any failure, a null context included, gives "".
            String s = ctx(Context__).getString(id);
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The string in the stored SDK language (the resources' own language when none is stored).
     */
    public static String getStringXMLTranslation(int id, Activity Activity_) {
        try {
            // A context carrying the stored language is built only for this lookup, leaving the
            // activity's own configuration as it is; e.g. a stored "ru" reads the string from the
            // Russian resources when they exist.
            String lang = setget_preference_str_crypt("", Activity_, get_id, KEY_LANGUAGE);
            if (!TextUtils.isEmpty(lang)) {
                Configuration Configuration_ = new Configuration(Activity_.getResources().getConfiguration());
                Configuration_.setLocale(new Locale(lang));
                return Activity_.createConfigurationContext(Configuration_).getString(id);
            }
        } catch (Exception e) {
        }
        // Reached when no language is stored or the lookup failed, giving the string in the
        // activity's current language.
        return getStringXML(id, Activity_);
    }

    public static boolean getXMLBool(int id, Context Context__) {
        try {
            // A missing resource or context reads as false.
            return ctx(Context__).getResources().getBoolean(id);
        } catch (Exception e) {
            return false;
        }
    }

    public static float getXMLDimen(int id) {
        try {
            // Uses Context_ only and returns pixels, since getDimension applies the screen
            // density; 0 before Context_ is set.
            return Context_.getResources().getDimension(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String StringToEmpty(String s) {
        // The literal text "null" is treated like null and becomes "".
        return (s == null || s.equals("null")) ? "" : s;
    }

    // toasts
    public static void Toast(final Activity Activity_, final String message, final int duration) {
        // A null activity or empty message is skipped without a toast.
        if (Activity_ == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Posted to the UI thread, so callers on other threads may use it.
        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    android.widget.Toast.makeText(Activity_, message, duration).show();
                } catch (Exception e) {
                    log(cname + "Toast " + e);
                }
            }
        });
    }

    public static void showToastLong(Activity Activity_, String message) {
        Toast(Activity_, message, android.widget.Toast.LENGTH_LONG);
    }

    public static void showToastShort(Activity Activity_, String message) {
        Toast(Activity_, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void hideKeyboard(Activity Activity_) {
        try {
            // Falls back to the decor view's window token when nothing has focus; any error is
            // ignored.
            View view = Activity_.getCurrentFocus();
            if (view == null) {
                view = Activity_.getWindow().getDecorView();
            }
            InputMethodManager InputMethodManager_ = (InputMethodManager) Activity_.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager_.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    // logging
    /**
     * Logging is on with f_show_logx, with the debug property that lists this package
     * (isgetprop), or for a debuggable build.
     */
    public static void setLog(Context Context__) {
        boolean debuggable = false;
        try {
            // Reads the debuggable bit from the application flags; a missing context leaves it
            // false.
            debuggable = (ctx(Context__).getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        isLog = f_show_logx || isgetprop || debuggable;
    }

    public static void log(String s) {
        if (isLog || f_show_logx || isgetprop) {
            // Verbose level under the tag "/b/"; the "" + s turns a null message into the text
            // "null".
            Log.v("/b/", "" + s);
        }
    }

    public static void loggetprop(String s) {
        // Prints only with isgetprop, whatever isLog and f_show_logx say.
        if (isgetprop) {
            Log.v("/b/", "" + s);
        }
    }

    public static String getProp(String key) {
        try {
            // Calls android.os.SystemProperties.get through reflection; any failure, including the
            // class not being reachable, gives "".
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void log_config() {
        // isblacktheme(null) and isF_landscape_only read through Context_, so before it is set
        // those parts log false.
        log(cname + "config " + str_code_sdk + " api " + API_VERSION + " landscape_only " + isF_landscape_only()
                + " black " + isblacktheme(null) + " pendingsolver " + fpaymentpendingsolver + " singlemultipayment " + isSingleMultipayment
                + " deeplink " + f_deeplink + " log " + isLog);
    }

    public static boolean checkBase64() {
        // true when Base64 encoding of cname yields non-empty text.
        boolean ok = !TextUtils.isEmpty(Base64.encodeToString(cname.getBytes(), Base64.NO_WRAP));
        log(cname + "checkBase64 " + ok);
        return ok;
    }

    public static boolean isEmulator() {
        String fingerprint = "" + Build.FINGERPRINT;
        String model = "" + Build.MODEL;
        // Each test is a prefix or substring match on a build property, so one matching property
        // is enough; the "" + guards against null values.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || fingerprint.contains("robolectric")
                || model.contains("Emulator") || model.contains("Android SDK built for") || ("" + Build.HARDWARE).contains("goldfish")
                || ("" + Build.HARDWARE).contains("ranchu") || ("" + Build.PRODUCT).contains("sdk");
    }

    /**
     * The Facebook key hash (Base64 of the SHA of the signing certificate), "" without one.
     */
    public static String printFacebookHashKey(Context Context__) {
        String hash = "";
        try {
            Context context = ctx(Context__);
            PackageInfo PackageInfo_ = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (PackageInfo_.signatures != null) {
                // With several signatures the loop keeps only the last one's hash.
                for (Signature Signature_ : PackageInfo_.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(Signature_.toByteArray());
                    hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
        }
        log(cname + "printFacebookHashKey " + hash);
        return hash;
    }

    /**
     * Looks for the Firebase services file among the assets and logs whether it is there.
     */
    public static boolean doReadAssetsServices(Context Context__) {
        boolean found = false;
        try {
            // Lists only the top level of the assets, so the file counts only when it sits
            // directly there.
            String[] files = ctx(Context__).getAssets().list("");
            if (files != null) {
                for (String f : files) {
                    if ("google-services.json".equals(f)) {
                        found = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        log(cname + "doReadAssetsServices google-services.json " + found);
        return found;
    }

    // locale
    private static void applyLocale(Resources Resources_, String lang) {
        if (Resources_ == null || TextUtils.isEmpty(lang)) {
            return;
        }
        Configuration Configuration_ = new Configuration(Resources_.getConfiguration());
        Configuration_.setLocale(new Locale(lang));
        // updateConfiguration changes the Resources object in place, so strings looked up through
        // it afterwards use the new language; an empty language leaves it untouched.
        Resources_.updateConfiguration(Configuration_, Resources_.getDisplayMetrics());
    }

    /**
     * Applies the stored SDK language to the screen's resources; nothing when none is stored.
     */
    public static void setLocale(Activity Activity_) {
        try {
            // Must run before the layout is inflated for the new language to reach the inflated
            // texts, as SharingForIdleDynastyActivity does before setContentView.
            applyLocale(Activity_.getResources(), setget_preference_str_crypt("", Activity_, get_id, KEY_LANGUAGE));
        } catch (Exception e) {
            log(cname + "setLocale " + e);
        }
    }

    /**
     * Applies the language to the application's resources (Context_).
     */
    public static void getsetLocaleByLanguage_p(String lang) {
        try {
            if (Context_ != null) {
                // The language is not stored, so screens that call setLocale keep following the
                // stored one.
                applyLocale(Context_.getResources(), lang);
            }
        } catch (Exception e) {
            log(cname + "getsetLocaleByLanguage_p " + e);
        }
    }

    // screen and theme
    public static boolean isLandscape_screenorientation(Context Context__) {
        try {
            // Current orientation of the screen, unlike isF_landscape_only, which reads
            // configuration.
            return ctx(Context__).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isF_landscape_only() {
        // The resource counts as on when, after trimming, it is "1" or "true" in any case: " TRUE
        // " is on, "yes" is off. Without Context_ the resource reads "", so only f_landscape_only
        // decides.
        String s = getStringXML(R.string.is_sdk_landscape_screen, Context_).trim();
        return f_landscape_only || s.equals("1") || s.equalsIgnoreCase("true");
    }

    /**
     * "1" stored from the server's config answer (theme black).
     */
    public static boolean isblacktheme(Activity Activity_) {
        // Only the exact text "1" counts; a missing entry or any other value gives the default
        // theme. toBindingActivity picks its binding screen by this.
        return "1".equals(setget_preference_str_crypt("", Activity_, get_id, "idfn20bl4ckth3me"));
    }

    /**
     * The classic screens use their card layouts.
     */
    public static boolean isnotcardview(Activity Activity_) {
        return false;
    }

    /**
     * Google sign-in by default; OpenID when a stored switch says "1".
     */
    public static boolean isGoogleOpenid(Activity Activity_) {
        return "1".equals(setget_preference_str_crypt("", Activity_, get_id, "idfn20g00gl30p3n1d"));
    }

    public static boolean isF_onlyOneLoginVendor() {
        return f_onlyOneLoginVendor;
    }

    public static boolean isF_noUserCenterAndEvent() {
        return f_noUserCenterAndEvent;
    }

    public static boolean isF_autoFillForm() {
        return f_autoFillForm;
    }

    public static boolean isF_adjust_sandbox() {
        // Either sandbox flag turns on Adjust's sandbox answer.
        return f_adjust_sandbox || f_is_sandbox;
    }

    public static void setbgloginidfn(Activity Activity_) {
        try {
            ViewGroup content = (ViewGroup) Activity_.findViewById(android.R.id.content);
            // The first child of the content frame is the root of the layout set by
            // setContentView; the frame itself is used while it is empty.
            setbg(Activity_, content.getChildCount() > 0 ? content.getChildAt(0) : content);
        } catch (Exception e) {
        }
    }

    public static void setbgloginidfnp(Activity Activity_, int id) {
        try {
            setbg(Activity_, Activity_.findViewById(id));
        } catch (Exception e) {
        }
    }

    /**
     * The app background bitmap when one is set; else a view without a background of its own gets
     * a dim layer over the game.
     */
    private static void setbg(Activity Activity_, View View_) {
        if (View_ == null) {
            return;
        }
        // A set bitmap replaces any background the view already has; the dim layer is only added
        // where there is none.
        if (bitmapappbg != null) {
            View_.setBackground(new BitmapDrawable(Activity_.getResources(), bitmapappbg));
        } else if (View_.getBackground() == null) {
            // ARGB colour: black with alpha 0x99, so the game stays visible through it.
            View_.setBackgroundColor(0x99000000);
        }
    }

    public static int getGridLayoutSpanCount(Activity Activity_, int min, float itemWidth, float minusWidth) {
        try {
            DisplayMetrics DisplayMetrics_ = Activity_.getResources().getDisplayMetrics();
            if (itemWidth > 0) {
                // Columns are (screen width − minusWidth) / itemWidth rounded down, never below
                // min: width 1080, minusWidth 80, itemWidth 300 gives 1000 / 300 = 3. A zero or
                // negative itemWidth, or any failure, gives min.
                return Math.max(min, (int) ((DisplayMetrics_.widthPixels - minusWidth) / itemWidth));
            }
        } catch (Exception e) {
        }
        return min;
    }

    // permissions
    public static void askingForStoragePermissions(Activity Activity_, int requestCode) {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // The answer arrives at the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(Activity_, PERMISSIONS, requestCode);
    }

    public static boolean isPermissionGranted(Activity Activity_, String permission) {
        return PermissionChecker.checkSelfPermission(Activity_, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    // device ids
    public static String did(Activity Activity_) {
        try {
            // The Android ID; "" on failure or when it reads as null.
            return StringToEmpty(Settings.Secure.getString(ctx(Activity_).getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made once per install and kept in the crypt store.
     */
    public static String uuid() {
        String u = setget_preference_str_crypt("", Context_, get_id, "idfn20uu1dd3v");
        // With an empty store the in-memory id is reused before a new random UUID is made, then
        // stored.
        if (TextUtils.isEmpty(u)) {
            u = TextUtils.isEmpty(uuid_) ? UUID.randomUUID().toString() : uuid_;
            setget_preference_str_crypt(u, Context_, set_id, "idfn20uu1dd3v");
        }
        uuid_ = u;
        return u;
    }

    @SuppressWarnings("deprecation")
    public static String dsn() {
        String s = Build.SERIAL;
        // Where the platform hides the serial it reads as UNKNOWN, which also gives "".
        if (s == null || s.equalsIgnoreCase(Build.UNKNOWN)) {
            return "";
        }
        return s;
    }

    /**
     * The IMSI is never read or sent.
     */
    public static boolean f_remove_imsi() {
        return true;
    }

    /**
     * The stored advertising id; "" also while the check-all-game screen's "restart no adid" is on.
     */
    public static String getAdid(Activity Activity_) {
        // The switch is checked first, so while it is "1" the stored id is hidden but kept.
        if ("1".equals(setget_preference_str_crypt("", Activity_, get_id, "idfn20r776artnoadid"))) {
            return "";
        }
        String adid = setget_preference_str_crypt("", Activity_, get_id, "ad23r43id");
        // A stored literal "null" reads as "".
        return adid.equals("null") ? "" : adid;
    }

    public static void adidEmptyConfirmed(Activity Activity_) {
        setget_preference_str_crypt("1", Activity_, set_id, "idfn20ad1d3mpty");
        log(cname + "adidEmptyConfirmed");
    }

    public static String getAdidMod() {
        return adidmod;
    }

    public static void setAdidMod(String adid) {
        adidmod = adid == null ? "" : adid;
    }

    public static boolean isIsUserMod() {
        return isUserMod;
    }

    public static void setIsUserMod(boolean b) {
        isUserMod = b;
    }

    public static String getGameId(Activity Activity_) {
        // doCheckRequirement needs both this and getSdkKey to be non-empty.
        return getStringXML(R.string.game_id, Activity_);
    }

    public static String getSdkKey(Activity Activity_) {
        return getStringXML(R.string.sdk_key, Activity_);
    }

    public static String getId_device_register(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, "idfn20d3v1c3reg");
    }

    public static String getCDNTypeAuto(Activity Activity_) {
        try {
            ConnectivityManager ConnectivityManager_ = (ConnectivityManager) Activity_.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi wins when a network has both transports; any other network, none, or a failure
            // gives "".
            NetworkCapabilities NetworkCapabilities_ = ConnectivityManager_.getNetworkCapabilities(ConnectivityManager_.getActiveNetwork());
            if (NetworkCapabilities_ != null) {
                if (NetworkCapabilities_.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "wifi-";
                }
                if (NetworkCapabilities_.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return "cellular-";
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    // stored user data
    public static String getUserId(Activity Activity_) {
        // These read the login kept under WebApi's keys; each gives "" when no login was stored or
        // after deleteAllPreference.
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_USERID);
    }

    public static String getLastSecurityToken(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_TOKEN);
    }

    public static String getLastPlayNowToken(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_PLAYNOWTOKEN);
    }

    public static String getLastUsername(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_USERNAME);
    }

    public static String getLastPassword(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_PASSWORD);
    }

    public static String getStrk_JSONReadUserData(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_USERJSON);
    }

    public static String getStrk_LastUsernameReadUserAPI(Activity Activity_) {
        return setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_USERNAMEREAD);
    }

    // init and the server's answers
    /**
     * Restores the play-now state of the stored login, then registers the device and loads the
     * config and event names (WebApi.doInitIndosdk), which tells the listener.
     */
    public static void getInstanceP(Activity Activity_, OnInitIndoCasualListener OnInitIndoCasualListener_) {
        if (Context_ == null && Activity_ != null) {
            // Context_ is filled only while empty, and from the application context, so it does
            // not hold the activity.
            Context_ = Activity_.getApplicationContext();
        }
        // isPlaynow is set before doInitIndosdk starts, so it already reflects the stored login
        // while init runs.
        isPlaynow = "playnow".equals(setget_preference_str_crypt("", Activity_, get_id, WebApi.KEY_LOGINVENDOR));
        log(cname + "getInstanceP isPlaynow " + isPlaynow);
        WebApi.init().doInitIndosdk(Activity_, OnInitIndoCasualListener_);
    }

    /**
     * The SDK's requirements: a context, and the game id and SDK key in the resources.
     */
    public static void doCheckRequirement(Activity Activity_) {
        if (Activity_ == null) {
            // A null activity leaves isRequirementComplete unchanged.
            return;
        }
        if (Context_ == null) {
            Context_ = Activity_.getApplicationContext();
        }
        // Both must be non-empty: a game_id with an empty sdk_key fails the check.
        isRequirementComplete = !TextUtils.isEmpty(getGameId(Activity_)) && !TextUtils.isEmpty(getSdkKey(Activity_));
        log(cname + "doCheckRequirement " + isRequirementComplete);
    }

    public static void setIsRequirementComplete(boolean b) {
        isRequirementComplete = b;
    }

    /**
     * A user action may run once the requirement check has passed (it is run here when it has
     * not); otherwise the wait toast when asked.
     */
    public static boolean isUserDataReady(Activity Activity_, boolean showToast) {
        if (!isRequirementComplete) {
            doCheckRequirement(Activity_);
        }
        if (!isRequirementComplete && showToast) {
            // With a null activity Toast shows nothing, so only the false return remains.
            showToastShort(Activity_, getStringXML(R.string.translation_pleasewait, Activity_));
        }
        return isRequirementComplete;
    }

    /**
     * "1" when the server's device answer flagged this device; the refusal toast is shown then.
     */
    public static boolean isIllegalDevice(Activity Activity_) {
        return isRefused(Activity_, "idfn20ill3g4ld3v");
    }

    /**
     * "1" when the server's last answer said the user is banned; the refusal toast is shown then.
     */
    public static boolean isUserBanned(Activity Activity_) {
        return isRefused(Activity_, WebApi.KEY_BANNED);
    }

    private static boolean isRefused(Activity Activity_, String key) {
        // Only the exact text "1" refuses; the toast appears on every check that finds it, so two
        // checks show it twice.
        boolean refused = "1".equals(setget_preference_str_crypt("", Activity_, get_id, key));
        if (refused) {
            showToastLong(Activity_, getStringXML(R.string.translation_illegalUser, Activity_));
        }
        return refused;
    }

    public static void checkApiResponse(Activity Activity_) {
        log(cname + "checkApiResponse api url " + setget_preference_str_crypt("", Activity_, get_id, "api9977d3url") + " share " + isShareWebAPIResponse);
    }

    public static void setIsAPIDevProcess(Activity Activity_) {
        // isAPIDevProcess follows f_is_core_testing alone.
        isAPIDevProcess = f_is_core_testing;
        log(cname + "setIsAPIDevProcess " + isAPIDevProcess);
    }

    /**
     * true when Google Play services (com.google.android.gms) is installed.
     */
    public static boolean isPackageInstalledGoogleService(Activity Activity_) {
        try {
            // getPackageInfo throws when the package is not installed, which the catch turns into
            // false.
            ctx(Activity_).getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A title picked on the check-all-game screen switches the multi-vendor config on.
     */
    public static boolean isIsConfigMultiVendor() {
        // Reads through Context_; any non-empty stored value counts, not only "1".
        return !TextUtils.isEmpty(setget_preference_str_crypt("", Context_, get_id, "idfn20check4llg3eact"));
    }

    /**
     * The prelaunch base URL, kept as given (Base64).
     */
    public static void setUrlmod(String s) {
        urlmod = s == null ? "" : s;
    }

    public static String getUrlmod() {
        return urlmod;
    }

    // binding
    /**
     * Reads the bindings, then opens the binding screen of the theme with that answer.
     */
    public static void toBindingActivity(final Activity Activity_) {
        if (Activity_ == null) {
            return;
        }
        // The request object carries the activity and the callback; the callback is attached
        // before the request goes out on the last line.
        BoilerplateWebapi b = BoilerplateWebapi.init();
        b.Activity_ = Activity_;
        b.setInterfaceOkhttp(new InterfaceCallbackOkhttp() {
            @Override
            public void setOriginActivity(Activity activity) {
            }

            @Override
            public void onSuccess(int code, final String response) {
                // The answer is parsed before the hop to the UI thread.
                ParseJson.isAllBinding(response);
                // Starting the next screen has to happen on the UI thread.
                Activity_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoilerplateActivity BoilerplateActivity_ = new BoilerplateActivity();
                        BoilerplateActivity_.api_response = response;
                        // The theme is read when the answer arrives, not when the call was made.
                        if (isblacktheme(Activity_)) {
                            BindingAccountbkActivityController.startActivity(Activity_, Enumm.defaulttype, BoilerplateActivity_);
                        } else {
                            BindingarActivityController.startActivity(Activity_, BoilerplateActivity_);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failure is only logged: no screen opens and the caller is not told.
                log(cname + "toBindingActivity " + message);
            }
        });
        b.doReadBinding(Activity_);
        WebApi.init().doReadBinding(b);
    }

    // payments
    /**
     * Reports a Google purchase (paid or pending, by purchaseStatus) to the server, then tells the
     * listener: onTopupComplete with the purchase, or onTopupFailed.
     */
    public static void paymentGoogle(Activity Activity_, final BoilerplateWebapi BoilerplateWebapi_, Activity Activity_2, final TopupListener TopupListener_) {
        // Uses the first non-null of the two activities, then Garvitia.Activity_.
        Activity a = Activity_ != null ? Activity_ : (Activity_2 != null ? Activity_2 : Garvitia.Activity_);
        BoilerplateWebapi_.doPaymentGoogle(a);
        WebApi.init().doPaymentGoogle(BoilerplateWebapi_, new InterfaceCallbackTopupProcess() {
            @Override
            public void onSuccess(String api_response) {
                log(cname + "paymentGoogle onSuccess " + BoilerplateWebapi_.purchaseGoogleOrderId);
                // With no listener the purchase is still reported to the server; only the outcome
                // is dropped.
                if (TopupListener_ != null) {
                    Payment Payment_ = new Payment();
                    // Apart from api_response every field is copied from the request object, so
                    // the caller must fill the order and Google purchase fields first, as
                    // forcedgooglepayment does.
                    Payment_.order_id = BoilerplateWebapi_.order_id;
                    Payment_.goods_id = BoilerplateWebapi_.goods_id;
                    Payment_.payment_code = BoilerplateWebapi_.payment_code;
                    Payment_.reference = BoilerplateWebapi_.reference;
                    Payment_.vendor_id = BoilerplateWebapi_.vendor_id;
                    Payment_.purchaseToken = BoilerplateWebapi_.purchaseToken;
                    Payment_.purchaseGoogleOrderId = BoilerplateWebapi_.purchaseGoogleOrderId;
                    Payment_.purchaseDate = BoilerplateWebapi_.purchaseDate;
                    Payment_.purchaseStatus = BoilerplateWebapi_.purchaseStatus;
                    Payment_.api_response = api_response;
                    // The code handed over is the request object's responseCode, which Payment
                    // does not carry.
                    TopupListener_.onTopupComplete(BoilerplateWebapi_.responseCode, Payment_);
                }
            }

            @Override
            public void onFailure() {
                log(cname + "paymentGoogle onFailure " + BoilerplateWebapi_.purchaseGoogleOrderId);
                if (TopupListener_ != null) {
                    // onTopupFailed carries no details; only the Google order id is logged.
                    TopupListener_.onTopupFailed();
                }
            }
        });
    }

    /**
     * Reports a failed payment with its codes to the server.
     */
    public static void doPaymentFailed(Activity Activity_, boolean isGoogle, BoilerplateWebapi BoilerplateWebapi_, String message, String code, String google_code, String google_message) {
        if (BoilerplateWebapi_ == null) {
            // A null request object is replaced by one from init() before the failure is recorded
            // on it.
            BoilerplateWebapi_ = BoilerplateWebapi.init();
        }
        log(cname + "doPaymentFailed " + isGoogle + " " + message + " " + code + " " + google_code + " " + google_message);
        BoilerplateWebapi_.doPaymentFailed(Activity_, isGoogle, message, code, google_code, google_message);
        WebApi.init().doPaymentFailed(BoilerplateWebapi_);
    }

    /**
     * The Google purchase of a menu row when the menu closes first (isSingleMultipayment): it runs
     * on the game's activity and ends like the menu's own: paymentGoogle, or the failure reported.
     */
    public static void forcedgooglepayment(LibGooglePayment LibGooglePayment_, final Activity Activity_, final String goods_code, final BoilerplateWebapi BoilerplateWebapi_,
                                           final BoilerplateItemRView BoilerplateItemRView_, final BoilerplatePaymu BoilerplatePaymu_,
                                           final TopupListener TopupListener_, final TopupListener TopupListener_failed, PaymuActivityController PaymuActivityController_) {
        log(cname + "forcedgooglepayment " + goods_code);
        if (LibGooglePayment_ == null) {
            // A null billing helper is replaced by one from init().
            LibGooglePayment_ = LibGooglePayment.init();
        }
        LibGooglePayment_.googlePayment(Activity_, goods_code, BoilerplateWebapi_, new InterfaceCallbackGooglePaymentSDK() {
            @Override
            public void onSuccess(BoilerplateGooglePayment BoilerplateGooglePayment_) {
                // Set back to true on both outcomes before anything else runs.
                Garvitia.iscanpayment = true;
                // The order fields are filled only once billing answers: code and vendor from the
                // menu row, the reference from the Paymu data, then the Google purchase fields
                // that paymentGoogle copies into the Payment.
                BoilerplateWebapi_.setLoavParameter(BoilerplateItemRView_.getCode(), goods_code, BoilerplatePaymu_.getReference(), BoilerplateItemRView_.getVendor_id());
                BoilerplateWebapi_.purchaseStatus = BoilerplateGooglePayment_.purchaseStatus;
                BoilerplateWebapi_.purchaseToken = BoilerplateGooglePayment_.purchaseToken;
                BoilerplateWebapi_.purchaseDate = BoilerplateGooglePayment_.purchaseDate;
                BoilerplateWebapi_.purchaseGoogleOrderId = BoilerplateGooglePayment_.purchaseGoogleOrderId;
                paymentGoogle(Activity_, BoilerplateWebapi_, Activity_, TopupListener_);
            }

            @Override
            public void onFailure(String response_message, String response_code) {
                Garvitia.iscanpayment = true;
                if (TopupListener_failed != null) {
                    // Failure goes to TopupListener_failed, a different listener from the success
                    // path, and is told before the server report.
                    TopupListener_failed.onTopupFailed();
                }
                BoilerplateWebapi_.setLoavParameter(BoilerplateItemRView_.getCode(), goods_code, BoilerplatePaymu_.getReference(), BoilerplateItemRView_.getVendor_id());
                // The message and code slots are left "" and Google's code and message fill the
                // Google slots.
                doPaymentFailed(Activity_, true, BoilerplateWebapi_, "", "", response_code, response_message);
            }
        });
    }

    /**
     * Reports the stored pending Google purchases (LibGooglePayment's pending store) through
     * LibGooglePayment.stuckgooglepaymentsolve: once billing lists no unfinished purchase, each one
     * is reported (PaymentSolvedCallback shows the outcome) and the store is cleared.
     */
    public static void GooglePaymentPendingSolverService() {
        // Prefers the activity kept by LibGooglePayment, then Garvitia.Activity_.
        Activity Activity_ = LibGooglePayment.Activity_ != null ? LibGooglePayment.Activity_ : Garvitia.Activity_;
        log(cname + "GooglePaymentPendingSolverService");
        // The isStuck answer is ignored here, so the caller learns nothing of the outcome.
        LibGooglePayment.stuckgooglepaymentsolve(Activity_, new InterfaceCallbackTopupCheckstuck() {
            @Override
            public void onSuccess(boolean isStuck) {
            }
        });
    }

    /**
     * Shows the payment-delay toast and starts the delay window.
     */
    public static void paymentDelayToast(Activity Activity_) {
        paymentDelayToast_MoreOption(Activity_, true);
    }

    /**
     * Shows the payment-delay toast; the window starts again only when isStart.
     */
    public static void paymentDelayToast_MoreOption(Activity Activity_, boolean isStart) {
        if (isStart) {
            // With isStart false the old start time is kept, so the window is not extended.
            PaymentDelayStart = System.currentTimeMillis();
        }
        showToastLong(Activity_, GooglePurchaseFailed_stuck);
    }

    /**
     * true (and the toast shown again) while the delay window of an earlier blocked payment is open.
     */
    public static boolean PaymentDelayToastGetMessage(Activity Activity_) {
        // The PaymentDelayStart > 0 test keeps payments open before any window has started; each
        // true answer shows the toast again.
        if (PaymentDelayStart > 0 && System.currentTimeMillis() - PaymentDelayStart < PaymentDelay) {
            showToastLong(Activity_, GooglePurchaseFailed_stuck);
            return true;
        }
        return false;
    }

    public static void PaymentDelayToastReset(Activity Activity_) {
        // Closes the window at once; the activity is not used.
        PaymentDelayStart = 0;
    }

    public static String getSample_sku_mod() {
        return sample_sku_mod;
    }

    public static String getTestDoPaymentGoogle() {
        return test_do_payment_google;
    }
}
