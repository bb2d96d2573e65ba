/*
 * Controller for the rate-the-app screen, called from its host activity. startActivity launches
 * the orientation-specific activity class, and onCreate shows one fixed layout whose buttons close
 * the screen or open the app's store page. initVar must set Activity_ before onCreate runs.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import id.fn.R;
import id.fn.activity.RatingnowActivity;
import id.fn.activity.RatingnowLandscapeActivity;

public class RatingnowActivityController{
	public static final String cname = "RatingnowActivityController ";	
	public static RatingnowActivityController init()
	{
		return new RatingnowActivityController();
	}
	public static Common c()
	{
		return Common.c();
	}
	public Activity Activity_;
	public static boolean IsClose = false;
	public void initVar(Activity activity)
	{
		Activity_ = activity;
	}
	public static void startActivity(Activity activity)
	{
		c().log(cname + " startActivity");
		Intent Intent_ = new Intent(activity, RatingnowActivityController.getClassMe(activity));
		Intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent_);
	}
	/**
	 * Landscape orientation, as reported by Common, selects RatingnowLandscapeActivity; both
	 * variants get the same layout in onCreate.
	 */
	public static Class getClassMe(Context context)
	{
		Class class_ = RatingnowActivity.class;
		if(c().isLandscape_screenorientation(context))
			class_ = RatingnowLandscapeActivity.class;
		return class_;
	}
	public void onBackPressed()
	{
		if(Activity_!=null)Activity_.onBackPressed();
	}
	public void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView below.
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		c().setLocale(Activity_);
		int layout = R.layout.activity_ratingnow;
		Activity_.setContentView(layout);
		c().setbgloginidfn(Activity_); 
		Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				onBackPressed();
			}
		});
		// Both store links are built from the package name, so the listing opened is always this
		// app's own.
		Activity_.findViewById(R.id.BTN_RatingNow).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
                openPlayStore();
			}

            // Falls back to the web store page when no market app is installed
            void openPlayStore() {
                try {
                    String url = "market://details?id=" + Activity_.getPackageName();
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the market scheme, and that exception is what triggers the https link.
                    Activity_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    String url = "https://play.google.com/store/apps/details?id=" + Activity_.getPackageName();
                    Activity_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
	}
	/**
	 * Nothing is done on resume; IsClose is never read in this class.
	 */
	public void onResume() 
	{
	}
}
