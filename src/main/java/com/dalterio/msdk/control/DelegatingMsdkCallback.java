/*
 * Passes each failure message and success bundle unchanged to the wrapped MsdkCallback, keeping
 * the owning MsdkManager alongside; no result is filtered, reported or altered on the way through.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;

import com.dalterio.msdk.interfaces.MsdkCallback;

class DelegatingMsdkCallback implements MsdkCallback {
    final MsdkManager controller;
    final MsdkCallback delegate;

    DelegatingMsdkCallback(MsdkManager controller, MsdkCallback delegate) {
        this.controller = controller;
        this.delegate = delegate;
    }

    @Override
    public void onFail(String message) {
        delegate.onFail(message);
    }

    @Override
    public void onSuccess(Bundle data) {
        delegate.onSuccess(data);
    }
}
