package id.fn.library;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import id.fn.controller.Common;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one OkHttp client of the SDK. post and get enqueue, so the callback runs on OkHttp's
 * background thread, never on the main thread.
 */
public class LibOkhttp {
    public static final String cname = "LibOkhttp ";
    /**
     * BT images are cached under getCacheDir() + folderbt, one file per last URL segment, which is
     * where BoilerplateItemRView.getcachefile looks for them. The leading "/" is needed because
     * getcachefile adds no separator.
     */
    public static String folderbt = "/idfnbtimg";
    private static OkHttpClient OkHttpClient_;

    public static LibOkhttp init() {
        return new LibOkhttp();
    }

    public static Common c() {
        return Common.c();
    }

    public static synchronized OkHttpClient getClient() {
        if (OkHttpClient_ == null) {
            OkHttpClient_ = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return OkHttpClient_;
    }

    public void post(String url, RequestBody RequestBody_, Callback Callback_) {
        c().log(cname + "post " + url);
        Request request = new Request.Builder().url(url).post(RequestBody_).build();
        getClient().newCall(request).enqueue(Callback_);
    }

    public void get(String url, Callback Callback_) {
        c().log(cname + "get " + url);
        Request request = new Request.Builder().url(url).get().build();
        getClient().newCall(request).enqueue(Callback_);
    }

    /**
     * Blocking GET for callers already off the main thread. The caller closes the response.
     */
    public Response getSync(String url) throws IOException {
        c().log(cname + "getSync " + url);
        Request request = new Request.Builder().url(url).get().build();
        return getClient().newCall(request).execute();
    }
}
