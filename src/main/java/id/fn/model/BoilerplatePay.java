package id.fn.model;

/**
 * The server's payment route for one order (ParseJson.doLoavPay fills it): whether the topup may
 * go on, which route applies, and the vendor data of a single-vendor route.
 */
public class BoilerplatePay {
    public boolean isTopup = false;
    public boolean isSinglePaymentGoogle = false;
    public boolean isMultipayment = false;
    public boolean isSinglePaymentThirdParty = false;
    public String sku = "";
    public String code = "";
    public String reference = "";
    public String vendor_id = "";

    public String getSku() {
        return sku;
    }

    public String getCode() {
        return code;
    }

    public String getReference() {
        return reference;
    }

    public String getVendor_id() {
        return vendor_id;
    }
}
