/*
 * Landscape counterpart of the profile screen on AppCompat: the same controller type, its own
 * instance from init(), and the same forwarding of create and resume.
 */
package id.fn.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.fn.controller.ProfileSysActivityController;

/**
 * Landscape twin of ProfileSysActivity: the same controller and forwarding.
 */
public class ProfileSysLandscapeActivity extends AppCompatActivity {
    public static final String cname = "ProfileSysLandscapeActivity ";

    /**
     * Built by init() when this activity object is constructed, before any lifecycle call reaches
     * it.
     */
    ProfileSysActivityController ProfileSysActivityController_ = ProfileSysActivityController.init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes itself twice, once as the plain Activity and once as the AppCompatActivity the
        // controller takes, before onCreate.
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
