/*
 * A singleton whose init takes the pay plug-in from FDSDK.createPlugin, so it must run after
 * SDKParams are loaded. orderAndPay places the order on a new thread, then posts the pay call to
 * the main thread through FDSDK.runOnMainThread. The order body uses the user id from FDSDK's last
 * UToken, so a payment made before a verified login sends userID=0.
 */
package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDPayAdapter;
import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.SDKParams;
import com.bridevan.sdk.SDKTools;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Orders at the FD order server (SDKParams "OrderURL") and then hands the payment, with the order
 * id, to the channel's pay plug-in (SDKParams "PayPlugin"). A failed order is pay failure (11).
 */
public class FDPay {

    private static FDPay instance;

    private FDPayAdapter payPlugin;

    private FDPay() {
    }

    public static FDPay getInstance() {
        if (instance == null) {
            instance = new FDPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (FDPayAdapter) FDSDK.getInstance().createPlugin("PayPlugin");
    }

    public void orderAndPay(final PayParams data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String orderID = order(data);
                // Null covers both a refused order (state other than 1) and any network or JSON
                // error. Either way the game gets code 11 and the plug-in is not called.
                if (orderID == null) {
                    FDSDK.getInstance().onResult(11, "get order id fail");
                    return;
                }
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        data.setOrderID(orderID);
                        payPlugin.pay(data);
                    }
                });
            }
        }).start();
    }

    private String order(PayParams data) {
        try {
            SDKParams params = FDSDK.getInstance().getSDKParams();
            // Fields are joined in a fixed order. Text fields are URL-encoded, while userID, appID
            // and money are not. For example, 3 items at 600 fen give money=1800.
            String body = "userID=" + FDSDK.getInstance().getUToken().getUserID()
                    + "&appID=" + params.getString("AppId")
                    + "&productID=" + encode(data.getProductId())
                    + "&productName=" + encode(data.getProductName())
                    + "&money=" + data.getBuyNum() * data.getPrice()
                    + "&roleID=" + encode(data.getRoleId())
                    + "&roleName=" + encode(data.getRoleName())
                    + "&serverID=" + encode(data.getServerId())
                    + "&serverName=" + encode(data.getServerName())
                    + "&extension=" + encode(data.getExtension());
            JSONObject json = new JSONObject(SDKTools.doPost(params.getString("OrderURL"), body));
            if (json.getInt("state") != 1) {
                return null;
            }
            return json.getString("orderID");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) throws Exception {
        // Maps null to an empty value, which keeps the text "null" that string concatenation would
        // produce out of the body.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
