/*
 * Single callback for a finished login: status code, message and resulting Account.
 */
package id.fn.model;

import com.garvitia.android.model.Account;

public interface LoginListener {
    void onLoginComplete(int statusCode, String message, Account result);
}
