package custom;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Result of a Facebook share dialog. The exception is null when the failure has no Facebook cause.
 */
public interface ListenerFacebookShare {
    void onSuccessSdk(Sharer.Result result);
    void onFailureSdk(String message, FacebookException error);
}
