package com.dalterio.open.main;

import android.app.Application;
import android.util.Log;

import com.dalterio.open.http.OpenHttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP client the SDK layers share: plain HttpURLConnection, blocking, to be called off the
 * main thread. With debug on, each request and its status are logged.
 */
public class OpenHttpUtils {

    private static final String TAG = "OpenHttp";
    private static OpenHttpUtils instance;
    private Application application;
    private boolean debug;

    public static synchronized OpenHttpUtils getInstance() {
        if (instance == null) {
            instance = new OpenHttpUtils();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void reset(OpenHttpParams params) {
        this.debug = params.isDebug();
    }

    /**
     * Sends the request (formBody non-null: a form-urlencoded POST) and returns the status code
     * with the body (the error body for a failure status).
     */
    public Response execute(String method, String url, String formBody) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (formBody != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(formBody.getBytes("UTF-8"));
            out.close();
        }
        Response response = new Response();
        response.code = conn.getResponseCode();
        InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        conn.disconnect();
        response.body = body.toByteArray();
        if (debug) {
            Log.d(TAG, method + " " + url + (formBody != null ? " [" + formBody + "]" : "") + " -> " + response.code);
        }
        return response;
    }

    public static class Response {
        public int code;
        public byte[] body;
    }
}
