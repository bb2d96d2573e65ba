/*
 * Drives the profile screen for a host activity that hands its lifecycle calls to this class.
 * onCreate picks a layout from the orientation mode and the theme, then reads the stored user-data
 * JSON and displays it. With the black theme, the JSON fields are written straight into views and
 * the buttons are wired here; otherwise a ViewPager with profile and change-password tabs is
 * built. Three static flags, cleared by startActivityBasic, let onResume refresh the data, close
 * the screen or hide the email panel. initVar must run before onCreate, because every view lookup
 * goes through Activity_.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.fn.R;
import id.fn.activity.ProfileSysActivity;
import id.fn.activity.ProfileSysLandscapeActivity;
import id.fn.fragment.ChangePasswordFragment;
import id.fn.fragment.ProfileFragment;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.InterfaceCallbackOkhttp;
import id.fn.model.SectionPageAdapter;

import org.json.JSONObject;

public class ProfileSysActivityController 
{
	public static final String cname = "ProfileSysActivity";

	/**
	 * Returns a fresh controller each time; it holds no activity until initVar runs.
	 */
	public static ProfileSysActivityController init()
	{
		return new ProfileSysActivityController();
	}
	public static Common c()
	{
		return Common.c();
	}
	public Activity Activity_;
	public AppCompatActivity AppCompatActivity_;
	TabLayout mTabLayout;
	ViewPager mViewPager;
	ProfileFragment ProfileFragment_;
	ChangePasswordFragment ChangePasswordFragment_;
	Runnable Runnable_;
	/**
	 * Stores the host twice: Activity_ serves view and window calls, and AppCompatActivity_ is
	 * used only for its support fragment manager in parseJson. Must be called before onCreate.
	 */
	public void initVar(Activity activity,AppCompatActivity appCompatActivity)
	{
		AppCompatActivity_ = appCompatActivity;
		Activity_ = activity;
	}
	
	/**
	 * Picks the activity class to launch from the screen orientation Common reports, so
	 * startActivityBasic opens the landscape variant in landscape.
	 */
	public static Class getClassMe(Context context)
	{
		Class class_ = ProfileSysActivity.class;
		if(c().isLandscape_screenorientation(context))
			class_ = ProfileSysLandscapeActivity.class;
		return class_;
	}
	public void onBackPressed()
	{
		// Does nothing if initVar has not set an activity yet.
		if(Activity_!=null)Activity_.onBackPressed();
	}
	public void onCreate(Bundle savedInstanceState)
	{
		// Title and fullscreen requests come before setContentView, because Android rejects
		// requestWindowFeature once content has been added.
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		c().setLocale(Activity_);
		int layout = R.layout.activity_profilesys;
		// There are four possible layouts: landscape-only mode gives activity_profilesysland, or
		// activity_profileblackl with the black theme; otherwise it is activity_profilesys, or
		// activity_profileblackp with the black theme. This branch always replaces the value set
		// above.
		if(c().isF_landscape_only())
		{
			layout = R.layout.activity_profilesysland;
			if(c().isblacktheme(Activity_))
			layout = R.layout.activity_profileblackl;
		}
		else 
		{
			layout = R.layout.activity_profilesys;
			if(c().isblacktheme(Activity_))
			layout = R.layout.activity_profileblackp;
		}
		Activity_.setContentView(layout);
		c().setbgloginidfn(Activity_);
		
		initLayout();
	}
	/**
	 * Static, so they outlive any one controller instance. onResume acts on at most one of them
	 * per call and clears it, and startActivityBasic resets all three.
	 */
	public static boolean IsClose = false;
	public static boolean isOpenUpdateProfile = false;
	public static boolean IsEmailCLose = false;
	public void initLayout()
	{
		Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// Loads the cached user-data JSON through Common; parseJson then chooses between the
		// black-theme display and the tabbed display.
		parseJson(c().getStrk_JSONReadUserData(Activity_));
	}
	/**
	 * Copies one JSON string field into a TextView. An absent or empty value leaves the layout's
	 * own text in place, and any failure, such as the id missing from the layout, is swallowed.
	 */
	public void settexttools(JSONObject JSONObject_,String key,int id)
	{
		try
		{
			TextView ETL = (TextView)Activity_.findViewById(id);
			String text_ = JSONObject_.optString(key,"");
			if(!TextUtils.isEmpty(text_))
			{
				ETL.setText(text_);
			}
		}
		catch(Exception e){}
	}

	 /**
	  * Shows the state of a binding icon: a missing or empty key hides the view, "0" turns it
	  * grayscale, "1" removes any filter, and any other value leaves it unchanged. Exceptions are
	  * swallowed.
	  */
	 public void seticongrayscaletools(JSONObject JSONObject_, String key, int id) 
	 {
		  try
		  {
			   ImageView imageView = (ImageView)Activity_.findViewById(id);
			   String text_ = JSONObject_.optString(key,"");
				if (TextUtils.isEmpty(text_))
				{
				   imageView.setVisibility(View.GONE);
				}
				else
				{
					if (text_.equals("0"))
					{
						ColorMatrix matrix = new ColorMatrix();
						// Saturation 0 maps every pixel to its luminance, so the icon is drawn in
						// gray for the value "0".
						matrix.setSaturation(0);  
						ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
						imageView.setColorFilter(filter);
					}
					else
					{
						if (text_.equals("1"))
						{
							imageView.setColorFilter(null);
						}       
					}
				}
		  }
		  catch (Exception e)
		  {
		  }
	 }
	 /**
	  * Sends the email-verification request through WebApi, and the result arrives in the callback
	  * below. onFailure and setOriginActivity have empty bodies, so a request failure shows no
	  * message.
	  */
	 public void sentemailverification()
	 {
			WebApi WebApi__ = WebApi.init();
			BoilerplateWebapi BoilerplateWebapi_ = BoilerplateWebapi.init();
			InterfaceCallbackOkhttp InterfaceCallbackOkhttp_ = new InterfaceCallbackOkhttp()
			{
				@Override
				public void setOriginActivity(Activity activity)
				{
				}
				@Override
				public void onFailure(String message)
				{
				}
				@Override
				public void onSuccess(int resultCode, String message)
				{
					// On a success response, the alert activity is started with Enumm.emailsent
					// via runOnUiThread. Otherwise a toast shows the server's error text, or the
					// translated fail string when no error text is parsed.
					if(ParseJson.isS(message))
					{
						Activity_.runOnUiThread(new Runnable() 
						{
				        	@Override
				        	public void run()
				        	{
				        		AlertSentActivityController.startActivity(Activity_, Enumm.emailsent);
				    		}
				        });
					}
					else
					{
						String messa = c().getStringXML(R.string.translation_fail,Activity_);
						
						String ret = ParseJson.doGetErrorMessage(message);
						if(TextUtils.isEmpty(ret)==false)
							messa = ret;
						c().showToastShort(Activity_, messa);
					}
				}
			};
			BoilerplateWebapi_.setInterfaceOkhttp(InterfaceCallbackOkhttp_);
			WebApi__.dosentemailverification(BoilerplateWebapi_);

	 }
	 /**
	  * Black-theme display: fills the flat layout's views directly from the user JSON and wires
	  * the buttons here. Any exception silently stops the rest of this setup.
	  */
	 public void parseJsonprocessblacktheme(String json_api)
	 {
	 	c().isblacktheme(Activity_);
			try
			{
				final JSONObject JSONObject_ = new JSONObject(json_api);
				settexttools(JSONObject_,"id_user",id.fn.R.id.idtv);  
				String strusername = JSONObject_.optString("username","");
				
				// An empty username is replaced in the JSON itself with the last username Common
				// remembers, so both the displayed text and the JSON later passed to the
				// update-profile screen carry it.
				if(TextUtils.isEmpty(strusername)){
					JSONObject_.put("username",c().getLastUsername(Activity_));
				}
				settexttools(JSONObject_,"username",id.fn.R.id.usernametv);
				settexttools(JSONObject_,"name",id.fn.R.id.nametv);
				settexttools(JSONObject_,"email",id.fn.R.id.emailtv);
				settexttools(JSONObject_,"region",id.fn.R.id.regiontv);
				settexttools(JSONObject_,"phone",id.fn.R.id.phonetv);
				settexttools(JSONObject_,"lastlogin",id.fn.R.id.lastlogintv);
				settexttools(JSONObject_,"lastupdate",id.fn.R.id.lastupdatetv);


				// Each account icon is hidden, grayed or shown in color according to its is_bind_*
				// value.
				seticongrayscaletools(JSONObject_, "is_bind_garvitia", id.fn.R.id.officialcon);
				seticongrayscaletools(JSONObject_, "is_bind_facebook", id.fn.R.id.facebookcon);
				seticongrayscaletools(JSONObject_, "is_bind_google", id.fn.R.id.googlecon);
				seticongrayscaletools(JSONObject_, "is_bind_oppo", id.fn.R.id.oppocon);
				seticongrayscaletools(JSONObject_, "is_bind_huawei", id.fn.R.id.huaweicon);
				seticongrayscaletools(JSONObject_, "is_bind_apple", id.fn.R.id.applecon);


				Activity_.findViewById(R.id.BTN_ChangePassword).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ChangePasswordActivityController.startActivity(Activity_,Enumm.defaulttype);
					}
				});
				// The captured JSON, including any username fallback, is serialized at click time;
				// later changes on other screens are not reflected until parseJson runs again.
				Activity_.findViewById(id.fn.R.id.updateprofile).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						UpdateProfileActivityController.startActivity(Activity_,Enumm.defaulttype,JSONObject_.toString());
					}
				});

				// The secondary buttons are not present in every layout
				try
				{
					// If either secondary view is absent, findViewById returns null and the
					// resulting exception is caught below, so the email panel setup that follows
					// still runs.
					Activity_.findViewById(R.id.BTN_ChangePassword2).setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ChangePasswordActivityController.startActivity(Activity_,Enumm.defaulttype);
						}
					});
					Activity_.findViewById(id.fn.R.id.updateprofile2).setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							UpdateProfileActivityController.startActivity(Activity_,Enumm.defaulttype,JSONObject_.toString());
						}
					});
				}
				catch(Exception e){}

				// Kept in a field so EmailShowClickListener and onResume can show or hide this
				// panel; it is assigned only on this black-theme path.
				emailid = Activity_.findViewById(id.fn.R.id.emailid);
				Activity_.findViewById(id.fn.R.id.closeemailid).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						emailid.setVisibility(View.GONE);
					}
				});
				((LinearLayout)Activity_.findViewById(id.fn.R.id.btnsendemaila)).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						sentemailverification();
					}
				});
				// The badge reflects is_verified: an empty value hides it, "0" shows the info icon
				// and "1" the green circle. Clicking the badge reveals the email panel.
				ImageView emailbadge = (ImageView)Activity_.findViewById(id.fn.R.id.emailbadge);
				emailbadge.setOnClickListener(new EmailShowClickListener(this));
				String text_ = JSONObject_.optString("is_verified","");
				if (TextUtils.isEmpty(text_))
				{
					emailbadge.setVisibility(View.GONE);
				}
				else
				{
					emailbadge.setVisibility(View.VISIBLE);
					if (text_.equals("0"))
					{
						emailbadge.setImageDrawable(Activity_.getResources().getDrawable(id.fn.R.drawable.infocircle));
					}
					else
					{
						if (text_.equals("1"))
						{
							emailbadge.setImageDrawable(Activity_.getResources().getDrawable(id.fn.R.drawable.icgreencircle));
						}
					}
				}
				View bcopy = Activity_.findViewById(R.id.bcopy);
				
				// The copy button takes whatever idtv currently shows, which settexttools filled
				// from id_user unless that value was empty.
				final TextView ET_ID = (TextView)Activity_.findViewById(id.fn.R.id.idtv);
				bcopy.setOnClickListener(new OnClickListener() 
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View arg0) 
					
					{
						// The confirmation toast is shown before the clipboard write happens.
						c().showToastShort(Activity_,c().getStringXML(R.string.translation_copyid,Activity_));
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) Activity_.getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("", ET_ID.getText());
                        clipboard.setPrimaryClip(clip);
                    }
                });
				// The gender match ignores case: for example "f" becomes "F", which selects the
				// female icon and hides gendertv. Values other than M or F change nothing, so the
				// text view stays as laid out.
				final String gender = JSONObject_.optString("gender", "");
				if (!TextUtils.isEmpty(gender))
				{
					int ic_gender = R.drawable.icgendermalem;
					boolean isKnownGender = true;
					String gendertoupper = gender.toUpperCase();
					if (gendertoupper.equals("M"))
					{
						ic_gender = R.drawable.icgendermalem;
						isKnownGender = true;
					}
					else
					{
						if (gendertoupper.equals("F"))
						{
							ic_gender = R.drawable.icgenderfemalem;
							isKnownGender = true;
						}
						else
						{
							isKnownGender = false;
						}
					}
					if (isKnownGender == true)
					{
						Activity_.findViewById(R.id.gendertv).setVisibility(View.GONE);
						ImageView icons = (ImageView)Activity_.findViewById(R.id.genderimg);
						icons.setVisibility(View.VISIBLE);
						icons.setImageDrawable(Activity_.getResources().getDrawable(ic_gender));
					}
				}
			}
		catch(Exception e)
		{
		}		 
	}
	 /**
	  * Entry point for displaying user data. The two translated tab titles are read first, and the
	  * black theme hands off to parseJsonprocessblacktheme and returns. Otherwise the raw JSON
	  * goes to ProfileFragment and a second tab holds ChangePasswordFragment. Any exception, such
	  * as a missing view, ends the screen through onExitActivity.
	  */
	 public void parseJson(String json_api)
	 {
		 try
		 {
				String password1 = c().getStringXMLTranslation(R.string.translation_password,Activity_);
				String profile1 = c().getStringXMLTranslation(R.string.translation_profile,Activity_);

			boolean isBlackTheme = c().isblacktheme(Activity_);

			if(isBlackTheme == true)
			{
				parseJsonprocessblacktheme(json_api);
				return;
			}

  			mViewPager = (ViewPager)Activity_.findViewById(id.fn.R.id.VP_ViewPager);
			// Keeps up to five pages on each side alive, which is more than the two pages added,
			// so neither fragment is destroyed when switching tabs.
			mViewPager.setOffscreenPageLimit(5);
			SectionPageAdapter SectionPageAdapter_ = new SectionPageAdapter(AppCompatActivity_.getSupportFragmentManager());
			
			Activity_.findViewById(id.fn.R.id.please_wait).setVisibility(View.GONE);
			ProfileFragment_ = new ProfileFragment();
			ProfileFragment_.json_api = json_api;
			SectionPageAdapter_.addFragment(ProfileFragment_, profile1);
			ChangePasswordFragment_ = new ChangePasswordFragment();
			SectionPageAdapter_.addFragment(ChangePasswordFragment_, password1);
			mViewPager.setAdapter(SectionPageAdapter_);
			mTabLayout = (TabLayout)Activity_.findViewById(R.id.TL_TabLayout);
			mTabLayout.setupWithViewPager(mViewPager);
			
			// With the two tabs added here the count is 2, so fixed mode is used; scrollable mode
			// applies only above three tabs.
			if(mTabLayout.getTabCount() > 3){mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);}
			else{mTabLayout.setTabMode(TabLayout.MODE_FIXED);}
			mViewPager.setCurrentItem(0);
		}
		catch(Exception e)
		{
			onExitActivity();
		}
		 
	 }
	 /**
	  * Runs the back-press runnable directly and also posts it to a Handler on the current
	  * thread's looper. Exceptions inside the runnable are ignored.
	  */
	 public void onExitActivity()
	 {
			Runnable r = new Runnable()
			{
				public void run()
				{
					try
					{
						onBackPressed();
					}
					catch(Exception e)
					{
					}
				}
			};
			new Handler().post(r);
			r.run();
	 }

	/**
	 * Guarded launch: a banned user gets nothing. In the isPlaynow state, a long toast with
	 * translation_pleasebinding is shown and the binding screen opens instead of the profile.
	 */
	public static void startActivity(Activity activity)
	{
		boolean lbanned = c().isUserBanned(activity);
		if(lbanned == true)
			return;


		boolean isPlaynow = c().isPlaynow;
  		if(isPlaynow == true)
  		{
  			c().showToastLong(activity, c().getStringXML(R.string.translation_pleasebinding,activity));
  			c().toBindingActivity(activity);
  		}
  		else
  		{
  			startActivityBasic(activity);
  		}
	}
	/**
	 * Resets the three static flags so a new profile screen does not act on leftover values, then
	 * starts the orientation-specific class with FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void startActivityBasic(Activity activity)
	{
		IsClose = false;
		isOpenUpdateProfile = false;
		IsEmailCLose = false;
		Intent Intent_ = new Intent(activity, getClassMe(activity));
		Intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent_);
	}
	View emailid;
	/**
	 * Handles one flag per resume, in priority order: refresh the profile from the stored JSON,
	 * else close the screen, else hide the email panel. Each flag is cleared before its action
	 * runs.
	 */
	public void onResume()
	{
		if(isOpenUpdateProfile	== true)
		{
			isOpenUpdateProfile = false;
			Activity_.runOnUiThread(new Runnable() 
			{
	        	@Override
	        	public void run() 
	        	{
	        		String strJSONReadUserData = c().getStrk_JSONReadUserData(Activity_);
	        		parseJson(strJSONReadUserData);
	    		}
	        });
		}
		else
		if(IsClose	== true)
		{
			IsClose = false;
			onExitActivity();
		}
		else
		if(IsEmailCLose	== true)
		{
			IsEmailCLose = false;
			Activity_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// emailid is assigned only by the black-theme parse, so this branch depends on
					// that layout having been shown.
					emailid.setVisibility(View.GONE);
				}
			});
		}
	}
}
