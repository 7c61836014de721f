// Stand-in for the own "S" SDK's back end (sjoys-sdk.example): accounts (login, visitor, name and phone
// registration, SMS code, suggested name), orders (create, pay page, query), run reports, float-window config,
// its web pages and images. Every request's sign is checked (sorted k=v& of non-empty values + the app key,
// MD5); uinfo travels AES-encrypted under the app key, the cipher the SDK's CryptoUtil uses. Orders stay
// unpaid until a test calls setOrderState.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.md5;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class SdkServer {
    public static final String HOST = "sjoys-sdk.example";
    /** App keys by app_id (the game key the game passes to the SDK's init). */
    private static final Map<String, String> APP_KEYS = new HashMap<>();
    /** Accounts by vname: {uid, vname, pwd, visitor, phone}. */
    private static final Map<String, JSONObject> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    /** Orders by r_order_no: {money, subject, app_order_no, state}; state 0 unpaid, 1 paid, 2 failed. */
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static final List<String> REPORTS = new ArrayList<>();
    private static String lastOrderNo;

    static {
        APP_KEYS.put("1001", "sjoys-game-key");
    }

    private SdkServer() {
    }

    static void register() {
        StandInServer.route(HOST, "/api/user/login", r -> signed(r, SdkServer::login));
        StandInServer.route(HOST, "/api/user/reg_visitor", r -> signed(r, SdkServer::regVisitor));
        StandInServer.route(HOST, "/api/user/reg_name", r -> signed(r, SdkServer::regName));
        StandInServer.route(HOST, "/api/user/reg_phone", r -> signed(r, SdkServer::regPhone));
        StandInServer.route(HOST, "/api/user/vcode", r -> signed(r, SdkServer::vcode));
        StandInServer.route(HOST, "/api/user/get_name", r -> signed(r, SdkServer::getName));
        StandInServer.route(HOST, "/api/pay/order", r -> signed(r, SdkServer::order));
        StandInServer.route(HOST, "/api/pay/query", r -> signed(r, SdkServer::query));
        StandInServer.route(HOST, "/api/pay/page", r -> signed(r, SdkServer::payPage));
        StandInServer.route(HOST, "/api/collect/running", r -> signed(r, SdkServer::report));
        StandInServer.route(HOST, "/api/float/config", r -> signed(r, SdkServer::floatConfig));
        StandInServer.route(HOST, "/web/", r -> signed(r, SdkServer::webPage));
        StandInServer.route(HOST, "/img/", SdkServer::image);
    }

    // ---- for tests: what the back end holds ----

    /** Marks an order 1 = paid, 2 = failed, 0 = unpaid. */
    public static synchronized void setOrderState(String orderNo, int state) throws Exception {
        ORDERS.get(orderNo).put("state", state);
    }

    public static synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** The SMS code last sent to a phone number (the phone's inbox). */
    public static synchronized String smsCode(String mobile) {
        return SMS_CODES.get(mobile);
    }

    /** Run reports received, each "run_id:action". */
    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    /** The sign rule: MD5 of the sorted non-empty "k=v&" pairs (without sign) followed by the app key. */
    public static String sign(Map<String, String> params, String appKey) throws Exception {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (!key.equals("sign") && value != null && !value.isEmpty()) {
                text.append(key).append('=').append(value).append('&');
            }
        }
        return md5(text.append(appKey).toString());
    }

    // ---- endpoints ----

    private interface Endpoint {
        StandInServer.Response answer(Map<String, String> params, String appKey) throws Exception;
    }

    private static StandInServer.Response signed(StandInServer.Request r, Endpoint endpoint) throws Exception {
        Map<String, String> params = params(r);
        String appKey = APP_KEYS.get(params.get("app_id"));
        if (appKey == null || !sign(params, appKey).equals(params.get("sign"))) {
            return fail(4001, "签名错误");
        }
        params.put("path", r.path);
        synchronized (SdkServer.class) {
            return endpoint.answer(params, appKey);
        }
    }

    private static StandInServer.Response login(Map<String, String> p, String appKey) throws Exception {
        JSONObject info = new JSONObject(decrypt(p.get("uinfo"), appKey));
        String vname = info.optString("vname");
        JSONObject account = ACCOUNTS.get(vname);
        if (account == null) {
            account = newAccount(vname, info.optString("pwd"), false);
        } else if (!account.getString("pwd").equals(info.optString("pwd"))) {
            return fail(1002, "账号或密码错误");
        }
        return loggedIn(account, false, appKey);
    }

    private static StandInServer.Response regVisitor(Map<String, String> p, String appKey) throws Exception {
        String vname = "yk" + (100000 + ACCOUNTS.size() + 1);
        String pwd = md5(p.get("device_id") + vname + System.currentTimeMillis()).substring(0, 8);
        return loggedIn(newAccount(vname, pwd, true), true, appKey);
    }

    private static StandInServer.Response regName(Map<String, String> p, String appKey) throws Exception {
        JSONObject info = new JSONObject(decrypt(p.get("uinfo"), appKey));
        if (ACCOUNTS.containsKey(info.optString("vname"))) {
            return fail(1003, "用户名已存在");
        }
        return loggedIn(newAccount(info.optString("vname"), info.optString("pwd"), false), true, appKey);
    }

    private static StandInServer.Response regPhone(Map<String, String> p, String appKey) throws Exception {
        JSONObject info = new JSONObject(decrypt(p.get("uinfo"), appKey));
        String phone = info.optString("vname");
        if (p.get("vcode") == null || !p.get("vcode").equals(SMS_CODES.get(phone))) {
            return fail(1004, "验证码错误");
        }
        if (ACCOUNTS.containsKey(phone)) {
            return fail(1003, "用户名已存在");
        }
        SMS_CODES.remove(phone);
        return loggedIn(newAccount(phone, info.optString("pwd"), false), true, appKey);
    }

    private static StandInServer.Response vcode(Map<String, String> p, String appKey) throws Exception {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(1006, "手机号码格式错误");
        }
        String code = String.valueOf(100000 + Math.floorMod(md5(mobile + System.nanoTime()).hashCode(), 900000));
        SMS_CODES.put(mobile, code);
        Trace.print("sms", "send", mobile, code);
        return ok(new JSONObject().put("msg", "验证码已发送"));
    }

    private static StandInServer.Response getName(Map<String, String> p, String appKey) throws Exception {
        int n = ACCOUNTS.size() + 1;
        while (ACCOUNTS.containsKey("sj" + (10000 + n))) {
            n++;
        }
        return ok(new JSONObject().put("data", "sj" + (10000 + n)));
    }

    private static StandInServer.Response order(Map<String, String> p, String appKey) throws Exception {
        if (!TOKENS.containsKey(p.get("access_token"))) {
            return fail(5014, "登录已失效，请重新登录");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", ORDERS.size() + 1);
        ORDERS.put(orderNo, new JSONObject().put("money", p.get("order_money")).put("subject", p.get("app_subject"))
                .put("app_order_no", p.get("app_order_no")).put("state", 0));
        lastOrderNo = orderNo;
        JSONObject data = new JSONObject().put("r_order_no", orderNo)
                .put("paycenter_url", "https://" + HOST + "/api/pay/page")
                .put("m_ext", md5(orderNo + appKey).substring(0, 12));
        return ok(new JSONObject().put("data", data));
    }

    private static StandInServer.Response query(Map<String, String> p, String appKey) throws Exception {
        JSONObject order = ORDERS.get(p.get("order_no"));
        if (order == null) {
            return fail(1005, "订单不存在");
        }
        JSONObject trans = new JSONObject().put("amt", order.getString("money"))
                .put("app_subject_id", order.optString("app_order_no"))
                .put("app_subject", order.optString("subject")).put("notify_state", order.getInt("state"));
        return ok(new JSONObject().put("data", new JSONObject().put("trans_info", trans)));
    }

    private static StandInServer.Response payPage(Map<String, String> p, String appKey) throws Exception {
        JSONObject order = ORDERS.get(p.get("m_order_no"));
        if (order == null || !TOKENS.containsKey(p.get("access_token"))) {
            return StandInServer.Response.text("<html><body><p>订单无效</p></body></html>");
        }
        String state = order.getInt("state") == 1 ? "已支付" : order.getInt("state") == 2 ? "支付失败" : "待支付";
        return StandInServer.Response.text("<html><body><h3>" + order.optString("subject") + "</h3><p>订单 "
                + p.get("m_order_no") + " ￥" + order.getString("money") + " " + state + "</p></body></html>");
    }

    private static StandInServer.Response report(Map<String, String> p, String appKey) throws Exception {
        REPORTS.add(p.get("run_id") + ":" + p.get("action"));
        return ok(new JSONObject());
    }

    private static StandInServer.Response floatConfig(Map<String, String> p, String appKey) throws Exception {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject();
        for (String entry : new String[] {"uc_display", "gf_display", "lt_display", "kf_display", "ext1_display", "ext2_display"}) {
            // A new-message mark on the user centre and customer service, dated now.
            boolean news = entry.equals("uc_display") || entry.equals("kf_display");
            data.put(entry, new JSONObject().put("display", news).put("time", now));
        }
        return StandInServer.Response.json(new JSONObject().put("data", data).toString());
    }

    /** A web page that names itself and whose user the access token identifies. */
    private static StandInServer.Response webPage(Map<String, String> p, String appKey) throws Exception {
        String user = TOKENS.get(p.get("access_token"));
        return StandInServer.Response.text("<html><body><p>page ok: " + p.get("path") + "</p><p>user: "
                + (user == null ? "-" : user) + "</p><p>role: " + p.get("role_name") + "</p></body></html>");
    }

    /** A small solid-colour PNG, its colour taken from the image's name. */
    private static StandInServer.Response image(StandInServer.Request r) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        int rgb = new Color(r.path.hashCode() | 0xff000000, true).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return StandInServer.Response.bytes("image/png", png.toByteArray());
    }

    // ---- helpers ----

    private static JSONObject newAccount(String vname, String pwd, boolean visitor) throws Exception {
        JSONObject account = new JSONObject().put("uid", String.valueOf(10000 + ACCOUNTS.size() + 1))
                .put("vname", vname).put("pwd", pwd).put("visitor", visitor);
        ACCOUNTS.put(vname, account);
        return account;
    }

    private static StandInServer.Response loggedIn(JSONObject account, boolean isReg, String appKey) throws Exception {
        String vname = account.getString("vname");
        String token = md5(account.getString("uid") + ":" + vname + ":" + System.nanoTime());
        TOKENS.put(token, vname);
        JSONObject uinfo = new JSONObject().put("uid", account.getString("uid")).put("vname", vname)
                .put("id_card", new JSONObject().put("id_confirm", 1).put("state", 0));
        if (account.getBoolean("visitor")) {
            uinfo.put("mpwd", account.getString("pwd"));
        } else {
            uinfo.put("uname", vname).put("pwd", account.getString("pwd"));
        }
        JSONObject floatIcon = new JSONObject().put("uc_display", 1).put("lt_display", 1).put("gf_display", 1)
                .put("kf_display", 1)
                .put("ext1", new JSONObject().put("ext1_display", 1)
                        .put("ext1_icon", "https://" + HOST + "/img/ext1.png")
                        .put("ext1_url", "https://" + HOST + "/web/ext1"))
                .put("ext2", new JSONObject().put("ext2_display", 0));
        JSONObject data = new JSONObject().put("uinfo", encrypt(uinfo.toString(), appKey))
                .put("access_token", token).put("float_icon", floatIcon)
                .putOpt("app_active", MsdkServer.appActiveUrl(account.getString("uid")));
        return ok(new JSONObject().put("is_reg", isReg).put("data", data));
    }

    private static StandInServer.Response ok(JSONObject answer) throws Exception {
        if (!answer.has("msg")) {
            answer.put("msg", "ok");
        }
        return StandInServer.Response.json(answer.put("code", 200).toString());
    }

    /** Query and form parameters, decoded. */
    private static Map<String, String> params(StandInServer.Request r) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String part : new String[] {r.query, r.text()}) {
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return cipher;
    }

    /** URL-safe form, as the SDK sends it: no "=", "/" as "_", "+" as "-". */
    private static String encrypt(String text, String key) throws Exception {
        String b64 = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return b64.replace("=", "").replace("/", "_").replace("+", "-");
    }

    private static String decrypt(String urlSafe, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(urlSafe.replace("_", "/").replace("-", "+"));
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
    }
}
