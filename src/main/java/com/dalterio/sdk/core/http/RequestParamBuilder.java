/*
 * Turns request fields into signed parameter maps and query strings. addCommonParams stamps the
 * current time, the stored game ids and a device id onto a map, then hands it to signParams.
 * signParams sorts the keys, joins the non-empty key=value pairs, appends the stored game key and
 * puts the lowercase MD5 of that text into the map as sign. buildWebUrl and buildPayUrl run this
 * on fixed field sets and append the URL-encoded result to a page URL. Each of these steps writes
 * into and returns the map it was given.
 */
package com.dalterio.sdk.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdk.core.utils.WebActionHelper;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求参数封装构造类
 */
public class RequestParamBuilder {

    /**
     * 构建网页请求URL：sversion，access_token，role_id，role_name，role_level，sid，sname，os
     */
    public String buildWebUrl(Context context, String url) {
        // Role fields read from stored config default to "0" when no role has been saved, so those
        // zeros are sent and signed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sversion", CommonDataConfig.getSdkVersion(context));
        params.put("access_token", CommonDataConfig.getUserToken(context));
        params.put("role_id", CommonDataConfig.getRoleId(context));
        params.put("role_name", CommonDataConfig.getRoleName(context));
        params.put("role_level", CommonDataConfig.getRoleLevel(context));
        params.put("sid", CommonDataConfig.getRoleServerId(context));
        params.put("sname", CommonDataConfig.getRoleServerName(context));
        params.put("os", "android");

        // Signing runs on the raw values and toQueryString encodes only afterwards, so sign covers
        // the unencoded text.
        params = addCommonParams(context, params);
        String param = toQueryString(params);
        // A URL that already holds a query, e.g. "/page?x=1", gets "&" plus the pairs appended;
        // "/page" gets "?" plus the pairs.
        if (url.contains("?")) {
            url = url + "&" + param;
        } else {
            url = url + "?" + param;
        }
        SdkLog.warn("Web页面请求参数----->" + url);
        return url;
    }


    /**
     * 构建支付页面请求URL：order_money，app_subject，m_order_no，m_ext，access_token
     */

    public String buildPayUrl(Context context, String url, PayInfoBean info, boolean isFloat) {
        HashMap<String, String> params = new HashMap<String, String>();

        // The order number and extension come from the _m getters, not the ones payOrder sends.
        params.put("order_money", info.getMoney());
        params.put("app_subject", info.getOrder_name());
        params.put("m_order_no", info.getOrder_no_m());
        params.put("m_ext", info.getOrder_ext_m());
        params.put("access_token", CommonDataConfig.getUserToken(context));

        params = addCommonParams(context, params);
        String param = toQueryString(params);
        if (url.contains("?")) {
            url = url + "&" + param;
        } else {
            url = url + "?" + param;
        }
        SdkLog.warn("支付页面请求参数----->" + url);
        return url;
    }

    /**
     * 将Map转换为Param
     */
    public String toQueryString(HashMap<String, String> hashMap) {
        // Returns null for a null map. Pairs come out in HashMap iteration order, which is
        // unspecified; sign does not depend on it because signParams sorts the keys.
        String param = null;
        if (hashMap != null) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                try {
                    // 参数值需URL编码，空格、&、=及中文才不会破坏查询串
                    if (value != null) {
                        // URLEncoder turns spaces into + and escapes & and =, e.g. "a b&c" becomes
                        // "a+b%26c"; a null value is not encoded and is concatenated as the text
                        // null.
                        value = URLEncoder.encode(value, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                builder.append(key + "=" + value + "&");
            }
            String tempUrl = builder.toString();
            // Cuts the trailing "&". An empty map leaves no "&", so lastIndexOf returns -1 and
            // substring throws; callers must pass at least one pair.
            int endIndex = tempUrl.lastIndexOf("&");
            param = tempUrl.substring(0, endIndex);
        }
        return param;
    }

    /**
     * 添加五个默认参数，并签名
     */
    public HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) {
        // tm is whole Unix seconds, e.g. 1234567 ms gives "1234".
        params.put("tm", System.currentTimeMillis() / 1000 + "");
        params.put("app_id", CommonDataConfig.getGameId(context));
        params.put("cch_id", CommonDataConfig.getGameCchId(context));
        params.put("md_id", CommonDataConfig.getGameMdId(context));
        // A new helper is built on each call just to read the device id.
        params.put("device_id", new WebActionHelper(context).getMobileDevId());
        return signParams(context, params);
    }

    /**
     * 对请求参数排序进行签名，并添加到参数中
     */
    public HashMap<String, String> signParams(Context context, HashMap<String, String> params) {
        // A null map is returned as is, with no sign added.
        if (params != null) {
            Set<String> keys = params.keySet();
            String[] keyArray = new String[keys.size()];
            int i = 0;
            for (String key : keys) {
                keyArray[i] = key;
                i++;
            }
            // Keys are sorted in String order, so {tm=9, app_id=7, cch_id=null} signs
            // "app_id=7&tm=9&" followed by the game key; null or empty values are skipped but stay
            // in the map.
            Arrays.sort(keyArray);
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < keyArray.length; j++) {
                String key = keyArray[j];
                String value = params.get(key);

                if (!TextUtils.isEmpty(value)) {
                    value.trim();
                    builder.append(key + "=" + value + "&");
                }
            }
            // 日志中不输出签名密钥
            String unsignedText = builder.toString();
            builder.append(CommonDataConfig.getGameKey(context));

            SdkLog.warn("---->" + unsignedText);

            // Lowercased, so the case of sign does not depend on what CommonUtil.Md5 returns.
            String sign = CommonUtil.Md5(builder.toString()).toLowerCase();

            // Replaces any earlier sign entry; if the map already held a non-empty sign when
            // signing began, that old value was part of the signed text.
            params.put("sign", sign);
        }
        return params;
    }

}
