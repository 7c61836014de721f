/*
 * Checks the rules under the SDK's jobs by calling its classes directly on a Robolectric activity:
 * request signing, how JsonResponseHandler turns response codes and login data into callbacks and
 * stored config, the encrypted order store, and skin preferences from the init result. setUp
 * stores a game key and id first, because signing and the stored-config reads depend on them. The
 * helper callbacks append one readable line per call to got, so each test compares that list or
 * reads last, the Bundle from the latest successful login. Only
 * backEndRejectsAWrongSignWithItsCode reaches a server, started by StandInServer.start, and it
 * polls with SdkJobsTest.until until a line arrives.
 */
package com.dalterio.sdk;

import static com.dalterio.sdk.SdkJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.dalterio.sdk.app.floatwindow.FloatStateChecker;
import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.JsonResponseHandler;
import com.dalterio.sdk.core.http.RequestParamBuilder;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.PayOrderStore;
import com.dalterio.sdk.core.model.SkinPrefs;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.PublicUtils;
import com.dalterio.sdk.core.web.SdkWebDialog;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The rules the S SDK's jobs rest on: signing, response codes, login parsing, the order store. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    /**
     * One line per callback call in arrival order, such as "ok body", "fail 5014 expired" or
     * "failed message"; tests compare the whole list through toString.
     */
    final List<String> got = new ArrayList<>();
    /**
     * Bundle passed to the latest successful ResultCallback; stays null until a login succeeds.
     */
    Bundle last;
    Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // signParams appends this key to the signed string, so the expected sign in the signing
        // test is built from the same constant.
        CommonDataConfig.setGameKey(act, SdkJobsTest.KEY);
        CommonDataConfig.setGameId(act, "1001");
    }

    @Test
    public void signIsMd5OfSortedNonEmptyPairsAndKey() {
        // Expected sign traced: keys sorted a, b, c; c has an empty value and is dropped; the
        // pairs are joined with & and the key follows a trailing &, giving the MD5 of "a=1&b=x y&"
        // plus the key, with the space signed unencoded.
        HashMap<String, String> p = new HashMap<>();
        p.put("b", "x y");
        p.put("a", "1");
        p.put("c", "");
        new RequestParamBuilder().signParams(act, p);
        assertEquals(CommonUtil.Md5("a=1&b=x y&" + SdkJobsTest.KEY), p.get("sign"));
    }

    @Test
    public void backEndRejectsAWrongSignWithItsCode() {
        StandInServer.start();
        // Replacing the key after setUp makes the local sign disagree with the server's, which
        // answers 4001; checked() feeds the HTTP success body into handleResponse, so the refusal
        // arrives as a "fail" line rather than an "http" line.
        CommonDataConfig.setGameKey(act, "not-the-key");
        new ApiRequester(act).regGetName(checked(), false);
        until(() -> !got.isEmpty());
        assertEquals("fail 4001 签名错误", got.get(0));
    }

    @Test
    public void responseCodes() {
        JsonResponseHandler h = new JsonResponseHandler(act);
        // Three bodies cover the three outcomes in order: code 200 passes the whole raw body to
        // onSuccess, another code forwards code and msg to onFail, and a body that is not JSON
        // fails with 100100.
        h.handleResponse("{\"code\":200,\"data\":\"x\"}", http());
        h.handleResponse("{\"code\":5014,\"msg\":\"expired\"}", http());
        h.handleResponse("<html>", http());
        assertEquals("[ok {\"code\":200,\"data\":\"x\"}, fail 5014 expired, fail 100100 数据解析错误]", got.toString());
    }

    @Test
    public void loginWithVisitorUinfo() throws Exception {
        // Visitor case: the top-level is_reg flag is copied into the result Bundle, vname becomes
        // the stored user name and mpwd the stored password since nothing was typed, and the
        // present id_card keeps the real-name page closed.
        login("{\"uid\":\"7\",\"vname\":\"yk1\",\"mpwd\":\"m1\",\"id_card\":{\"id_confirm\":1,\"state\":0}}",
                "\"is_reg\":true,", "", false);
        assertTrue(CommonDataConfig.getUserIsVisitor(act));
        assertEquals("m1", CommonDataConfig.getUserPassword(act));
        assertEquals("yk1", CommonDataConfig.getUserName(act));
        assertEquals("tk", last.getString("token"));
        assertTrue(last.getBoolean("is_reg"));
        assertEquals(1, FloatStateChecker.ucDisplay); // absent uc_display shows the user centre
        assertEquals(0, FloatStateChecker.kfDisplay);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SdkWebDialog);
    }

    @Test
    public void loginWithAccountUinfo() throws Exception {
        // Account case: uinfo has uname and pwd but no mpwd, so the user is not a visitor, and
        // with no top-level is_reg the Bundle lacks that key.
        login("{\"uid\":\"8\",\"vname\":\"v8\",\"uname\":\"u8\",\"pwd\":\"server-pwd\"}", "", "typed", false);
        assertFalse(CommonDataConfig.getUserIsVisitor(act));
        assertEquals("u8", last.getString("uname"));
        assertEquals("typed", CommonDataConfig.getUserPassword(act)); // the typed password wins
        assertFalse(last.containsKey("is_reg"));
        // no id_card: the real-name page opens
        SdkWebDialog page = null;
        // Scans every shown dialog and keeps the last SdkWebDialog, so the check does not depend
        // on which dialog happens to be the latest.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            page = d instanceof SdkWebDialog ? (SdkWebDialog) d : page;
        }
        assertTrue(page != null && page.isShowing());
        // Same uinfo with an empty typed password: the stored password falls back to the server's
        // pwd.
        login("{\"uid\":\"8\",\"vname\":\"v8\",\"uname\":\"u8\",\"pwd\":\"server-pwd\"}", "", "", false);
        assertEquals("server-pwd", CommonDataConfig.getUserPassword(act));
    }

    @Test
    public void unreadableUinfoFailsTheLogin() {
        // The uinfo value is not a zipped string, so unpacking it fails and the login ends in
        // onFail with the parse-failure message; last stays untouched.
        new JsonResponseHandler(act).handleLogin("{\"code\":200,\"data\":{\"uinfo\":\"garbage\"}}", "", false, result());
        assertEquals("[failed 登录时数据解析失败]", got.toString());
    }

    @Test
    public void orderStoreKeepsOrdersEncrypted() throws Exception {
        PayOrderStore store = new PayOrderStore(act);
        store.addOrder(act, order("A1", "6"));
        store.addOrder(act, order("A2", "30"));
        // Raw file under the app's files directory where PayOrderStore keeps its orders; reading
        // its bytes shows whether an order number is stored readable.
        File file = new File(act.getFilesDir(), "rastargame_orders/orders.config");
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("A1"));
        store.removeOrder(act, "A1");
        List<PayInfoBean> left = store.loadOrders(act);
        assertEquals(1, left.size());
        assertEquals("A2", left.get(0).getOrder_no());
        assertEquals("30", left.get(0).getMoney());
        store.removeOrder(act, "A2");
        // Once the last order is removed, loadOrders gives null rather than an empty list, so
        // callers must check for null.
        assertNull(store.loadOrders(act));
    }

    @Test
    public void skinWithoutFloatLogoKeepsTheLoginBackground() {
        // The first init result sets the background and a hidden float logo with an icon; the
        // second has no float_logo, and the assertions show that this resets the logo to displayed
        // with an empty icon while the login background stays.
        new JsonResponseHandler(act).handleInitResult("{\"skin\":{\"bg_img\":{\"bg_img\":\"https://x.example/bg.png\"},"
                + "\"float_logo\":{\"display\":\"0\",\"full_icon\":\"https://x.example/f.png\"}}}", http());
        new JsonResponseHandler(act).handleInitResult("{\"skin\":{\"bg_img\":{\"bg_img\":\"https://x.example/bg.png\"}}}", http());
        assertEquals("https://x.example/bg.png", SkinPrefs.getLoginBgUrl(act));
        assertTrue(SkinPrefs.getFloatLogoDisplay(act));
        assertEquals("", SkinPrefs.getFloatLogoIconFull(act));
    }

    // ---- helpers ----

    void login(String uinfo, String top, String pwd, boolean visitor) throws Exception {
        // Builds a successful login body: uinfo is packed with PublicUtils.zipString as
        // handleLogin expects, top is spliced in before data for top-level fields such as is_reg,
        // and the token is always tk.
        String response = "{\"code\":200," + top + "\"data\":{\"uinfo\":\"" + PublicUtils.zipString(act, uinfo)
                + "\",\"access_token\":\"tk\",\"float_icon\":{\"lt_display\":1}}}";
        new JsonResponseHandler(act).handleLogin(response, pwd, visitor, result());
    }

    /**
     * Sets only order number and money, the two fields the store test reads back.
     */
    static PayInfoBean order(String no, String money) {
        PayInfoBean b = new PayInfoBean();
        b.setOrder_no(no);
        b.setMoney(money);
        return b;
    }

    HttpCallBack http() {
        return new HttpCallBack() {
            public void onSuccess(String r) {
                got.add("ok " + r);
            }

            public void onFail(int code, String m) {
                got.add("fail " + code + " " + m);
            }
        };
    }

    /**
     * For real requests: a transport success goes through handleResponse so server codes become
     * "fail" lines, while a transport failure is recorded as "http code".
     */
    HttpCallBack checked() {
        return new HttpCallBack() {
            public void onSuccess(String r) {
                new JsonResponseHandler(act).handleResponse(r, http());
            }

            public void onFail(int code, String m) {
                got.add("http " + code);
            }
        };
    }

    /**
     * Success stores the Bundle in last and adds "ok"; failure adds "failed message".
     */
    ResultCallback result() {
        return new ResultCallback() {
            public void onSuccess(Bundle b) {
                last = b;
                got.add("ok");
            }

            public void onFail(String m) {
                got.add("failed " + m);
            }
        };
    }
}
