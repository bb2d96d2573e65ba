/*
 * Callbacks for a store billing flow: a purchase with its billing result and token, an
 * acknowledgement, or a failure with message and code.
 */
package id.fn.model;

import com.android.billingclient.api.BillingResult;

public interface InterfaceCallbackGooglePayment {
    void onSuccess(BoilerplateGooglePayment BoilerplateGooglePayment_, BillingResult BillingResult_, String token);
    void onSuccessAcknowledge(BillingResult BillingResult_);
    void onFailure(String response_message, String response_code);
}
