// Stand-in for ren.yale.android.cachewebviewlib (the WebView cache library), which is not served
// here: a small working replacement. In assets-suffix mode a request whose URL path ends with a
// file of the assets folder (setAssetsDir) is answered from the assets. Other http(s) GET requests
// for a file (a path with an extension, html pages excepted) are fetched once with OkHttp into the
// cache folder (setCachePath) and answered from there afterwards. Anything else, or a failure,
// gives null, so the WebView loads it itself.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCacheInterceptor {

    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] pairs = {"html", "text/html", "htm", "text/html", "js", "application/javascript", "css", "text/css",
                "json", "application/json", "txt", "text/plain", "xml", "text/xml", "png", "image/png",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp",
                "svg", "image/svg+xml", "ico", "image/x-icon", "mp3", "audio/mpeg", "ogg", "audio/ogg",
                "wav", "audio/wav", "m4a", "audio/mp4", "mp4", "video/mp4", "ttf", "font/ttf",
                "woff", "font/woff", "woff2", "font/woff2", "wasm", "application/wasm"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME.put(pairs[i], pairs[i + 1]);
        }
    }

    private final Context context;
    private final File cachePath;
    private final long cacheSize;
    private final String assetsDir;
    private final boolean assetsSuffixMod;
    private final OkHttpClient client;
    private volatile List<String> assetFiles = new ArrayList<>();

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        cachePath = builder.cachePath != null ? builder.cachePath : new File(context.getCacheDir(), "webview_cache");
        cacheSize = builder.cacheSize;
        assetsDir = builder.assetsDir;
        assetsSuffixMod = builder.assetsSuffixMod;
        client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeoutSecond, TimeUnit.SECONDS)
                .build();
    }

    // Indexes the files under the assets folder, by their path relative to it
    void initAssetsData() {
        List<String> files = new ArrayList<>();
        if (assetsDir != null) {
            listAssets(assetsDir, "", files);
        }
        assetFiles = files;
    }

    private void listAssets(String dir, String prefix, List<String> files) {
        try {
            for (String name : context.getAssets().list(dir)) {
                String[] children = context.getAssets().list(dir + "/" + name);
                if (children != null && children.length > 0) {
                    listAssets(dir + "/" + name, prefix + name + "/", files);
                } else {
                    files.add(prefix + name);
                }
            }
        } catch (IOException e) {
        }
    }

    WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    WebResourceResponse interceptRequest(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return null;
        }
        String extension = extension(path);
        String mime = mimeType(extension);
        try {
            if (assetsSuffixMod) {
                for (String name : assetFiles) {
                    if (path.endsWith("/" + name)) {
                        return new WebResourceResponse(mime, "UTF-8", context.getAssets().open(assetsDir + "/" + name));
                    }
                }
            }
            if (extension.isEmpty() || extension.equals("html") || extension.equals("htm")) {
                return null;
            }
            File file = new File(cachePath, new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
            if (!file.exists()) {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }
                    makeRoom();
                    File part = new File(cachePath, file.getName() + "." + Thread.currentThread().getId());
                    Files.copy(response.body().byteStream(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    if (!part.renameTo(file)) {
                        part.delete();
                    }
                } finally {
                    response.close();
                }
            }
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    // Empties the cache folder once it holds more than the cache size
    private void makeRoom() {
        cachePath.mkdirs();
        File[] files = cachePath.listFiles();
        long total = 0;
        for (File f : files != null ? files : new File[0]) {
            total += f.length();
        }
        if (total > cacheSize) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static String extension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static String mimeType(String extension) {
        String mime = MIME.get(extension);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mime != null ? mime : "application/octet-stream";
    }

    public static class Builder {

        private final Context context;
        private File cachePath;
        private long cacheSize = 100 * 1024 * 1024;
        private long connectTimeoutSecond = 20;
        private long readTimeoutSecond = 20;
        private String assetsDir;
        private boolean assetsSuffixMod;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public Builder isAssetsSuffixMod(boolean assetsSuffixMod) {
            this.assetsSuffixMod = assetsSuffixMod;
            return this;
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
