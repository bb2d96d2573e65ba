/*
 * Result of a top-up: the raw API response on success, nothing on failure.
 */
package id.fn.model;

public interface InterfaceCallbackTopupProcess {
    void onSuccess(String api_response);
    void onFailure();
}
