/*
 * Builds relative endpoint paths by joining API_VERSION with a fixed suffix. Each getter
 * concatenates at call time, so reassigning the public, non-final API_VERSION changes every path
 * returned after that. The base is stored apart through setBase and getBase and is never joined to
 * these paths here, so callers must combine the two. getCrashInfo is the one path that has no
 * version prefix. For example, getRegisterDevice returns "/2.5/idfn/device/register".
 */
package id.fn.model;

public class UrlApi {
    /**
     * Read on every getter call rather than captured, so one assignment here moves all versioned
     * endpoints together.
     */
    public static String API_VERSION = "/2.5/idfn";
    /**
     * Starts empty and stays empty until setBase is called; no getter in this class reads it.
     */
    private static String base = "";

    public static String getBase() {
        return base;
    }

    /**
     * Overwrites the shared base for all callers with no checks, so null or an empty string is
     * stored as given.
     */
    public static void setBase(String base) {
        UrlApi.base = base;
    }

    /**
     * Given the default version, this returns "/2.5/idfn/device/register".
     */
    public static String getRegisterDevice() {
        return API_VERSION+"/device/register";
    }
    public static String getLoadbtlistreward() {
        return API_VERSION+"/ops/reward/load";
    }

    /**
     * The same version prefix with "/ops/grandprize/claim", for example
     * "/2.5/idfn/ops/grandprize/claim".
     */
    public static String getGrandprizeclaimreward() {
        return API_VERSION+"/ops/grandprize/claim";
    }
    public static String getloadlistlimitedpurchase() {
        return API_VERSION+"/trx/bt_limited/load";
    }

    public static String getLoadlistroulettespecial() {
        return API_VERSION+"/ops/roulette_special/load";
    }
    public static String getLoadlistroulettenormal() {
        return API_VERSION+"/ops/roulette_basic/load";
    }
    public static String getServerageinfo() {
        return API_VERSION+"/ops/server/info";
    }
    public static String getLoadbtlistitem() {
        return API_VERSION+"/trx/bt_item/load";
    }
    public static String getClaimreward() {
        return API_VERSION+"/ops/reward/claim";
    }
    public static String getRegisterGarvitia() {
        return API_VERSION+"/user/register_garvitia";
    }
    public static String getDailyroulettespecial() {
        return API_VERSION+"/ops/roulette_special/draw";
    }
    public static String getLoavPy() {
        return API_VERSION+"/trx/vendor/load";
    }
    /**
     * Returns the claim path under trx/bt_limited, the same group as getloadlistlimitedpurchase's
     * load path.
     */
    public static String getDailyclaimreward() {
        return API_VERSION+"/trx/bt_limited/claim";
    }
    public static String getLoadbtlistvendor() {
        return API_VERSION + "/trx/bt_vendor/load";
    }
    public static String getDrawroulettenormal() {
        return API_VERSION+"/ops/roulette_basic/draw";
    }
    public static String getRegisterLoginPlaynow() {
        return API_VERSION+"/user/register_playnow";
    }
    public static String getLoadbtgamesconfig() {
        return API_VERSION + "/device/bt_config";
    }
    public static String getCreateRole() {
        return API_VERSION+"/ops/role/create";
    }
    public static String getSelectRole() {
        return API_VERSION+"/ops/role/select";
    }
    public static String getUpdatePlaynowkey() {
        return API_VERSION+"/user/update_playnowkey";
    }
    public static String getUpdateDevicedata() {
        return API_VERSION+"/device/update_device";
    }
    public static String getFirebaseRegister() {
        return API_VERSION+"/device/firebase";
    }
    public static String getForgotPassword() {
        return API_VERSION+"/user/forgot_password";
    }
    public static String getLoginGarvitia() {
        return API_VERSION+"/user/login_garvitia";
    }
    public static String getRegister3rdParty() {
        return API_VERSION+"/user/register_3rd";
    }
    public static String getCustomerService() {
        return API_VERSION+"/webview/customer_service";
    }
    /**
     * Despite the verb prefix it only returns a path and sends no request.
     */
    public static String doFirebasecheck() {
        return API_VERSION+"/device/firebase_check";
    }
    public static String getBanner() {
        return API_VERSION+"/webview/banner";
    }
    public static String getPrivacyPolicy() {
        return API_VERSION+"/webview/privacy_policy";
    }
    public static String getEvent() {
        return API_VERSION+"/webview/event";
    }
    public static String getBindingNewAccount() {
        return API_VERSION+"/user/bind_new_account";
    }
    public static String getBindingExistingAccount() {
        return API_VERSION+"/user/bind_existing_account";
    }
    public static String getBindingFacebook() {
        return API_VERSION+"/user/bind_facebook";
    }
    public static String getPaymentGoogle() {
        return API_VERSION+"/notification/payment/google";
    }
    /**
     * Follows the same pattern as the other getters, only written on one line.
     */
    public static String getPaymentGooglePending() { return API_VERSION+"/notification/payment/google_pending"; }
    public static String getBindingGoogle() {
        return API_VERSION+"/user/bind_google";
    }
    public static String getReadToken() {
        return API_VERSION+"/user/read_token";
    }
    public static String getReadUserData() {
        return API_VERSION+"/user/read_user";
    }
    public static String getReadBinding() {
        return API_VERSION+"/user/read_binding";
    }
    public static String getUpdatePassword() {
        return API_VERSION+"/user/update_password";
    }
    public static String getUpdateProfile() {
        return API_VERSION+"/user/update_profile";
    }
    /**
     * Produces "/2.5/idfn/device/event_tracker_list" under the default version.
     */
    public static String getalleventname() {
        return API_VERSION+"/device/event_tracker_list";
    }
    public static String getTermsandcondition() {
        return API_VERSION+"/webview/term_and_condition";
    }
    public static String getCDNInfo() {
        return API_VERSION+"/ops/cdn/info";
    }
    public static String getTermsOfService() {
        return API_VERSION+"/webview/term_of_service";
    }
    public static String getWebviewCustom() {
        return API_VERSION+"/webview/custom";
    }
    public static String getEULA() {
        return API_VERSION+"/webview/eula";
    }
    public static String getLoavTiga() {
        return API_VERSION+"/trx/otr/load";
    }
    public static String getPaymentFailed() { return API_VERSION+"/notification/payment/failed";
    }

    /**
     * Ignores API_VERSION, so changing the version never moves this path.
     */
    public static String getCrashInfo() {
        return  "/crash/info";
    }

}
