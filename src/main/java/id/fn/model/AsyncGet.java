/*
 * Runs BoilerplateMain_.getAdvertisingIdInfo on the task's background thread and, when the task
 * ends, hands BoilerplateMain_ to its InterfaceCallbackSdk_. A failure in the background step is
 * only logged, so the callback still runs.
 */
package id.fn.model;

import android.os.AsyncTask;

import id.fn.controller.Common;

/**
 * Fetches the advertising id off the main thread (BoilerplateMain.getAdvertisingIdInfo stores it),
 * then calls BoilerplateMain_.InterfaceCallbackSdk_ on the main thread.
 */
public class AsyncGet extends AsyncTask<String, Void, String> {
    public static final String cname = "AsyncGet ";
    public BoilerplateMain BoilerplateMain_ = null;

    public static Common c() {
        return Common.c();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            if (BoilerplateMain_ != null) {
                // null is passed as the argument; the result is kept on BoilerplateMain_ rather
                // than returned.
                BoilerplateMain_.getAdvertisingIdInfo(null);
            }
        } catch (Exception e) {
            c().log(cname + "doInBackground " + e);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // With no target or no callback set, the finished task does nothing.
        if (BoilerplateMain_ == null || BoilerplateMain_.InterfaceCallbackSdk_ == null) {
            return;
        }
        BoilerplateMain_.InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
    }
}
