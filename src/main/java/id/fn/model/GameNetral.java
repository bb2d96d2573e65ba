/*
 * Holds process-wide feature switches and settings as static fields. Class initialization runs in
 * textual order: the static block calls Common.c() and assigns logclass, and only then are self
 * and the flags below initialized. As a result str_code_sdk sees logclass already set, and
 * f_pay_test copies the initial value of f_is_core_testing. Non-final flags can be changed at run
 * time. A static final boolean or String with a literal value is a compile-time constant that Java
 * copies into calling classes, so changing one requires recompiling those callers.
 */
package id.fn.model;

import id.fn.controller.Common;

public class GameNetral {


    static final String logclass;

    static {
        c();
        logclass = "GameNetral    " + "2.5.45 20220917 doupu rev ";
    }

    /**
     * One instance created during class initialization; init() still returns a fresh instance on
     * every call.
     */
    public static final GameNetral self = init();
    public static boolean f_russian_translation_ifun = false;
    public static boolean f_cn_translation = false;
    public static boolean f_garvitia_thailand = false;
    public static boolean f_oppo_sdk = false;
    public static boolean f_oppo_sdk_only = false;
    public static boolean f_sp_mod = false;
    /**
     * FB auto registration
     */
    public static boolean f_facebook_autoreg_fix = true;
    public static boolean f_screenorientation_disabled = true;
    public static boolean f_vivo_active = false;
    public static boolean f_adjust_event_internal_sdk = true;
    public static boolean f_topup_activity  = true;

    public static boolean f_is_core_testing  = false;
    public static boolean f_playfun_autor  = false;
    public static boolean f_show_logx  = false;



    public static boolean f_floating_button_disabled = true;
    public static boolean f_toast_alert_loginsuccess = true;
    /**
     * Not a compile-time constant, because logclass is assigned in the static block; the value is
     * computed once, when the class initializes.
     */
    public static final String str_code_sdk = logclass + " true";

    public static boolean f_topup_3rd_party_test = false;
    public static boolean f_auto_register = true;
    public static boolean f_floating_service = false;
    public static boolean f_cn_bt_logo = false;
    public static boolean f_payment_error_test = false;

    /**
     * Copied once at class initialization; later changes to f_is_core_testing do not reach this
     * flag.
     */
    public static boolean f_pay_test = f_is_core_testing;

    public static boolean isLandscapeScreen = false;
    public static boolean f_landscape_only = false;
    public static final boolean f_sdk_garvitia = false;

    public static final boolean f_oppo_sdk_minimalist = false;
    public static final boolean f_oppo_sdk_permanen_disabled = true;

    public static final boolean f_oppotopup = false;
    public static final boolean f_noService_timeReport = true;

    public static final boolean f_modeAutoRegister = true;
    public static final boolean f_no_facebook = false;

    public static final boolean f_disableReadFilePermanent = false;

    public static boolean f_noUserCenterAndEvent = false;

    public static final boolean f_auto_playnow = false;

    public static final boolean f_sf_mode = false;

    public static final boolean f_floating_nimotv = false;

    public static final boolean f_sf_oppo_mode = false;

    public static final boolean f_ifun_cn_mode = false;

    public static final boolean f_google_pay_check_test = false;


    public static boolean f_onlyOneLoginVendor = false;

    public static String baseurl = "";

    /**
     * Carries a slash on both sides, so it is joined with no extra separator.
     */
    public static final String API_VERSION = "/v2.3/";

    public static String sktest = "";

    public static final boolean f_static_url = false;

    public static final boolean f_registerReferalCodeGarvitia = true;

    public static final boolean f_mod_deviceid_test = false;

    public static final boolean f_disable_autoregister = false;
    public static final boolean f_disable_autoregis_white = false;
    public static final boolean f_sdk_dynamic = false;

    public static final boolean f_fun_arena_mode = false;

    public static final boolean f_ifun_thailand_autor = false;

    public static final boolean f_disable_logout = true;

    public static final boolean f_l3k_mode = false;
    public static final boolean f_l3kw_mode = false;
    public static final boolean f_l3k_oppo_mode = false;

    /**
     * Returns a new instance on every call and keeps no reference to it; self holds the instance
     * made during class initialization.
     */
    public static GameNetral init() {
        return new GameNetral();
    }
public static Common c() {
    return Common.c();
}
}
