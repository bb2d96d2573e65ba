/*
 * Runs a settings screen whose buttons write values through Common's encrypted preference helper
 * and then ask the user to restart for them to apply. onCreate loads a list of titles from
 * ParseJson and labels fifteen numbered buttons with it. Tapping a numbered button stores that
 * index, but only when a non-empty title exists for it. Other buttons set or clear a flag pair, or
 * delete all preferences. As with the other controllers, initVar must supply the activity before
 * onCreate.
 */
package id.fn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.model.Account;

import id.fn.R;
import id.fn.activity.CheckAllGameActivity;
import id.fn.model.LoginListener;

import org.json.JSONObject;

/**
 * The login and authentication callbacks below are empty, so events delivered here have no effect.
 */
public class CheckAllGameActivityController implements LoginListener, AuthenticationListener {
    public static final String cname = "CheckAllGameActivityController ";

    public static CheckAllGameActivityController init() {

        return new CheckAllGameActivityController();
    }

    public static Common c() {
        return Common.c();

    }


    /**
     * Set by initVar and used, without null checks, by onCreate and the click handlers.
     */
    public Activity Activity_;

    public void initVar(Activity activity) {
        this.Activity_ = activity;

    }

    /**
     * Always opens the same screen in a new task; getClassMe ignores its context.
     */
    public static void startActivity(Activity activity) {
        String cnamesub = " startActivity";
        c().log(cname + cnamesub);
        Intent _intent = new Intent(activity, getClassMe(activity));
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(_intent);
    }

    public static Class getClassMe(Context c) {
        return CheckAllGameActivity.class;
    }

    public void onBackPressed() {
        if (this.Activity_ != null) {
            this.Activity_.onBackPressed();
        }
    }

    @Override
    public void onLoginComplete(int statusCode, String message, Account result) {

    }

    @Override
    public void onAuthenticated(int statusCode, Account result) {

    }


    JSONObject JSONObject_t;
    String api_response = "";
    /**
     * Empty until onCreate loads the titles, so getTitle returns "" for every index before then.
     */
    String[] title = {};

    /**
     * Any failure, such as an out-of-range index or a null array, gives "" instead of throwing.
     * Example: with three titles, getTitle(5) returns "".
     */
    public String getTitle(int i) {
        String r = "";
        try {
            r = title[i];
        } catch (Exception e) {
        }
        return r;

    }

    /**
     * Only indices with a non-empty title are stored, so the title[pos] read in the toast is
     * already known to be in range. The companion key is cleared to "" first, then the index is
     * written as text; for example, pos 2 is stored as "2".
     */
    public void setCheckallgameact(int pos) {


        if (!TextUtils.isEmpty(getTitle(pos))) {
            c().setget_preference_str_crypt("", Activity_, Common.set_id, "idfn20check4llg3eactfpr");
            c().setget_preference_str_crypt("" + pos, Activity_, Common.set_id, "idfn20check4llg3eact");
            c().showToastLong(this.Activity_, "Please Restart for Setting " + title[pos]);

        }
    }

    /**
     * Turns the user-mod flag on and stores the given id, both through Common's static setters.
     */
    public static void setAdidMod(String adid){

        Common.setIsUserMod(true);
        Common.setAdidMod(adid);

    }



    public void onCreate(Bundle savedInstanceState) {
        this.Activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.Activity_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        c().setLocale(Activity_);



        // Only this single layout is ever used, whatever orientation is in effect.
        int activity_checkallgame = R.layout.activity_checkallgame;
        c().isF_landscape_only();
        this.Activity_.setContentView(activity_checkallgame);
        Common.setbgloginidfn(Activity_);


        // The titles must be loaded before the numbered buttons below are labelled, or they would
        // all show "".
        title = ParseJson.getConfigMultivendorTitle();


        this.Activity_.findViewById(R.id.BTN_ClosePopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });

