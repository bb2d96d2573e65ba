/*
 * Describes one publisher API request and builds its form body at send time. Each doX starts with
 * path, which records url_api, clears params_ and resets the auth, order and BT flags, and then
 * puts that call's values into params_ and may set those flags. build merges, in this order, the
 * base form of setInitGarvitiaUI, the session fields, the order fields, the BT fields and params_;
 * because the map is a LinkedHashMap, a later value for a key replaces an earlier one but keeps
 * its first position. Fields outside params_ are read only in build, so callers may change them
 * between doX and sending.
 */
package id.fn.model;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.OnInitIndoCasualListener;

import custom.ListenerBTgames;
import custom.ListenerBTrewards;

import id.fn.controller.Common;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * One request to the publisher API. Each doX sets the path (url_api) and that call's own values;
 * the form body is built by build() when WebApi sends it, so fields set after doX (the BT fields,
 * the order and purchase fields) are still sent. The flags and listeners tell WebApi what to do
 * with the answer.
 */
public class BoilerplateWebapi extends BoilerplateMain {
    public static final String cname = "BoilerplateWebapi ";
    /**
     * Joined to UrlApi.API_VERSION by dosentemailverification.
     */
    public static final String PATH_EMAILVERIFICATION = "/user/email_verification";

    public static BoilerplateWebapi init() {
        return new BoilerplateWebapi();
    }

    /**
     * Reached only through setInterfaceOkhttp and getInterfaceOkhttp.
     */
    private InterfaceCallbackOkhttp InterfaceCallbackOkhttp_ = null;
    public InterfaceCloseActivity InterfaceCloseActivity_ = null;
    public OnInitIndoCasualListener OnInitIndoCasualListener_ = null;
    public ListenerBTgames ListenerBTgames_ = null;
    public ListenerBTrewards ListenerBTrewards_ = null;
    /**
     * Differs from the field above only in case; build reads the two only through
     * getListenerBTrewards.
     */
    public ListenerBTrewards listenerBTrewards_ = null;

    /**
     * Not read by this class; callers set them and they travel with the request.
     */
    public boolean isFromSwitchAccount = false;
    public boolean isSwitchAccountListener = false;
    public boolean isFromRegisterarActivity = false;
    public boolean isFromRegisterarActivity_Binding = false;
    public boolean isFromLoginPure = false;
    public boolean isFromLoginMainAccountActivity = false;
    public boolean isFromBindingActivity = false;
    public boolean isTypeBindAccount = false;
    public boolean isTypeBindExistingAccount = false;
    public boolean isForTopup = false;

    /**
     * Choose bt_type in getBTtype, where the first true flag in its fixed order wins.
     */
    public boolean isforbtcreaterole = false;
    public boolean isforbtlevelup = false;
    public boolean isforbtrechargepack = false;
    public boolean isforbtrewards = false;
    public boolean isforbtselectrole = false;
    public boolean iscreatebgimage = false;
    /**
     * Set by doCDNInfo.
     */
    public boolean isdoCDNInfo = false;

    public String id_server = "";
    public String role_id = "";
    public String role_level = "";
    public String server_name = "";
    public String ign = "";
    public String order_id = "";
    public String additional_item = "";
    public String typeLogin = "";
    /**
     * Holds the login or register password, or the new password after doUpdatePassword.
     */
    public String password = "";

    public String goods_id = "";
    public String goods_name = "";
    public String customer_level = "";
    public String customer_id = "";
    public String in_game_name = "";
    public String server_id = "";
    public String vendor_code = "";
    public String extra_parameter = "";

    public String payment_code = "";
    public String goods_code = "";
    public String reference = "";
    public String vendor_id = "";

    public String purchaseToken = "";
    public String purchaseDate = "";
    public String purchaseGoogleOrderId = "";
    public String purchaseStatus = "";

    /**
     * Set by the doX methods, reset by path and read by build to decide which groups of fields are
     * added.
     */
    private boolean isAuth_ = false;
    private boolean isOrder_ = false;
    private boolean isBT_ = false;
    /**
     * Insertion order is kept, so the body and query list the call's values in the order they were
     * put.
     */
    private final Map<String, String> params_ = new LinkedHashMap<String, String>();

