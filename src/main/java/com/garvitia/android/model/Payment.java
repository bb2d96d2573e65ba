package com.garvitia.android.model;

/**
 * A finished topup as the SDK reports it to the game (TopupListener.onTopupComplete).
 */
public class Payment {
    public String order_id = "";
    public String goods_id = "";
    public String payment_code = "";
    public String reference = "";
    public String vendor_id = "";
    public String purchaseToken = "";
    public String purchaseGoogleOrderId = "";
    public String purchaseDate = "";
    /** "1" paid, "0" pending (Google's purchase state). */
    public String purchaseStatus = "";
    /** The server's answer to the payment report. */
    public String api_response = "";
}
