/*
 * Carries the state of one SDK flow as public fields shared between callers, plus three steps that
 * fill or persist parts of it. setSkuDetails() flattens Play Billing product details into a JSON
 * array and stores it as a preference through Common. getAdvertisingIdInfo() resolves the
 * advertising id, stores it the same way and then fires the given callback. setInitGarvitiaUI()
 * gathers game, SDK and device identifiers into both RequestBody_ and query. Context_ and
 * Activity_ must be set before the last two are called, because both read these fields directly.
 */
package id.fn.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import id.fn.controller.Common;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoilerplateMain {

    public static BoilerplateMain init() {
        return new BoilerplateMain();

    }
    /**
     * Form body built by setInitGarvitiaUI(); it keeps its earlier value if that method throws
     * before the build step.
     */
    public RequestBody RequestBody_ ;
    public InterfaceCallbackSdk InterfaceCallbackSdk_ = null;
    public InterfaceCallbackSdk InterfaceCallbackSdk_2 = null;
    public InterfaceCallbackSdk InterfaceCallbackSdk_getsku = null;

    public boolean isLoginAfterConfig = false;
    public String process = "";
    public String ismodemulti = "";
    public String url_api = "";
    public String isfromusercenter = "";

    public String id_FirebaseAnalytics = "";
    public String json_multiplepayment = "";
    public boolean isLoadingStop = false;
    public boolean isBinding = false;
    public String mode = "";

    public String productName = "";
    public String productPrice = "";
    public String transNo = "";
    public String gameAppId = "";
    public String uid = "";
    public String sign = "";
    public String serviceName = "";
    public String serviceId = "";
    public String roleName = "";
    public String roleid = "";
    public String rolegrade = "";
    public String external_info = "";
    public String SignType = "";
    public boolean isbackExitSwitchAccount = false;
    public String ssoid = "";

    public boolean is_fromBindAlert = false;

    public String response = "";

    /**
     * Read directly by getAdvertisingIdInfo() and setInitGarvitiaUI() to store preferences and
     * look up identifiers; the caller must set it beforehand.
     */
    public Activity Activity_ = null;
    public int counter_ = 0;

    /**
     * Passed to AdvertisingIdClient in getAdvertisingIdInfo(); a missing context lands that method
     * in its failure path.
     */
    public Context Context_ = null;

    public String raw = "";

    public String email = "";

    public int responseCode = 0;
    public String isInterfaceExit_close = "";

    public String aOrderId = "";
    public String aServerId = "";
    public String aServerName = "";
    public String aCharacterLevel = "";
    public String aCharacterId = "";
    public String aCharacterName = "";
    public String aGoodsId = "";
    public String aGoodsName = "";
    public String aCustomParameters = "";
    public String isURLAds = "";
    public int amount = 0;

    public String countrycodeVivo = "";

    public String sReference = "";
    public String sGameOrderId = "";
    public String sServerId = "";
    public String sServerName = "";
    public String sCharacterId = "";
    public String sInGameName = "";
    public String sGoodsName = "";
    public String sProductName = "";

    public String country_code = "";
    public String description = "";
    public String currency_code = "";

    public String payment_reference_webapi = "";
    public String url_api_custom = "";

    public String flag = "";
    public String flag2 = "";

    public boolean isTimer = false;

    public String isAutoRegisterTheme = "";
    public String isAutoRegisterLogin = "";
    public String url_result = "";

    public String callbackUrl = "";
    /**
     * Set by setInitGarvitiaUI() to the same key/value pairs as RequestBody_, joined as
     * "key=value" with "&" between them.
     */
    public String query = "";
    public String queryRaw = "";
    public String tokenUser = "";
    public String token = "";
    public String userId = "";
    public String username = "";
    public String firebasetoken = "";


    /**
     * Shortcut to the shared Common helper used by every method here.
     */
    public static Common c() {
        return Common.c();
    }

    /**
     * Writes one JSON object per product, under the same keys for each, and stores the array's
     * text as a preference only when activity is non-null. A null list throws into the outer
     * catch, so nothing is stored.
     */
    public void setSkuDetails(List<ProductDetails> skuDetailsList, Activity activity) {
        try {

            c().log("PurchaseUpdatedListenerJava  skuDetailsList " + skuDetailsList);
            JSONObject dt = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i=0;i<skuDetailsList.size();i++) {
                // Each product has its own try, so one failing product is left out of the array
                // while the others are still written.
                try {
                    ProductDetails product = skuDetailsList.get(i);

                    String Description = c().StringToEmpty(product.getDescription());
                    // The Billing library returns null offer details for products without a
                    // one-time offer, such as subscriptions, so those products throw here and are
                    // skipped.
                    String Price = c().StringToEmpty(product.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    String PriceAmountMicros = c().StringToEmpty("" + product.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                    String PriceCurrencyCode = c().StringToEmpty(product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    String Sku = c().StringToEmpty(product.getProductId());
                    String Title = c().StringToEmpty(product.getTitle());
                    String Name = c().StringToEmpty(product.getName());
                    String Type = c().StringToEmpty(product.getProductType());

                    JSONObject jsonl = new JSONObject();

                    jsonl.put("Description",Description);
                    // The keys this method has no source for are written as "", so every entry has
                    // the same set of keys.
                    jsonl.put("FreeTrialPeriod","");
                    jsonl.put("IntroductoryPrice","");
                    jsonl.put("IntroductoryPriceAmountMicros","");
                    jsonl.put("IntroductoryPriceCycles","");
                    jsonl.put("IntroductoryPricePeriod","");
                    jsonl.put("Price",Price);
                    jsonl.put("PriceAmountMicros",PriceAmountMicros);
                    jsonl.put("PriceCurrencyCode",PriceCurrencyCode);
                    jsonl.put("Sku",Sku);
                    jsonl.put("SubscriptionPeriod","");
                    jsonl.put("Title",Title);
                    jsonl.put("Name",Name);
                    jsonl.put("Type",Type);

                    jsonArray.put(jsonl);
                }catch (Exception eell){
                }
            }



            // With a null activity the array is built and then discarded, leaving the stored
            // preference unchanged.
            if(activity!=null){

                c().setget_preference_str_crypt(jsonArray.toString(),activity,Common.set_id,"sku334DetailsList");
            }
        }catch (Exception ell){
        }

    }
    /**
     * Resolves the advertising id, lets Common's override replace it, stores the result, and
     * reports an empty id through adidEmptyConfirmed(). The callback fires afterwards on success
     * and failure alike.
     */
    public void getAdvertisingIdInfo(InterfaceCallbackSdk callback) {

        try {

            boolean isEmptyGoogleAid = false;
            // This Play services call blocks and throws when run on the main thread; that case
            // goes to the catch below, which stores an empty id.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(Context_);
            String advertId = idInfo.getId();
            // A non-empty id from getAdidMod() takes priority over the one reported by Play
            // services.
            if(!TextUtils.isEmpty(c().getAdidMod())) advertId = c().getAdidMod();

            try {
                // The literal text "null" counts as no id. A null advertId throws here, is caught,
                // and is then blanked by the isEmpty check below.
                if(advertId.equals("null")) advertId = "";
            }catch (Exception ea){

            }

            if (TextUtils.isEmpty(advertId)) {
                advertId = "";
                isEmptyGoogleAid = true;
            }
            boolean sIsLAT = idInfo.isLimitAdTrackingEnabled();
            c().log("getAdvertisingIdInfo id " +  advertId);

            c().setget_preference_str_crypt(advertId,Activity_,Common.set_id,"ad23r43id");
            c().log("getAdvertisingIdInfo isLAT " + sIsLAT);
            // Reached for a missing or blanked id, so an empty stored value is always followed by
            // adidEmptyConfirmed().
            if (isEmptyGoogleAid) {
                c().adidEmptyConfirmed(Activity_);
            }

        } catch (Exception e) {
            // On any failure the stored id is cleared and the empty-id handler still runs,
            // matching the empty-id path above.
            c().setget_preference_str_crypt("",Activity_,Common.set_id,"ad23r43id");
            c().adidEmptyConfirmed(Activity_);
        }
        // Runs after either path and always passes null, so the callback learns only that the
        // lookup finished; it must read the stored preference to get the id.
        if(callback!=null){
            callback.onCallbackSdk(null);
        }
    }

    /**
     * Collects parameters in a Bundle, then copies every entry into both a form body and query. If
     * anything throws, the catch leaves RequestBody_ and possibly query in their previous or
     * partial state.
     */
    public void setInitGarvitiaUI() {
        try {
            Bundle bParams = new Bundle();

            bParams.putString("g", c().getGameId(Activity_));
            bParams.putString("s", c().getSdkKey(Activity_));

            // The puts for fid, did, dsn, duid and adid come after all the lookups, so if any
            // lookup throws, none of them are added and the body holds only g and s.
            try {
                String did = c().did(Activity_);
                String duid = c().uuid();
                String dsn = c().dsn();

                String pushid = c().setget_preference_str_crypt("",Activity_.getApplicationContext(),Common.get_id,"pus2323hnotifi242342cationtoken");
                String adid = c().getAdid(Activity_);
                // When the Common test flag is on, did, duid, dsn and adid all get one fixed
                // value; fid keeps the stored push token.
                if (Common.f_mod_deviceid_test) {
                    did = "test5362babayaga";
                    duid = "test5362babayaga";
                    dsn = "test5362babayaga";
                    adid = "test5362babayaga";
                }
                bParams.putString("fid", pushid);
                bParams.putString("did", did);
                bParams.putString("dsn", dsn);
                bParams.putString("duid", duid);
                bParams.putString("adid", adid);

                c().f_remove_imsi();
            } catch (Exception e) {
            }

            FormBody.Builder bodyBuilder = new FormBody.Builder();
            String value = "";
            query = "";
            for (String strKey : bParams.keySet()) {
                Object object = bParams.get(strKey);
                // String.valueOf turns a null value into the text "null" rather than leaving it
                // out.
                value = String.valueOf(object);
                bodyBuilder.add(strKey, value);
                query = query + "&" + strKey + "=" + value;
            }
            // Drops the leading "&", so "&g=1&s=k" becomes "g=1&s=k". The values are not
            // URL-encoded.
            query = query.substring(1, query.length());
            RequestBody_ = bodyBuilder.build();
        } catch (Exception e) {
        }
    }
}