    public void setInterfaceOkhttp(InterfaceCallbackOkhttp InterfaceCallbackOkhttp_) {
        this.InterfaceCallbackOkhttp_ = InterfaceCallbackOkhttp_;
    }

    public InterfaceCallbackOkhttp getInterfaceOkhttp() {
        return InterfaceCallbackOkhttp_;
    }

    /**
     * Callers set the rewards listener under either name; the one that was set wins.
     */
    public ListenerBTrewards getListenerBTrewards() {
        return ListenerBTrewards_ != null ? ListenerBTrewards_ : listenerBTrewards_;
    }

    /**
     * The setters turn null into "", so these fields hold a string when build reads them.
     */
    public void setServer_name(String server_name) {
        this.server_name = s(server_name);
    }

    public void setIgn(String ign) {
        this.ign = s(ign);
    }

    public void setCountry_code(String country_code) {
        this.country_code = s(country_code);
    }

    public void setOrder_id(String order_id) {
        this.order_id = s(order_id);
    }

    public void setTypeLogin(String typeLogin) {
        this.typeLogin = s(typeLogin);
        // Also puts "type" into params_; since path clears params_, this has to be called after
        // the doX method to be sent.
        params_.put("type", this.typeLogin);
    }

    public void setLoavParameter(String payment_code, String goods_code, String reference, String vendor_id) {
        this.payment_code = s(payment_code);
        this.goods_code = s(goods_code);
        this.reference = s(reference);
        this.vendor_id = s(vendor_id);
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    /**
     * Passing a null activity keeps the one already set; every doX calls this first, so values
     * from an earlier doX on the same instance are dropped.
     */
    private void path(Activity Activity_, String url_api) {
        if (Activity_ != null) {
            this.Activity_ = Activity_;
        }
        this.url_api = url_api;
        params_.clear();
        isAuth_ = false;
        isOrder_ = false;
        isBT_ = false;
    }

    /**
     * A null value is stored as "".
     */
    private void put(String key, String value) {
        params_.put(key, s(value));
    }

    /**
     * Builds RequestBody_ and query: the base form of setInitGarvitiaUI (g, s, fid, did, dsn,
     * duid, adid), then user_id and token for the paths that need them, the order, purchase and
     * BT fields as they are now, then the call's own values.
     */
    public RequestBody build() {
        // Falls back to Garvitia.Activity_ when no doX supplied an activity.
        if (Activity_ == null) {
            Activity_ = Garvitia.Activity_;
        }
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        StringBuilder q = new StringBuilder();
        Map<String, String> all = new LinkedHashMap<String, String>();
        try {
            // Cleared so that a body left from an earlier build is never read as the base.
            RequestBody_ = null;
            setInitGarvitiaUI();
            // Only a form body is copied into the map; if setInitGarvitiaUI throws, the request is
            // still built from the remaining groups.
            if (RequestBody_ instanceof FormBody) {
                FormBody base = (FormBody) RequestBody_;
                for (int i = 0; i < base.size(); i++) {
                    all.put(base.name(i), base.value(i));
                }
            }
        } catch (Exception e) {
        }
        // Added after the base form, so these two replace any base field of the same name.
        if (isAuth_) {
            all.put("user_id", s(c().getUserId(Activity_)));
            all.put("token", s(c().getLastSecurityToken(Activity_)));
        }
        if (isOrder_) {
            all.putAll(orderFields());
        }
        if (isBT_) {
            ListenerBTrewards ListenerBTrewards_l = getListenerBTrewards();
            // An order id is generated through the listener only when none is set; it is stored
            // back in order_id, so a second build reuses it.
            if (TextUtils.isEmpty(order_id) && ListenerBTrewards_l != null) {
                order_id = s(ListenerBTrewards_l.onGenerateOrderId(order_id));
            }
            all.put("id_server", s(id_server));
            all.put("role_id", s(role_id));
            all.put("role_level", s(role_level));
            // These two are not wrapped here; the s call at the add step turns a null into "".
            all.put("server_name", server_name);
            all.put("ign", ign);
            all.put("country_code", s(country_code));
            all.put("order_id", order_id);
            all.put("additional_item", s(additional_item));
            all.put("bt_type", getBTtype());
        }
        // Added last, so the call's own values replace any of the groups above with the same key.
        all.putAll(params_);
        for (Map.Entry<String, String> e : all.entrySet()) {
            bodyBuilder.add(e.getKey(), s(e.getValue()));
            // Each pair starts with "&" and the first one is removed below: a=1 then b=2 gives
            // "a=1&b=2"; an empty map gives "".
            q.append("&").append(e.getKey()).append("=").append(s(e.getValue()));
        }
        query = q.length() > 0 ? q.substring(1) : "";
        RequestBody_ = bodyBuilder.build();
        return RequestBody_;
    }

    public String getBTtype() {
        // Example: with isforbtlevelup and isforbtrewards both true the result is "levelup"; with
        // none set it is "".
        if (isforbtrechargepack) return "rechargepack";
        if (isforbtlevelup) return "levelup";
        if (isforbtrewards) return "rewards";
        if (isforbtcreaterole) return "createrole";
        if (isforbtselectrole) return "selectrole";
        return "";
    }

    public void doRegisterDevice(Activity Activity_) {
        path(Activity_, UrlApi.getRegisterDevice());
        put("user_id", c().getUserId(this.Activity_));
        put("device_model", Build.MODEL);
        put("os_version", "" + Build.VERSION.SDK_INT);
    }

    public void doUpdateDevice(Activity Activity_) {
        // The device fields are kept because only url_api is changed after path has run.
        doRegisterDevice(Activity_);
        url_api = UrlApi.getUpdateDevicedata();
    }

    public void doGetalleventname(Activity Activity_) {
        path(Activity_, UrlApi.getalleventname());
    }

    public void doFirebasecheck(Activity Activity_) {
        path(Activity_, UrlApi.doFirebasecheck());
        put("id_device", c().getId_device_register(this.Activity_));
    }

    public void doRegisterPlaynow(Activity Activity_) {
        path(Activity_, UrlApi.getRegisterLoginPlaynow());
        put("playnow_token", c().getLastPlayNowToken(this.Activity_));
    }

    /**
     * The username and password are also kept in fields on the request, besides the form.
     */
    public void doLoginGarvitia(Activity Activity_, String username, String password) {
        path(Activity_, UrlApi.getLoginGarvitia());
        this.username = s(username);
        this.password = s(password);
        put("username", username);
        put("password", password);
    }

    public void doRegisterGarvitia(Activity Activity_, String username, String name, String password, String email) {
        path(Activity_, UrlApi.getRegisterGarvitia());
        this.username = s(username);
        this.password = s(password);
        put("username", username);
        put("name", name);
        put("password", password);
        put("email", email);
    }

    /**
     * The four values come in the order the login libraries hand them on: token, id, email, name.
     */
    public void doRegister3rdParty(Activity Activity_, String auto, String type, String access_token, String third_party_id, String email, String name) {
        // typeLogin is set directly here, so params_ is not touched a second time for "type".
        path(Activity_, UrlApi.getRegister3rdParty());
        this.typeLogin = s(type);
        put("type", type);
        put("auto", auto);
        put("access_token", access_token);
        put("third_party_id", third_party_id);
        put("email", email);
        put("name", name);
    }

    public void doForgotPassword(Activity Activity_, String account) {
        path(Activity_, UrlApi.getForgotPassword());
        put("account", account);
    }

    public void dosentemailverification(Activity Activity_) {
        // Needs only the session fields that isAuth_ adds.
        path(Activity_, UrlApi.API_VERSION + PATH_EMAILVERIFICATION);
        isAuth_ = true;
    }

    public void doReadToken(Activity Activity_) {
        path(Activity_, UrlApi.getReadToken());
        isAuth_ = true;
    }

    public void doReadUser(Activity Activity_) {
        path(Activity_, UrlApi.getReadUserData());
        isAuth_ = true;
    }

    public void doReadBinding(Activity Activity_) {
        path(Activity_, UrlApi.getReadBinding());
        isAuth_ = true;
    }

    public void doUpdatePassword(Activity Activity_, String old_password, String new_password) {
        path(Activity_, UrlApi.getUpdatePassword());
        isAuth_ = true;
        // password holds the new password, not the old one.
        this.password = s(new_password);
        put("old_password", old_password);
        put("new_password", new_password);
    }

    /**
     * Every value is sent, an empty or null one as "".
     */
    public void doUpdateProfile(Activity Activity_, String username, String name, String phone, String gender, String birthday, String address, String city, String postal_code, String email, String region) {
        path(Activity_, UrlApi.getUpdateProfile());
        isAuth_ = true;
        put("username", username);
        put("name", name);
        put("phone", phone);
        put("gender", gender);
        put("birthday", birthday);
        put("address", address);
        put("city", city);
        put("postal_code", postal_code);
        put("email", email);
        put("region", region);
    }

    /**
     * The register form, sent to the bind path with the session.
     */
    public void doBindingAccount(Activity Activity_, String username, String name, String password, String email) {
        // isAuth_ is set after the inner call because its path call resets the flag; the register
        // values stay in params_.
        doRegisterGarvitia(Activity_, username, name, password, email);
        url_api = UrlApi.getBindingNewAccount();
        isAuth_ = true;
    }

    /**
     * The login form, sent to the bind path with the session.
     */
    public void doBindingAccountExisting(Activity Activity_, String username, String password) {
        // As with doBindingAccount, the session flag has to come after the inner path call.
        doLoginGarvitia(Activity_, username, password);
        url_api = UrlApi.getBindingExistingAccount();
        isAuth_ = true;
    }

    /**
     * The path (bind_facebook or bind_google) follows setTypeLogin, which callers call after this.
     */
    public void doBinding3rdParty(Activity Activity_, String access_token, String third_party_id, String email, String name) {
        path(Activity_, UrlApi.getBindingFacebook());
        isAuth_ = true;
        put("access_token", access_token);
        put("third_party_id", third_party_id);
        put("email", email);
        put("name", name);
        // A type set before this call was cleared from params_ by path, so the stored typeLogin is
        // put back.
        if (!TextUtils.isEmpty(typeLogin)) {
            put("type", typeLogin);
        }
    }

    /**
     * Only params_ values, not the BT fields: isBT_ stays false here.
     */
    public void doCreateRole(Activity Activity_, String id_server, String role_id, String server_name, String ign) {
        path(Activity_, UrlApi.getCreateRole());
        isAuth_ = true;
        put("id_server", id_server);
        put("role_id", role_id);
        put("server_name", server_name);
        put("ign", ign);
    }

    /**
     * role_vip and role_power are sent only by this call.
     */
    public void doSelectRole(Activity Activity_, String id_server, String role_id, String role_level, String server_name, String in_game_name, String role_vip, String role_power) {
        path(Activity_, UrlApi.getSelectRole());
        isAuth_ = true;
        put("id_server", id_server);
        put("role_id", role_id);
        put("role_level", role_level);
        put("server_name", server_name);
        put("in_game_name", in_game_name);
        put("role_vip", role_vip);
        put("role_power", role_power);
    }

    /**
     * The role fields are set by the callers after this call; build() reads them at send time.
     */
    public void doLoadbtgamesconfig(Activity Activity_) {
        path(Activity_, UrlApi.getLoadbtgamesconfig());
        isAuth_ = true;
        // With isBT_ set, build adds the role fields, order_id and bt_type.
        isBT_ = true;
    }

    /**
     * A report is needed only for a non-empty status that differs from the last one reported
     * (stored by WebApi.doCDNInfo once the server took it).
     */
    public void doCDNInfo(Activity Activity_, String cdn_status, String cdn_type) {
        path(Activity_, UrlApi.getCDNInfo());
        put("user_id", c().getUserId(this.Activity_));
        put("cdn_status", cdn_status);
        put("cdn_type", cdn_type);
        // The last key the server took; the current one is compared with it below.
        String last = c().setget_preference_str_crypt("", this.Activity_, Common.get_id, "idfn20cdn1nf0l4st");
        // Example: status "ok" and type "a" give "ok|a"; if "ok|a" is stored, isdoCDNInfo is
        // false, and an empty status is never reported.
        isdoCDNInfo = !TextUtils.isEmpty(cdn_status) && !getCDNInfokey().equals(last);
    }

    public String getCDNInfokey() {
        // Read from params_, so it reflects the values put by doCDNInfo.
        return s(params_.get("cdn_status")) + "|" + s(params_.get("cdn_type"));
    }

    /**
     * withUser adds user_id as a form field rather than the session pair isAuth_ would add.
     */
    private void webview(Activity Activity_, String url_api, boolean withUser) {
        path(Activity_, url_api);
        if (withUser) {
            put("user_id", c().getUserId(this.Activity_));
        }
    }

    public void doBanner(Activity Activity_) {
        webview(Activity_, UrlApi.getBanner(), true);
    }

    public void doCustomerService(Activity Activity_) {
        webview(Activity_, UrlApi.getCustomerService(), true);
        // The token is added after webview, which also cleared params_ through path.
        put("token", c().getLastSecurityToken(this.Activity_));
    }

    public void doEvent(Activity Activity_) {
        webview(Activity_, UrlApi.getEvent(), true);
    }

    public void doTermsandcondition(Activity Activity_) {
        webview(Activity_, UrlApi.getTermsandcondition(), false);
    }

    public void doEULA(Activity Activity_) {
        webview(Activity_, UrlApi.getEULA(), false);
    }

    public void doTermsOfService(Activity Activity_) {
        webview(Activity_, UrlApi.getTermsOfService(), false);
    }

    public void doPrivacyPolicy(Activity Activity_) {
        webview(Activity_, UrlApi.getPrivacyPolicy(), false);
    }

    public void doWebviewCustom(Activity Activity_, String kind) {
        webview(Activity_, UrlApi.getWebviewCustom(), false);
        put("kind", kind);
    }

    public void doLoavPy(Activity Activity_, String order_id, String goods_id, String goods_name, String customer_level, String customer_id, String in_game_name, String server_name, String server_id, String vendor_code, String extra_parameter) {
        // The order values go into fields rather than params_, so build's order step sends them
        // and callers can still change them before sending.
        path(Activity_, UrlApi.getLoavPy());
        isAuth_ = true;
        isOrder_ = true;
        this.order_id = s(order_id);
        this.goods_id = s(goods_id);
        this.goods_name = s(goods_name);
        this.customer_level = s(customer_level);
        this.customer_id = s(customer_id);
        this.in_game_name = s(in_game_name);
        this.server_name = s(server_name);
        this.server_id = s(server_id);
        this.vendor_code = s(vendor_code);
        this.extra_parameter = s(extra_parameter);
    }

    private void order(Activity Activity_, String url_api) {
        path(Activity_, url_api);
        isAuth_ = true;
        isOrder_ = true;
    }

    public void doLoavTri(Activity Activity_) {
        order(Activity_, UrlApi.getLoavTiga());
    }

    /**
     * A purchase Google reports as pending (purchaseStatus "0") goes to the pending path.
     */
    public void doPaymentGoogle(Activity Activity_) {
        // purchaseStatus has to be set before this call, because the path is chosen here: "0"
        // gives the pending path, any other value the paid one.
        order(Activity_, "0".equals(purchaseStatus) ? UrlApi.getPaymentGooglePending() : UrlApi.getPaymentGoogle());
    }

    public void doPaymentFailed(Activity Activity_, boolean isGoogle, String error_message, String error_code, String google_code, String google_message) {
        order(Activity_, UrlApi.getPaymentFailed());
        // Sent as "1" for a Google failure and "0" otherwise.
        put("is_google", isGoogle ? "1" : "0");
        put("error_message", error_message);
        put("error_code", error_code);
        put("google_code", google_code);
        put("google_message", google_message);
    }

    /**
     * Prepares the report of one stored pending purchase, the JSON getPaymentpending produced.
     */
    public void doPaymentGooglePending(Activity Activity_, String json_pending) {
        // A parse failure is logged and leaves the fields as they were; the pending path is still
        // prepared.
        try {
            JSONObject j = new JSONObject(json_pending);
            order_id = j.optString("order_id", "");
            goods_id = j.optString("goods_id", "");
            goods_name = j.optString("goods_name", "");
            customer_level = j.optString("customer_level", "");
            customer_id = j.optString("customer_id", "");
            in_game_name = j.optString("in_game_name", "");
            server_name = j.optString("server_name", "");
            server_id = j.optString("server_id", "");
            vendor_code = j.optString("vendor_code", "");
            extra_parameter = j.optString("extra_parameter", "");
            setLoavParameter(j.optString("payment_code", ""), j.optString("goods_code", ""), j.optString("reference", ""), j.optString("vendor_id", ""));
            purchaseDate = j.optString("purchase_date", "");
            purchaseToken = j.optString("purchase_token", "");
            purchaseGoogleOrderId = j.optString("google_order_id", "");
            // A stored purchase without a status is treated as pending.
            purchaseStatus = j.optString("purchase_status", "0");
        } catch (Exception e) {
            c().log(cname + "doPaymentGooglePending " + e);
        }
        // Called after the fields are read, since path resets only params_ and the flags and
        // leaves these fields alone.
        order(Activity_, UrlApi.getPaymentGooglePending());
    }

    /**
     * vendor_id is not changed here.
     */
    public void setPaymentPending(String payment_code, String goods_code, String reference) {
        this.payment_code = s(payment_code);
        this.goods_code = s(goods_code);
        this.reference = s(reference);
    }

    public void setPaymentPendingFinal(String purchaseDate, String purchaseToken, String purchaseGoogleOrderId) {
        this.purchaseDate = s(purchaseDate);
        this.purchaseToken = s(purchaseToken);
        this.purchaseGoogleOrderId = s(purchaseGoogleOrderId);
        // Forced to "0", so a later doPaymentGoogle picks the pending path.
        this.purchaseStatus = "0";
    }

    /**
     * The pending purchase as one JSON object, the form LibGooglePayment stores and
     * doPaymentGooglePending reads back.
     */
    public String getPaymentpending() {
        JSONObject j = new JSONObject(orderFields());
        try {
            // Replaces the status that orderFields stored, giving "0" when it is empty.
            j.put("purchase_status", TextUtils.isEmpty(purchaseStatus) ? "0" : purchaseStatus);
        } catch (Exception e) {
        }
        return j.toString();
    }

    /**
     * The order and purchase fields as they are now, under the names the server and the pending
     * store use.
     */
    private Map<String, String> orderFields() {
        // The keys match those doPaymentGooglePending reads, for example purchaseGoogleOrderId
        // under "google_order_id".
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("order_id", s(order_id));
        m.put("goods_id", s(goods_id));
        m.put("goods_name", s(goods_name));
        m.put("customer_level", s(customer_level));
        m.put("customer_id", s(customer_id));
        m.put("in_game_name", s(in_game_name));
        m.put("server_name", s(server_name));
        m.put("server_id", s(server_id));
        m.put("vendor_code", s(vendor_code));
        m.put("extra_parameter", s(extra_parameter));
        m.put("payment_code", s(payment_code));
        m.put("goods_code", s(goods_code));
        m.put("reference", s(reference));
        m.put("vendor_id", s(vendor_id));
        m.put("purchase_token", s(purchaseToken));
        m.put("purchase_date", s(purchaseDate));
        m.put("google_order_id", s(purchaseGoogleOrderId));
        m.put("purchase_status", s(purchaseStatus));
        return m;
    }
}
