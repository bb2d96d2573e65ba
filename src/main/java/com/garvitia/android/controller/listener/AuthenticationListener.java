/*
 * Receives a login's outcome: a status code and the resulting Account.
 */
package com.garvitia.android.controller.listener;

import com.garvitia.android.model.Account;

public interface AuthenticationListener {
    void onAuthenticated(int statusCode, Account result);
}
