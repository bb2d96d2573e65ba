/*
 * Runs the app as an interactive session over standard input, with a list of ActivityControllers
 * playing Android's back stack. run() grants the normal permissions, creates the providers and
 * starts the launch intent, then passes each input line to command() and calls report(). report()
 * settles, then prints only what is new since the last report, tracked by the seen counters,
 * lastScreen and lastShown. settle() repeats rounds in which the main looper idles, engine()
 * replays WebView callbacks, intents() turns started intents into new controllers or a pending
 * permission request, and finished() pops finished activities. top(), dialogs(), find() and
 * screen() all work on the stack's last entry, so an emptied stack ends the session.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitia.android.Garvitia;

import id.fn.library.LibOkhttp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meng52.BindingJs;
import meng52.MainActivity;

import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start (README), not a test: main() runs the app under Robolectric. The application and the
 * launcher activity come up from the manifest (its content providers first), the launcher plays the
 * WebView engine's part (page started/finished for each URL loaded or reloaded) and starts the
 * activities the app asks for, then it reads commands from standard input, one a line; after each it
 * lets the main looper and the background requests finish and prints what changed.
 * The stand-in API server runs as its own process (started by start.sh).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends SdkTest {
    /**
     * Printed for any command word not matched below.
     */
    private static final String HELP = "commands: js METHOD [PARAM] | sdk [CLASS.]METHOD [ARGS] | click ID [N] | type ID TEXT | back | allow | open URI | shot FILE.png";
    /** The manifest's permissions that are dangerous (asked for at run time); Robolectric has no framework permission info to tell. */
    private static final List<String> DANGEROUS = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    /** The log tags of the stand-ins (stubs/java), whose calls are printed. */
    private static final List<String> STANDINS = Arrays.asList("Adjust", "BillingClient", "FirebaseApp", "FirebaseAnalytics", "FirebaseInstanceId", "FirebaseMessaging");
    private final PrintStream out = System.out;
    /**
     * Started activities in start order, the last on top; start() appends and finished() removes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each activity was started with, -1 when no result was asked for; finished()
     * uses it to hand the result to the activity below.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Per WebView: seen is the last URL already replayed, javascript: URLs included; page is the
     * last real page URL, which a reload replays.
     */
    private final Map<WebView, String> seen = new HashMap<>(), page = new HashMap<>();
    /**
     * Reload invocations already replayed per WebView.
     */
    private final Map<WebView, Integer> reloads = new HashMap<>();
    /**
     * The screen text and the dialogs-plus-top list printed last; the screen is printed again only
     * when one of them changes.
     */
    private String lastScreen = "";
    private List<Object> lastShown = new ArrayList<>();
    /**
     * Toasts, page calls and log lines already printed, so each report prints only new ones; said
     * counts the lines printed for the current command.
     */
    private int toastsSeen, pageSeen, logsSeen, said;
    /**
     * Bytes of the server log already read.
     */
    private long serverSeen;
    /** The permission request showing: the activity that asked, its request code and the permissions. */
    private Activity asker;
    private int askCode;
    private String[] asked;

    public static void main(String[] args) {
        // run() goes through JUnit as a single test method so it executes in the environment this
        // test class is run under; failures are printed and set the exit code.
        Result r = new JUnitCore().run(Request.method(Launcher.class, "run"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Nothing to reset: the start command runs the stand-in server as its own process. */
    @Override
    public void startClean() {
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        say("application: " + app.getClass().getName());
        PackageManager pm = app.getPackageManager();
        for (String p : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            // as at install: the normal permissions are granted, the others are asked for at run time
            if (!DANGEROUS.contains(p)) shadowOf(app).grantPermissions(p);
        }
        // providers is null when none are declared; each declared provider is built and created
        // with its ProviderInfo before the launch activity starts.
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
            say("provider: " + p.name);
        }
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        say("intent: " + describe(launch));
        start(launch, -1);
        // The first report waits until a page load has been replayed or an alert dialog is on top,
        // such as the connection retry dialog.
        waitFor(() -> engine() || !dialogs().isEmpty() && dialogs().get(dialogs().size() - 1) instanceof AlertDialog);
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends at end of input or once no activity is left on the stack.
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a command file can carry
            // notes.
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            // Reset so report can print "(no change)" when a command printed nothing.
            said = 0;
            try {
                command(line);
            } catch (Throwable t) {
                say("error: " + cause(t));
            }
            report();
        }
    }

    private void command(String line) throws Exception {
        // The line splits into the command word and rest, and rest again into its first word and
        // tail; e.g. "js login abc def" calls login with "abc def".
        String[] p = line.split("\\s+", 2);
        String rest = p.length > 1 ? p[1] : "";
        String[] w = rest.split("\\s+", 2);
        String tail = w.length > 1 ? w[1] : "";
        List<Dialog> d = dialogs();
        // js always calls the bridge on MainActivity.self, whatever activity is on top.
        if (p[0].equals("js")) new BindingJs(MainActivity.self).callWithBack(w[0], tail);
        else if (p[0].equals("sdk")) sdk(rest);
        else if (p[0].equals("click")) click(rest);
        else if (p[0].equals("type")) ((TextView) find(w[0])).setText(tail);
        else if (p[0].equals("back") && d.isEmpty()) top().onBackPressed();
        else if (p[0].equals("back")) d.get(d.size() - 1).onBackPressed();
        else if (p[0].equals("shot")) shot(new File(rest));
        else if (p[0].equals("allow")) allow();
        else if (p[0].equals("open")) open(rest);
        else say(HELP);
    }

    /**
     * A public method of Garvitia (static, or on its instance), or a public static method of another class
     * named in full, chosen by name and by the number of words its String/int/boolean parameters take.
     */
    private void sdk(String rest) throws Exception {
        List<String> words = new ArrayList<>();
        // A word in double quotes is taken whole without the quotes, so sdk m "a b" 3 passes a b
        // as one word; a quote cannot be escaped inside it.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(rest);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (words.isEmpty()) throw new IllegalArgumentException("sdk METHOD [ARGS]");
        String name = words.remove(0);
        int dot = name.lastIndexOf('.');
        // With no dot the method belongs to Garvitia and may run on the instance getGarvitia_
        // returns; with one, the text before the last dot is a full class name and self stays
        // null, so only static methods qualify.
        Class<?> owner = dot < 0 ? Garvitia.class : Class.forName(name.substring(0, dot));
        Object self = owner == Garvitia.class ? Garvitia.getGarvitia_() : null;
        name = name.substring(dot + 1);
        List<String> forms = new ArrayList<>();
        for (Method method : owner.getMethods()) {
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (!method.getName().equals(name) || !isStatic && self == null) continue;
            // Every public overload with the name is listed for the error message, even those that
            // do not fit.
            forms.add(method.toGenericString());
            Class<?>[] t = method.getParameterTypes();
            // An overload fits only when its count of String and primitive parameters equals the
            // words given; the first fitting one in getMethods order is called.
            if (Arrays.stream(t).filter(Launcher::isWord).count() != words.size()) continue;
            Object[] a = new Object[t.length];
            for (int i = 0, k = 0; i < t.length; i++) {
                // Words fill the word parameters left to right; an Application parameter gets the
                // app, any other Context the top activity, Bundle and Intent fresh empty ones, and
                // an interface a printing proxy; any other type gets null.
                if (isWord(t[i])) a[i] = word(t[i], words.get(k++));
                else if (t[i] == Application.class) a[i] = app;
                else if (Context.class.isAssignableFrom(t[i])) a[i] = top();
                else if (t[i] == Bundle.class) a[i] = new Bundle();
                else if (t[i] == Intent.class) a[i] = new Intent();
                else if (t[i].isInterface()) a[i] = listener(t[i]);
            }
            Object r = method.invoke(isStatic ? null : self, a);
            // A void method prints nothing; any other prints its result through show, null
            // included.
            if (method.getReturnType() != void.class) say("returned: " + show(r));
            return;
        }
        // The message lists the overloads when the name exists but no word count fits.
        throw new IllegalArgumentException(forms.isEmpty() ? owner.getSimpleName() + " has no public " + name : "arguments do not fit " + forms);
    }

    /** Answers the permission request showing as tapping Allow does. */
    private void allow() {
        if (asked == null) throw new IllegalStateException("no permission request is showing");
        // Permissions are granted before the callback, so a check made inside it sees them; asked
        // is cleared first so a new request raised inside the callback is kept.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        String[] p = asked;
        asked = null;
        asker.onRequestPermissionsResult(askCode, p, granted);
    }

    /** A link tapped: a VIEW intent, resolved through the manifest's intent filters. */
    private void open(String uri) throws ClassNotFoundException {
        // BROWSABLE with MATCH_DEFAULT_ONLY matches only activities whose filters declare
        // BROWSABLE and DEFAULT, as for a link tapped in a browser.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo r = app.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (r == null) throw new IllegalArgumentException("no activity takes " + uri);
        // The resolved class is set explicitly because start() ignores intents without a component
        // in this package.
        i.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        say("intent: " + describe(i));
        start(i, -1);
    }

    private static boolean isWord(Class<?> t) {
        return t == String.class || t == int.class || t == long.class || t == boolean.class || t == double.class || t == float.class;
    }

    private static Object word(Class<?> t, String s) {
        // Converts by parameter type; a malformed number throws NumberFormatException, which the
        // command loop prints, and boolean is true only for "true" in any case.
        return t == int.class ? Integer.valueOf(s) : t == long.class ? Long.valueOf(s) : t == boolean.class ? Boolean.valueOf(s)
                : t == double.class ? Double.valueOf(s) : t == float.class ? (Object) Float.valueOf(s) : s;
    }

    /** A listener that prints each callback with its arguments. */
    private Object listener(Class<?> t) {
        return Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object's own methods are answered here: equals by identity, hashCode by identity
                // hash and toString with the interface's simple name, so the proxy can be stored
                // and printed.
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : t.getSimpleName();
            }
            List<String> s = new ArrayList<>();
            for (Object o : a == null ? new Object[0] : a) s.add(show(o));
            say("callback " + t.getSimpleName() + "." + m.getName() + "(" + String.join(", ", s) + ")");
            // A primitive return gets its zero value, read from a fresh one-element array; void
            // and object returns get null.
            return m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                    ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(m.getReturnType(), 1), 0) : null;
        });
    }

    /** Text of a value; the SDK's own data holders by their public fields. */
    private static String show(Object o) {
        if (o instanceof String) return "\"" + o + "\"";
        // Strings are quoted; null, enums and classes outside the com.garvitia, id.fn and custom
        // packages print by toString; others print their public instance fields, e.g. Name{a=1,
        // b=2}.
        if (o == null || o instanceof Enum || !o.getClass().getName().matches("(com\\.garvitia|id\\.fn|custom)\\..*")) return String.valueOf(o);
        StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                // No separator right after the opening brace.
                b.append(b.charAt(b.length() - 1) == '{' ? "" : ", ").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                b.append(e);
            }
        }
        return b.append('}').toString();
    }

    /** A dialog button by its text, else the view with that id name on the current screen (the Nth of those, if N follows). */
    private void click(String id) {
        List<Dialog> ds = dialogs();
        // Dialogs are searched newest first, each positive, negative then neutral, and a visible
        // button whose text equals the whole argument wins, so button text with spaces works.
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (!(ds.get(i) instanceof AlertDialog)) continue;
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button b = ((AlertDialog) ds.get(i)).getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(id)) {
                    b.performClick();
                    return;
                }
            }
        }
        // Otherwise a trailing number picks the Nth view with that id name, e.g. click item 2
        // presses the second shown item.
        Matcher m = Pattern.compile("(\\S+)\\s+(\\d+)").matcher(id);
        if (m.matches()) find(m.group(1), Integer.parseInt(m.group(2))).performClick();
        else find(id).performClick();
    }

    private View find(String id) {
        return find(id, 1);
    }

    private View find(String id, int n) {
        List<View> roots = new ArrayList<>();
        // Each dialog goes to the front, so the newest dialog is searched first and the activity
        // window last.
        for (Dialog d : dialogs()) roots.add(0, d.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        int k = 0;
        // Only shown views count; k tells the error whether none matched or fewer than N did.
        for (View r : roots) for (View v : views(r)) if (v.isShown() && id.equals(idName(v)) && ++k == n) return v;
        throw new IllegalArgumentException(k == 0 ? "no view " + id + " on this screen" : "only " + k + " views " + id + " on this screen");
    }

    /** The current screen drawn to a PNG, its showing dialogs on top. */
    private void shot(File f) throws Exception {
        View decor = top().getWindow().getDecorView();
        // Takes the size the decor has after layout; a decor with no size gives zero sides, which
        // createBitmap rejects.
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        decor.draw(c);
        for (Dialog d : dialogs()) {
            View v = d.getWindow().getDecorView();
            c.save();
            // Each dialog is drawn centred over the screen, where a window of its size would sit.
            c.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
            v.draw(c);
            c.restore();
        }
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        say("shot: " + f.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    /** Lets the main looper (its clock running) and the background requests finish, playing Android's part meanwhile. */
    @Override
    protected void settle() {
        long end = System.currentTimeMillis() + 30000;
        // Ends after 20 quiet rounds in a row, when the stack empties, or after 30 s of wall time;
        // once all is idle that is about 2 s of looper clock and 400 ms of sleep.
        for (int quiet = 0; quiet < 20 && !stack.isEmpty() && System.currentTimeMillis() < end; sleep(20)) {
            try {
                // idleFor advances the looper clock by 100 ms, so delayed posts also run; a crash
                // in a posted task is printed and the rounds go on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (Throwable t) {
                t.printStackTrace();
                say("error: " + cause(t));
            }
            // Non-short-circuit | so all three run every round even when an earlier one moved.
            boolean moved = engine() | intents() | finished();
            Dispatcher d = LibOkhttp.getClient().dispatcher();
            // A round is quiet only when nothing moved and OkHttp has no running or queued call;
            // anything else resets the count to 0.
            quiet = moved || d.runningCallsCount() + d.queuedCallsCount() > 0 ? 0 : quiet + 1;
        }
    }

    /** The WebView engine's part: page started and finished for each URL loaded, and again for each reload. */
    private boolean engine() {
        boolean moved = false;
        for (ActivityController<? extends Activity> c : stack) {
            for (View v : views(c.get().getWindow().getDecorView())) {
                if (!(v instanceof WebView)) continue;
                WebView w = (WebView) v;
                ShadowWebView s = shadowOf(w);
                String url = s.getLastLoadedUrl();
                // Each new URL is replayed once; a javascript: URL is only printed, so page keeps
                // the last real page for reloads.
                if (url != null && !url.equals(seen.get(w))) {
                    seen.put(w, url);
                    moved = true;
                    if (url.startsWith("javascript:")) {
                        // Long injected scripts are cut to their first 160 characters.
                        say("page runs " + (url.length() > 160 ? url.substring(0, 160) + "..." : url));
                    } else {
                        page.put(w, url);
                        say("page loaded: " + url);
                        load(w, url);
                    }
                }
                // However many reloads came in since the last round, the remembered page is
                // replayed once.
                if (s.getReloadInvocations() > reloads.getOrDefault(w, 0)) {
                    reloads.put(w, s.getReloadInvocations());
                    moved = true;
                    say("page reloaded: " + page.get(w));
                    load(w, page.get(w));
                }
            }
        }
        return moved;
    }

    private static void load(WebView w, String url) {
        WebViewClient c = shadowOf(w).getWebViewClient();
        // Without a client there are no callbacks to play.
        if (c == null) return;
        c.onPageStarted(w, url, null);
        c.onPageFinished(w, url);
    }

    /** Prints each activity intent the app started, and starts those of this app (as Android would). */
    private boolean intents() {
        List<ShadowActivity.IntentForResult> l = new ArrayList<>();
        // Intents come off newest first and are each put at the front, so l ends up in the order
        // they were started.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(top()).getNextStartedActivityForResult()) != null; ) l.add(0, i);
        // Only the top activity's list is used; the application's list is emptied each round.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the same intents, in a second list
        }
        for (ShadowActivity.IntentForResult i : l) {
            // A permission request is not started but held until allow answers it; there is no
            // command for Deny.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.intent.getAction())) {
                asker = top();
                askCode = i.requestCode;
                asked = i.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                say("permission request: allow " + String.join(", ", asked) + "? [Deny] [Allow] (allow answers it)");
                continue;
            }
            say("intent: " + describe(i.intent));
            try {
                // An intent that fails to start is printed and the rest still start.
                start(i.intent, i.requestCode);
            } catch (Throwable t) {
                t.printStackTrace();
                say("error: " + cause(t));
            }
        }
        return !l.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent i, int requestCode) throws ClassNotFoundException {
        ComponentName cn = i.getComponent();
        // Intents with no component or another package's are only printed; e.g. a VIEW of a web
        // URL starts nothing.
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) return;
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cn.getClassName()), i);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Order as in Android: the activity below pauses, the new one is created, started and
        // resumed, then the one below stops.
        if (below != null) below.pause();
        c.setup();
        stack.add(c);
        requestCodes.put(c.get(), requestCode);
        // The base class's current follows the new top.
        current = c.get();
        if (below != null) below.stop();
    }

    /** Finished activities go; the one below a finished top one comes back (with its result when it asked for one). */
    private boolean finished() {
        boolean moved = false;
        // Walks from the top down, so removing index k keeps the lower indexes valid.
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            Activity a = c.get();
            if (!a.isFinishing()) continue;
            moved = true;
            stack.remove(k);
            try {
                // After removal, k equals the size only if a was the top; one further down is
                // destroyed without bringing anything back.
                if (k == stack.size()) {
                    c.pause();
                    if (k > 0) {
                        ActivityController<? extends Activity> b = stack.get(k - 1);
                        current = b.get();
                        b.restart();
                        Integer rc = requestCodes.get(a);
                        // A result goes back only for a non-negative request code, the code
                        // start() stores for a startActivityForResult call; -1 marks a plain
                        // start.
                        if (rc != null && rc >= 0) shadowOf(b.get()).callOnActivityResult(rc, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        b.resume().topActivityResumed(true);
                    }
                    c.stop();
                }
                c.destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                say("error: " + cause(t));
            }
            // Removed even when a lifecycle call failed, so the map keeps no finished activity.
            requestCodes.remove(a);
        }
        if (moved && stack.isEmpty()) say("the app has finished");
        return moved;
    }

    private void report() {
        // Settles first, so the report shows the state after all pending work.
        settle();
        String screen = screen();
        List<Object> shown = new ArrayList<>(dialogs());
        if (!stack.isEmpty()) shown.add(top());
        // The screen is printed again when its text changed, or when the dialogs or top activity
        // changed even if the text reads the same.
        if (!screen.equals(lastScreen) || !shown.equals(lastShown)) {
            out.print(screen);
            said++;
        }
        lastScreen = screen;
        lastShown = shown;
        List<String> t = toasts();
        for (; toastsSeen < t.size(); toastsSeen++) say("toast: " + t.get(toastsSeen));
        List<JSONObject> p = pageCalls();
        for (; pageSeen < p.size(); pageSeen++) say("page: fromAndroidCall " + p.get(pageSeen));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (STANDINS.contains(item.tag)) say(item.tag + ": " + item.msg);
        }
        serverRequests();
        if (said == 0) say("(no change)");
    }

    /** The requests the stand-in API server printed since the last look (its output file: -Dstandin.log, set by start.sh). */
    private void serverRequests() {
        String f = System.getProperty("standin.log");
        if (f == null) return;
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            // Reads only the bytes added since serverSeen and keeps them up to the last newline;
            // the rest is read again next time, so a half-written line is never printed.
            byte[] b = new byte[(int) (r.length() - serverSeen)];
            r.seek(serverSeen);
            r.readFully(b);
            String s = new String(b, StandardCharsets.UTF_8);
            // With no newline at all lastIndexOf gives -1, nothing is taken and serverSeen stays
            // put.
            s = s.substring(0, s.lastIndexOf('\n') + 1);
            serverSeen += s.getBytes(StandardCharsets.UTF_8).length;
            for (String line : s.split("\n")) if (line.startsWith("request: ")) say("server " + line);
        } catch (Exception e) {
            say("error: " + e);
        }
    }

    private String screen() {
        if (stack.isEmpty()) return "";
        StringBuilder b = new StringBuilder("screen: ").append(top().getClass().getName()).append('\n');
        texts(top().getWindow().getDecorView(), b);
        for (Dialog d : dialogs()) {
            if (d instanceof AlertDialog) {
                ShadowAlertDialog s = shadowOf((AlertDialog) d);
                // Newlines in the message are escaped so each dialog stays on one output line.
                b.append("dialog: title \"").append(s.getTitle()).append("\" message \"").append(String.valueOf(s.getMessage()).replace("\n", "\\n")).append('"');
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                    Button x = ((AlertDialog) d).getButton(which);
                    if (x != null && x.getVisibility() == View.VISIBLE && x.getText().length() > 0) b.append(" [").append(x.getText()).append(']');
                }
                b.append('\n');
            } else {
                b.append("dialog: ").append(d.getClass().getName()).append('\n');
                texts(d.getWindow().getDecorView(), b);
            }
        }
        // Carriage returns are dropped so the comparison with lastScreen ignores line-ending
        // differences.
        return b.toString().replace("\r", "");
    }

    /** Visible texts with their id names, then the id names of the clickable views. */
    private static void texts(View root, StringBuilder b) {
        Map<String, Integer> clickable = new LinkedHashMap<>();
        for (View v : views(root)) {
            if (!v.isShown()) continue;
            String id = idName(v);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String s = t.getText().toString().replace("\n", "\\n");
                if (v instanceof EditText) {
                    b.append("  ").append(id).append(" [edit]: \"").append(s).append('"');
                    // The hint is shown only while the field is empty, as on screen.
                    if (s.isEmpty() && t.getHint() != null) b.append(" hint \"").append(t.getHint()).append('"');
                    b.append('\n');
                } else if (!s.isEmpty()) {
                    b.append("  ").append(id).append(": \"").append(s).append('"');
                    if (v instanceof CompoundButton) b.append(((CompoundButton) v).isChecked() ? " [on]" : " [off]");
                    b.append('\n');
                }
            }
            // Clickable views are counted by id name, skipping unnamed views and edit fields, so
            // repeated ids print once as name xN, e.g. item x3.
            if (v.isClickable() && !id.equals("-") && !(v instanceof EditText)) clickable.merge(id, 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>();
        clickable.forEach((id, n) -> ids.add(n > 1 ? id + " x" + n : id));
        if (!ids.isEmpty()) b.append("  clickable: ").append(String.join(" ", ids)).append('\n');
    }

    private static String idName(View v) {
        // An id with its top byte 0 is a generated id, not a resource, so it prints as - like a
        // view with no id.
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return "-";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "-";
        }
    }

    private static List<View> views(View root) {
        List<View> r = new ArrayList<>();
        r.add(root);
        for (int i = 0; i < r.size(); i++) {
            // Breadth-first walk using the growing list as its queue; a WebView's own children are
            // not entered.
            if (r.get(i) instanceof ViewGroup && !(r.get(i) instanceof WebView)) {
                ViewGroup g = (ViewGroup) r.get(i);
                for (int k = 0; k < g.getChildCount(); k++) r.add(g.getChildAt(k));
            }
        }
        return r;
    }

    /** Dialogs showing over the current screen, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> r = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog with no owner activity counts as showing over any screen; one owned by a
            // lower activity is left out.
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) r.add(d);
        }
        return r;
    }

    private Activity top() {
        // The stack must not be empty; run's loop stops once it is.
        return stack.get(stack.size() - 1).get();
    }

    private static String describe(Intent i) {
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(" data ").append(i.getData());
        if (i.getComponent() != null) b.append(" -> ").append(i.getComponent().getClassName());
        Bundle e = i.getExtras();
        if (e != null) for (String k : e.keySet()) b.append(' ').append(k).append('=').append(e.get(k));
        return b.toString();
    }

    private static String cause(Throwable t) {
        // Reflection wraps the exception a called method throws, so its cause is printed instead.
        return t instanceof InvocationTargetException ? cause(t.getCause()) : t.toString();
    }

    private void say(String s) {
        out.println(s);
        // Every printed line counts toward said, which report uses to decide on "(no change)".
        said++;
    }
}
