/*
 * Bridges a web page and native code. The page calls callWithBack or call through the JavaScript
 * interface. A method name containing "createClass" registers the callback class, which is
 * accepted only when the argument equals Tools's class name. Every other name is dispatched
 * reflectively to a public static method of that class that takes one String. callJs sends a JSON
 * object the other way through MainActivity.callJs. The activity and class are static, so the most
 * recently constructed binding's activity is shared by all.
 */
package meng52;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class BindingJs {
    private static MainActivity mMainActivity;
    public static Class<?> funClass;

    public BindingJs(MainActivity ma) {
        mMainActivity = ma;
    }

    // 接收H5回调
    @JavascriptInterface
    public void callWithBack(String method, String prama) {
        // Matches any name containing "createClass", not only an exact match.
        if (method.indexOf("createClass") > -1) {
            // 创建需要回调的类: only Tools, the page's callback class
            if (!Tools.class.getName().equals(prama)) {
                return;
            }
            try {
                // Remembered in the shared static field, so later calls from any instance dispatch
                // to this class.
                funClass = Class.forName(prama);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // 回调H5请求
            if (funClass != null) {
                try {
                    // The lookup uses String because prama is a String. A missing method, a
                    // non-static target or a null prama throws here or on invoke, and the catch
                    // below logs it.
                    Method method1 = funClass.getMethod(method, prama.getClass());
                    method1.invoke(null, prama);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("===error===method===", method);
                }
            }
        }
    }

    // 接收H5回调无参数
    @JavascriptInterface
    public void call(String method) {
        // Passes an empty string, so the target method must still take a single String parameter.
        callWithBack(method, "");
    }

    // 调用H5封装好的方法
    public static  void callJs(String method, Object prama) {

        // Builds an object such as {"method":"x","prama":...} for the page's dispatcher to read.
        JSONObject json = new JSONObject();
        try {

            json.put("method", method);
            json.put("prama", prama);
            // Requires a BindingJs to have been constructed first to set the activity; only
            // JSONException is caught here.
            mMainActivity.callJs(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("===error===callJs2===", method);
        }
    }
}
