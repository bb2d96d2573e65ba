package id.fn.library;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into an ImageView with Glide, tied to the activity's lifecycle. An empty URL
 * loads nothing.
 */
public class LibGlide {
    public void setImage(String url, Activity Activity_, ImageView ImageView_) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(Activity_).load(url).into(ImageView_);
    }
}
