package custom;

import android.content.Intent;
import android.content.res.Configuration;

import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

/**
 * The game activity's side of the SDK: lifecycle and result events handed over with an Sdk suffix.
 */
public interface InterfaceActivityRemote {
    void onAuthenticatedSdk(int code, Account account);
    void onAuthenticationSdkFailed();
    void onBackPressedSdk();
    void onConfigurationChangedSdk(Configuration configuration);
    void onActivityResultSdk(int requestCode, int resultCode, Intent intent);
    void onDestroySdk();
    void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults);
    void onStartSdk();
    void onStopSdk();
    void onTopupCompleteSdk(int code, Payment payment);
}
