package id.fn.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.fn.R;
import id.fn.controller.Common;

import org.json.JSONObject;

/**
 * Profile tab of the classic profile screen: shows the fields of the user JSON in json_api. A
 * missing or empty value leaves the layout's "-".
 */
public class ProfileFragment extends Fragment {
    public String json_api = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        try {
            JSONObject JSONObject_ = new JSONObject(json_api);
            // Same fallback as the black theme's profile: the last login's username.
            String username = JSONObject_.optString("username", "");
            if (TextUtils.isEmpty(username)) {
                JSONObject_.put("username", Common.c().getLastUsername(getActivity()));
            }
            settext(view, JSONObject_, "username", R.id.usernametv);
            settext(view, JSONObject_, "name", R.id.nametv);
            settext(view, JSONObject_, "email", R.id.emailtv);
            settext(view, JSONObject_, "phone", R.id.phonetv);
            settext(view, JSONObject_, "gender", R.id.gendertv);
            settext(view, JSONObject_, "region", R.id.regiontv);
        } catch (Exception e) {
        }
        return view;
    }

    void settext(View view, JSONObject JSONObject_, String key, int id) {
        String text_ = JSONObject_.optString(key, "");
        if (!TextUtils.isEmpty(text_)) {
            ((TextView) view.findViewById(id)).setText(text_);
        }
    }
}
