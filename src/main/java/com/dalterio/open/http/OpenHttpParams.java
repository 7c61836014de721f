/*
 * Holds the debug flag that OpenHttpUtils.reset copies into the client to switch request logging.
 */
package com.dalterio.open.http;

/**
 * Settings handed to OpenHttpUtils.reset.
 */
public class OpenHttpParams {

    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
