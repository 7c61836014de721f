package com.dalterio.msdk.http;

/**
 * Addresses of the msdk back end. customerServiceUrl is the customer service page the init
 * response names ("kf_url"); empty until then.
 */
public class HttpConfig {

	public static final String BASE_URL = "https://sjoys-msdk.example/";

	public static final String URL_INIT_INFO = BASE_URL + "init/info";
	public static final String URL_INIT_CHECK = BASE_URL + "init/check";
	public static final String URL_ACTION = BASE_URL + "collect/action";
	public static final String URL_PAY_ORDER = BASE_URL + "pay/order";
	public static final String URL_SERVER_TIME = BASE_URL + "time";
	public static final String URL_ROLE_TIME = BASE_URL + "role/create_time";
	public static final String URL_ROLE_DATA = BASE_URL + "role/data";
	public static final String URL_GROUP_STATE = BASE_URL + "group/state";
	public static final String URL_LOGIN = BASE_URL + "user/login";

	public static String customerServiceUrl = "";
}
