/*
 * Keeps every endpoint as a public static string built from one of two bases. The static
 * initializer fills both groups from the default bases. initApis and initWebpages replace a base
 * and rebuild only that group. A value copied before an init call keeps the earlier base.
 */
package com.dalterio.sdk.core.http;

import android.text.TextUtils;

/**
 * Addresses of the S back end and its web pages. The init data's "api" and "web_page" values,
 * when not empty, replace the base addresses.
 */
public class ReqUrls {

    /**
     * Paths are appended with no separator, so a base must end with "/".
     */
    private static String apiBase = "https://sjoys-sdk.example/api/";
    private static String webBase = "https://sjoys-sdk.example/web/";

    /** Exit screen of display type 1: big image and the page it links to. */
    public static String URL_EXIT_IMAGE = "";
    /**
     * Starts empty. Nothing in this class sets it.
     */
    public static String URL_EXIT_URL = "";

    public static String API_LOGIN;
    public static String API_REG_VISITOR;
    public static String API_REG_NAME;
    public static String API_REG_PHONE;
    public static String API_GET_VCODE;
    public static String API_REG_GETNAME;
    public static String API_PAY_ORDER;
    public static String API_PAY_PAGE;
    public static String API_PAY_QUERYORDER;
    public static String API_COLLECT_RUNNING;
    public static String API_FLOAT_WINDOW;

    public static String WEB_USER_CERTIFICATION;
    public static String WEB_USER_CENTER;
    public static String WEB_FORUM;
    public static String WEB_GIFT;
    public static String WEB_SERVICE;

    static {
        // Runs on first use of the class, so the API_ and WEB_ fields are filled before any code
        // can read them.
        setApis();
        setWebpages();
    }

    public static void initApis(String api) {
        // A null or empty value keeps the current base and the current URLs.
        if (!TextUtils.isEmpty(api)) {
            apiBase = api;
            // Rebuilds only the API group. The web pages keep their base.
            setApis();
        }
    }

    public static void initWebpages(String webPage) {
        if (!TextUtils.isEmpty(webPage)) {
            webBase = webPage;
            setWebpages();
        }
    }

    private static void setApis() {
        // For example, a base ending in "api/" gives the path "api/user/login".
        API_LOGIN = apiBase + "user/login";
        API_REG_VISITOR = apiBase + "user/reg_visitor";
        API_REG_NAME = apiBase + "user/reg_name";
        API_REG_PHONE = apiBase + "user/reg_phone";
        API_GET_VCODE = apiBase + "user/vcode";
        API_REG_GETNAME = apiBase + "user/get_name";
        API_PAY_ORDER = apiBase + "pay/order";
        API_PAY_PAGE = apiBase + "pay/page";
        API_PAY_QUERYORDER = apiBase + "pay/query";
        API_COLLECT_RUNNING = apiBase + "collect/running";
        API_FLOAT_WINDOW = apiBase + "float/config";
    }

    private static void setWebpages() {
        WEB_USER_CERTIFICATION = webBase + "certification";
        WEB_USER_CENTER = webBase + "user_center";
        WEB_FORUM = webBase + "forum";
        WEB_GIFT = webBase + "gift";
        WEB_SERVICE = webBase + "customer_service";
    }
}
