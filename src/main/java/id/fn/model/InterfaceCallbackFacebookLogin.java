package id.fn.model;

/**
 * Facebook login result, in LibFacebook's order: token, id, email, name.
 */
public interface InterfaceCallbackFacebookLogin {
    void onSuccess(String token, String id, String email, String name);
    void onFailure(String message);
}
