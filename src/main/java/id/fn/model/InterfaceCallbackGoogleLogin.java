package id.fn.model;

/**
 * Google (or OpenID) login result, in the same order as the Facebook one: token, id, email, name.
 */
public interface InterfaceCallbackGoogleLogin {
    void onSuccess(String token, String id, String email, String name);
    void onFailure(String message);
}
