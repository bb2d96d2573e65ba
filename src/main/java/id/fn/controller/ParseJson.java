package id.fn.controller;

import android.content.Context;
import android.text.TextUtils;

import com.garvitia.android.Garvitia;

import id.fn.model.BoilerplateItemRView;
import id.fn.model.BoilerplatePay;
import id.fn.model.BoilerplatePaymu;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's flat answer: {"success":true|false,"message":"...", data fields beside them}.
 * Text that is not such an object reads as a failure with no data.
 */
public class ParseJson {
    public static final String cname = "ParseJson ";

    public static ParseJson init() {
        return new ParseJson();
    }

    public static Common c() {
        return Common.c();
    }

    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static boolean isS(String body) {
        return parse(body).optBoolean("success", false);
    }

    /**
     * The url of a successful answer, or "" (no page to open).
     */
    public static String doGetUrl(String body) {
        JSONObject j = parse(body);
        if (!j.optBoolean("success", false)) {
            return "";
        }
        return j.optString("url", "");
    }

    public static String doGetErrorMessage(String body) {
        return parse(body).optString("message", "");
    }

    /**
     * True when the main account, Facebook and Google are all bound.
     */
    public static boolean isAllBinding(String body) {
        JSONObject j = parse(body);
        boolean all = "1".equals(j.optString("is_bind_garvitia", ""))
                && "1".equals(j.optString("is_bind_facebook", ""))
                && "1".equals(j.optString("is_bind_google", ""));
        c().log(cname + "isAllBinding " + all);
        return all;
    }

    /**
     * The route of the vendor-load answer: "google", "multi" or "third_party", with the single
     * route's vendor data. A refused answer or is_topup "0" leaves isTopup false.
     */
    public static BoilerplatePay doLoavPay(String body) {
        BoilerplatePay BoilerplatePay_ = new BoilerplatePay();
        JSONObject j = parse(body);
        String route = j.optString("route", "");
        BoilerplatePay_.isTopup = j.optBoolean("success", false) && !"0".equals(j.optString("is_topup", "1"));
        BoilerplatePay_.isSinglePaymentGoogle = "google".equals(route);
        BoilerplatePay_.isMultipayment = "multi".equals(route);
        BoilerplatePay_.isSinglePaymentThirdParty = "third_party".equals(route);
        BoilerplatePay_.sku = j.optString("sku", "");
        BoilerplatePay_.code = j.optString("code", "");
        BoilerplatePay_.reference = j.optString("reference", "");
        BoilerplatePay_.vendor_id = j.optString("vendor_id", "");
        return BoilerplatePay_;
    }

    /**
     * The payment menu: one item per entry of "vendors".
     */
    public static BoilerplatePaymu doLoavPaymu(String body) {
        BoilerplatePaymu BoilerplatePaymu_ = new BoilerplatePaymu();
        JSONObject j = parse(body);
        BoilerplatePaymu_.reference = j.optString("reference", "");
        JSONArray vendors = j.optJSONArray("vendors");
        if (vendors == null) {
            vendors = new JSONArray();
        }
        BoilerplateItemRView[] items = new BoilerplateItemRView[vendors.length()];
        for (int i = 0; i < vendors.length(); i++) {
            JSONObject v = vendors.optJSONObject(i);
            if (v == null) {
                v = new JSONObject();
            }
            BoilerplateItemRView item = BoilerplateItemRView.init();
            item.setId(v.optString("id", ""));
            item.setVendor_id(v.optString("vendor_id", ""));
            item.setCode(v.optString("code", ""));
            item.setName(v.optString("name", ""));
            item.setIcon_url(v.optString("icon_url", ""));
            item.setGoods_code(v.optString("goods_code", j.optString("sku", "")));
            item.setJson(v.toString());
            items[i] = item;
        }
        BoilerplatePaymu_.BoilerplateItemRView_ = items;
        return BoilerplatePaymu_;
    }

    /**
     * The game-select titles from the stored config answer (multivendor_title); none stored gives
     * an empty array.
     */
    public static String[] getConfigMultivendorTitle() {
        String[] title = new String[0];
        try {
            Context Context_ = Common.Context_ != null ? Common.Context_ : Garvitia.Activity_;
            String stored = c().setget_preference_str_crypt("", Context_, Common.get_id, WebApi.KEY_MULTIVENDORTITLE);
            if (TextUtils.isEmpty(stored)) {
                return title;
            }
            JSONArray a = new JSONArray(stored);
            title = new String[a.length()];
            for (int i = 0; i < a.length(); i++) {
                title[i] = a.optString(i, "");
            }
        } catch (Exception e) {
            c().log(cname + "getConfigMultivendorTitle " + e);
        }
        return title;
    }
}
