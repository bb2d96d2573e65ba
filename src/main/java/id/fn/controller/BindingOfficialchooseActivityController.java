/*
 * Runs the screen where a user chooses between binding a new account and binding an existing one.
 * A caller gets an instance from init and must pass the activity to initVar before onCreate,
 * because onCreate and the button handlers all act on Activity_. The two buttons hand off to the
 * new-account and existing-account controllers. When a later screen sets the static isSuccessBind
 * flag, onResume consumes it and closes this screen too.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import id.fn.R;
import id.fn.activity.BindingOfficialchooseActivity;
import id.fn.activity.BindingOfficialchooseLandscapeActivity;
import id.fn.model.Enumm;

public class BindingOfficialchooseActivityController {

	public static final String cname = "BindingOfficialchooseActivityController ";
	public Activity Activity_;
	String json = "";

	public static   void startActivity(final Activity activity, Enumm DLG) {
		// Cleared here so a success left over from an earlier binding does not close the new
		// screen on its first onResume.
		BindingOfficialchooseActivityController.isSuccessBind = false;
		Common.c().log(cname +  " startActivity");
		// The class is chosen from the current orientation, while onCreate picks the layout from
		// the landscape-only flag instead.
		Intent intent = new Intent(activity, getClassMe(activity));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static Class getClassMe(Context context) {
		Class classActivity = BindingOfficialchooseActivity.class;
		if (  Common.c().isLandscape_screenorientation(context) ) {
			classActivity = BindingOfficialchooseLandscapeActivity.class;
		}
		return  classActivity;
	}

	public void initVar(Activity a) {
		Activity_ = a;
	}

	public String getStringExtra(String s, Activity activity){
		String r = "";
		// Any exception leaves the empty default, but a missing key still yields null, as
		// Android's getStringExtra returns.
		try { r = activity.getIntent().getStringExtra(s); } catch (Exception e) {}
		return r;
	}

	public void onBackPressed(){
		if ( Activity_ != null)Activity_.onBackPressed();
	}

	public static BindingOfficialchooseActivityController  init() {
		return new BindingOfficialchooseActivityController ();
	}

	public static boolean IsClose = false;
	public Runnable Runnable_onExitActivity = null;
	public void onResume(){

		// Checked and reset in one step, so one success closes this screen once and later resumes
		// proceed normally.
		if ( BindingOfficialchooseActivityController.isSuccessBind ) {
			BindingOfficialchooseActivityController.isSuccessBind = false;
			onExitActivity();

		}

	}

	public static boolean isSuccessBind = false;

	public void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView below, or Android throws.
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Common c = Common.c();
		c.setLocale(Activity_);



		int  layoutID =R.layout.activity_bindingofp  ;
		if(Common.c().isF_landscape_only()){
			layoutID = R.layout.activity_bindingofl ;
		}
		Activity_.setContentView(layoutID);
		Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			Activity_.onBackPressed();

			} });



		Activity_.findViewById(R.id.BTN_NewAccount).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


			Runnable Runnable_ = new Runnable() {
				@Override
				public void run() {
					BindingOfficialnewActivityController.startActivity(Activity_, Enumm.defaulttype);

				}
			};
			Activity_.runOnUiThread(Runnable_);
			} });


		Activity_.findViewById(R.id.BTN_ExistingAccount).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			Runnable Runnable_ = new Runnable() {
				@Override
				public void run() {
					BindingOfficialexistingActivityController.startActivity(Activity_, Enumm.defaulttype);

				}
			};
			Activity_.runOnUiThread(Runnable_);


			} });

	}


	public void onExitActivity(){
		Runnable_onExitActivity = new Runnable() {
			@Override
			public void run() {
				try {
					onBackPressed();
				} catch (Exception e) {}
			}
		};
		// A Handler built with no arguments binds to the calling thread's looper, so the runnable
		// runs now on the direct call below and again when the posted message is handled.
		Handler handler = new Handler();
		handler.post(Runnable_onExitActivity);

		Runnable_onExitActivity.run();


	}



	public void onActivityResult(int requestCode, int resultCode, Intent data) { }


}
