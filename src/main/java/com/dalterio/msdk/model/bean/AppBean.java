/*
 * Plain holder for app, md and cch ids, an SDK version string and a debug flag, set and read
 * through accessors with no validation.
 */
package com.dalterio.msdk.model.bean;

public class AppBean {
    /**
     * Starts false, while the string fields start null until their setters run.
     */
    private boolean debug;

    private String app_id;
    private String md_id;
    private String cch_id;
    private String sdk_version;

    public String getApp_id() {
        return app_id;
    }

    public String getCch_id() {
        return cch_id;
    }

    public String getMd_id() {
        return md_id;
    }


    public String getSdk_version() {
        return sdk_version;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCch_id(String cch_id) {
        this.cch_id = cch_id;
    }

    public void setMd_id(String md_id) {
        this.md_id = md_id;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
