/*
 * Single-method callback that delivers a String result on success.
 */
package id.fn.model;

public interface InterfaceCallbackGetalleventname {
    void onSuccess(String info);

}
