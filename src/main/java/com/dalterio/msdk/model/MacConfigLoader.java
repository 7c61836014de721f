package com.dalterio.msdk.model;

import android.content.Context;

import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.Properties;

/**
 * Loads the platform settings (MacBean) from the properties asset mac_config.properties. Its key
 * "platform" names the PlatformCore subclass SJoyMSDK.getPlatform() creates. Without the asset the
 * MacBean defaults apply.
 */
public class MacConfigLoader {

	public static final String CONFIG_FILE = "mac_config.properties";

	public static String platformClass = "com.dalterio.msdk.platform.SJoyPlatform";

	public static MacBean load(Context context) {
		Properties prop = new Properties();
		if (!CommonUtil.loadAssetProperties(context, CONFIG_FILE, prop)) {
			return new MacBean();
		}
		platformClass = prop.getProperty("platform", platformClass).trim();
		return MacBean.inflactBean(context, prop);
	}
}
