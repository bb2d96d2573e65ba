/*
 * Bridges a JavaScript layer to native SDKs through static methods. Most entry points take a JSON
 * string from the script side, read its fields, and call the imported SDK (login, user center,
 * top-up, role events), Adjust, or Firebase. Results go back to the script through
 * BindingJs.callJs under the same name as the request. Every method that touches the activity
 * needs mMainActivity set first. pay and saveActionInfo keep state in static fields across calls.
 */
package meng52;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvitia.android.Garvitia;
import com.garvitia.gp.wottk.R;

import custom.ListenerGetUserId;
import custom.SwitchAccountListener;

import org.json.JSONObject;

public class Tools {
    private static final String TAG = "Tools";

	/**
	 * Must be assigned before login, pay, savePlayerInfo and the other activity users run; until
	 * then those calls dereference null and throw NullPointerException, which only some methods
	 * catch.
	 */
	public static Activity mMainActivity;

	/**
	 * These three are written only by pay and are not passed to the top-up call; they just keep
	 * the last request's values for other code to read.
	 */
	public static String mProductId = "";
	public static String mGoodsMoney = "";
	public static String mRealMoney = "";

	/**
	 * Appended to the initSDK reply; while empty, the reply equals the incoming string, so "abc"
	 * is returned as "abc".
	 */
	public static String chName = "";
	public static String chName_package = "";

	public static void init(){
		initSDKData();
	}

	private static void initSDKData() {
	}

	public static void initSDK(String jsStr) {
		BindingJs.callJs("initSDK", jsStr + chName);
	}

	public static void checkUpdate(String jsStr) {
		Log.i(TAG, "checkUpdate: " + jsStr);
	}

