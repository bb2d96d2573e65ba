package custom;

/**
 * Login result for the game: user id, username, the login answer as JSON, and the token.
 */
public interface ListenerGetUserId {
    void onSuccess(String userId, String username, String json_login_api_response, String token);
    void onFailure();
}
