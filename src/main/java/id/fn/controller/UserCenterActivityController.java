/*
 * Drives the user center screen for an activity that hands its lifecycle calls to this controller.
 * startActivity clears the static IsClose flag and launches the portrait or landscape class.
 * onCreate picks a layout from the theme and feature flags, then wires buttons to the profile,
 * event, support and account-binding screens. In the black theme only, the binding button first
 * fetches binding data and opens the binding screen from the response. onResume checks IsClose to
 * close the screen.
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
import android.widget.TextView;

import com.garvitia.android.Garvitia;

import id.fn.R;
import id.fn.activity.UserCenterActivity;
import id.fn.activity.UserCenterLandscapeActivity;
import id.fn.model.BoilerplateActivity;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.InterfaceCallbackOkhttp;

public class UserCenterActivityController {
	public static final String cname = "UserCenterActivityController ";
	public Activity Activity_;
	public static UserCenterActivityController init(){
		return new UserCenterActivityController();
	}
	public static Common c(){
		return Common.c();
	}
	public void initVar(Activity act) {
		Activity_ = act;
	}
	public static Class getClassMe(Context act) {
		Class clazz = UserCenterActivity.class;
		if(c().isLandscape_screenorientation(act)){
			clazz = UserCenterLandscapeActivity.class;
		}
		return clazz;
	}
	public void onBackPressed() {
		if(Activity_!=null) {
			Activity_.onBackPressed();
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Common.c().setLocale(Activity_);
		// The checks run in order, so a later check overrides an earlier one. In landscape-only
		// mode, black theme beats the no-cardview layout. In portrait, the
		// no-user-center-and-event flag beats all of them. For example, black theme plus that flag
		// in portrait gives activity_usercenter_nooldp.
		int layout = R.layout.activity_usercenteroldp;
		if( Common.c().isF_landscape_only()){
			layout = R.layout.activity_usercenteroldp;
			if(Common.c().isnotcardview(Activity_)) {
				layout = R.layout.activity_usercenteroldpn;
			}
			if(Common.c().isblacktheme(Activity_)) {
				layout = R.layout.activity_usercenterblackl;
			}
		}else {
			layout = R.layout.activity_usercenteroldp;
			if(Common.c().isnotcardview(Activity_)) {
				layout = R.layout.activity_usercenteroldpn;
			}
			if(Common.c().isblacktheme(Activity_)) {
				layout = R.layout.activity_usercenterblackp;
			}
			if(Common.c().isF_noUserCenterAndEvent()) {
				layout = R.layout.activity_usercenter_nooldp;
			}
		}
		
		Activity_.setContentView(layout);
		Common.c().setbgloginidfn(Activity_);
		// Wrapped so that a layout without this view cannot stop the rest of onCreate from wiring
		// the buttons.
		try{
			TextView versionsdk = (TextView) Activity_.findViewById(R.id.versionsdk);
			versionsdk.setText("Version: v2.5.45");
		}catch(Exception e){}
		
		Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Activity_.findViewById(R.id.CV_ViewProfile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns early, without opening anything, when the user data check fails.
				if(!c().isUserDataReady(Activity_, true)) {return;}
				ProfileSysActivityController.startActivity(Activity_);
			}
		});
		Activity_.findViewById(R.id.CV_GameEvent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Garvitia.openEvent(Activity_);
			}
		});
		Activity_.findViewById(R.id.CV_CustomerSupport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Garvitia.openCS(Activity_);
				
			}
		});
		Activity_.findViewById(R.id.CV_BindAccount).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!c().isUserDataReady(Activity_, false)) {return;}
				BoilerplateMain main = BoilerplateMain.init();
				// Marks this launch as coming from the user center for the switch-account screen.
				main.isfromusercenter = "1";
				SwitchAccountActivityController.startActivity(Activity_, main);
			}
		});
		
		// CV_BindOpen gets a listener only in the black theme. In other themes it is left without
		// one.
		if(Common.c().isblacktheme(Activity_)) {
			Activity_.findViewById(R.id.CV_BindOpen).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!c().isUserDataReady(Activity_, true)) {return;}
					
				BoilerplateWebapi b = BoilerplateWebapi.init();
				b.Activity_ = Activity_;
				// The response is handed to the binding screen through
				// BoilerplateActivity.api_response. The launch goes through runOnUiThread so that
				// it runs on the main thread, and the theme is checked again when it runs.
				b.setInterfaceOkhttp(new InterfaceCallbackOkhttp() {

					@Override
					public void onSuccess(final int code,final String response) {
						ParseJson.isAllBinding(response);
						Runnable z = new Runnable() {
							
							@Override
							public void run() {
								BoilerplateActivity b = new BoilerplateActivity();
								b.api_response = response;
								if(c().isblacktheme(Activity_)) {
									BindingAccountbkActivityController.startActivity(Activity_,Enumm.defaulttype,b);
								}
							}
						};
						Activity_.runOnUiThread(z);
					}

					@Override
					public void onFailure(String msg) {
					}

					@Override
					public void setOriginActivity(Activity activity) {
					}
				});
				b.doReadBinding(Activity_);
				WebApi.init().doReadBinding(b);
				}
			});
		}
		
	}
	public static boolean IsClose = false;
	public static void startActivity(Activity activity,BoilerplateMain main) {
		// Cleared on each launch, so an earlier close request does not close the new screen on its
		// first resume.
		IsClose = false;
		Intent intent = new Intent(activity, getClassMe(activity));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	public void onResume() {
		// The flag is reset before exiting, so a later resume does not close the screen again.
		if(IsClose) {
			IsClose = false;
			onExitActivity();
		}
	}
	/**
	 * The back press runs immediately and is also posted to a Handler on the calling thread's
	 * looper. Exceptions from either run are swallowed.
	 */
	public void onExitActivity() {
		Runnable backPress = new Runnable() {
			public void run() {
				try {
					onBackPressed();
				}catch(Exception e) {}
			}
		};
		new Handler().post(backPress);
		backPress.run();
	}
	
}
