// Stand-in for ren.yale.android.cachewebviewlib (the WebView cache library), which is not served
// here: the one shared interceptor, see WebViewCacheInterceptor. Before init every request gives
// null, so the WebView loads it itself.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();

    private volatile WebViewCacheInterceptor interceptor;

    private WebViewCacheInterceptorInst() {
    }

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = builder.build();
    }

    public void initAssetsData() {
        if (interceptor != null) {
            interceptor.initAssetsData();
        }
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return interceptor != null ? interceptor.interceptRequest(request) : null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor != null ? interceptor.interceptRequest(url) : null;
    }
}
