/*
 * Drives the update-profile screen for an activity that hands its lifecycle calls to this
 * controller. startActivity launches the portrait or landscape activity class with the profile
 * JSON as the "json" extra, and onCreate reads it back and passes it to parseJson. parseJson fills
 * the edit fields, locks the ID and username fields, builds the region spinner and wires the copy,
 * gender and submit buttons. The gender icons and the spinner store the user's choices in the
 * gender and region fields, and doUpdateProfile reads those together with the field text to send
 * the request. initVar must run before onCreate, because every instance method uses Activity_.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.garvitia.android.controller.listener.OnInitIndoCasualListener;

import id.fn.R;
import id.fn.activity.UpdateProfileActivity;
import id.fn.activity.UpdateProfileLandscapeActivity;
import id.fn.model.AdapterSpinner;
import id.fn.model.BoilerplateItemRView;
import id.fn.model.BoilerplateWebapi;
import id.fn.model.Enumm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfileActivityController {
	public static final String cname = "UpdateProfileActivityController ";
	/**
	 * Set only by initVar, and used without a null check everywhere except onBackPressed.
	 */
	public Activity Activity_;
	/**
	 * Null until parseJson looks them up, so doUpdateProfile must only run after parseJson has
	 * succeeded.
	 */
	EditText ET_ID,ET_Username,ET_name,ET_Email,ET_Phone;
	
	public static UpdateProfileActivityController init(){
		return new UpdateProfileActivityController();
	}
	public static Common c(){
		return Common.c();
	}
	String json = "";
	/**
	 * The target class is chosen when the call is made, through getClassMe. The JSON travels under
	 * the "json" key, which onCreate reads back.
	 */
	public static void startActivity(Activity activity,Enumm type,String json) {
		c().log("UpdateProfileActivityController  startActivity");
		Intent intent = new Intent(activity, getClassMe(activity));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("json",json);
		activity.startActivity(intent);
	}
	/**
	 * Returns the landscape activity when the given context reports landscape orientation, and the
	 * portrait activity otherwise.
	 */
	public static Class getClassMe(Context act) {
		Class clazz = UpdateProfileActivity.class;
		if(c().isLandscape_screenorientation(act)){
			clazz = UpdateProfileLandscapeActivity.class;
		}
		return clazz;
	}
	public static boolean IsClose = false;
	public void initVar(Activity act) {
		Activity_ = act;
	}
	
	/**
	 * Falls back to "" only when reading the intent throws. A missing extra comes back as null
	 * from getStringExtra and is returned as it is.
	 */
	public String getStringExtra(String key,Activity act) {
		String value = "";
		try{
			value = act.getIntent().getStringExtra(key);
		}catch(Exception e) {
		}
		return value;
	}
	
	public void onBackPressed() {
		if(Activity_!=null) {
			Activity_.onBackPressed();
		}
	}
	
	/**
	 * An absent or empty value leaves the field's current text in place. The enabled state is
	 * still applied, so a field with no data can still be locked. Any exception is swallowed.
	 */
	public void settexttools(JSONObject json, String key, EditText et,boolean isenable) {
		try {
			String val = json.optString(key, "");
			if(!TextUtils.isEmpty(val)) {
				et.setText(val);
			}
			if(!isenable) {
				et.setEnabled(false);
			}else {
				et.setEnabled(true);
			}
		}catch(Exception e) {
		}
	}
	/**
	 * Both icons stay null until parseJson looks them up. A setGender call before that fails
	 * inside its own catch.
	 */
	ImageView imgmale = null;
	ImageView imgfemale = null;
	/**
	 * Holds "M", "F", or whatever uppercased value came from the server JSON. It is sent as it is.
	 */
	String gender = "";
	/**
	 * The value is stored before any drawing, so it is kept even if the icon update throws. "M"
	 * lights the male icon, "F" lights the female icon, and any other value turns both off. A null
	 * type leaves gender null, and the equals call throws into the empty catch.
	 */
	public void setGender(String type) {
		try {
			gender = type;
		if(type.equals("M")) {
			imgmale.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.icmaleonm));
			imgfemale.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.icfemaleoffm));
		}else if (type.equals("F")) {
			imgmale.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.icmaleoffm));
			imgfemale.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.icfemaleonm));
			}else {
				imgmale.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.icmaleoffm));
				imgfemale.setImageDrawable(Activity_.getResources().getDrawable(R.drawable.icfemaleoffm));
			}
		}catch(Exception e) {}
	}
	/**
	 * A non-empty email must match Patterns.EMAIL_ADDRESS, otherwise only a toast is shown and
	 * nothing is sent. An empty email skips the check and is sent as "". Both sending paths build
	 * the same request.
	 */
	private void doUpdateProfile() {
		String email = ET_Email.getText().toString();
		if(!TextUtils.isEmpty(email)) {
			if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				// if invalid email
				c().showToastShort(Activity_,Activity_.getString( R.string.email_is_invalid));
			}else {
				BoilerplateWebapi b = BoilerplateWebapi.init();
				b.Activity_ = Activity_;
				// On success this sets ProfileSysActivityController.isOpenUpdateProfile and shows
				// a toast. A failure shows nothing.
				b.OnInitIndoCasualListener_ = new OnInitIndoCasualListener() {
					
					@Override
					public void onSuccess() {
						ProfileSysActivityController.isOpenUpdateProfile=true;
						c().showToastShort(Activity_,c().getStringXML( R.string.translation_updated,Activity_));
					}
					
					@Override
					public void onFailure(String msg) {
					}
				};
				String username = ET_Username.getText().toString();
				String name = ET_name.getText().toString();
				String phone = ET_Phone.getText().toString();
				String gender_ = gender;
				// The four empty strings fill the positions between gender and email. region stays
				// "" until the spinner reports a selection.
				b.doUpdateProfile(Activity_,username, name,phone,gender_,"","","","",email,region);
				WebApi.init().doUpdateProfile(b);
			}
		}else {
			
			BoilerplateWebapi b = BoilerplateWebapi.init();
			b.Activity_ = Activity_;
			b.OnInitIndoCasualListener_ = new OnInitIndoCasualListener() {
				
				@Override
				public void onSuccess() {
					ProfileSysActivityController.isOpenUpdateProfile=true;
					c().showToastShort(Activity_,c().getStringXML( R.string.translation_updated,Activity_));
				}
				
				@Override
				public void onFailure(String msg) {
				}
			};
			String username = ET_Username.getText().toString();
			String name = ET_name.getText().toString();
			String phone = ET_Phone.getText().toString();
			String gender_ = gender;
			b.doUpdateProfile(Activity_,username, name,phone,gender_,"","","","",email,region);
			WebApi.init().doUpdateProfile(b);
		}
	}
	public void parseJson(String json) {
		Common.isblacktheme(Activity_);
		try {
			JSONObject j =new JSONObject(json);
			ET_ID = (EditText) Activity_.findViewById(R.id.ET_ID);
			settexttools(j, "id_user", ET_ID,false);
			ET_Username = (EditText) Activity_.findViewById(R.id.ET_Username);
			// A missing or empty username is replaced with Common.getLastUsername before it is
			// shown. This also writes it into the local JSON object.
			if(TextUtils.isEmpty(j.optString("username"))) {
				j.put("username", Common.getLastUsername(Activity_));
			}
			settexttools(j, "username", ET_Username,false);
			ET_name = (EditText) Activity_.findViewById(R.id.ET_name);
			settexttools(j, "name", ET_name,true);
			ET_Email = (EditText) Activity_.findViewById(R.id.ET_Email);
			View view =  Activity_.findViewById(R.id.ET_Emailbg);
			// a verified email is shown as disabled and can no longer be edited
			String is_verified= j.optString("is_verified","");
			// Only "0" and "1" change the background. Any other value, including a missing key,
			// keeps the existing background and leaves the email editable.
			boolean isenableemail = true;
			if(is_verified.equals("0")) {
				view.setBackground(Activity_.getResources().getDrawable(R.drawable.bg_blackedittextsdk));
				isenableemail = true;
			}else if(is_verified.equals("1")) {
				view.setBackground(Activity_.getResources().getDrawable(R.drawable.bg_blackedittextsdkdisable));
				isenableemail = false;
			}
			settexttools(j, "email", ET_Email,isenableemail);
			ET_Phone = (EditText) Activity_.findViewById(R.id.ET_Phone);
			settexttools(j, "phone", ET_Phone,true);
			
			
			Activity_.findViewById(R.id.updateprofile).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doUpdateProfile();
				}
			});
			Spinner spinnerregion = (Spinner)Activity_.findViewById(R.id.spinnerregion);
			// A JSON array of region names whose first entry is the empty string, so selecting
			// position 0 sets region to "".
			String country = "[\"\",\"Afghanistan\",\"Albania\",\"Algeria\",\"Andorra\",\"Angola\",\"Antigua and Barbuda\",\"Argentina\",\"Armenia\",\"Austria\",\"Azerbaijan\",\"Bahrain\",\"Bangladesh\",\"Barbados\",\"Belarus\",\"Belgium\",\"Belize\",\"Benin\",\"Bhutan\",\"Bolivia\",\"Bosnia and Herzegovina\",\"Botswana\",\"Brazil\",\"Brunei\",\"Bulgaria\",\"Burkina Faso\",\"Burundi\",\"Cabo Verde\",\"Cambodia\",\"Cameroon\",\"Canada\",\"Central African Republic\",\"Chad\",\"Channel Islands\",\"Chile\",\"China\",\"Colombia\",\"Comoros\",\"Congo\",\"Costa Rica\",\"C\u00f4te d'Ivoire\",\"Croatia\",\"Cuba\",\"Cyprus\",\"Czech Republic\",\"Denmark\",\"Djibouti\",\"Dominica\",\"Dominican Republic\",\"DR Congo\",\"Ecuador\",\"Egypt\",\"El Salvador\",\"Equatorial Guinea\",\"Eritrea\",\"Estonia\",\"Eswatini\",\"Ethiopia\",\"Faeroe Islands\",\"Finland\",\"France\",\"French Guiana\",\"Gabon\",\"Gambia\",\"Georgia\",\"Germany\",\"Ghana\",\"Gibraltar\",\"Greece\",\"Grenada\",\"Guatemala\",\"Guinea\",\"Guinea-Bissau\",\"Guyana\",\"Haiti\",\"Holy See\",\"Honduras\",\"Hong Kong\",\"Hungary\",\"Iceland\",\"India\",\"Indonesia\",\"Iran\",\"Iraq\",\"Ireland\",\"Isle of Man\",\"Israel\",\"Italy\",\"Jamaica\",\"Japan\",\"Jordan\",\"Kazakhstan\",\"Kenya\",\"Kuwait\",\"Kyrgyzstan\",\"Laos\",\"Latvia\",\"Lebanon\",\"Lesotho\",\"Liberia\",\"Libya\",\"Liechtenstein\",\"Lithuania\",\"Luxembourg\",\"Macao\",\"Madagascar\",\"Malawi\",\"Malaysia\",\"Maldives\",\"Mali\",\"Malta\",\"Mauritania\",\"Mauritius\",\"Mayotte\",\"Mexico\",\"Moldova\",\"Monaco\",\"Mongolia\",\"Montenegro\",\"Morocco\",\"Mozambique\",\"Myanmar\",\"Namibia\",\"Nepal\",\"Netherlands\",\"Nicaragua\",\"Niger\",\"Nigeria\",\"North Korea\",\"North Macedonia\",\"Norway\",\"Oman\",\"Pakistan\",\"Panama\",\"Paraguay\",\"Peru\",\"Philippines\",\"Poland\",\"Portugal\",\"Qatar\",\"R\u00e9union\",\"Romania\",\"Russia\",\"Rwanda\",\"Saint Helena\",\"Saint Kitts and Nevis\",\"Saint Lucia\",\"Saint Vincent and the Grenadines\",\"San Marino\",\"Sao Tome & Principe\",\"Saudi Arabia\",\"Senegal\",\"Serbia\",\"Seychelles\",\"Sierra Leone\",\"Singapore\",\"Slovakia\",\"Slovenia\",\"Somalia\",\"South Africa\",\"South Korea\",\"South Sudan\",\"Spain\",\"Sri Lanka\",\"State of Palestine\",\"Sudan\",\"Suriname\",\"Sweden\",\"Switzerland\",\"Syria\",\"Taiwan\",\"Tajikistan\",\"Tanzania\",\"Thailand\",\"The Bahamas\",\"Timor-Leste\",\"Togo\",\"Trinidad and Tobago\",\"Tunisia\",\"Turkey\",\"Turkmenistan\",\"Uganda\",\"Ukraine\",\"United Arab Emirates\",\"United Kingdom\",\"United States\",\"Uruguay\",\"Uzbekistan\",\"Venezuela\",\"Vietnam\",\"Western Sahara\",\"Yemen\",\"Zambia\",\"Zimbabwe\"]";
			try {
				JSONArray l = new JSONArray(country);
				// Items are appended in array order, so a spinner position is also the index into
				// List_spinner, which onItemSelected relies on.
				for(int a = 0;a<l.length();a++) {
					BoilerplateItemRView b = new BoilerplateItemRView();
					b.setName(l.optString(a));
					List_spinner.add(b);
				}
			}catch(Exception e) {}
			AdapterSpinner myAdapter = new AdapterSpinner(Activity_, List_spinner);
			spinnerregion.setAdapter(myAdapter);
			spinnerregion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        @Override
		        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		        	// Keeps the selected name for doUpdateProfile to send. Position 0 gives "".
		        	region = List_spinner.get(position).getName();
		        	
		        }
		        @Override
		        public void onNothingSelected(AdapterView<?> parentView) {
		        }
		    });
			// Preselects the saved "region" from the JSON, using the adapter's own lookup to find
			// its position.
			spinnerregion.setSelection(myAdapter.getCountryIndex(j.optString("region", "")));
			
			
			
			Activity_.findViewById(R.id.bcopy).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					c().showToastShort(Activity_,c().getStringXML( R.string.translation_copyid,Activity_));
					ClipboardManager clipboard = (ClipboardManager) Activity_.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the current text of the ID field as plain text with an empty label.
					ClipData clip = ClipData.newPlainText("", ET_ID.getText());
					clipboard.setPrimaryClip(clip);
				}
			});
			imgmale = (ImageView)Activity_.findViewById(R.id.imgmale);
			imgfemale = (ImageView)Activity_.findViewById(R.id.imgfemale);
			String genderr = j.optString("gender", "");
			if(!TextUtils.isEmpty(genderr)) {
				// Uppercasing lets a lowercase value such as "f" match the "F" branch in
				// setGender.
				genderr = genderr.toUpperCase();
				gender = genderr;
				setGender(gender);
			}
			imgmale.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setGender("M");
				}
			});
			imgfemale.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setGender("F");
				}
			});
		}catch(Exception e) {}
	}
	/**
	 * Shared by the adapter and the selection listener; the item order must match the spinner
	 * positions.
	 */
	private List<BoilerplateItemRView> List_spinner = new ArrayList<BoilerplateItemRView>();
	String region = "";
	/**
	 * The window feature must be requested before setContentView. parseJson runs only after the
	 * layout is inflated, because its findViewById calls need the views. The landscape layout is
	 * used only when the landscape-only flag is set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Common.c().setLocale(Activity_);
		int layout = R.layout.activity_updateprofilep;
		if( Common.c().isF_landscape_only()) {
			layout = R.layout.activity_updateprofilel;
		}
		Activity_.setContentView(layout);
		json = getStringExtra("json",Activity_);
		parseJson(json);
		Activity_.findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Activity_.onBackPressed();
			}
		});
	}
	public void onResume() {}
}
