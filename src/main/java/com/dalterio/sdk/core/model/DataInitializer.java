/*
 * Reads the bundled key=value asset on each call and passes six game and SDK settings to
 * CommonDataConfig setters along with the context. When the asset cannot be read, no setter is
 * called at all.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;

import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.Properties;

/**
 * Stores the game's fixed settings from assets/sjoys_app.ini (key=value lines) into
 * CommonDataConfig: app_id, cch_id, md_id, sdk_version, sdk_id and reyun_appkey.
 */
public class DataInitializer {

    private static final String CONFIG_FILE = "sjoys_app.ini";

    public static void init(Context context) {
        Properties config = new Properties();
        if (!CommonUtil.loadAssetProperties(context, CONFIG_FILE, config)) {
            return;
        }
        CommonDataConfig.setGameId(context, config.getProperty("app_id", ""));
        CommonDataConfig.setGameCchId(context, config.getProperty("cch_id", ""));
        CommonDataConfig.setGameMdId(context, config.getProperty("md_id", ""));
        // Absent keys fall back to these defaults: empty ids, version "3.0.0" and sdk id "0".
        CommonDataConfig.setSdkVersion(context, config.getProperty("sdk_version", "3.0.0"));
        CommonDataConfig.setSdkId(context, config.getProperty("sdk_id", "0"));
        CommonDataConfig.setOtherSdkReyunAppkey(context, config.getProperty("reyun_appkey", ""));
    }
}
