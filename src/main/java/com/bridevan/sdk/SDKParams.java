package com.bridevan.sdk;

import java.util.Properties;

/**
 * The channel's settings, read by FDSDK from the asset fd_sdk_config.properties.
 */
public class SDKParams {

    private Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
