package com.dalterio.sdk.core.interfaces;

import android.os.Bundle;

/**
 * Result of a parsed step. onDismiss is called when a web dialog opened for this callback closes.
 */
public interface ResultCallback {

    void onSuccess(Bundle bundle);

    void onFail(String message);

    default void onDismiss() {
    }
}
