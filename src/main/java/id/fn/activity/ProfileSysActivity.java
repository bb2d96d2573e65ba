package id.fn.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.fn.controller.ProfileSysActivityController;

/**
 * Shell activity on AppCompat (the profile's tabs need its fragment manager): create and resume
 * go to ProfileSysActivityController, which gets this activity both as Activity and as
 * AppCompatActivity.
 */
public class ProfileSysActivity extends AppCompatActivity {
    public static final String cname = "ProfileSysActivity ";

    ProfileSysActivityController ProfileSysActivityController_ = ProfileSysActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileSysActivityController_.initVar(this, this);
        ProfileSysActivityController_.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileSysActivityController_.onResume();
    }
}
