/*
 * Stand-in for the publisher's API server: the real one cannot be reached from here, and no run or
 * test may leave 127.0.0.1. JDK only. It answers every API path the SDK calls from its own
 * in-memory state, and serves the game's net_cfg.json, the game page and its scripts, the
 * web pages whose URLs it hands out, and small PNG images. Tests start it in-process
 * (start/stop/reset, the static setters, requests()); `main` runs it as a program (see README).
 * API answers: UTF-8 JSON, HTTP 200, one flat object {"success":..,"message":..,<data fields>};
 * unknown paths: 404 with the same shape.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ApiServer {
    public static final String API = "/2.5/idfn";
    public static final String GAME_KEY = "com.garvitia.gp.wottk";
    static final String[][] VENDORS = {{"google", "Google Play"}, {"dana", "DANA"}, {"ovo", "OVO"}, {"card", "Credit Card"}};

    // settings (static setters; main's args; -Dstandin.* properties)
    private static String theme = "classic", payRoute = "google", bannedUser = "";
    private static boolean localHtml = false, illegalDevice = false, noPageUrl = false, topupRefused = false;
    private static String netCfgBody = null;
    private static final Map<String, String> configOverride = new HashMap<String, String>();

    private static HttpServer server;
    private static int port = 18080;

    static class User {
        String id, username = "", name = "", password = "", email = "", phone = "", gender = "", region = "";
        String birthday = "", address = "", city = "", postal = "", fb = "", google = "", token = "", playnowToken = "";
        String isVerified = "0", lastlogin = "", lastupdate = "", mergedInto = "", boundGuest = "";
        boolean playnow;
        final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    }

    private static final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
    /** Run as a program (main): each request is also printed, for the start to show. */
    private static boolean echo;
    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private static final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    private static final Map<String, String> transactions = new LinkedHashMap<String, String>();
    private static final List<Map<String, String>> mails = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> payments = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> failures = new ArrayList<Map<String, String>>();
    private static int seq = 1000;

    // ---- control ----
    public static synchronized void start(int p) throws IOException {
        if (server != null) return;
        port = p;
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange x) {
                serve(x);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized int port() { return port; }
    public static synchronized String base() { return "http://127.0.0.1:" + port; }

    /** Clears all state and the request log, and puts every setting back to its default. */
    public static synchronized void reset() {
        log.clear(); users.clear(); devices.clear(); orders.clear(); transactions.clear();
        mails.clear(); payments.clear(); failures.clear(); configOverride.clear();
        seq = 1000;
        theme = "classic"; payRoute = "google"; bannedUser = "";
        localHtml = false; illegalDevice = false; noPageUrl = false; topupRefused = false; netCfgBody = null;
    }

    /** "classic" or "black". */
    public static synchronized void setTheme(String t) { theme = t; }
    /** "google", "multi" (or "menu"), "third_party" (or "third"). */
    public static synchronized void setPayRoute(String r) { payRoute = r.equals("menu") ? "multi" : r.equals("third") ? "third_party" : r; }
    public static synchronized void setLocalHtml(boolean b) { localHtml = b; }
    /** A username or user id the server treats as banned ("" for none). */
    public static synchronized void setBannedUser(String usernameOrId) { bannedUser = usernameOrId == null ? "" : usernameOrId; }
    public static synchronized void setIllegalDevice(boolean b) { illegalDevice = b; }
    /** true: the webview paths answer success with url "" (no page). */
    public static synchronized void setNoPageUrl(boolean b) { noPageUrl = b; }
    /** true: the vendor-load answer refuses the topup (is_topup "0"). */
    public static synchronized void setTopupRefused(boolean b) { topupRefused = b; }
    /** The game config's body as given (null: the default). */
    public static synchronized void setNetCfg(String body) { netCfgBody = body; }
    /** Overrides one config field of the device/register answer (e.g. "is_show_facebook_login", "0"). */
    public static synchronized void setConfig(String key, String value) { configOverride.put(key, value); }

    /** The logged requests whose path ends with pathSuffix ("" for all): form fields plus "_path". */
    public static synchronized List<Map<String, String>> requests(String pathSuffix) {
        List<Map<String, String>> r = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : log) if (m.get("_path").endsWith(pathSuffix)) r.add(new LinkedHashMap<String, String>(m));
        return r;
    }
    /** Recorded mails: to, account, kind ("forgot_password" / "email_verification"). */
    public static synchronized List<Map<String, String>> mails() { return copy(mails); }
    /** Recorded payment notifications (google and google_pending): their form fields plus "_path", "transaction_id". */
    public static synchronized List<Map<String, String>> payments() { return copy(payments); }
    /** Recorded payment failures (their form fields). */
    public static synchronized List<Map<String, String>> failures() { return copy(failures); }
    /** A user's fields as read_user answers them, plus password, is_playnow, facebook_id, google_id, token, playnow_token; null if unknown. */
    public static synchronized Map<String, String> user(String usernameOrId) {
        User u = users.get(usernameOrId);
        if (u == null) u = byName(usernameOrId);
        if (u == null) return null;
        Map<String, String> m = userMap(u);
        m.put("password", u.password); m.put("is_playnow", u.playnow ? "1" : "0");
        m.put("facebook_id", u.fb); m.put("google_id", u.google); m.put("token", u.token);
        m.put("playnow_token", u.playnowToken);
        return m;
    }
    /** Roles recorded for a user (create and select reports). */
    public static synchronized List<Map<String, String>> roles(String userId) {
        User u = users.get(userId);
        return u == null ? new ArrayList<Map<String, String>>() : copy(u.roles);
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> l) {
        List<Map<String, String>> r = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : l) r.add(new LinkedHashMap<String, String>(m));
        return r;
    }

    public static void main(String[] args) throws Exception {
        int p = Integer.parseInt(System.getProperty("standin.port", "18080"));
        setTheme(System.getProperty("standin.theme", theme));
        setPayRoute(System.getProperty("standin.pay", payRoute));
        setLocalHtml(on(System.getProperty("standin.local", "false")));
        setBannedUser(System.getProperty("standin.banned", bannedUser));
        setIllegalDevice(on(System.getProperty("standin.illegal", "false")));
        setNoPageUrl(on(System.getProperty("standin.nopage", "false")));
        for (String a : args) {
            int i = a.indexOf('=');
            String k = i < 0 ? "port" : a.substring(0, i).replaceFirst("^-+", ""), v = i < 0 ? a : a.substring(i + 1);
            if (k.equals("port")) p = Integer.parseInt(v);
            else if (k.equals("theme")) setTheme(v);
            else if (k.equals("pay")) setPayRoute(v);
            else if (k.equals("local")) setLocalHtml(on(v));
            else if (k.equals("banned")) setBannedUser(v);
            else if (k.equals("illegal")) setIllegalDevice(on(v));
            else if (k.equals("nopage")) setNoPageUrl(on(v));
            else setConfig(k, v);
        }
        echo = true;
        start(p);
        System.out.println("stand-in API server on " + base() + " theme=" + theme + " pay=" + payRoute + " local=" + localHtml);
    }

    private static boolean on(String v) { return v.equals("1") || v.equalsIgnoreCase("true"); }

    // ---- HTTP ----
    private static void serve(HttpExchange x) {
        try {
            String path = x.getRequestURI().getRawPath();
            Map<String, String> f = new LinkedHashMap<String, String>();
            form(x.getRequestURI().getRawQuery(), f);
            form(new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8), f);
            Object[] r;
            synchronized (ApiServer.class) {
                Map<String, String> entry = new LinkedHashMap<String, String>(f);
                entry.put("_path", path);
                log.add(entry);
                if (echo) System.out.println("request: " + path + " " + f);
                r = route(path, f);
            }
            if (r == null) { send(x, 404, "application/json; charset=utf-8", fail("Not found").getBytes(StandardCharsets.UTF_8)); return; }
            send(x, 200, (String) r[0], r[1] instanceof byte[] ? (byte[]) r[1] : ((String) r[1]).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            try { send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream o = x.getResponseBody();
        o.write(b);
        o.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void form(String s, Map<String, String> f) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static Object[] json(String s) { return new Object[]{"application/json; charset=utf-8", s}; }
    private static Object[] html(String s) { return new Object[]{"text/html; charset=utf-8", s}; }

    // ---- routing ----
    private static Object[] route(String path, Map<String, String> f) throws IOException {
        if (path.startsWith("/static/h5/net_cfg.json")) return json(netCfgBody != null ? netCfgBody : netCfg());
        if (path.startsWith("/game/") && path.endsWith(".js")) return new Object[]{"application/javascript; charset=utf-8", "console.log(" + js(path.substring(6)) + ");"};
        if (path.startsWith("/game/")) return html(page("game", "<script>if(window.BindingJs)BindingJs.callWithBack('createClass','meng52.Tools');</script>"));
        if (path.startsWith("/page/")) return html(page(path.substring(6), f.containsKey("reference") ? "<p>reference " + esc(f.get("reference")) + "</p>" : ""));
        if (path.startsWith("/img/") && path.endsWith(".png")) return new Object[]{"image/png", png(path.substring(5, path.length() - 4))};
        if (!path.startsWith(API + "/")) return null;
        String a = api(path.substring(API.length() + 1), f);
        return a == null ? null : json(a);
    }

    private static String v(Map<String, String> f, String k) {
        String s = f.get(k);
        return s == null ? "" : s;
    }

    private static String api(String p, Map<String, String> f) {
        String e;
        User u;
        if (p.startsWith("webview/")) {
            String name = p.substring(8);
            if (!Arrays.asList("banner", "customer_service", "event", "term_and_condition", "eula", "term_of_service", "privacy_policy", "custom").contains(name)) return null;
            if (noPageUrl) return ok("url", "");
            if (name.equals("custom")) {
                if (v(f, "kind").equals("instagram")) return ok("url", base() + "/img/share.png");
                name = v(f, "kind").isEmpty() ? "custom" : "custom_" + v(f, "kind");
            }
            return ok("url", base() + "/page/" + name);
        }
        switch (p) {
            case "device/register":
            case "device/update_device": {
                String key = v(f, "did").isEmpty() ? v(f, "duid") : v(f, "did");
                Map<String, String> d = devices.get(key);
                if (d == null) devices.put(key, d = new LinkedHashMap<String, String>());
                if (!d.containsKey("id_device")) d.put("id_device", "D" + (++seq));
                for (String k : new String[]{"did", "duid", "dsn", "adid", "fid", "user_id", "device_model", "os_version"}) d.put(k, v(f, k));
                User b = users.get(v(f, "user_id"));
                Map<String, Object> m = obj("id_device", d.get("id_device"), "is_illegal", illegalDevice ? "1" : "0",
                        "is_banned", b != null && banned(b) ? "1" : "0");
                m.putAll(config());
                return answer(true, "OK", m);
            }
            case "device/event_tracker_list": {
                List<Object> ev = new ArrayList<Object>(Arrays.asList(
                        obj("event_name", "level_up", "adjust_token", "abc123", "firebase_name", "level_up_fb"),
                        obj("event_name", "event_mansion_lv5", "adjust_token", "def456", "firebase_name", "")));
                // the game's level-up events (Tools.savePlayerInfo); mansion_lv1 is left to the string resources
                for (int i = 2; i <= 33; i++) ev.add(obj("event_name", "mansion_lv" + i, "adjust_token", String.format("mlv%03d", i), "firebase_name", "mansion_lv" + i));
                return ok("events", ev);
            }
            case "device/firebase_check":
                for (Map<String, String> d : devices.values()) if (d.get("id_device").equals(v(f, "id_device"))) return ok();
                return fail("Unknown device");
            case "device/firebase":
                for (Map<String, String> d : devices.values()) if (d.get("id_device").equals(v(f, "id_device")) || d.get("did").equals(v(f, "did"))) d.put("fid", v(f, "fid"));
                return ok();

            case "user/register_playnow": {
                u = null;
                if (!v(f, "playnow_token").isEmpty())
                    for (User g : users.values()) if (g.playnow && g.mergedInto.isEmpty() && g.playnowToken.equals(v(f, "playnow_token"))) u = g;
                if (u == null) {
                    u = newUser();
                    u.playnow = true;
                    u.username = "guest" + u.id;
                    u.playnowToken = "PN" + u.id + "x" + Long.toHexString(System.nanoTime());
                }
                if (banned(u)) return fail("User is banned", "is_banned", "1");
                return session(u, "playnow_token", u.playnowToken);
            }
            case "user/update_playnowkey":
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                if (!v(f, "playnow_token").isEmpty()) u.playnowToken = v(f, "playnow_token");
                return ok("playnow_token", u.playnowToken);
            case "user/login_garvitia":
                u = byName(v(f, "username"));
                if (u == null || u.password.isEmpty() || !u.password.equals(v(f, "password"))) return fail("Wrong username or password");
                if (banned(u)) return fail("User is banned", "is_banned", "1");
                return session(u);
            case "user/register_garvitia":
                if (v(f, "username").isEmpty() || v(f, "password").isEmpty()) return fail("Invalid data");
                if (byName(v(f, "username")) != null) return fail("Username already taken");
                u = newUser();
                account(u, f);
                return session(u);
            case "user/register_3rd": {
                String id = v(f, "third_party_id").isEmpty() ? v(f, "access_token") : v(f, "third_party_id"), type = v(f, "type");
                if (id.isEmpty() || !(type.equals("2") || type.equals("3"))) return fail("Invalid data");
                u = null;
                for (User x : users.values()) if (id.equals(type.equals("2") ? x.fb : x.google)) u = x;
                if (u == null) {
                    u = newUser();
                    u.username = (type.equals("2") ? "fb" : "gg") + u.id;
                    u.name = v(f, "name");
                    u.email = v(f, "email");
                    if (type.equals("2")) u.fb = id; else u.google = id;
                }
                if (banned(u)) return fail("User is banned", "is_banned", "1");
                return session(u);
            }
            case "user/forgot_password": {
                String acc = v(f, "account");
                u = null;
                for (User x : users.values()) if (!acc.isEmpty() && (acc.equalsIgnoreCase(x.email) || acc.equalsIgnoreCase(x.username)) && !x.password.isEmpty()) u = x;
                if (u == null) return fail("Account not found");
                mails.add(map("to", u.email, "account", u.username, "kind", "forgot_password"));
                return answer(true, "Recovery email sent");
            }
            case "user/email_verification":
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                if (u.email.isEmpty()) return fail("Email is empty");
                mails.add(map("to", u.email, "account", u.username, "kind", "email_verification"));
                return answer(true, "Verification email sent");
            case "user/read_token":
                if ((e = auth(f)) != null) return e;
                return ok("is_banned", "0");
            case "user/read_user":
                if ((e = auth(f)) != null) return e;
                return ok("is_banned", "0", "user", userMap(users.get(v(f, "user_id"))));
            case "user/read_binding":
                if ((e = auth(f)) != null) return e;
                return answer(true, "OK", binding(users.get(v(f, "user_id"))));
            case "user/update_password":
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                if (u.password.isEmpty() || !u.password.equals(v(f, "old_password"))) return fail("Wrong password");
                if (v(f, "new_password").isEmpty()) return fail("Invalid data");
                u.password = v(f, "new_password");
                u.lastupdate = now();
                return answer(true, "Password updated");
            case "user/update_profile":
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                if (f.containsKey("email") && !v(f, "email").equals(u.email)) u.isVerified = "0";
                u.name = f.containsKey("name") ? v(f, "name") : u.name;
                u.phone = f.containsKey("phone") ? v(f, "phone") : u.phone;
                u.gender = f.containsKey("gender") ? v(f, "gender") : u.gender;
                u.email = f.containsKey("email") ? v(f, "email") : u.email;
                u.region = f.containsKey("region") ? v(f, "region") : u.region;
                u.birthday = f.containsKey("birthday") ? v(f, "birthday") : u.birthday;
                u.address = f.containsKey("address") ? v(f, "address") : u.address;
                u.city = f.containsKey("city") ? v(f, "city") : u.city;
                u.postal = f.containsKey("postal_code") ? v(f, "postal_code") : u.postal;
                u.lastupdate = now();
                return answer(true, "Profile updated");
            case "user/bind_new_account":
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                if (!u.playnow || !u.password.isEmpty()) return fail("Account already binded");
                if (v(f, "username").isEmpty() || v(f, "password").isEmpty()) return fail("Invalid data");
                if (byName(v(f, "username")) != null) return fail("Username already taken");
                account(u, f);
                u.playnow = false;
                return same(u);
            case "user/bind_existing_account": {
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                User t = byName(v(f, "username"));
                if (t == null || t.password.isEmpty() || !t.password.equals(v(f, "password"))) return fail("Wrong username or password");
                if (!u.playnow || !u.password.isEmpty() || t == u || !t.boundGuest.isEmpty()) return fail("Account already binded");
                if (banned(t)) return fail("User is banned", "is_banned", "1");
                t.boundGuest = u.id;
                u.mergedInto = t.id;
                u.playnow = false;
                u.token = "";
                return session(t);
            }
            case "user/bind_facebook":
            case "user/bind_google": {
                if ((e = auth(f)) != null) return e;
                u = users.get(v(f, "user_id"));
                boolean fb = p.endsWith("facebook");
                String id = v(f, "third_party_id").isEmpty() ? v(f, "access_token") : v(f, "third_party_id");
                if (id.isEmpty()) return fail("Invalid data");
                if (!(fb ? u.fb : u.google).isEmpty()) return fail("Account already binded");
                for (User x : users.values()) if (id.equals(fb ? x.fb : x.google)) return fail("Account already binded");
                if (fb) u.fb = id; else u.google = id;
                if (u.email.isEmpty()) u.email = v(f, "email");
                if (u.name.isEmpty()) u.name = v(f, "name");
                u.playnow = false;
                return same(u);
            }

            case "ops/role/create":
            case "ops/role/select":
                if ((e = auth(f)) != null) return e;
                users.get(v(f, "user_id")).roles.add(map("kind", p.substring(9), "id_server", v(f, "id_server"), "role_id", v(f, "role_id"),
                        "server_name", v(f, "server_name"), "ign", v(f, "ign").isEmpty() ? v(f, "in_game_name") : v(f, "ign"),
                        "role_level", v(f, "role_level"), "role_vip", v(f, "role_vip"), "role_power", v(f, "role_power")));
                return ok();
            case "device/bt_config":
                if ((e = auth(f)) != null) return e;
                return ok("is_active", "1", "bt_type", v(f, "bt_type"),
                        "images", Arrays.asList(base() + "/img/bt_bg.png", base() + "/img/bt_button.png", base() + "/img/bt_item.png"));
            case "ops/cdn/info":
                return ok();

            case "trx/vendor/load": {
                if ((e = auth(f)) != null) return e;
                if (v(f, "order_id").isEmpty()) return fail("Invalid order");
                String ref = "REF" + (++seq);
                Map<String, String> o = new LinkedHashMap<String, String>(f);
                o.put("reference", ref);
                o.put("route", payRoute);
                orders.put(ref, o);
                String sku = v(f, "goods_id");
                int vi = payRoute.equals("third_party") ? 1 : 0;
                Map<String, Object> m = obj("route", payRoute, "is_topup", topupRefused ? "0" : "1", "reference", ref, "sku", sku,
                        "code", VENDORS[vi][0], "vendor_id", String.valueOf(vi + 1));
                if (payRoute.equals("multi")) {
                    List<Object> vs = new ArrayList<Object>();
                    for (int i = 0; i < VENDORS.length; i++)
                        vs.add(obj("id", String.valueOf(i + 1), "vendor_id", String.valueOf(i + 1), "code", VENDORS[i][0], "name", VENDORS[i][1],
                                "icon_url", base() + "/img/" + VENDORS[i][0] + ".png", "goods_code", sku));
                    m.put("vendors", vs);
                }
                return answer(true, "OK", m);
            }
            case "trx/otr/load": {
                if ((e = auth(f)) != null) return e;
                Map<String, String> o = orders.get(v(f, "reference"));
                if (o == null) return fail("Invalid order");
                String code = v(f, "payment_code").isEmpty() ? v(f, "vendor_code") : v(f, "payment_code");
                o.put("payment_code", code);
                return ok("url", base() + "/page/pay_" + code + "?reference=" + v(f, "reference"));
            }
            case "notification/payment/google":
            case "notification/payment/google_pending": {
                String t = v(f, "purchase_token");
                if (t.isEmpty()) return fail("Invalid purchase");
                String trx = transactions.get(t);
                if (trx == null) {
                    transactions.put(t, trx = "TRX" + (++seq));
                    Map<String, String> m = new LinkedHashMap<String, String>(f);
                    m.put("_path", p);
                    m.put("transaction_id", trx);
                    payments.add(m);
                }
                return ok("transaction_id", trx);
            }
            case "notification/payment/failed":
                failures.add(new LinkedHashMap<String, String>(f));
                return answer(true, "Recorded");
        }
        return null;
    }

    // ---- users ----
    private static boolean banned(User u) {
        return !bannedUser.isEmpty() && (bannedUser.equals(u.id) || bannedUser.equalsIgnoreCase(u.username));
    }

    private static String auth(Map<String, String> f) {
        User u = users.get(v(f, "user_id"));
        if (u != null && banned(u)) return fail("User is banned", "is_banned", "1");
        if (u == null || u.token.isEmpty() || !u.token.equals(v(f, "token"))) return fail("Invalid token, please login again");
        return null;
    }

    private static User byName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users.values()) if (u.mergedInto.isEmpty() && u.username.equalsIgnoreCase(name)) return u;
        return null;
    }

    private static User newUser() {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.lastupdate = now();
        users.put(u.id, u);
        return u;
    }

    private static void account(User u, Map<String, String> f) {
        u.username = v(f, "username");
        u.password = v(f, "password");
        if (!v(f, "name").isEmpty()) u.name = v(f, "name");
        if (!v(f, "email").isEmpty()) u.email = v(f, "email");
        u.lastupdate = now();
    }

    /** A login: a new session token. */
    private static String session(User u, Object... more) {
        u.token = "T" + u.id + "x" + Long.toHexString(System.nanoTime());
        u.lastlogin = now();
        return same(u, more);
    }

    /** The caller's own session, token unchanged (binds onto the logged-in account). */
    private static String same(User u, Object... more) {
        Map<String, Object> m = obj("user_id", u.id, "username", u.username, "token", u.token);
        m.putAll(obj(more));
        return answer(true, "OK", m);
    }

    private static Map<String, Object> binding(User u) {
        return obj("is_bind_garvitia", u.password.isEmpty() ? "0" : "1", "is_bind_facebook", u.fb.isEmpty() ? "0" : "1",
                "is_bind_google", u.google.isEmpty() ? "0" : "1");
    }

    private static Map<String, String> userMap(User u) {
        Map<String, String> m = map("id_user", u.id, "username", u.username, "name", u.name, "email", u.email, "phone", u.phone,
                "gender", u.gender, "region", u.region, "is_verified", u.isVerified, "lastlogin", u.lastlogin, "lastupdate", u.lastupdate);
        for (Map.Entry<String, Object> x : binding(u).entrySet()) m.put(x.getKey(), (String) x.getValue());
        return m;
    }

    private static Map<String, Object> config() {
        Map<String, Object> m = obj("theme", theme.equals("black") ? "black" : "classic",
                "is_show_facebook_login", "1", "is_show_google_login", "1", "is_show_tos_payment", "1",
                "tos_payment", "<p><b>Payment terms</b>: purchases are final and credited to the logged-in account.</p>",
                "url_tos", base() + "/page/tos_payment", "is_button_vip_payment", "0",
                "multivendor_title", Arrays.asList("Vendor A", "Vendor B", "Vendor C"),
                "sku_list", Arrays.asList("gd0700", "gd0702", "gd0705", "gd1001"));
        m.putAll(configOverride);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- game config, pages, images ----
    private static String netCfg() {
        Map<String, Object> m = obj(GAME_KEY, base() + "/game/index.html");
        if (localHtml)
            m.put("localHtml", obj("js", Arrays.asList(base() + "/game/base.js"),
                    GAME_KEY, obj("js", Arrays.asList(base() + "/game/game.js"), "cfg", "?cfg=local")));
        return js(m);
    }

    private static String page(String name, String extra) {
        String t = esc(name);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>" + extra + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

    /** A 48x48 square of one colour, picked from the name. */
    private static byte[] png(String name) throws IOException {
        byte[] b = pngs.get(name);
        if (b != null) return b;
        BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0xFFFFFF) | 0x404040;
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        pngs.put(name, b = o.toByteArray());
        return b;
    }

    // ---- JSON ----
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static String ok(Object... kv) { return answer(true, "OK", obj(kv)); }
    static String fail(String message, Object... kv) { return answer(false, message, obj(kv)); }

    static String answer(boolean success, String message) { return answer(success, message, obj()); }

    static String answer(boolean success, String message, Map<String, ?> data) {
        Map<String, Object> m = obj("success", success, "message", message);
        m.putAll(data);
        return js(m);
    }

    static String js(Object o) {
        if (o == null) return "null";
        if (o instanceof Boolean || o instanceof Number) return o.toString();
        if (o instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(js(String.valueOf(e.getKey()))).append(':').append(js(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object v : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(js(v));
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