	public static void login(final String jsStr) {
        // The login is posted to the handler's queue instead of running on the calling thread; the
        // result arrives later through the listener.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Garvitia.login_getUserId(new ListenerGetUserId() {
                    @Override
                    public void onSuccess(String userId, String username, String json_login_api_response, String token) {
                        try {
                            // The four login values are sent as a JSON object; if building it
                            // fails, the error is only printed and the script gets no login reply.
                            JSONObject object = new JSONObject();
                            object.put("userId", userId);
                            object.put("username", username);
                            object.put("json_login_api_response", json_login_api_response);
                            object.put("token", token);

                            BindingJs.callJs("login",  object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed login is only logged, so the script side receives no callback
                        // in this case.
                        Log.i(TAG, "onFailure: ");
                    }
                }, mMainActivity);
            }
        });

	}

	public static void logout(final String jsStr) {
		// Logout does no sign-out of its own; it opens the user center, and the null argument is
		// unused there.
		openUserCenter(null);
	}

	public static void openUserCenter(final String jsStr) {
		Garvitia.usercenter(mMainActivity, new SwitchAccountListener() {

			@Override
			public void OnSwitchAccountClicked() {

			}

			@Override
			public void OnAfterSuccessLoginFromSwitchAccount() {

				// The page reloads only after a switch-account login, and only when the held
				// activity is a MainActivity.
				if(mMainActivity instanceof MainActivity){
					((MainActivity)mMainActivity).reLoad();
				}
			}

		});

	}

	public static void pay(String jsStr) {
		try {
			// Every key below is required; a missing one throws JSONException, which is caught, so
			// no top-up starts. Fields read before the failure, such as mProductId, are already
			// overwritten.
			JSONObject object = new JSONObject(jsStr);

			mProductId = object.getString("product_id");
			String order_id = object.getString("order_id");
			String goods_id = object.getString("goods_id");
			String goods_name = object.getString("goods_name");
			mGoodsMoney = object.getString("goods_money");
			String server_id = object.getString("server_id");
			String server_name = object.getString("server_name");
			String role_id = object.getString("role_id");
			String role_name = object.getString("role_name");
			String role_level = object.getString("role_level");
			mRealMoney = object.getString("real_money");
			String ext = object.getString("ext");

			// The argument order differs from the read order: server name comes before role level,
			// and goods data follows the role fields.
			Garvitia.getGarvitia_().topup(mMainActivity, order_id, server_id, server_name, role_level, role_id, role_name,
					goods_id, goods_name, ext, MainActivity.self);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void savePlayerInfo(String jsStr) {
		try {
			JSONObject object = new JSONObject(jsStr);

			// All seven fields must be present for every type, even where they go unused; a type
			// "1000" request without role_power still fails at the getString call.
			String type = object.getString("type");

			String server_id = object.getString("server_id");
			String server_name = object.getString("server_name");
			String role_id = object.getString("role_id");
			String role_name = object.getString("role_name");
			String role_level = object.getString("role_level");
			String role_vip = object.getString("role_vip");
			String role_power = object.getString("role_power");

			// Type "1000" (role creation) and type "1" (role selection) each return early, so they
			// never reach the level-up or power branches.
			if (type.equals("1000")) {
				Garvitia.createRole(mMainActivity,
						server_id,
						role_id,
						server_name,
						role_name);

				uploadEvent("p1izt0", "create_role");

				return;
			}

			if (type.equals("1")) {

				Garvitia.selectRole(mMainActivity,
						server_id,
						role_id,
						role_level,
						server_name,
						role_name,
						role_vip,
						role_power);
				return;
			}

			if (type.equals("2")) { //level up

				String event = "";
				// Levels 5 and 10 report an extra Adjust/Firebase event in addition to the
				// logEvent call below.
				if (role_level.equals("5")) {
					uploadEvent("jjic5o", "official_residence_level5");
				} else if (role_level.equals("10")) {
					uploadEvent("k9w3u7", "official_residence_level10");
				}

				Resources res = mMainActivity.getResources();

				// Levels "1" to "33" map to their own string resource; any other level, such as
				// "34", leaves event empty, and logEvent is still called with that empty name.
				switch (role_level){
					case "1":
						event = res.getString(R.string.event_mansion_lv1);
						break;
					case "2":
						event = res.getString(R.string.event_mansion_lv2);
						break;
					case "3":
						event = res.getString(R.string.event_mansion_lv3);
						break;
					case "4":
						event = res.getString(R.string.event_mansion_lv4);
						break;
					case "5":
						event = res.getString(R.string.event_mansion_lv5);
						break;
					case "6":
						event = res.getString(R.string.event_mansion_lv6);
						break;
					case "7":
						event = res.getString(R.string.event_mansion_lv7);
						break;
					case "8":
						event = res.getString(R.string.event_mansion_lv8);
						break;
					case "9":
						event = res.getString(R.string.event_mansion_lv9);
						break;
					case "10":
						event = res.getString(R.string.event_mansion_lv10);
						break;
					case "11":
						event = res.getString(R.string.event_mansion_lv11);
						break;
					case "12":
						event = res.getString(R.string.event_mansion_lv12);
						break;
					case "13":
						event = res.getString(R.string.event_mansion_lv13);
						break;
					case "14":
						event = res.getString(R.string.event_mansion_lv14);
						break;
					case "15":
						event = res.getString(R.string.event_mansion_lv15);
						break;
					case "16":
						event = res.getString(R.string.event_mansion_lv16);
						break;
					case "17":
						event = res.getString(R.string.event_mansion_lv17);
						break;
					case "18":
						event = res.getString(R.string.event_mansion_lv18);
						break;
					case "19":
						event = res.getString(R.string.event_mansion_lv19);
						break;
					case "20":
						event = res.getString(R.string.event_mansion_lv20);
						break;
					case "21":
						event = res.getString(R.string.event_mansion_lv21);
						break;
					case "22":
						event = res.getString(R.string.event_mansion_lv22);
						break;
					case "23":
						event = res.getString(R.string.event_mansion_lv23);
						break;
					case "24":
						event = res.getString(R.string.event_mansion_lv24);
						break;
					case "25":
						event = res.getString(R.string.event_mansion_lv25);
						break;
					case "26":
						event = res.getString(R.string.event_mansion_lv26);
						break;
					case "27":
						event = res.getString(R.string.event_mansion_lv27);
						break;
					case "28":
						event = res.getString(R.string.event_mansion_lv28);
						break;
					case "29":
						event = res.getString(R.string.event_mansion_lv29);
						break;
					case "30":
						event = res.getString(R.string.event_mansion_lv30);
						break;
					case "31":
						event = res.getString(R.string.event_mansion_lv31);
						break;
					case "32":
						event = res.getString(R.string.event_mansion_lv32);
						break;
					case "33":
						event = res.getString(R.string.event_mansion_lv33);
						break;
					default:{

						break;
					}

				}

				// No parameters are attached; only the event name carries the level.
				Bundle eventValues = new Bundle();

				Garvitia.logEvent(mMainActivity, event, eventValues);

			} else if (type.equals("7")) {

				// Type "7" reports the role id and power as Adjust partner parameters, then the
				// same values to Firebase.
				AdjustEvent adjustEvent = new AdjustEvent("iwhma0");
				adjustEvent.addPartnerParameter("character", role_id);
				adjustEvent.addPartnerParameter("power", role_power);
				Adjust.trackEvent(adjustEvent);

				Bundle eventValues = new Bundle();
				eventValues.putString("character", role_id);
				// role_power must be a whole number here; "12.5" throws NumberFormatException
				// after Adjust has already tracked the event, so Firebase gets nothing.
				eventValues.putLong("power", Long.parseLong(role_power));

				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mMainActivity);
				firebaseAnalytics.logEvent("upgrade_battle_power", eventValues);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void saveActionInfo(String jsStr) {

		try {
			JSONObject object = new JSONObject(jsStr);
			String type = object.getString("type");


			// Type "1" is resource update progress, type "2" a summon by index, and type "4" a
			// level upgrade by index; other types do nothing.
			if (type.equals("1")) {//资源更新

				String progress_str = object.getString("progress");


				// With the flags below, the begin event fires on the first report under 0.30 and
				// the end event on the first report of exactly 1. Reports of 0.1, 0.5 and then 1.0
				// give begin, nothing, end.
				Double progress = Double.parseDouble(progress_str);

				if (!isUpdateResourceBegin && progress < 0.30) {
					isUpdateResourceBegin = true;
					uploadEvent("bffsx6", "update_loading");
				} else if (!isUpdateResourceEnd && progress == 1) {
					isUpdateResourceEnd = true;
					uploadEvent("m5x6um", "finish_update");
				}

			} else if (type.equals("2")) {

				String index = object.getString("index");

				if (index.equals("0")) {
					uploadEvent("eftbjm", "summon_koin");
				} else if (index.equals("1")) {
					uploadEvent("ng7aet", "summon_10_rice_wine");
				} else if (index.equals("2")) {
					uploadEvent("f1vv4t", "summon_1500golds");
				}
			} else if (type.equals("4")) {

				String index = object.getString("index");

				if (index.equals("3")) {
					uploadEvent("vb7jpl", "upgrade_gongdafu");
				} else if (index.equals("5")) {
					uploadEvent("8iz9dh", "upgrade_dashuzhang");
				} else if (index.equals("10")) {
					uploadEvent("cwp3dc", "upgrade_gongjue");
				}

			}


		} catch (
				Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both flags are static and never reset, so each update event is sent at most once while the
	 * process lives.
	 */
	static Boolean isUpdateResourceBegin = false;

	static Boolean isUpdateResourceEnd = false;

	// Reports the event to both Adjust and Firebase.
	public static void uploadEvent(String adjustEvent, String firebaseEvent) {
		Garvitia.AdjustEvent(adjustEvent);
		Garvitia.FirebaseEvent(mMainActivity, firebaseEvent);
	}

    public static void checkPackage(String jsStr) {
    	// Always replies 1, whatever the input.
    	BindingJs.callJs("checkPackage", 1);
	}

	public static void alert(String str) {
		Log.i("----测试映射---", "onPayResult: " + str);
	}

	public static void getPhoneID(String jsStr) {
    	// Always replies with an empty string; no device identifier is read.
    	BindingJs.callJs("getPhoneID", "");
	}

	public static String getAppName() {
		// Returns the package name, not the visible application label.
		return mMainActivity.getPackageName();
	}

	/**
	 * Both float methods are empty, so calls to them have no effect.
	 */
	public static void showFloat(){

	}

	public static void hideFloat(){

	}

	public static void pay_alipay(String jsStr){
		Log.i(TAG, "pay_alipay:" + jsStr);

	}

	public static void force_update_check(String jsStr) {
        PackageManager packageManager = mMainActivity.getPackageManager();

        try {
            // The version code is sent as a string, for example 42 becomes "42".
            PackageInfo packageInfo = packageManager.getPackageInfo(mMainActivity.getPackageName(), PackageManager.GET_ACTIVITIES);

            BindingJs.callJs("force_update_check", packageInfo.versionCode + "");
        } catch (Exception e) {
            e.printStackTrace();
		} catch (NoSuchMethodError e ) {
        	e.printStackTrace();
		}

	}

	public static void force_update_link(String jsStr){


		try {


			// Any missing key ends the method silently, with no dialog and no log.
			JSONObject jo = new JSONObject(jsStr);
			final String url = jo.getString("url");
			String title = jo.getString("title");
			String msg = jo.getString("msg");
			String btn_ok = jo.getString("btn_ok");

			AlertDialog dialog = new AlertDialog.Builder(mMainActivity).setTitle(title).setMessage(msg)
					.setPositiveButton(btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							other_fun(url);

						}
					}).show();
			// This only stops closing by an outside tap; the dialog itself stays cancelable.
			dialog.setCanceledOnTouchOutside(false);

		} catch (Exception e) {

		}



	}

	/**
	 * Opens the URL with ACTION_VIEW; if no app can handle it, startActivity throws
	 * ActivityNotFoundException, which is swallowed.
	 */
	public static void other_fun(String url) {
		try {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			mMainActivity.startActivity(intent);

		} catch (Exception e) {
		}
	}

}
