// Stand-in for the Google Play Billing library (com.android.billingclient.api): the real client
// talks to the Play Store app and Google's servers, which are not served here. Only the members
// the SDK calls. See BillingClient for how this stand-in answers.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
