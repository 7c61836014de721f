/*
 * Handles the result of the exit dialog on the old path: confirming runs the platform's exit and
 * then reports a successful exit to the game.
 */
package com.dalterio.msdk.control;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

class ExitConfirmCallback implements MsdkCallback {
    final BaseSdkCore platform;
    final Context context;

    ExitConfirmCallback(BaseSdkCore platform, Context context) {
        this.platform = platform;
        this.context = context;
    }

    @Override
    public void onSuccess(Bundle paramsBundle) {
        // The platform exit runs before the game is told, so the game hears of success only after
        // the platform has been asked to exit.
        this.platform.platformCore.mExitGame(this.context);
        this.platform.sdkCallback.onExitGameSuccess();
    }

    /**
     * Declining the dialog sends nothing to the game, and the game keeps running.
     */
    @Override
    public void onFail(String message) {
    }
}
