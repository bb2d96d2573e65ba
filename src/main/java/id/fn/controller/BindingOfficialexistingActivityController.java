/*
 * Runs the screen where a user enters the username and password of an existing account to bind it.
 * After init and initVar, onCreate sets the layout and wires a close button, a show-password
 * toggle and a bind button. The bind handler validates the fields, which also stores their text,
 * then passes the credentials and a close callback to BoilerplateWebapi and WebApi. When that
 * callback fires, onExitActivity raises the static isSuccessBind flags of the chooser and
 * BindingAccountbk controllers and backs out, so the chooser closes itself on its next onResume.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import id.fn.R;
import id.fn.activity.BindingOfficialexistingActivity;
import id.fn.activity.BindingOfficialexistingLandscapeActivity;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;
import id.fn.model.InterfaceCloseActivity;

public class BindingOfficialexistingActivityController {

	public static final String cname = "BindingOfficialexistingActivityController ";
	public Activity Activity_;
	String json = "";

	public static   void startActivity(final Activity activity, Enumm DLG) {
		Common.c().log(cname +  " startActivity");
		Intent intent = new Intent(activity, getClassMe(activity));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static Class getClassMe(Context context) {
		Class classActivity = BindingOfficialexistingActivity.class;
		if (  Common.c().isLandscape_screenorientation(context) ) {
			classActivity = BindingOfficialexistingLandscapeActivity.class;
		}
		return  classActivity;
	}

	public void initVar(Activity a) {
		Activity_ = a;
	}

	public String getStringExtra(String s, Activity activity){
		String r = "";
		try { r = activity.getIntent().getStringExtra(s); } catch (Exception e) {}
		return r;
	}
	public void onBackPressed(){
		if (  Activity_ != null ) Activity_.onBackPressed();
	}

	public static BindingOfficialexistingActivityController  init() {
		return new BindingOfficialexistingActivityController ();
	}

	public static boolean IsClose = false;
	public Runnable Runnable_onExitActivity = null;

	EditText usernameText = null;
	EditText passwordText = null;

	public void onCreate(Bundle savedInstanceState) {
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Common c = Common.c();
		c.setLocale(Activity_);

		// The layout follows the landscape-only flag, not the current orientation that getClassMe
		// checks.
		int  layoutID =R.layout.activity_bindingexistingp  ;
		if(Common.c().isF_landscape_only()){
			layoutID = R.layout.activity_bindingexistingl ;
		}
		Activity_.setContentView(layoutID);
		Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			Activity_.onBackPressed();
			} });

		usernameText = (EditText) Activity_.findViewById(R.id.ET_Username);
		passwordText = (EditText) Activity_.findViewById(R.id.ET_Password);
		final ImageView eyeiconimg = (ImageView) Activity_.findViewById(R.id.eyeiconimg);
		Activity_.findViewById(R.id.eyeicon).setOnClickListener(new View.OnClickListener() {
			// The state lives in this listener instance and starts false, so the first tap reveals
			// the password and shows the open-eye icon.
			boolean isShow = false;

			public void onClick(View v) {
				isShow = !isShow;
				if (isShow) {
					passwordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
				} else {
					passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
				}
				// restore the sans-serif typeface after changing the input type
				passwordText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);


			} });


		Activity_.findViewById(R.id.BTN_BindAccount).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

					// Validation also copies the field text into username and password, which the
					// calls below read; on false a toast has already been shown and nothing is
					// sent.
					boolean validate = doLoginGarvitia();
					if(!validate) return ;
					BoilerplateWebapi d = BoilerplateWebapi.init();

					// Gives the web request side a way to close this screen through
					// onExitActivity.
					d.InterfaceCloseActivity_ = InterfaceCloseActivity_;
					d.isTypeBindExistingAccount = true;
					d.doBindingAccountExisting(Activity_ ,username, password);
					WebApi.init().doBindingAccount(d);

			} });

	}

	String username = "";
	String password = "";
	/**
	 * Built together with the controller, so it exists before any bind request passes it on.
	 */
	InterfaceCloseActivity InterfaceCloseActivity_ = new InterfaceCloseActivity() {
		@Override
		public void onCloseForcedActivity() {
			onExitActivity();
			}
		};

	/**
	 * Returns true only when both fields are non-empty. The username is checked first, so with
	 * both fields empty only the username message appears. Any exception, such as from a missing
	 * field view, is swallowed and yields false.
	 */
	private boolean doLoginGarvitia(){

		boolean isValid = false;
		try {

			username = usernameText.getText().toString();
			password = passwordText.getText().toString();


		if (username.isEmpty()) {

			// The translation flags are tested in order and each true one overrides the previous
			// choice, so with f_cn_translation and f_garvitia_thailand both true, the _thailand
			// string is shown.
			int username_must_be_filled = R.string.username_must_be_filled;
			if(Common.c().f_cn_translation){
				username_must_be_filled = R.string.username_must_be_filled_cn;
			}
			if(Common.c().f_russian_translation_ifun){
				username_must_be_filled = R.string.username_must_be_filled_trus;
			}
			if(Common.c().f_garvitia_thailand){
				username_must_be_filled = R.string.username_must_be_filled_thailand;
			}

			Common.c().showToastLong(Activity_ , Activity_.getString(username_must_be_filled) );





			} else if (password.isEmpty()) {

				// Same override order as the username message: the last true flag among the three
				// wins.
				int password_must_be_filled = R.string.password_must_be_filled;
				if(Common.c().f_cn_translation){
					password_must_be_filled = R.string.password_must_be_filled_cn;
				}
				if(Common.c().f_russian_translation_ifun){
					password_must_be_filled = R.string.password_must_be_filled_trus;
				}
				if(Common.c().f_garvitia_thailand){
					password_must_be_filled = R.string.password_must_be_filled_thailand;
				}

			Common.c().showToastLong(Activity_ , Activity_.getString(password_must_be_filled) );




		} else {
			isValid = true;


		}

		} catch (Exception e) {
		}


		return isValid;

	}



	public void onExitActivity(){
		Runnable_onExitActivity = new Runnable() {
			@Override
			public void run() {
				try {

					// Both flags are set before backing out so the screens beneath see them in
					// their onResume; the chooser then clears its flag and closes as well.
					BindingOfficialchooseActivityController.isSuccessBind = true;
					BindingAccountbkActivityController.isSuccessBind = true;
					onBackPressed();
				} catch (Exception e) {}
			}
		};
		// The runnable runs immediately below and once more when the posted message reaches the
		// current thread's looper.
		Handler handler = new Handler();
		handler.post(Runnable_onExitActivity);

		Runnable_onExitActivity.run();


	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) { }

	public void onResume() { }


}
