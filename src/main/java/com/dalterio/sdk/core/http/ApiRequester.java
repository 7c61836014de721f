/*
 * Builds and sends the SDK's account, payment, reporting and floating-window HTTP calls. Each
 * public method fills a HashMap with its own fields and passes it to one of two paths. sendRequest
 * has RequestParamBuilder add the shared fields (tm, app_id, cch_id, md_id, device_id) and a sign,
 * while sendSignedRequest only signs. The finished HttpBean then goes to HttpExecutor as a GET or
 * POST, and the result reaches the caller's HttpCallBack. Stored values such as the token, run id
 * and game ids are read from CommonDataConfig at call time, and account names and passwords travel
 * together in one encrypted uinfo field.
 */
package com.dalterio.sdk.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.bean.HttpBean;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdk.core.utils.WebActionHelper;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.utils.HttpExecutor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>描        述：SDK请求接口辅助类</p>
 */
public class ApiRequester {
    /**
     * Used to read stored config and resolve resources on every request; each helper below is
     * built from it in the constructor.
     */
    private Context context;
    /**
     * Each instance owns its own executor, so instances do not share it.
     */
    private HttpExecutor httpExecutor;
    /**
     * Has no fields of its own and serves both send paths.
     */
    private RequestParamBuilder paramBuilder;
    /**
     * Used here only to call encryptUrlSafe on account credentials.
     */
    private WebActionHelper deviceHelper;

    /**
     * Only METHOD_GET is ever compared against; any other request type string goes the POST way.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * Public mutable statics shared by all instances; regByPhone reads them when it runs, so
     * whatever was assigned beforehand is sent as call_id and call_pos.
     */
    public static String CALL_ID = "100";
    public static String CALL_POS = "100";

    /**
     * Returns a new instance on every call rather than a cached one, so callers share no executor
     * or helper state.
     */
    public static ApiRequester getInstance(Context mContext) {
        return new ApiRequester(mContext);
    }

    public ApiRequester(Context mContext) {
        this.context = mContext;
        this.deviceHelper = new WebActionHelper(mContext);
        this.httpExecutor = new HttpExecutor(mContext);
        this.paramBuilder = new RequestParamBuilder();
    }

    /**
     * 发送请求
     */
    private void sendRequest(String requestType, String url, HashMap<String, String> params, boolean isDialog,
                             String loadingText, HttpCallBack callBack) {
        // 合并参数
        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(url);
        // addCommonParams writes into and returns the same map, so any caller field named tm,
        // app_id, cch_id, md_id or device_id is overwritten, and sign is computed last over
        // everything.
        HashMap<String, String> paramMap = paramBuilder.addCommonParams(context, params);
        httpBean.setParams(paramMap);
        httpBean.setLoading(isDialog);
        httpBean.setLoadingText(loadingText);
        //设置调试
        httpExecutor.setDebug(SdkLog.debugEnabled);
        // 执行请求
        if (METHOD_GET.equals(requestType)) {
            // Anything other than exactly "GET" falls through to POST.
            httpExecutor.get(httpBean, callBack);
        } else {
            httpExecutor.post(httpBean, callBack);
        }
    }

    /**
     * 只对参数签名，不添加公共参数
     */
    private void sendSignedRequest(String requestType, String url, HashMap<String, String> params, boolean isDialog,
                             String loadingText, HttpCallBack callBack) {
        // 签名参数
        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(url);
        // Unlike sendRequest, no time, ids or device_id are added, so the caller must already have
        // put every field the request needs before it is signed, as getFloatWindow does.
        HashMap<String, String> paramMap = paramBuilder.signParams(context, params);
        httpBean.setParams(paramMap);
        httpBean.setLoading(isDialog);
        httpBean.setLoadingText(loadingText);
        //设置调试
        httpExecutor.setDebug(SdkLog.debugEnabled);
        // 执行请求
        if (METHOD_GET.equals(requestType)) {
            httpExecutor.get(httpBean, callBack);
        } else {
            httpExecutor.post(httpBean, callBack);
        }
    }

