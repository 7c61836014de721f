package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * The FD channel layer's centre. init keeps the activity, reads SDKParams from the asset
 * fd_sdk_config.properties and creates the channel's user and pay plug-ins named there; the
 * plug-ins report back through onResult/onInitResult/onLoginResult/onLogout/onPayResult, which
 * go to the IFDSDKListener. A channel login ("game_uin=..&token=..") is verified with the FD
 * server (AuthURL), whose answer becomes onAuthResult(UToken).
 */
public class FDSDK {

    private static FDSDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private IFDSDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private UToken tokenData = new UToken();
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private FDSDK() {
    }

    public static FDSDK getInstance() {
        if (instance == null) {
            instance = new FDSDK();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        // The plug-ins read SDKParams while they are created, so the params come first.
        this.sdkParams = loadSDKParams();
        FDUser.getInstance().init();
        FDPay.getInstance().init();
    }

    private SDKParams loadSDKParams() {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("fd_sdk_config.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SDKParams(properties);
    }

    /**
     * Creates the plug-in whose class SDKParams names under key, with the activity; null when it
     * can't be created.
     */
    public Object createPlugin(String key) {
        try {
            return Class.forName(sdkParams.getString(key)).getConstructor(Activity.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /** The FD verification of the last channel login (a failed one before any login). */
    public UToken getUToken() {
        return tokenData;
    }

    public void setSDKListener(IFDSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onInitResult(InitResult result) {
        listener.onInitResult(result);
    }

    public void onLoginResult(final String result) {
        listener.onLoginResult(result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                tokenData = auth(result);
                listener.onAuthResult(tokenData);
            }
        }).start();
    }

    private UToken auth(String result) {
        try {
            String answer = SDKTools.doPost(sdkParams.getString("AuthURL"),
                    result + "&appID=" + sdkParams.getString("AppId"));
            JSONObject json = new JSONObject(answer);
            if (json.getInt("state") != 1) {
                return new UToken();
            }
            return new UToken(json.getInt("userID"), json.getString("username"), json.getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
            return new UToken();
        }
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onPayResult(PayResult result) {
        listener.onPayResult(result);
    }

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }
}
