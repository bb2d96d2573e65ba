/*
 * Told how a topup ended: a code with its Payment, or failure.
 */
package com.garvitia.android.controller.listener;

import com.garvitia.android.model.Payment;

public interface TopupListener {
    void onTopupComplete(int code, Payment payment);
    void onTopupFailed();
}