    /**
     * 注册游客账号
     */
    public void regVisitor(HttpCallBack regVisitorCallback, boolean isShowDialog) {
        // The map starts empty, so the request carries only the common fields and sign.
        HashMap<String, String> params = new HashMap<String, String>();
        sendRequest(METHOD_POST, ReqUrls.API_REG_VISITOR, params, isShowDialog, "", regVisitorCallback);
    }

    /**
     * 支付下单
     */
    public void payOrder(PayInfoBean payInfoBean, HttpCallBack payOrderCallback, boolean isShowDialog) {
        // A null or empty getter result stays in the map but is left out of the signed text,
        // because signParams skips values for which TextUtils.isEmpty is true.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_money", payInfoBean.getMoney());
        params.put("app_order_no", payInfoBean.getOrder_no());
        params.put("app_subject", payInfoBean.getOrder_name());
        params.put("app_ext", payInfoBean.getOrder_ext());
        params.put("role_id", payInfoBean.getRole_id());
        params.put("role_name", payInfoBean.getRole_name());
        params.put("role_level", payInfoBean.getRole_level());
        params.put("sid", payInfoBean.getServer_id());
        params.put("sname", payInfoBean.getServer_name());
        // Token and version come from stored config; a token not yet saved is read as its empty
        // default.
        params.put("access_token", CommonDataConfig.getUserToken(context));
        params.put("sdk_ver", CommonDataConfig.getSdkVersion(context));
        params.put("os", "android");
        sendRequest(METHOD_POST, ReqUrls.API_PAY_ORDER, params, isShowDialog, "", payOrderCallback);
    }

    /**
     * 数据上报 运行数据上报 进程跟踪
     */
    public void reportAction(final String action) {
        // Fire-and-forget report with no dialog; the inner callback only prints the outcome to
        // standard output, so the caller cannot learn whether it arrived, which is what
        // reportActionWithCallback is for.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("run_id", CommonDataConfig.getSdkRunID(context));
        params.put("action", action);
        params.put("sdk_ver", CommonDataConfig.getSdkVersion(context));

        sendRequest(METHOD_GET, ReqUrls.API_COLLECT_RUNNING, params, false, "submit", new HttpCallBack() {
            @Override
            public void onSuccess(String serverData) {
                System.out.println(action + "提交成功");
            }

            @Override
            public void onFail(int failCode, String failMessage) {
                System.out.println(action + "提交失败");
            }
        });
    }

    /**
     * 运行数据上报 运行数据上报 进程跟踪 含有回调
     */
    public void reportActionWithCallback(final String action, HttpCallBack httpCallBack) {
        // Same fields and endpoint as reportAction, but the result is handed to the caller's
        // callback.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("run_id", CommonDataConfig.getSdkRunID(context));
        params.put("action", action);
        params.put("sdk_ver", CommonDataConfig.getSdkVersion(context));
        sendRequest(METHOD_GET, ReqUrls.API_COLLECT_RUNNING, params, false, "submit", httpCallBack);
    }

    /**
     * 获取手机验证码
     */
    public void requestVcode(final String phone, HttpCallBack httpCallBack, boolean isShowDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The phone number goes out as given, alongside the common fields and sign.
        params.put("mobile", phone);
        sendRequest(METHOD_GET, ReqUrls.API_GET_VCODE, params, isShowDialog, "", httpCallBack);
    }

    /**
     * 按订单号向指定地址发送查询请求（GET）
     */
    public void notifyPayResult(String url, PayInfoBean payInfoBean, HttpCallBack checkPayCallback) {
        // Sends to a URL the caller passes in, not a ReqUrls endpoint. The common fields are built
        // by hand here without md_id or device_id, signed only by signParams, and always sent as a
        // GET with no dialog. tm is whole seconds, e.g. 1234567 ms becomes "1234".
        HashMap<String, String> _params = new HashMap<String, String>();
        _params.put("tm", System.currentTimeMillis() / 1000 + "");
        _params.put("cch_id", CommonDataConfig.getGameCchId(this.context));
        _params.put("app_id", CommonDataConfig.getGameId(this.context));
        _params.put("order_no", payInfoBean.getOrder_no());

        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(url);
        HashMap<String, String> paramMap = paramBuilder.signParams(context, _params);
        httpBean.setParams(paramMap);
        httpBean.setLoading(false);
        httpBean.setLoadingText("");
        //设置调试
        httpExecutor.setDebug(SdkLog.debugEnabled);
        // 执行请求
        // get请求
        httpExecutor.get(httpBean, checkPayCallback);
    }

