/*
 * Receives the server's answer for one stored pending purchase sent by
 * stuckgooglepaymentsolvefinal. A success logs the entry and shows a long toast made of two
 * translated strings joined by a space, and a failure only logs.
 */
package id.fn.library;

import android.app.Activity;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.model.InterfaceCallbackTopupProcess;

class PaymentSolvedCallback implements InterfaceCallbackTopupProcess {
    final Activity savedContext;
    final String savedBl;
    final String savedQl;
    final String savedS;

    /**
     * Arguments arrive as the order id, the entry's full JSON text and the purchase token; GPA and
     * q copy the first two for the log lines.
     */
    PaymentSolvedCallback(Activity context, String bl, String ql, String s) {
        this.savedContext = context;
        this.savedBl = bl;
        this.savedQl = ql;
        this.savedS = s;
        this.Activity_ = this.savedContext;
        this.GPA = this.savedBl;
        this.q = this.savedQl;
    }

    @Override
    public void onSuccess(String response_message) {
        // Exceptions while logging or building the toast are ignored.
        try {
            Common.log("stuckgooglepaymentsolvefinal onSuccess "+this.q);
            Common.log("stuckgooglepaymentsolvefinal onSuccess "+this.savedS);
            Common.showToastLong(this.Activity_, Common.getStringXML(R.string.translation_pysolved1_2, this.Activity_)
                    + " " + Common.getStringXML(R.string.translation_pysolved2_2, this.Activity_));
        }
        catch (Exception e){
        }
    }

    @Override
    public void onFailure() {
        Common.log("stuckgooglepaymentsolvefinal onFailure "+this.GPA);
        Common.log("stuckgooglepaymentsolvefinal onFailure "+this.q);
    }

    Activity Activity_;
    String GPA;
    String q;
}
