/*
 * Runs a Google authorization-code request through AppAuth and turns the activity result into the
 * same token, id, email, name callback as LibGoogleLogin, with only the first value filled. login
 * starts the browser flow for RC_AUTH and keeps the AuthorizationService until the result arrives;
 * onActivityResult disposes of it and reads the response or the exception from the returned
 * intent.
 */
package id.fn.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.model.InterfaceCallbackGoogleLogin;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

/**
 * Google login through OpenID (AppAuth), used instead of LibGoogleLogin when isGoogleOpenid.
 * Activity_ must be set before loginrequest and login. The code is not exchanged for tokens here:
 * the answer hands on the id token, or the authorization code when there is none.
 */
public class LibOpenid {
    public final static String cname = "LibOpenid ";
    /**
     * Differs from LibGoogleLogin's 9001, so both handlers can receive every result and each picks
     * out only its own.
     */
    public static final int RC_AUTH = 9002;
    public Activity Activity_;
    /**
     * Kept between login and onActivityResult so the service can be disposed once the answer
     * arrives.
     */
    AuthorizationService AuthorizationService_;

    static public LibOpenid init() {
        return new LibOpenid();
    }

    static public Common c() {
        return Common.c();
    }

    public AuthorizationRequest loginrequest() {
        // Google's authorization and token endpoints; the client id and the redirect URI come from
        // string resources.
        AuthorizationServiceConfiguration AuthorizationServiceConfiguration_ = new AuthorizationServiceConfiguration(
                Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"),
                Uri.parse("https://oauth2.googleapis.com/token"));
        return new AuthorizationRequest.Builder(
                AuthorizationServiceConfiguration_,
                Activity_.getString(R.string.login_google_clientid),
                ResponseTypeValues.CODE,
                Uri.parse(Activity_.getString(R.string.login_google_redirecturi)))
                .setScopes("openid", "email", "profile")
                .build();
    }

    public void login(AuthorizationRequest AuthorizationRequest_) {
        // A repeated login first disposes of the earlier service, so only one is held at a time.
        if (AuthorizationService_ != null) {
            AuthorizationService_.dispose();
        }
        AuthorizationService_ = new AuthorizationService(Activity_);
        Intent authIntent = AuthorizationService_.getAuthorizationRequestIntent(AuthorizationRequest_);
        Activity_.startActivityForResult(authIntent, RC_AUTH);
    }

    /**
     * Results of other requests pass through here too and are ignored.
     */
    public void onActivityResult(Activity Activity_, int requestCode, int resultCode, Intent data, InterfaceCallbackGoogleLogin InterfaceCallbackGoogleLogin_) {
        if (requestCode != RC_AUTH) return;
        if (AuthorizationService_ != null) {
            AuthorizationService_.dispose();
            AuthorizationService_ = null;
        }
        // A null intent leaves both null, which gives the plain failure message.
        AuthorizationResponse response = data == null ? null : AuthorizationResponse.fromIntent(data);
        AuthorizationException exception = data == null ? null : AuthorizationException.fromIntent(data);
        if (response == null) {
            String message = "OpenID login failed";
            // Example: an exception whose errorDescription is "denied" gives "OpenID login failed
            // denied".
            if (exception != null && !TextUtils.isEmpty(exception.errorDescription)) {
                message = message + " " + exception.errorDescription;
            }
            c().log(cname + message);
            if (InterfaceCallbackGoogleLogin_ != null)
                InterfaceCallbackGoogleLogin_.onFailure(message);
            return;
        }
        // Prefers the id token and falls back to the authorization code; an empty result is passed
        // on as "".
        String token = !TextUtils.isEmpty(response.idToken) ? response.idToken : response.authorizationCode;
        if (InterfaceCallbackGoogleLogin_ != null)
            InterfaceCallbackGoogleLogin_.onSuccess(TextUtils.isEmpty(token) ? "" : token, "", "", "");
    }
}
