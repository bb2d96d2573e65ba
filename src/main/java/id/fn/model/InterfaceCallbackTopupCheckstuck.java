/*
 * Single-method callback that delivers a boolean result on success.
 */
package id.fn.model;

public interface InterfaceCallbackTopupCheckstuck {
    void onSuccess(boolean info);

}
