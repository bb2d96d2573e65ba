/*
 * Hands a BoilerplateMain back on both SDK success and failure.
 */
package id.fn.model;

public interface InterfaceCallbackSdk {
    void onCallbackSdk(BoilerplateMain BoilerplateMain_);
    void onFailureSdk(BoilerplateMain BoilerplateMain_);
}
