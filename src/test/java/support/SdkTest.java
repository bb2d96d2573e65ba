package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.internal.FacebookInitProvider;

import id.fn.controller.Common;
import id.fn.library.LibOkhttp;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import meng52.MainActivity;

import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/**
 * Base of every test: the stand-in API server runs in-process on the port R.string.base_sdk names,
 * each test starts from a clean server and from the SDK's static state as first loaded, and the
 * helpers below drive the app as Android would (providers, started activities, the looper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class SdkTest {
    private static final String[] OWN = {"com/garvitia/", "id/fn/", "meng52/", "custom/",
            "com/android/billingclient/", "com/adjust/", "com/google/firebase/", "ren/yale/"};
    private static Map<Field, Object> statics;

    protected Application app;
    protected Activity current;

    @Before
    public void startClean() throws Exception {
        ApiServer.start(18080);
        ApiServer.reset();
        restoreStatics();
        RecordingWebView.scripts.clear();
        app = RuntimeEnvironment.getApplication();
        Common.Context_ = app;
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
    }

    /** Lets late answers land in this test, not in the next one. */
    @After
    public void finish() {
        settle();
    }

    /** Puts every static field of the project's own classes back to its value after class loading. */
    private static void restoreStatics() throws Exception {
        if (statics == null) {
            statics = new LinkedHashMap<>();
            Common.c();
            String own = SdkTest.class.getClassLoader().getResource("id/fn/controller/Common.class").toURI().getPath();
            Path root = Paths.get(own.substring(0, own.length() - "id/fn/controller/Common.class".length()));
            List<String> names = new ArrayList<>();
            try (Stream<Path> s = Files.walk(root)) {
                s.forEach(p -> {
                    String n = root.relativize(p).toString().replace(File.separatorChar, '/');
                    for (String o : OWN) {
                        if (n.startsWith(o) && n.endsWith(".class") && !n.matches(".*/R(\\$.*)?\\.class")) names.add(n);
                    }
                });
            }
            for (String n : names) {
                Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), true, SdkTest.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        statics.put(f, f.get(null));
                    }
                }
            }
        } else {
            for (Map.Entry<Field, Object> e : statics.entrySet()) e.getKey().set(null, e.getValue());
        }
    }

    /** MainActivity created from the manifest, as the launcher starts it. */
    protected MainActivity startApp() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        current = a;
        return a;
    }

    /** Runs the main looper (advancing its clock) and waits for background requests until cond holds. */
    protected boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return true;
            sleep(10);
        }
        return false;
    }

    /** Lets every pending request and main-looper task finish (time passes as it would). */
    protected void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dispatcher d = LibOkhttp.getClient().dispatcher();
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            sleep(20);
        }
    }

    /** Starts the activity that the app asked for last (as Android would) and makes it current. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow() {
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i == null) throw new AssertionError("no activity was started");
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            current = Robolectric.buildActivity(c, i).setup().get();
            return (T) current;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next intent started (null if none), without starting it. */
    protected Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Texts of every toast shown so far in this test. */
    protected List<String> toasts() {
        List<String> r = new ArrayList<>();
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            for (Toast t : shadowOf(app).getShownToasts()) r.add(String.valueOf(text.get(Shadow.extract(t))));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return r;
    }

    /** The last toast shown in this test, null if none. */
    protected String lastToast() {
        List<String> t = toasts();
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }

    /** A value of the SDK's crypt store. */
    protected static String pref(Context c, String key) {
        return Common.setget_preference_str_crypt("", c, Common.get_id, key);
    }

    /** Payloads MainActivity sent to the page through fromAndroidCall, decoded. */
    protected List<JSONObject> pageCalls() {
        List<JSONObject> r = new ArrayList<>();
        for (String s : RecordingWebView.scripts) {
            int a = s.indexOf("fromAndroidCall(\"");
            if (a < 0) continue;
            try {
                r.add(new JSONObject(URLDecoder.decode(s.substring(a + 17, s.lastIndexOf("\")")), "utf-8")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return r;
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
