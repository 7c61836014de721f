// Stand-in for the company's own tracking SDK jar (XFTracking, which reports to a tracking service):
// prints each call.
package com.xf.track;

import android.app.Activity;

import standin.Trace;

/**
 * Every call only prints through Trace; init ignores the Activity, and nothing is sent or stored.
 */
public class XFTracking {
    public static void init(Activity activity, boolean debug, boolean log) {
        Trace.print("xftrack", "init", debug, log);
    }

    public static void onLoginSuccess(String openId) {
        Trace.print("xftrack", "onLoginSuccess", openId);
    }

    public static void onCreateRole(String sid, String sname, String pid, String pname) {
        Trace.print("xftrack", "onCreateRole", sid, sname, pid, pname);
    }

    public static void onEnterGame(String sid, String sname, String pid, String pname) {
        Trace.print("xftrack", "onEnterGame", sid, sname, pid, pname);
    }

    public static void onRegister(String openId) {
        Trace.print("xftrack", "onRegister", openId);
    }

    public static void onPay(String cpOrder, int priceFen) {
        Trace.print("xftrack", "onPay", cpOrder, priceFen);
    }
}
