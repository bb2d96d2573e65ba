/*
 * Wraps the Facebook SDK for login with profile fetch and for sharing. doLogin starts a
 * read-permission login and keeps its CallbackManager in a field. The host then passes activity
 * results through onActivityResult, which also stores the listener that fetchUserProfile later
 * reports the profile to. Link sharing needs shareFacebookLinkInit to build the ShareDialog and
 * its callback before shareFacebookLink shows it, and share outcomes reach the listener kept from
 * an earlier shareFacebookLink call. facebookShared stands apart: it shares a local image through
 * a new dialog and opens the Play Store page when the dialog cannot show.
 */
package id.fn.library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garvitia.android.Garvitia;

import custom.ListenerFacebookShare;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.model.InterfaceCallbackFacebookLogin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibFacebook {
    /**
     * Set by doLogin; onActivityResult forwards results only while this is non-null.
     */
    CallbackManager CallbackManager_;
    /**
     * Created by shareFacebookLinkInit; shareFacebookLink calls show on it, so the init has to run
     * first.
     */
    ShareDialog ShareDialog_;
    /**
     * Receives share dialog results. This class's onActivityResult feeds only CallbackManager_, so
     * share callbacks depend on activity results reaching this manager from outside.
     */
    public CallbackManager CallbackManager_fbshare;
    /**
     * Set by shareFacebookLink and read by the share callbacks registered in
     * shareFacebookLinkInit.
     */
    public ListenerFacebookShare ListenerFacebookShare_;
    /**
     * Set by onActivityResult and read by fetchUserProfile for the profile outcome.
     */
    InterfaceCallbackFacebookLogin InterfaceCallbackFacebookLogin_;
    public final static String cname = "LibFacebook ";
    static public LibFacebook init(){
        return new LibFacebook();
    }
    static public Common c(){
        return Common.c();
    }
    public void doLogin(Activity Activity_, final InterfaceCallbackFacebookLogin InterfaceCallbackFacebookLogin_) {
        // Logging out first means each call starts a new login instead of keeping the current
        // session.
        LoginManager.getInstance().logOut();
        // Replaces any earlier manager, so results now reach only the callback registered below.
        CallbackManager_ = CallbackManager.Factory.create();
        LoginManager LoginManager_ = LoginManager.getInstance();
        List<String> permission = new ArrayList<>();
        permission.add("email");
        permission.add("public_profile");
        LoginManager_.logInWithReadPermissions(Activity_, permission);
        // Inside this callback the name InterfaceCallbackFacebookLogin_ means the doLogin
        // parameter, not the field. onError therefore reports to that listener, while success goes
        // through fetchUserProfile, which reports to the field set in onActivityResult.
        LoginManager_.registerCallback(CallbackManager_, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult LoginResult_) {
                fetchUserProfile(LoginResult_.getAccessToken());
            }
            @Override
            public void onCancel() {
                // A cancelled login reports nothing to either listener.
                c();
            }
            @Override
            public void onError(FacebookException exception) {
                c().log(cname + "Facebook login failed " + exception);
                if (InterfaceCallbackFacebookLogin_ != null)
                    InterfaceCallbackFacebookLogin_.onFailure("Facebook login failed");
            }
        });
    }

    public void shareFacebookLinkInit(final Activity Activity_) {
        // Each call makes a fresh manager and dialog bound to this activity; the callbacks also
        // use the activity to read string resources.
        CallbackManager_fbshare = CallbackManager.Factory.create();
        ShareDialog_ = new ShareDialog(Activity_);
        ShareDialog_.registerCallback(CallbackManager_fbshare, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result_) {
                try {
                    // Tracking event names come from string resources, and an empty resource skips
                    // that event. Any exception in this block is dropped, so a throw here also
                    // skips onSuccessSdk.
                    String adjustevent = Common.getStringXML(R.string.adjust_event_fbshare, Activity_);
                    if (!TextUtils.isEmpty(adjustevent)) {
                        Garvitia.AdjustEvent(adjustevent);
                    }
                    String firebasefbshare = Common.getStringXML(R.string.firebaseevent_fbshare, Activity_);
                    if (!TextUtils.isEmpty(firebasefbshare)) {
                        Garvitia.FirebaseEvent(Activity_, firebasefbshare);
                    }

                    if (ListenerFacebookShare_ != null) {
                        ListenerFacebookShare_.onSuccessSdk(result_);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
                if (ListenerFacebookShare_ != null) {
                    ListenerFacebookShare_.onFailureSdk("Canceled by user", null);
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (ListenerFacebookShare_ != null) {
                    ListenerFacebookShare_.onFailureSdk("FacebookException ", error);
                }
            }
        });
    }

    public void shareFacebookLink(final String link, final Activity Activity_,final ListenerFacebookShare ListenerFacebookShare_) {
        Activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; canShow decides between showing the dialog and failing at
                // once.
                boolean canshow = ShareDialog.canShow(ShareLinkContent.class);
                boolean isListenerFacebookShare_ = (ListenerFacebookShare_ != null);
                if (canshow) {
                    String adjustevent = Common.getStringXML(R.string.adjust_event_sharingfacebooklink, Activity_);
                    if (!TextUtils.isEmpty(adjustevent)) {
                        Garvitia.AdjustEvent(adjustevent);
                    }
                    ShareLinkContent ShareLinkContent_ = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(link)).build();
                    ShareDialog_.show(ShareLinkContent_);
                }
                // The listener is stored only when it is non-null, so a null listener leaves any
                // earlier one in place to receive this share's result.
                if (isListenerFacebookShare_) {
                    LibFacebook.this.ListenerFacebookShare_ = ListenerFacebookShare_;
                    // When the dialog cannot show, the listener gets onFailureSdk right away with
                    // a null error, and no dialog result follows.
                    if (!canshow) {
                        ListenerFacebookShare_.onFailureSdk("can not show share dialog", null);
                    }
                }
            }
        });
    }




    /**
     * Asks the Graph API for the current user's id, names and email. The response is handled
     * asynchronously, and the outcome goes to the listener field set by onActivityResult.
     */
    public void fetchUserProfile( final AccessToken AccessToken_) {
        try{
            GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken_,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    Bundle bFacebookData = getFacebookData(object);
                                    // A null bundle from a missing id or bad JSON does not return
                                    // early. The getString call below then throws a
                                    // NullPointerException, which the catch turns into onFailure.
                                    if (bFacebookData == null) {
                                        c();
                                    }
                                    String token = AccessToken_.getToken();
                                    token = TextUtils.isEmpty(token) ? "" : token;

                                    String idFacebook = bFacebookData.getString("idFacebook");
                                    idFacebook = TextUtils.isEmpty(idFacebook) ? "" : idFacebook;
                                    String email = bFacebookData.getString("email");
                                    email = TextUtils.isEmpty(email) ? "" : email;
                                    String first_name = bFacebookData.getString("first_name", "");
                                    String last_name = bFacebookData.getString("last_name", "");
                                    // Example: first_name "A" with no last_name gives "A " and
                                    // trim leaves "A"; with neither name the result is empty.
                                    String name = (first_name + " " + last_name).trim();
                                    name = !TextUtils.isEmpty(name) ? name : "";

                                    if( InterfaceCallbackFacebookLogin_ != null )
                                    InterfaceCallbackFacebookLogin_.onSuccess(
                                            token,
                                            idFacebook,
                                            email,
                                            name
                                    );
                                } catch (Exception e) {
                                    c().log(cname + "Facebook profile data failed " + e);
                                    if( InterfaceCallbackFacebookLogin_ != null )
                                    InterfaceCallbackFacebookLogin_.onFailure("Facebook profile data failed");
                                }
                                // Runs after every completed request, success or failure, so the
                                // session is dropped once the profile has been read.
                                LoginManager.getInstance().logOut();
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email");
                request.setParameters(parameters);
                request.executeAsync();
        }catch (Exception e){
            c().log(cname + "Facebook profile data failed " + e);
            if( InterfaceCallbackFacebookLogin_ != null )
                InterfaceCallbackFacebookLogin_.onFailure("Facebook profile data failed");
        }
    }

    public void facebookShared(Activity Activity_, String imagepath) {
        // Without the storage permission the method only requests it with code 1101 and shares
        // nothing. A caller has to call again once the permission is granted.
        boolean isStorageGranted = c().isPermissionGranted(Activity_, Manifest.permission.WRITE_EXTERNAL_STORAGE);
         if (isStorageGranted) {
            File imageFileToShare = new File(imagepath);
             // A path that does not exist ends the method with no feedback.
             if (imageFileToShare.exists()) {
                 Bitmap image = BitmapFactory.decodeFile(imageFileToShare.getAbsolutePath());
                 SharePhoto photo = new SharePhoto.Builder()
                         .setBitmap(image).build();
                 SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                         .build();
                 ShareDialog dialog = new ShareDialog(Activity_);
                 // When the photo dialog cannot show, the user is sent to the Facebook app's store
                 // page and shown a toast instead.
                 if (ShareDialog.canShow(SharePhotoContent.class)) {
                     dialog.show(content);
                 } else {
                     // Facebook app missing: open its store page
                     Intent webIntent = new Intent(Intent.ACTION_VIEW);
                     webIntent.setData(Uri
                             .parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                     Activity_.startActivity(webIntent);
                     Toast.makeText(Activity_, R.string.facebook_installation, Toast.LENGTH_LONG).show();
                 }
             }
        } else {
            Common.askingForStoragePermissions(Activity_, 1101);
        }
    }

    /**
     * Requires id: a missing id throws JSONException and yields null. first_name, last_name and
     * email are copied only when present, so later reads fall back to their defaults.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");
            try {
                // The picture URL is built from the id with a fixed 200 by 150 size; a malformed
                // URL also yields null.
                URL profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                bundle.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                return null;
            }
            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            return bundle;
        } catch (JSONException e) {
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, InterfaceCallbackFacebookLogin InterfaceCallbackFacebookLogin_){
        try{
            if(CallbackManager_ != null){
                // The listener is stored before forwarding because the login callback ends in
                // fetchUserProfile, which reads this field. Before doLogin has run, the result is
                // ignored and the listener is not stored; exceptions are dropped.
                this.InterfaceCallbackFacebookLogin_ = InterfaceCallbackFacebookLogin_;
                CallbackManager_.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){
        }
    }
}
