/*
 * Drives a registration or account-binding screen on behalf of a host Activity. startActivity
 * launches the portrait or landscape activity with "mode" and "flag" extras; that activity must
 * hand itself to initVar before calling onCreate, because onCreate and every listener it installs
 * use Activity_. onCreate picks a layout, finds the form fields and wires the listeners. The
 * register button reads and checks the form through doCreateGarvitia, then passes a
 * BoilerplateWebapi parameter object to WebApi for either binding or registration. The static
 * isButtonRegisterReady blocks repeat taps once a request is sent, and InterfaceCloseActivity_
 * lets the request side close the screen through onExitActivity.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitia.android.Garvitia;

import id.fn.R;
import id.fn.activity.RegisterarActivity;
import id.fn.activity.RegisterarLandscapeActivity;
import id.fn.model.BoilerplateGeneratorForm;
import id.fn.model.BoilerplateMain;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.InterfaceCloseActivity;

public class RegisterarActivityController{
	
	/**
	 * Prefix for every log line from this class; the trailing space keeps it apart from the text
	 * appended after it.
	 */
	public static final String cname = "RegisterarActivityController ";
	
	/**
	 * Agreement state for the black theme, which uses the btncheck image instead of a CheckBox.
	 * doCreateGarvitia copies it into isAgree before validating.
	 */
	boolean isCheckagree = true;
	
	/**
	 * nameText is only looked up when the black theme is off, so it stays null otherwise; each use
	 * here checks the theme first.
	 */
	EditText nameText = null;
	EditText usernameText = null;
	EditText passwordText = null;
	EditText confirmPasswordText = null;
	EditText emailText = null;
	
	
	/**
	 * Also left null in the black theme; check_button() returns early in that case.
	 */
	CheckBox check_button = null;

	/**
	 * Both start empty and are overwritten from the intent extras in onCreate; mode "binding"
	 * selects the binding flow and flag "LoginpureActivityController" changes the registration
	 * parameters.
	 */
	String mode = "";
	String flag = "";
	
	/**
	 * Given to each web request parameter object so the request side can close this screen; it
	 * routes to onExitActivity.
	 */
	InterfaceCloseActivity InterfaceCloseActivity_ = new InterfaceCloseActivity() {
		@Override
		public void onCloseForcedActivity() {
			onExitActivity();
		};
	
	};
	
	
	/**
	 * Each call gives a fresh controller with no Activity, so initVar must run before onCreate.
	 */
	public static RegisterarActivityController init(){
		
		return new RegisterarActivityController();
	}
	
	
	public static Common c(){
		
		return Common.c();
	}
	
	
	
	
	public Activity Activity_ = null;
	public void initVar(Activity Activity_) {
		
		this.Activity_ = Activity_;
		
	}
	

	/**
	 * Static, so shared by all controllers: the register click sets it false just before sending a
	 * request, and within this class only startActivity sets it back to true.
	 */
	public static boolean isButtonRegisterReady  = true;


	/**
	 * Re-arms the register button, then copies mode and flag from BoilerplateMain_ into the intent
	 * so onCreate can read them back through getStringExtra.
	 */
	public static void startActivity(Activity Activity_,BoilerplateMain BoilerplateMain_) {
		c().log(cname+" startActivity");
		
		isButtonRegisterReady  = true;
		
		
		Intent intent = new Intent(Activity_,getClassMe(Activity_));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mode", BoilerplateMain_.mode);
		intent.putExtra("flag", BoilerplateMain_.flag);
		Activity_.startActivity(intent);
		
	}

	/**
	 * Falls back to "" only when the lookup throws; the exception itself is dropped.
	 */
	public String getStringExtra(String key,Activity Activity_){

		String value = "";
		try {
			value = Activity_.getIntent().getStringExtra(key);

		} catch (Exception e) {

		}
		return value;
	}



	/**
	 * Defaults to the portrait activity and switches to the landscape one when
	 * c().isLandscape_screenorientation reports landscape for context_.
	 */
	public static Class getClassMe(Context context_) {
		Class cls;
		
		
		cls  = RegisterarActivity.class;

		
		
		if(c().isLandscape_screenorientation(context_)){
		  cls  = RegisterarLandscapeActivity.class;
		}   


		
		
		return cls;
	}




	/**
	 * Hands back handling to the host Activity; the null check covers calls made before initVar.
	 */
	public void onBackPressed() {
		
		if(Activity_!=null){
		Activity_.onBackPressed();
		}

	}

	
	
	public void onCreate(Bundle savedInstanceState) {
		

		// Android requires window features to be requested before setContentView, so these two
		// calls must stay ahead of it.
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		
		
		c().setLocale(Activity_);



		// Layout choice: landscape-only with the black theme gives activity_registerblackl;
		// landscape-only without it keeps activity_registeraroldp; otherwise the black theme gives
		// activity_registerblackp and the default stays activity_registeraroldp.
		int resId = R.layout.activity_registeraroldp;

		
		if(c().isF_landscape_only()){
		    if(c().isblacktheme(Activity_)){
			resId = R.layout.activity_registerblackl;
			}
		}else{
			
			 resId = R.layout.activity_registeraroldp;
		if(c().isblacktheme(Activity_)){
		resId = R.layout.activity_registerblackp;
		}
		}

		
		
		
		

		
	   
		this.flag = getStringExtra("flag", Activity_);  
		this.mode = getStringExtra("mode", Activity_);  
		
		Activity_.setContentView(resId);
					


		c().setbgloginidfn(Activity_);
		
		
		Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				onBackPressed();
				
			}
		});
		
		
		
		// Any failure in the device-data update is ignored so the form is still built.
		try {
				
			WebApi.init().doUpdateDeviceDataforcedget(Activity_);

			
		} catch (Exception e) {
			
			
		}
		
		
		
		// Binding mode reuses the registration layout and only changes the header and button text.
		if(mode.equals("binding")) {
			TextView TV_HeaderTitle = (TextView)Activity_.findViewById(R.id.TV_HeaderTitle);
			TV_HeaderTitle.setText(R.string.translation_binding);

			Button BTN_RegisterMainAccount = (Button) Activity_.findViewById(R.id.BTN_RegisterMainAccount);
			BTN_RegisterMainAccount.setText(R.string.translation_binding);

		}
		
		// Only the non-black layouts have the checkbox and the name field. check_button() syncs
		// the box to isAgree before the listener is attached, so that first setChecked does not
		// trigger it.
		if(!c().isblacktheme(Activity_)) {
			check_button = (CheckBox)Activity_.findViewById(R.id.checkbox_visibility);			

			check_button();
			
			check_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
				public void onCheckedChanged(CompoundButton buttonView, boolean isAgree) { 

					RegisterarActivityController.this.isAgree = isAgree; 

				} 
			});



			nameText = (EditText) Activity_.findViewById(R.id.ET_Name);

		}
		
		
		usernameText = (EditText) Activity_.findViewById(R.id.ET_Username);
		passwordText = (EditText) Activity_.findViewById(R.id.ET_Password);
		confirmPasswordText = (EditText) Activity_.findViewById(R.id.ET_ConfirmPassword);
		emailText = (EditText)Activity_.findViewById(R.id.ET_Email);
		
		
				
				// The generated password goes into both password fields, so the confirm check in
				// doCreateGarvitia passes for an auto-filled form.
				if (c().isF_autoFillForm()) {
						BoilerplateGeneratorForm BoilerplateGeneratorForm_ = BoilerplateGeneratorForm.init();
						BoilerplateGeneratorForm_.doFormGenerator(Activity_);

						usernameText.setText(BoilerplateGeneratorForm_.username);
						passwordText.setText(BoilerplateGeneratorForm_.password);
						confirmPasswordText.setText(BoilerplateGeneratorForm_.password);

					if(!c().isblacktheme(Activity_)) {
						nameText.setText(BoilerplateGeneratorForm_.name);
					}
						emailText.setText(BoilerplateGeneratorForm_.email);

				}
				
				
				
				Activity_.findViewById(R.id.TV_PrivacyPolicy).setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	
		            	Garvitia.openPrivacyPolicy(Activity_);
		            	

		            }
		        });
				
				

				if(c().isblacktheme(Activity_)) {

					// Each eye toggle keeps its own isShow inside its listener, so the two fields
					// switch independently; the first tap shows the text and the next hides it.
					// The typeface is reset after each input-type change so the font looks the
					// same in both states.
					final ImageView eyeiconimg = (ImageView)Activity_.findViewById(R.id.eyeiconimg);



					Activity_.findViewById(R.id.eyeicon).setOnClickListener(new View.OnClickListener() {

									boolean isShow = false;
									@Override
									public void onClick(View v) {


										isShow = !isShow;
										if(isShow) {
											passwordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
											eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
										}else {
											passwordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
											eyeiconimg.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
										}

									   passwordText.setTypeface( Typeface.SANS_SERIF,Typeface.NORMAL);

									}
								});




					// Flips isCheckagree, which starts true, so the first tap unchecks; the image
					// only changes on taps, so the starting image comes from the layout.
					final ImageView view = (ImageView)Activity_.findViewById(R.id.btncheck);

									view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {


								isCheckagree = !isCheckagree;
								if (isCheckagree) {

									view.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iccheckon));
								} else {
									view.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iccheckoff));

								}

							}
						});



						final ImageView eyeiconimg3 = (ImageView)Activity_.findViewById(R.id.eyeiconimg3);


						Activity_.findViewById(R.id.eyeicon3).setOnClickListener(new View.OnClickListener() {

									boolean isShow = false;

									@Override
									public void onClick(View v) {


										isShow = !isShow;
										if(isShow) {
											confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
											eyeiconimg3.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyem));
										}else {
											confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
											eyeiconimg3.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.iceyeslashm));
										}

									   confirmPasswordText.setTypeface( Typeface.SANS_SERIF,Typeface.NORMAL);


									}
								});
					}
				
				
				// Tap flow: a tap while a request is pending only shows a processing toast;
				// otherwise the form must pass doCreateGarvitia, and then exactly one of the
				// binding or registration requests is sent.
				Activity_.findViewById(R.id.BTN_RegisterMainAccount).setOnClickListener(new View.OnClickListener() {
		      		  @Override
		      		  public void onClick(View view) {
		      			  
		      			  
		      			  if(!isButtonRegisterReady) {
		      				  c().showToastShort(Activity_,c().getStringXML(R.string.translation_processing, Activity_));
		      				  return;
		      			  }
		      			  
		      			  boolean boo = doCreateGarvitia();
		      				  if(!boo) {
		      					  return;
		      				  }
		      				  
		      				  
		      			// Stays 1 for registration; the binding branch sets it to 0 so the
		      			// registration block below is skipped.
		      			int int_intent_flag = 1; 
		      			  
		      			if (mode.equals("binding")) {

		      				BoilerplateWebapi webapiparam = BoilerplateWebapi.init();
		      				webapiparam.InterfaceCloseActivity_ = InterfaceCloseActivity_;
		      				webapiparam.isFromRegisterarActivity_Binding = true;
		      				webapiparam.doBindingAccount(Activity_, username, name, password, email);
		      				webapiparam.isTypeBindAccount = true;
		      				// Cleared before the request goes out, so a second tap during the
		      				// request hits the processing toast.
		      				isButtonRegisterReady = false;
		      				WebApi.init().doBindingAccount(webapiparam);
		      				int_intent_flag = 0;
		      				
		      			}
		      				  
		      				  
		      			  
		      			if (int_intent_flag != 0) {
		      				  
		      				  String displayname = "";
		      				  // The black layout has no name field, so the username is sent as the
		      				  // display name there.
		      				  if(c().isblacktheme(Activity_)) {
		      					  displayname = username;
		      				  }else {
		      					  displayname = name;
		      				  }
		      				  
		      				  
		      				  BoilerplateWebapi webapiparam = BoilerplateWebapi.init();
		      				  webapiparam.InterfaceCloseActivity_ = InterfaceCloseActivity_;
		      				  webapiparam.isFromRegisterarActivity = true;

		      				  webapiparam.isSwitchAccountListener = true;
		      				  
		      				  // Coming from the login screen turns off both the switch-account and
		      				  // the from-register markers and sets isFromLoginPure instead; any
		      				  // other flag keeps the defaults set just above.
		      				  if(RegisterarActivityController.this.flag.equals("LoginpureActivityController")) {
		      					  webapiparam.isSwitchAccountListener = false;
		      					  webapiparam.isFromRegisterarActivity = false;
		      					  webapiparam.isFromLoginPure = true;
		      				  }
		      				  
		      				  webapiparam.doRegisterGarvitia(Activity_, username, displayname, password, email);
		      				  isButtonRegisterReady = false;
		      				  WebApi.init().doRegisterGarvitia(webapiparam);

		      				  
		      			  }
		      				  
		                }
		          });
	
	}
	
	
	
	/**
	 * Stores the close action in Runnable_onExitActivity; any exception from onBackPressed is
	 * swallowed.
	 */
	public void onExitActivity() {

		
		Runnable_onExitActivity= new Runnable() {
		@Override
			public void run() {
			   try {

				   onBackPressed();

			   } catch (Exception e) {

			   }
			}
	     };
	        	
		// posted to the handler and also run right away
        new Handler().post(Runnable_onExitActivity);
		Runnable_onExitActivity.run(); 
	
	}
	
	
	 
	public Runnable Runnable_onExitActivity = null;



			/**
			 * In the non-black theme the checkbox listener keeps isAgree current; in the black
			 * theme doCreateGarvitia overwrites it from isCheckagree. isAgree_default is the value
			 * resetForm restores.
			 */
			public boolean isAgree = true;
			public boolean isAgree_default = true;



			/**
			 * The work is posted to the UI thread because it touches views, so callers on other
			 * threads may use it. It restores isAgree and the checkbox and clears every field; any
			 * exception is logged instead of thrown.
			 */
			public void resetForm() {

				c().log(cname+" resetForm ");


				this.Activity_.runOnUiThread(new Runnable() {
			    		  
			    	  @Override  
			    	  public void run()   {

			    		  try {
			    			  
								isAgree = isAgree_default;
								check_button();

								if(!c().isblacktheme(Activity_)) {
									nameText.setText("");
								}
								usernameText.setText("");
								passwordText.setText("");
								confirmPasswordText.setText("");
								emailText.setText("");


								c().log(cname+"  resetForm succ");
			    			  
			    			  
			    		  }catch(Exception e) {
			    			  
			    			  c().log(cname+"  resetForm E "+e);
			    		  }
			    		  
			    		  
			    		  
			    	  }
			    	  
			      });
				
			}
	
	
			/**
			 * Set back to empty at the start of each doCreateGarvitia call.
			 */
			String edittext_referral_code_str = "";
			
			
			
		/**
		 * Filled by doCreateGarvitia from the fields and read by the register click to build the
		 * request.
		 */
		String name = "";
		String confirmPassword = "";
		String username = "";
		String password = "";
		
		
		String email = "";

	   /**
	    * Reads the fields, then checks them in a fixed order: username, name (non-black only),
	    * password, confirm password, matching passwords, email present, email format, agreement.
	    * The first failure shows a long toast and returns false. Each message starts from the
	    * default string and is overridden by the language flags in code order, so the last set
	    * flag wins; with both the cn and thailand flags set, the username message is the thailand
	    * one. Any exception also returns false, with no toast.
	    */
	   private boolean doCreateGarvitia() {


		boolean boo = false;
			try {
				
				
				edittext_referral_code_str ="";
				
				
				
				
				// The black theme has no CheckBox listener, so the image toggle's state is copied
				// in here.
				if(c().isblacktheme(Activity_)) {
					isAgree = isCheckagree;
				}else {

					name = nameText.getText().toString();

				}
				
				username = usernameText.getText().toString();
				password = passwordText.getText().toString();
				confirmPassword = confirmPasswordText.getText().toString();
				
				email = emailText.getText().toString();
				
			if (username.isEmpty()) {
					
					
					int stringXML = R.string.username_must_be_filled;
					if (c().f_cn_translation) stringXML = R.string.username_must_be_filled_cn;

					if (c().f_russian_translation_ifun) stringXML = R.string.username_must_be_filled_trus;

					if (c().f_garvitia_thailand) stringXML = R.string.username_must_be_filled_thailand;


					c().showToastLong(Activity_, Activity_.getString(stringXML));

					return boo;
				}
			if(!c().isblacktheme(Activity_)) {
				if (name.isEmpty()) {


					int stringXML = R.string.name_must_be_filled;

					c().showToastLong(Activity_, Activity_.getString(stringXML));

					return boo;
				}
			}
			
				if (password.isEmpty()) {
					
					
					int stringXML = R.string.password_must_be_filled;
					if (c().f_cn_translation) stringXML = R.string.password_must_be_filled_cn;
					if (c().f_russian_translation_ifun) stringXML = R.string.password_must_be_filled_trus;
					
					
					if (c().f_garvitia_thailand) stringXML = R.string.password_must_be_filled_thailand;
					
					
					c().showToastLong(Activity_, Activity_.getString(stringXML));
					
					return boo;
				}
				
				if (confirmPassword.isEmpty()) {
					
					int stringXML = R.string.confirm_password_must_be_filled;
					
					if (c().f_cn_translation) stringXML = R.string.confirm_password_must_be_filled_cn;
					
					if (c().f_russian_translation_ifun) stringXML = R.string.confirm_password_must_be_filled_trus;
					
					
					if (c().f_garvitia_thailand) stringXML = R.string.confirm_password_must_be_filled_thailand;
					
					c().showToastLong(Activity_, Activity_.getString(stringXML));
					
					return boo;
				}
				
				// Exact, case-sensitive comparison: "Abc1" and "abc1" count as a mismatch.
				if (!password.equals(confirmPassword)) {
					
					int stringXML = R.string.confirm_password_is_incorrect;
					
					if (c().f_cn_translation) stringXML = R.string.confirm_password_is_incorrect_cn;

					
					if (c().f_garvitia_thailand) stringXML = R.string.confirm_password_is_incorrect_thailand;
					
					if (c().f_russian_translation_ifun) stringXML = R.string.confirm_password_is_incorrect_trus;

					
					c().showToastLong(Activity_, Activity_.getString(stringXML));
					
					return boo;
				}
				
				
				
				if (email.isEmpty()) {
					
					int stringXML = R.string.email_must_be_filled;
					if (c().f_cn_translation) stringXML = R.string.email_must_be_filled_cn;
					if (c().f_russian_translation_ifun) stringXML = R.string.email_must_be_filled_trus;
					
					
					if (c().f_garvitia_thailand) stringXML = R.string.email_must_be_filled_thailand;
					
					
					c().showToastLong(Activity_, Activity_.getString(stringXML));
					
					return boo;
				}
				
				if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					
					
					int stringXML = R.string.email_is_invalid;
					if (c().f_cn_translation) stringXML = R.string.email_is_invalid_cn;
					if (c().f_russian_translation_ifun) stringXML = R.string.email_is_invalid_trus;
					
					
					if (c().f_garvitia_thailand) stringXML = R.string.email_is_invalid_thailand;
					
					if (c().f_russian_translation_ifun) stringXML = R.string.email_is_invalid_trus;

					
					
					c().showToastLong(Activity_, Activity_.getString( stringXML));
					
					return boo;
				}
				
				
				
				
				// Checked last, so an unchecked agreement is reported only once every field is
				// valid.
				if(!isAgree) {


					int stringXML = R.string.eula_is_unchecked;
					if (c().f_cn_translation) stringXML = R.string.eula_is_unchecked_cn;
					if (c().f_russian_translation_ifun) stringXML = R.string.eula_is_unchecked_trus;
					
					
					if (c().f_garvitia_thailand) stringXML = R.string.eula_is_unchecked_thailand;
					
					
					c().showToastLong(Activity_, Activity_.getString( stringXML));
					
					return boo;
				}
				
				
				
				
				
				// Reached only when every check above has passed.
				boo = true;
				
				
				
			}catch(Exception e) {
				
				
			}
				
				return boo;

		
		
	}


		/**
		 * Mirrors isAgree onto the checkbox. Once onCreate's listener is attached, setChecked
		 * fires it, and it writes the same value back to isAgree.
		 */
		public void check_button() {

			try {

				if(check_button == null)return;

				c().log("check_button isAgree "+isAgree);
				if (isAgree) {

					check_button.setChecked(true);

				} else {
					check_button.setChecked(false);

				}
			} catch (Exception e) {

			}
		};
		
	

}