        // Writes "1" to two keys. The cangetadid button below clears only the first of them, so
        // the second stays "1" after it.
        Button restartnoadid = (Button) this.Activity_.findViewById(R.id.restartnoadid);
        restartnoadid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                c().setget_preference_str_crypt("1", Activity_, Common.set_id, "idfn20r776artnoadid");
                c().setget_preference_str_crypt("1",Activity_,Common.set_id,"idfn20check4llg3eactfpr");
                c().showToastLong(Activity_,"restartnoadid, Please Restart");
            }
        });
        Button cangetadid = (Button) this.Activity_.findViewById(R.id.cangetadid);
        cangetadid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                c().setget_preference_str_crypt("", Activity_, Common.set_id, "idfn20r776artnoadid");
                c().showToastLong(Activity_,"cangetadid, Please Restart");
            }
        });

        // Deletes every stored preference through Common, not just the keys this screen writes.
        Button restart = (Button) this.Activity_.findViewById(R.id.restart);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                c().deleteAllPreference(Activity_);
                c().showToastLong(Activity_,"deleteAllPreference, Please Restart");
            }
        });








        // Buttons 0 to 14 all follow the same pattern. Each is labelled getTitle(i) and passes i
        // to setCheckallgameact. Example: with four titles, buttons 4 to 14 show empty text and do
        // nothing when tapped, since setCheckallgameact skips empty titles.
        Button btn__0 = (Button) this.Activity_.findViewById(R.id.BTN_0);
        btn__0.setText(getTitle(0));
        btn__0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(0);
            }
        });

        Button btn__1 = (Button) this.Activity_.findViewById(R.id.BTN_1);
        btn__1.setText(getTitle(1));
        btn__1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(1);
            }
        });
        Button btn__2 = (Button) this.Activity_.findViewById(R.id.BTN_2);
        btn__2.setText(getTitle(2));
        btn__2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(2);
            }
        });

        Button btn__3 = (Button) this.Activity_.findViewById(R.id.BTN_3);
        btn__3.setText(getTitle(3));
        btn__3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(3);
            }
        });

        Button btn__4 = (Button) this.Activity_.findViewById(R.id.BTN_4);
        btn__4.setText(getTitle(4));
        btn__4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(4);
            }
        });

        Button btn__5 = (Button) this.Activity_.findViewById(R.id.BTN_5);
        btn__5.setText(getTitle(5));
        btn__5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(5);
            }
        });

        Button btn__6 = (Button) this.Activity_.findViewById(R.id.BTN_6);
        btn__6.setText(getTitle(6));
        btn__6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(6);
            }
        });

        Button btn__7 = (Button) this.Activity_.findViewById(R.id.BTN_7);
        btn__7.setText(getTitle(7));
        btn__7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(7);
            }
        });

        Button btn__8 = (Button) this.Activity_.findViewById(R.id.BTN_8);
        btn__8.setText(getTitle(8));
        btn__8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(8);
            }
        });
        Button btn__9 = (Button) this.Activity_.findViewById(R.id.BTN_9);
        btn__9.setText(getTitle(9));
        btn__9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(9);
            }
        });
        Button btn__10 = (Button) this.Activity_.findViewById(R.id.BTN_10);
        btn__10.setText(getTitle(10));
        btn__10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(10);
            }
        });
        Button btn__11 = (Button) this.Activity_.findViewById(R.id.BTN_11);
        btn__11.setText(getTitle(11));
        btn__11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(11);
            }
        });

        Button btn__12 = (Button) this.Activity_.findViewById(R.id.BTN_12);
        btn__12.setText(getTitle(12));
        btn__12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(12);
            }
        });
        Button btn__13 = (Button) this.Activity_.findViewById(R.id.BTN_13);
        btn__13.setText(getTitle(13));
        btn__13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(13);
            }
        });
        // This is the last numbered button, so any title past index 14 has no button on this
        // screen.
        Button btn__14 = (Button) this.Activity_.findViewById(R.id.BTN_14);
        btn__14.setText(getTitle(14));
        btn__14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCheckallgameact(14);
            }
        });

    }

}
