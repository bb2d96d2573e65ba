package id.fn.model;

import android.app.Activity;

/**
 * Answer of one API request: onSuccess gets the HTTP code and the raw body, onFailure the
 * server's message or the IO error text.
 */
public interface InterfaceCallbackOkhttp {
    void setOriginActivity(Activity activity);
    void onSuccess(int code, String body);
    void onFailure(String message);
}
