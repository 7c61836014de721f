package com.dalterio.msdk.model;

import android.content.Context;

import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.Properties;

/**
 * The game's app settings from assets/sjoys_app.ini (key=value lines): debug, app_id, md_id,
 * cch_id and sdk_version. The ids and version are also stored where CommonDataConfig keeps them.
 * Read once; later calls return the same bean.
 */
public class MAppConfig {

	public static final String CONFIG_FILE = "sjoys_app.ini";

	private static AppBean appBean;

	public static synchronized AppBean initConfig(Context context) {
		if (appBean == null) {
			Properties prop = new Properties();
			CommonUtil.loadAssetProperties(context, CONFIG_FILE, prop);
			appBean = new AppBean();
			appBean.setDebug("1".equals(prop.getProperty("debug", "0").trim()));
			appBean.setApp_id(prop.getProperty("app_id", ""));
			appBean.setMd_id(prop.getProperty("md_id", ""));
			appBean.setCch_id(prop.getProperty("cch_id", ""));
			appBean.setSdk_version(prop.getProperty("sdk_version", ""));
		}
		CommonDataConfig.setGameId(context, appBean.getApp_id());
		CommonDataConfig.setGameCchId(context, appBean.getCch_id());
		CommonDataConfig.setGameMdId(context, appBean.getMd_id());
		CommonDataConfig.setSdkVersion(context, appBean.getSdk_version());
		return appBean;
	}
}
