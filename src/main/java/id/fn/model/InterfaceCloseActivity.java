package id.fn.model;

import com.garvitia.android.model.Account;

/**
 * Handed to a request so that it can close the screen that sent it. Most screens only need
 * onCloseForcedActivity, so the login results default to nothing.
 */
public interface InterfaceCloseActivity {
    void onCloseForcedActivity();

    default void onLoginComplete(int result, String message, Account account) {
    }

    default void onAuthenticated(int result, Account account) {
    }
}
