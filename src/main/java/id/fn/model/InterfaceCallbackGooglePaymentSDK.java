/*
 * Reports a billing outcome: the payment model on success, or a message and code on failure.
 */
package id.fn.model;

public interface InterfaceCallbackGooglePaymentSDK {
    void onSuccess(BoilerplateGooglePayment BoilerplateGooglePayment_);
    void onFailure(String response_message, String response_code);
}
