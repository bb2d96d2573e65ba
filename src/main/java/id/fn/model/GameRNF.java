/*
 * Holds the SDK's feature switches and a few constants as static fields, mostly read as flags by
 * other code. Final switches are compile-time constants, while the non-final ones are shared
 * mutable state that other code may reassign at run time. Static fields and the static block run
 * in textual order at class load, so logclass is set before str_code_sdk appends " true" to it.
 * The self instance is created after most flags but before f_payment_error_test and f_pay_test.
 */
package id.fn.model;

import id.fn.controller.Common;

public class GameRNF {
    public static final String API_VERSION = "/v2.3/";
    public static final String BASE_URL = "https://api.publisher.example";


    public static final boolean f_ifun_cn_mode = false;
    public static final boolean f_auto_playnow = false;
    public static final boolean f_ifun_thailand_autor = false;
    public static final boolean f_noUserCenterAndEvent = false;
    public static final boolean f_floating_nimotv = false;
    public static final boolean f_static_url = false;
    public static final boolean f_mod_deviceid_test = false;
    public static final boolean f_fun_arena_mode = false;
    public static final boolean f_oppotopup = false;
    public static final boolean f_no_facebook = false;
    public static final boolean f_disable_logout = true;
    public static final boolean f_disable_autoregister = false;
    public static final boolean f_disable_autoregis_white = false;
    public static final boolean f_sf_mode = false;
    public static final boolean f_l3k_mode = false;
    public static final boolean f_sf_oppo_mode = false;
    public static final boolean f_l3kw_mode = false;
    public static final boolean f_l3k_oppo_mode = false;
    public static final boolean f_oppo_sdk_permanen_disabled = true;
    public static final boolean f_onlyOneLoginVendor = false;
    /**
     * Unlike the final switches around it, this is mutable and shared by every reader of the
     * class, so a change made at run time is seen everywhere.
     */
    public static boolean isLandscapeScreen = false;
    public static final boolean f_disableReadFilePermanent = false;
    public static final boolean f_modeAutoRegister = true;
    public static final boolean f_registerReferalCodeGarvitia = true;
    /**
     * It is assigned in the static block rather than at declaration, so it is not a compile-time
     * constant, and str_code_sdk is built during class initialization instead of being inlined.
     */
    static final String logclass;

    // Common is initialized before the version tag is built
    static {
        c();
        logclass = "GameRNF    2.5.45 20220917 doupu rev ";
    }

    public static final boolean f_noService_timeReport = true;// default 開啟
    public static final boolean f_oppo_sdk_minimalist = false;

    public static final boolean f_google_pay_check_test = false;
    public static final boolean f_sdk_garvitia = false;
    public static final boolean f_sdk_dynamic = false;

    public static boolean f_oppo_sdk = false;
    public static boolean f_oppo_sdk_only = false;
    public static boolean f_sp_mod = false;
    public static boolean f_facebook_autoreg_fix = true;


    public static boolean f_screenorientation_disabled = true; // true= 禁用屏幕方向改变
    public static boolean f_vivo_active = false;
    public static boolean f_adjust_event_internal_sdk = true;
    public static boolean f_topup_activity = true;
    public static boolean f_is_core_testing = false;
    public static boolean f_playfun_autor = false; // this only add customize playfun autoregister id
    public static boolean f_landscape_only = false; // landscape activity only by default
    public static boolean f_show_logx = false; //  flag to enable Logxx output by default
    public static boolean f_floating_button_disabled= true;// true = 禁用浮动按钮
    public static boolean f_toast_alert_loginsuccess = true; // true= show toast passed and login status
    /**
     * Built from logclass at class init, giving the version tag followed by " true".
     */
    public static final String str_code_sdk = logclass + " true";
    public static boolean f_russian_translation_ifun = false;// IFUN russian translation
    public static boolean f_topup_3rd_party_test = false;// turn on 3rd party test by default default = false
    public static boolean f_auto_register = true;
    public static boolean f_garvitia_thailand = false;
    public static boolean f_floating_service = false;
    public static boolean f_cn_translation = false;
    public static boolean f_cn_bt_logo = false;
    public static final String SKTEST = "com.imperial.60";

    /**
     * Created once during class initialization. The class has only the implicit constructor, so
     * this instance carries no state of its own, because every field here is static.
     */
    public static final GameRNF self = init();

    /**
     * Returns a fresh instance on every call; only the one stored in self is kept by this class.
     */
    public static GameRNF init() {
        return new GameRNF();

    }

    /**
     * Delegates to Common.c() and passes its result through. The static block calls it only for
     * that side effect, before logclass is assigned.
     */
    public static Common c() {
        return Common.c();
    }

    public static boolean f_payment_error_test =  false;// config error test by default, false = formal
    /**
     * Copies f_is_core_testing once at class load, which gives false. Changing f_is_core_testing
     * later does not update this flag.
     */
    public static boolean f_pay_test = f_is_core_testing; // dbg rebot pay or release pay
}
