package com.dalterio.sdk.core.interfaces;

import android.os.Bundle;

/**
 * Outcome of a user action (login, switch, pay, exit).
 */
public interface SdkActionCallback {

    void onSuccess(Bundle data);

    void onFailed(String msg);

    void onCancel(String msg);
}
