// Stand-in for the msdk back end (sjoys-msdk.example): init info and check (switches, customer service
// page, update offer), action reports, role data and create times, server time, orders, login verification,
// app-active info and the group notice state, the customer service page and update downloads; also tiantuo's
// channel-id mapping server (gameclient.example) and the plain page it reads the time from (www.baidu.com).
// Answers are {"code":200,"msg":..,"data":{..}}, computed from each request.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.md5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class MsdkServer {
    public static final String HOST = "sjoys-msdk.example";
    private static final Map<String, JSONObject> ORDERS = new HashMap<>();
    private static final Map<String, String> CREATE_TIMES = new HashMap<>();
    private static final Map<String, String> MAPPINGS = new HashMap<>();
    private static final Set<String> NOTICES_SEEN = new HashSet<>();
    private static final List<String> POSTS = new ArrayList<>();
    // The start takes these from -D properties (msdk.failInitChecks, .newLogin, .newPay, .latestVersion,
    // .forceUpdate, .group); tests set them through the calls below.
    private static int failInitChecks = Integer.getInteger("msdk.failInitChecks", 0);
    private static boolean newLogin = Boolean.getBoolean("msdk.newLogin");
    private static boolean newPay = Boolean.getBoolean("msdk.newPay");
    private static String latestVersion = System.getProperty("msdk.latestVersion", "1.0");
    private static boolean forceUpdate = Boolean.getBoolean("msdk.forceUpdate");
    private static String groupKey = System.getProperty("msdk.group");

    private MsdkServer() {
    }

    static void register() {
        StandInServer.route(HOST, "/", r -> answer(r));
        StandInServer.route("gameclient.example", "/fire-service/date/mappingValue", MsdkServer::mapping);
        StandInServer.route("www.baidu.com", "/", r -> StandInServer.Response.text("<html><body>baidu "
                + new Date() + "</body></html>"));
    }

    // ---- for tests: the back end's settings and what it received ----

    /** The next n init checks fail (the back end busy). */
    public static synchronized void failInitChecks(int n) {
        failInitChecks = n;
    }

    /** The back end's switches: login and pay through the own SDK. */
    public static synchronized void setSwitches(boolean login, boolean pay) {
        newLogin = login;
        newPay = pay;
    }

    /** The newest app version; apps reporting an older one are offered it. */
    public static synchronized void setLatestVersion(String version, boolean force) {
        latestVersion = version;
        forceUpdate = force;
    }

    /** The game's QQ group (null: none); logins then carry the app-active step. */
    public static synchronized void setGroup(String key) {
        groupKey = key;
    }

    /** The app-active step's URL that logins carry while the game has a group, else null. */
    static synchronized String appActiveUrl(String uid) {
        return groupKey == null ? null : "https://" + HOST + "/app/active?uid=" + uid;
    }

    /** Received reports and role posts, each "path action detail". */
    public static synchronized List<String> posts() {
        return new ArrayList<>(POSTS);
    }

    // ---- endpoints ----

    private static synchronized StandInServer.Response answer(StandInServer.Request r) throws Exception {
        String app = r.param("app_id");
        JSONObject data = new JSONObject();
        switch (r.path) {
            case "/init/info":
                data.put("notice", "");
                break;
            case "/init/check":
                if (failInitChecks > 0) {
                    failInitChecks--;
                    return fail(503, "服务器繁忙，请稍后再试");
                }
                data.put("new_login", newLogin ? 1 : 0).put("new_pay", newPay ? 1 : 0)
                        .put("kf_url", "https://" + HOST + "/web/kf?app_id=" + app);
                if (newer(latestVersion, r.param("app_ver"))) {
                    data.put("update", new JSONObject().put("version", latestVersion).put("force", forceUpdate ? 1 : 0)
                            .put("url", "https://" + HOST + "/download/game_" + latestVersion + ".apk"));
                }
                break;
            case "/collect/action":
                POSTS.add("action " + r.param("action") + " " + r.param("extendsinfo"));
                break;
            case "/role/data":
                JSONObject role = new JSONObject(r.param("role_data"));
                POSTS.add("role " + r.param("action") + " " + role);
                String time = role.optString("timeCreate");
                if (!time.isEmpty() && !time.equals("-1")) {
                    CREATE_TIMES.put(app + ":" + role.optString("serverId") + ":" + role.optString("roleName"), time);
                    CREATE_TIMES.put(app + ":" + role.optString("serverId") + ":" + role.optString("roleId"), time);
                }
                break;
            case "/role/create_time":
                String created = CREATE_TIMES.get(app + ":" + r.param("server_id") + ":" + r.param("role_key"));
                if (created == null) {
                    return fail(404, "角色不存在");
                }
                data.put("create_time", created);
                break;
            case "/time":
                data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            case "/pay/order":
                for (String key : new String[] {"money", "order_no", "order_name", "role_id", "server_id"}) {
                    if (r.param(key) == null || r.param(key).isEmpty()) {
                        return fail(400, "缺少参数 " + key);
                    }
                }
                String no = "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + String.format("%04d", ORDERS.size() + 1);
                POSTS.add("order " + no + " " + r.param("order_no"));
                ORDERS.put(no, new JSONObject().put("money", r.param("money")).put("order_no", r.param("order_no")));
                data.put("no", no).put("type", newPay ? "new" : "").put("cch_data", "cch" + r.param("cch_id")).put("url", "");
                break;
            case "/user/login":
                JSONObject login = new JSONObject(r.param("login_data"));
                if (login.optString("userId").isEmpty() || login.optString("token").isEmpty()) {
                    return fail(401, "登录信息无效");
                }
                data.put("token", md5(app + ":" + login.getString("userId") + ":" + login.getString("token")))
                        .put("cch_data", "cch" + r.param("cch_id")).put("type", newLogin ? "new" : "");
                data.putOpt("app_active", appActiveUrl(login.getString("userId")));
                break;
            case "/app/active":
                data.put("url", "https://" + HOST + "/web/group?key=" + groupKey).put("a_qq_group_key", groupKey)
                        .put("code_id", "g" + md5(app + groupKey).substring(0, 6));
                break;
            case "/group/state":
                // The notice shows once per device and group.
                data.put("state", NOTICES_SEEN.add(r.param("device_id") + ":" + r.param("code_id")) ? "0" : "1");
                break;
            default:
                if (r.path.startsWith("/web/")) {
                    return StandInServer.Response.text("<html><body><h3>" + r.path.substring(5) + "</h3><p>app "
                            + r.param("app_id") + "</p></body></html>");
                }
                if (r.path.startsWith("/download/")) {
                    byte[] apk = new byte[64 * 1024];
                    byte[] name = md5(r.path).getBytes("UTF-8");
                    for (int i = 0; i < apk.length; i++) {
                        apk[i] = name[i % name.length];
                    }
                    return StandInServer.Response.bytes("application/vnd.android.package-archive", apk);
                }
                return StandInServer.Response.status(404, "Not Found");
        }
        return StandInServer.Response.json(new JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString());
    }

    /** tiantuo's mapping: a game-channel key is mapped on first sight ("0" meanwhile), then its id is served. */
    private static synchronized StandInServer.Response mapping(StandInServer.Request r) {
        String key = r.param("mappingKey");
        String id = MAPPINGS.get(key);
        if (id == null) {
            MAPPINGS.put(key, String.valueOf(80000 + MAPPINGS.size() + 1));
            id = "0";
        }
        return StandInServer.Response.text(id);
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = (current == null ? "" : current).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
