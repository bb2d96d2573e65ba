/*
 * Init result: success gets a code and message, failure gets only a code.
 */
package id.fn.model;

public interface InterfaceInitSDK {
    void onSuccessInitSDK(int code, String message);
    void onFailedInitSDK(int code);
}
