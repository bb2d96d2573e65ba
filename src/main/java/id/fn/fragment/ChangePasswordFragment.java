/*
 * Shows the change-password form and, on the button, checks the three fields and sends the old and
 * new password as a BoilerplateWebapi request through WebApi. isDoChangePassword has to run first,
 * because it copies the fields' text into oldPassword and newPassword, which doUpdatePassword then
 * reads. On success a toast is shown and the three fields are cleared through runOnUiThread, so
 * the clearing runs on the main thread whichever thread calls onSuccess.
 */
package id.fn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.garvitia.android.controller.listener.OnInitIndoCasualListener;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.controller.WebApi;
import id.fn.model.BoilerplateWebapi;

/**
 * Password tab of the classic profile screen: the change-password form, with the same checks,
 * messages and request as ChangePasswordActivityController.
 */
public class ChangePasswordFragment extends Fragment {
    EditText oldPasswordText;
    EditText newPasswordText;
    EditText confirmPasswordText;
    /**
     * Filled by isDoChangePassword on each click and read when the request is built, so they hold
     * the values that were last checked.
     */
    String oldPassword = "";
    String newPassword = "";
    String confirmPassword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_changepassword, container, false);
        oldPasswordText = (EditText) view.findViewById(R.id.ET_CurrentPassword);
        newPasswordText = (EditText) view.findViewById(R.id.ET_NewPassword);
        confirmPasswordText = (EditText) view.findViewById(R.id.ET_ConfirmPassword);
        view.findViewById(R.id.BTN_ChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken once as a final local so the anonymous listener and the Runnable inside it
                // can use it.
                final Activity Activity_ = getActivity();
                Common.hideKeyboard(Activity_);
                // A play-now account has no password to change: it is asked to bind first.
                if (Common.c().isPlaynow) {
                    Common.c().showToastLong(Activity_, Common.getStringXML(R.string.translation_pleasebinding, Activity_));
                    return;
                }
                // isDoChangePassword has already shown its own toast when it returns false.
                if (!isDoChangePassword(Activity_)) {
                    return;
                }
                // A new request per click, so no path or value from an earlier attempt is carried
                // over.
                BoilerplateWebapi initv2 = BoilerplateWebapi.init();
                initv2.Activity_ = Activity_;
                initv2.OnInitIndoCasualListener_ = new OnInitIndoCasualListener() {
                    @Override
                    public void onSuccess() {
                        Common.c().showToastShort(Activity_, Common.getStringXML(R.string.translation_updated, Activity_));
                        Activity_.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                oldPasswordText.setText("");
                                newPasswordText.setText("");
                                confirmPasswordText.setText("");
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorString) {
                    }
                };
                // Sets the update-password path, marks it as needing the session's user_id and
                // token, and puts old_password and new_password into the form; Activity_ and the
                // listener are set before it is sent.
                initv2.doUpdatePassword(Activity_, oldPassword, newPassword);
                WebApi.init().doUpdatePassword(initv2);
            }
        });
        return view;
    }

    /**
     * ChangePasswordActivityController's checks, in its order: old, confirm, new, then equality.
     */
    private boolean isDoChangePassword(Activity Activity_) {
        oldPassword = oldPasswordText.getText().toString();
        newPassword = newPasswordText.getText().toString();
        confirmPassword = confirmPasswordText.getText().toString();
        // Zero means no error, since a string resource id is never zero.
        int message = 0;
        // The first failing check wins: old "x", confirm "", new "" gives only the confirm
        // message; old "x", new "abc", confirm "abd" gives confirm_password_is_incorrect.
        if (oldPassword.isEmpty()) {
            message = R.string.old_password_must_be_filled;
        } else if (confirmPassword.isEmpty()) {
            message = R.string.confirm_password_must_be_filled;
        } else if (newPassword.isEmpty()) {
            message = R.string.new_password_must_be_filled;
        } else if (!newPassword.equals(confirmPassword)) {
            message = R.string.confirm_password_is_incorrect;
        }
        if (message != 0) {
            Common.c().showToastShort(Activity_, Activity_.getString(message));
            return false;
        }
        return true;
    }
}
