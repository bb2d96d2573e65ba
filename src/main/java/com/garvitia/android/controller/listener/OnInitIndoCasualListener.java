package com.garvitia.android.controller.listener;

/**
 * Outcome of an SDK request that carries no data: onSuccess, or onFailure with the message.
 */
public interface OnInitIndoCasualListener {
    void onSuccess();
    void onFailure(String message);
}
