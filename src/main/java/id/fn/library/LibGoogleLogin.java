package id.fn.library;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.model.InterfaceCallbackGoogleLogin;

/**
 * Google sign-in. The client is built once at SDK init (setGoogleLogin); doLogin starts the
 * sign-in screen for a result, and the screen that started it hands the result to
 * onActivityResult, which answers in LibFacebook's order: token, id, email, name.
 */
public class LibGoogleLogin {
    public final static String cname = "LibGoogleLogin ";
    public static final int RC_SIGN_IN = 9001;
    GoogleSignInClient GoogleSignInClient_;

    static public LibGoogleLogin init() {
        return new LibGoogleLogin();
    }

    static public Common c() {
        return Common.c();
    }

    /**
     * Called from the SDK's init, so a failure is only logged and leaves the client unset.
     */
    public void setGoogleLogin(Activity Activity_) {
        try {
            GoogleSignInOptions GoogleSignInOptions_ = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(Activity_.getString(R.string.google_web_client_id))
                    .requestEmail()
                    .build();
            GoogleSignInClient_ = GoogleSignIn.getClient(Activity_, GoogleSignInOptions_);
        } catch (Exception e) {
            c().log(cname + "setGoogleLogin failed " + e);
        }
    }

    public void doLogin(Activity Activity_) {
        if (GoogleSignInClient_ == null) {
            setGoogleLogin(Activity_);
        }
        Intent signInIntent = GoogleSignInClient_.getSignInIntent();
        Activity_.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Results of other requests (Facebook's, OpenID's) pass through here too and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, InterfaceCallbackGoogleLogin InterfaceCallbackGoogleLogin_) {
        if (requestCode != RC_SIGN_IN) return;
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            String token = account.getIdToken();
            String id = account.getId();
            String email = account.getEmail();
            String name = account.getDisplayName();
            if (InterfaceCallbackGoogleLogin_ != null)
                InterfaceCallbackGoogleLogin_.onSuccess(
                        TextUtils.isEmpty(token) ? "" : token,
                        TextUtils.isEmpty(id) ? "" : id,
                        TextUtils.isEmpty(email) ? "" : email,
                        TextUtils.isEmpty(name) ? "" : name
                );
        } catch (ApiException e) {
            c().log(cname + "Google login failed " + e.getStatusCode());
            if (InterfaceCallbackGoogleLogin_ != null)
                InterfaceCallbackGoogleLogin_.onFailure("Google login failed " + e.getStatusCode());
        } catch (Exception e) {
            c().log(cname + "Google login failed " + e);
            if (InterfaceCallbackGoogleLogin_ != null)
                InterfaceCallbackGoogleLogin_.onFailure("Google login failed");
        }
    }
}