    /**
     * 用户名称密码注册
     */
    public void regByName(String vname, String pwd, HttpCallBack nameRegisterCallback, boolean isShowDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // vname and pwd are packed into a JSON object and encrypted by encryptUrlSafe into the
            // single uinfo field. If building or encrypting throws, the exception is ignored and
            // the request is still sent, without uinfo.
            JSONObject rawJson = new JSONObject();
            rawJson.put("vname", vname);
            rawJson.put("pwd", pwd);
            String value = deviceHelper.encryptUrlSafe(rawJson.toString());
            SdkLog.info("uinfo = " + value);
            params.put("uinfo", value);
        } catch (Exception e) {
        }
        sendRequest(METHOD_POST, ReqUrls.API_REG_NAME, params, isShowDialog, "", nameRegisterCallback);
    }

    /**
     * 用户登录
     */
    public void login(String vname, String pwd, HttpCallBack loginCallback, boolean isShowDialog,
                      String loadingText) {
        // Same uinfo packing as regByName, except that a failure here is logged and its stack
        // trace printed; the request is still sent without uinfo.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            JSONObject rawJson = new JSONObject();
            rawJson.put("vname", vname);
            rawJson.put("pwd", pwd);
            String value = deviceHelper.encryptUrlSafe(rawJson.toString());
            SdkLog.info("uinfo = " + value);
            params.put("uinfo", value);
        } catch (Exception e) {
            SdkLog.info("登录加密出错");
            e.printStackTrace();
        }
        // A null or empty loadingText is replaced by the string resource named sjoy_tips_waiting,
        // looked up through CommonUtil.
        if (TextUtils.isEmpty(loadingText)) {
            loadingText = CommonUtil.getStringByName("sjoy_tips_waiting", context);
        }
        sendRequest(METHOD_POST, ReqUrls.API_LOGIN, params, isShowDialog, loadingText, loginCallback);
    }

    /**
     * 手机验证码注册
     */
    public void regByPhone(String vname, String pwd, String vcode, final HttpCallBack regPhoneCallback,
                           boolean isShowDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            JSONObject rawJson = new JSONObject();
            rawJson.put("vname", vname);
            rawJson.put("pwd", pwd);
            String value = deviceHelper.encryptUrlSafe(rawJson.toString());
            SdkLog.info("uinfo = " + value);
            params.put("uinfo", value);
        } catch (Exception e) {
        }
        // vcode is added outside uinfo, so it is still sent if encryption failed.
        params.put("vcode", vcode);
        params.put("call_id", CALL_ID);
        params.put("call_pos", CALL_POS);
        sendRequest(METHOD_POST, ReqUrls.API_REG_PHONE, params, isShowDialog, "", regPhoneCallback);
    }

    /**
     * 自动生成可用的名称
     */
    public void regGetName(final HttpCallBack getName, boolean isShowDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        // No fields of its own; only the common fields and sign go out.
        sendRequest(METHOD_GET, ReqUrls.API_REG_GETNAME, params, isShowDialog, "", getName);
    }

    /**
     * 获取悬浮窗相关信息
     */
    public void getFloatWindow(HttpCallBack httpCallBack, boolean isShowDialog) {
        // tm and the three ids are added here because sendSignedRequest adds none; device_id is
        // not included on this path.
        HashMap<String, String> _params = new HashMap<String, String>();
        _params.put("tm", System.currentTimeMillis() / 1000 + "");
        _params.put("app_id", CommonDataConfig.getGameId(this.context));
        _params.put("cch_id", CommonDataConfig.getGameCchId(this.context));
        _params.put("md_id", CommonDataConfig.getGameMdId(this.context));
        sendSignedRequest(METHOD_GET, ReqUrls.API_FLOAT_WINDOW, _params, isShowDialog, "", httpCallBack);
    }
}
