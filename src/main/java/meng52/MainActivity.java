/*
 * Runs a game inside a full-screen WebView that is set up from a remote JSON config. onCreate
 * shows the Splash dialog and fetches the config with OkHttp. The background callback passes
 * either the body or an error marker through urlHandler to the main thread. There, getURLjson
 * picks a remote page or a bundled asset page, and init builds and loads the WebView. Page
 * callbacks then dismiss the splash and, once both script lists are known, inject script tags.
 * Lifecycle events are forwarded to the Garvitia SDK, and completed top-ups update counters in
 * SharedPreferences and send milestone events through Tools.
 */
package meng52;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;
import com.garvitia.gp.wottk.R;

import custom.InterfaceActivityRemote;

import id.fn.model.InterfaceInitSDK;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends Activity implements InterfaceActivityRemote, TopupListener {
    private static final String TAG = "MainActivity";
    /**
     * Static handle to the latest instance. The OkHttp callbacks in initCfg send through it, so it
     * must be set before initCfg runs.
     */
    public static MainActivity self = null;

    private WebView mWeb;

    /**
     * Static so the WebViewClient can reach it. It is created in onCreate, before any page can
     * start loading.
     */
    public static Splash mSplash = null;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so messages are delivered there. This lets config handling show dialogs and create
     * the WebView after OkHttp's background callback.
     */
    Handler urlHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String body =(String) msg.obj;
            // The literal "error" is the failure marker from onFailure, so a response body that is
            // exactly that text is also treated as a failed fetch.
            if (body.equals("error")) {
                showNormalDialog("Koneksi tidak stabil, Periksa kembali koneksi anda");
            } else {
                getURLjson(body);
            }
        }
    };

    /**
     * baseJs comes from localHtml.js and addJs from the package's own localHtml entry.
     * onPageFinished injects only when both are non-null.
     */
    private JSONArray baseJs = null;
    private JSONArray addJs = null;
    /**
     * Each download URL is handed to an outside app via ACTION_VIEW instead of being downloaded in
     * the WebView. It uses Tools.mMainActivity, which onCreate sets.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(url);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(contentUrl);
            Tools.mMainActivity.startActivity(i);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Routes every resource request through the interceptor configured in initCache. Under
        // WebView rules, a null return means the WebView loads the resource itself.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        // String overload used by WebView before API 21, routed the same way.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }

        // http and https pages stay in the WebView (false). Any other scheme goes to the system as
        // an ACTION_VIEW intent in a new task. True is returned even when no app can open it, so
        // the WebView never tries to load that URL.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")||url.startsWith("https")){
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Tools.mMainActivity.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }

        // Fires on every page start, reloads included; Splash.dismissSplash closes the dialog one
        // second later.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mSplash.dismissSplash();
        }

        // Runs after each finished load, so a reload injects the scripts again.
        @Override
        public void onPageFinished(WebView view, String url) {
            if (baseJs != null && addJs != null) {
                mWeb.loadUrl("javascript:" + gameJS());
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Garvitia.InterfaceActivityRemote_ = this;
        Garvitia.InterfaceInitSDK_ = new InterfaceInitSDK() {
            @Override
            public void onSuccessInitSDK(int code, String skin) {
                Log.i(TAG, "onSuccessInitSDK");
            }

            @Override
            public void onFailedInitSDK(int code) {
                Log.i(TAG, "onFailedInitSDK: ");
            }
        };
        Garvitia.getInstance(this).onCreate(this, savedInstanceState);

        // Must come before setContentView, which init calls later once the config arrives.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//一直亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both static handles are set before initCfg, whose callbacks and the WebView listeners
        // read them.
        MainActivity.self = this;
        Tools.mMainActivity = this;
        Tools.init();
        // The interceptor must be initialised before init creates a WebView whose client calls it.
        initCache();

        // Stays on screen until a page starts loading. If the config never yields a URL, it is
        // never dismissed.
        mSplash = new Splash(this);
        mSplash.show();

        initCfg();
    }

    private void initCfg() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String runTime = formatter.format(new Date());
        // Appends the current time (pattern yyyy-MM-dd HH:mm:ss:SSS) to the config URL, so every
        // fetch, retries included, uses a different address.
        sendRequestWithOkhttp(getString(R.string.cfg_url)+runTime, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.obj = "error";
                MainActivity.self.urlHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                message.what = 0;
                // string() reads the whole body on this background thread and closes it.
                message.obj = response.body().string();
                MainActivity.self.urlHandler.sendMessage(message);
            }
        });
    }

    public void sendRequestWithOkhttp(String address, Callback callback) {
        // Creates a new client per call. enqueue runs the request asynchronously and invokes the
        // callback on an OkHttp worker thread, not the main thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }

    private void getURLjson(String JsonData) {
        try {
            String urlAddress = "";
            boolean isLocal = false;
            JSONObject jsonObject = new JSONObject(JsonData);
            String packageName = this.getPackageName()+Tools.chName_package;
            // getString throws if this key is absent, so the config must always carry this
            // top-level URL, even when a local page is used. The catch then shows the retry
            // dialog.
            urlAddress = jsonObject.getString(packageName);

            if (jsonObject.has("localHtml")) {
                JSONObject listObj = jsonObject.getJSONObject("localHtml");
                baseJs = listObj.getJSONArray("js");
                listObj = listObj.optJSONObject(packageName);
                if (listObj != null) {
                    isLocal = true;
                    addJs = listObj.getJSONArray("js");
                    urlAddress = listObj.getString("cfg");
                    init(urlAddress, isLocal);
                }
            }
            // The remote URL is used only when no local entry was found. An empty value loads
            // nothing and leaves the splash showing.
            if (!isLocal) {
                if (!urlAddress.isEmpty()) {
                    init(urlAddress, isLocal);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showNormalDialog("Koneksi tidak stabil, Periksa kembali koneksi anda");
        }
    }

    /**
     * Builds one script string that creates and appends a script element per URL, baseJs first and
     * then addJs. For baseJs ["a.js"] it yields var game_js0 =
     * document.createElement("script");game_js0.src="a.js";document.body.appendChild(game_js0);
     * Indices restart for addJs, and each element is appended before its variable is reassigned.
     */
    private String gameJS() {
        String jsString="";
        try {

            for (int i=0; i<baseJs.length(); i++) {
                jsString += "var game_js" + i + " = document.createElement(\"script\");";
                jsString += "game_js" + i +".src=\"" + baseJs.getString(i) + "\";";
                jsString += "document.body.appendChild(game_js"+ i + ");";
            }
            for (int i=0; i<addJs.length(); i++) {
                jsString += "var game_js" + i + " = document.createElement(\"script\");";
                jsString += "game_js" + i +".src=\"" + addJs.getString(i) + "\";";
                jsString += "document.body.appendChild(game_js"+ i + ");";
            }
        } catch (Exception e) {
            // Any JSON error drops the whole string, so nothing is injected rather than a partial
            // list.
            jsString = "";
        }
        return jsString;
    }

    private void initCache() {
        // The cache lives in files/game_cache with a limit of 1024*1024*1024 = 1,073,741,824
        // bytes, which still fits in an int.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor
                .Builder(this)
                .setCachePath(new File(getApplicationContext().getFilesDir(),"game_cache"))
                .setCacheSize(1024*1024*1024)
                .setConnectTimeoutSecond(30)
                .setReadTimeoutSecond(20);
        builder.setAssetsDir("game_local_assets");
        builder.isAssetsSuffixMod(true);
        WebViewCacheInterceptorInst.getInstance().init(builder);

        WebViewCacheInterceptorInst.getInstance().initAssetsData();
    }

    private void init(String urlAddress, Boolean isLocal) {
        // A fresh WebView is built each time a config is applied, and setContentView below
        // replaces whatever was shown before.
        mWeb = new WebView(this);
        mWeb.setWebViewClient(mWebViewClient);
        // Exposes a BindingJs object to page scripts under the name BindingJs. It is usable
        // because JavaScript is enabled just below.
        mWeb.addJavascriptInterface(new BindingJs(this), "BindingJs");

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW exists only from API 21, hence the version check. With it,
            // http resources on an https page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);

        setContentView(mWeb);
        String urlAdd = urlAddress;
        // In local mode, cfg is appended verbatim to the bundled asset page path.
        if (isLocal) {
            urlAdd = "file:///android_asset/game.html" + urlAdd;
            mWeb.loadUrl(urlAdd);
        } else {
            mWeb.loadUrl(urlAddress);
        }
        mWeb.setDownloadListener(mDownloadListener);
    }

    public void reLoad() {
        if (null != mWeb) {
            // Does nothing until init has created the WebView. The reload is posted through
            // MainHandler rather than run on the calling thread.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mWeb.reload();
                }
            });
        }
    }

    public void callJs(final String jsStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String js = "";
                try {
                    // URL-encoding stops quotes and backslashes from ending the JS string literal,
                    // but spaces become + and fromAndroidCall has to decode them. Example: {"a":1}
                    // is sent as %7B%22a%22%3A1%7D. If encoding throws, js stays empty and
                    // fromAndroidCall("") is still called.
                    js = URLEncoder.encode(jsStr, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("===error===callJs1===",jsStr);
                }
                mWeb.evaluateJavascript("javascript:fromAndroidCall(\"" + js + "\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    private void showNormalDialog(String text) {
        new AlertDialog.Builder(this).setTitle("Tips").setMessage(text).setPositiveButton("Dimengerti",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Because the only button retries, a failing fetch cycles dialog and fetch
                        // until a config loads.
                        initCfg();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the SDK through onActivityResultSdk, which posts it to the UI thread.
        onActivityResultSdk(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Garvitia.getInstance(this).onStart(this);
    }

    @Override
    protected void onDestroy() {
        // Destroyed and released before super.onDestroy and the SDK's onDestroy.
        if (mWeb != null) {
            mWeb.destroy();
            mWeb = null;
        }
        super.onDestroy();
        Garvitia.getInstance(this).onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        if (mWeb != null) {
            // Guarded so nothing is sent to the page before init has created the WebView; onStop
            // sends music_stop the same way.
            BindingJs.callJs("music_play", 1);
        }
        Garvitia.getInstance(this).onResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (mWeb != null) {
            BindingJs.callJs("music_stop", 1);
        }
        super.onStop();
        Garvitia.getInstance(this).onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Garvitia.getInstance(this).onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back alone never closes the activity. Only Keluar finishes it,
        // and System.exit(0) then ends the whole process. Tetap Main only logs, and the dialog
        // closes itself on either click.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Peringatan");
        builder.setMessage("Masih banyak hadiah menanti, Yakin untuk Keluar?\n");
        builder.setCancelable(true);
        builder.setPositiveButton("Tetap Main", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.i("", "onClick: ");
            }
        });
        builder.setNeutralButton("Keluar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Among the ...Sdk callbacks, only onActivityResultSdk does any work; the others have empty
     * bodies.
     */
    @Override
    public void onAuthenticatedSdk(int code, Account account) {

    }

    @Override
    public void onAuthenticationSdkFailed() {

    }

    @Override
    public void onBackPressedSdk() {

    }

    @Override
    public void onConfigurationChangedSdk(Configuration configuration) {

    }

    @Override
    public void onActivityResultSdk(int requestCode, int resultCode, Intent intent) {
        // Hands the result to the SDK on the UI thread, whichever thread this is called from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Garvitia.getInstance(MainActivity.this).onActivityResult(MainActivity.this, requestCode, resultCode, intent);
            }
        });
    }

    @Override
    public void onDestroySdk() {

    }

    @Override
    public void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStartSdk() {

    }

    @Override
    public void onStopSdk() {

    }

    @Override
    public void onTopupCompleteSdk(int code, Payment payment) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTopupComplete(int code, Payment payment) {
        Log.i("MainActivity", "支付成功");

        // Counters and once-only flags live in the private "data" preferences. apply writes to
        // disk asynchronously but updates memory at once, so the reads through payCountPref below
        // see the new values.
        SharedPreferences payCountPref = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = payCountPref.edit();
        // Each completed top-up adds one to payCount. The count milestones form an else-if chain,
        // so at most one fires per call. At 10 with no flag, the 10 event is sent; at 11 the flag
        // is set and no other milestone is met, so nothing is sent until 20.
        int payCount = payCountPref.getInt("payCount", 0);
        payCount++;
        editor.putInt("payCount", payCount);
        editor.apply();

        //付款次数统计
        if (payCount >= 10 && !payCountPref.getBoolean("payCount=10", false)) {
            editor.putBoolean("payCount=10", true);
            editor.apply();
            Tools.uploadEvent("m82ngt", "topup_10times");//付款次数达到10次
        } else if (payCount >= 20 && !payCountPref.getBoolean("payCount=20", false)) {
            editor.putBoolean("payCount=20", true);
            editor.apply();
            Tools.uploadEvent("4gnabs", "topup_20times");//付款次数达到20次
        } else if (payCount >= 30 && !payCountPref.getBoolean("payCount=30", false)) {
            editor.putBoolean("payCount=30", true);
            editor.apply();
            Tools.uploadEvent("bdqz4d", "topup_30times");//付款次数达到30次
        }

        //付款金额统计，不满五美元不统计
        try {
            // Tools.mRealMoney must parse as a whole number. A value like "4.99" throws, is
            // caught, and skips every amount event. The amount checks are separate ifs, so regCost
            // 70 sends both the 30 and 60 events in one call, each only once thanks to its flag.
            int regCost = Integer.parseInt(Tools.mRealMoney);
            if (regCost >= 30 && !payCountPref.getBoolean("payMoney=30", false)) {
                editor.putBoolean("payMoney=30", true);
                editor.apply();
                Tools.uploadEvent("6d9vq0", "total_topup_5usd");
            }
            if (regCost >= 60 && !payCountPref.getBoolean("payMoney=60", false)) {
                editor.putBoolean("payMoney=60", true);
                editor.apply();
                Tools.uploadEvent("5d68e6", "total_topup_10usd");
            }
            if (regCost >= 152 && !payCountPref.getBoolean("payMoney=152", false)) {
                editor.putBoolean("payMoney=152", true);
                editor.apply();
                Tools.uploadEvent("3shqi8", "total_topup_25usd");
            }
            if (regCost >= 303 && !payCountPref.getBoolean("payMoney=303", false)) {
                editor.putBoolean("payMoney=303", true);
                editor.apply();
                Tools.uploadEvent("ikp5am", "total_topup_50usd");
            }
            if (regCost >= 606 && !payCountPref.getBoolean("payMoney=606", false)) {
                editor.putBoolean("payMoney=606", true);
                editor.apply();
                Tools.uploadEvent("97rj50", "total_topup_100usd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //付款事件统计
        if (Tools.mProductId.equals("gd0705")) {
            // Product events carry no flag and are sent on every matching purchase. The gd10 and
            // gd11 checks match any id starting with them, such as gd1001.
            Tools.uploadEvent("xheysz", "purchase_permanent_card");//购买永久卡(一次性购买)
        } else if (Tools.mProductId.equals("gd0702")) {
            Tools.uploadEvent("da61ra", "purchase_week_card");//购买周卡
        } else if (Tools.mProductId.equals("gd0700")) {
            Tools.uploadEvent("oxw4vf", "purchase_surprise_pack");//限时超值礼包购买
        } else if (Tools.mProductId.startsWith("gd10") || Tools.mProductId.startsWith("gd11")) {
            Tools.uploadEvent("k1ettd", "buy_superfund_800golds");//超级基金800锭购买
        }
    }

    @Override
    public void onTopupFailed() {
        Log.i("MainActivity", "支付失败");
    }
}
