// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access, a vendor jar that cannot be had here):
// the factory of its one API instance. The stand-in API prints each call and answers on the main looper:
// init succeeds; login signs in account 10001 (10002 ... after each switch) with a token numbered by the
// logins; buy answers unpaid (-1) unless payNext() was called first; the exit dialog answers
// exitResult (1, confirm, unless a test or the console sets another); uploads answer 0. fireLogout() and
// fireSwitchAccount() play the SDK's own screens, which report through the inner-event observer.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.Trace;

public class GPApiFactory {
    private static final StandInApi API = new StandInApi();

    public static IGPApi getGPApi() {
        return API;
    }

    /** The next buy answers paid. */
    public static void payNext() {
        Trace.print("gp", "payNext");
        API.paid = true;
    }

    /** What the exit dialog answers: 1 confirms the exit. */
    public static void exitResult(String code) {
        Trace.print("gp", "exitResult", code);
        API.exitResult = Integer.parseInt(code.trim());
    }

    /** The user logs out in the SDK's own screen. */
    public static void fireLogout() {
        Trace.print("gp", "fireLogout");
        post(() -> API.observer.onSdkLogout());
    }

    /** The user switches to another account in the SDK's own screen. */
    public static void fireSwitchAccount() {
        Trace.print("gp", "fireSwitchAccount");
        API.account++;
        post(() -> API.observer.onSdkSwitchAccount());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class StandInApi implements IGPApi {
        IGPSDKInnerEventObserver observer;
        boolean paid;
        int exitResult = 1;
        int account = 10001;
        int logins;

        @Override
        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
            Trace.print("gp", "setSDKInnerEventObserver");
            this.observer = observer;
        }

        @Override
        public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
            Trace.print("gp", "initSdk", appId, appKey);
            GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = 0;
            post(() -> obsv.onInitFinish(result));
        }

        @Override
        public void login(Activity activity, IGPUserObsv obsv) {
            Trace.print("gp", "login");
            logins++;
            GPUserResult result = new GPUserResult();
            result.mErrCode = 0;
            post(() -> obsv.onFinish(result));
        }

        @Override
        public String getLoginUin() {
            Trace.print("gp", "getLoginUin", account);
            return String.valueOf(account);
        }

        @Override
        public String getLoginToken() {
            String token = "gp" + account + "t" + logins;
            Trace.print("gp", "getLoginToken", token);
            return token;
        }

        @Override
        public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            Trace.print("gp", "buy", payment.mItemId, payment.mItemName, payment.mItemPrice, payment.mSerialNumber,
                    payment.mReserved, payment.mPlayerId, payment.mServerId, paid ? "paid" : "unpaid");
            GPPayResult result = new GPPayResult();
            result.mErrCode = paid ? 0 : -1;
            paid = false;
            post(() -> obsv.onPayFinish(result));
        }

        @Override
        public void logout() {
            Trace.print("gp", "logout");
        }

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            Trace.print("gp", "uploadPlayerInfo", info.mType, info.mPlayerId, info.mPlayerNickName, info.mGameLevel,
                    info.mServerId, info.mServerName);
            GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
            result.mResultCode = 0;
            post(() -> obsv.onUploadFinish(result));
        }

        @Override
        public void exit(IGPExitObsv obsv) {
            Trace.print("gp", "exit", exitResult);
            GPExitResult result = new GPExitResult();
            result.mResultCode = exitResult;
            post(() -> obsv.onExitFinish(result));
        }
    }
}
