/*
 * Shows a pay page full-screen in a WebView below a close button. On the first dismissal it turns
 * the back end's order query into a report through the SdkActionCallback. dismiss() is the exit
 * both for the button and for back, because a cancelled Dialog ends in dismiss(). The reply is
 * searched for a trans_info object, and its notify_state picks success, failure or cancel. Only
 * success removes the order from PayOrderStore and records the payment with ReyunTracker.
 */
package com.dalterio.sdk.core.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.PayOrderStore;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.ReyunTracker;

import org.json.JSONObject;

/**
 * The pay page. However it closes ("关闭", back), it asks the back end for the order's state
 * (order query, as PayOrderStore's re-check does) and reports once: notify_state 1 -> paid
 * (onSuccess, the order leaves the saved orders), 2 -> failed (onFailed), unpaid or no
 * transaction -> onCancel. A failed query reports onFailed; an unpaid order stays saved and is
 * re-checked later.
 */
public class PayWebDialog extends Dialog {

    private final SdkActionCallback callback;
    private final String orderNo;
    /**
     * Set by the first dismiss() so the order is queried and reported once; super.dismiss() still
     * runs on every call.
     */
    private boolean closed;

    public PayWebDialog(Context context, String url, SdkActionCallback callback, String orderNo) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.callback = callback;
        this.orderNo = orderNo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 lets the WebView take all the space left under the close button.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (closed) {
            return;
        }
        closed = true;
        final Context context = getContext();
        PayInfoBean bean = new PayInfoBean();
        bean.setOrder_no(orderNo);
        new ApiRequester(context).notifyPayResult(ReqUrls.API_PAY_QUERYORDER, bean, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    String data = new JSONObject(response).optString("data");
                    // The data field may hold text around a JSON object, so only the part from the
                    // first '{' to the last '}' is parsed; for example 'x{"trans_info":{...}}y'
                    // keeps just the braces part. With empty data or no '{', trans stays null, the
                    // state reads as 0 and the result is onCancel.
                    JSONObject trans = TextUtils.isEmpty(data) || data.indexOf("{") < 0 ? null
                            : new JSONObject(data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1))
                            .optJSONObject("trans_info");
                    int state = trans == null ? 0 : trans.optInt("notify_state");
                    if (state == 1) {
                        new PayOrderStore(context).removeOrder(context, orderNo);
                        // amt is read twice: as a float for tracking (0 when absent) and as the
                        // raw string for the bundle, so the caller gets the server's text
                        // unchanged.
                        ReyunTracker.onPayment(orderNo, (float) trans.optDouble("amt", 0));
                        Bundle bundle = new Bundle();
                        bundle.putString("order_no", orderNo);
                        bundle.putString("amt", trans.optString("amt"));
                        callback.onSuccess(bundle);
                    } else if (state == 2) {
                        callback.onFailed("支付失败");
                    } else {
                        callback.onCancel("支付已取消");
                    }
                } catch (Exception e) {
                    // Malformed JSON, such as a data object cut before its closing brace, is
                    // reported as failed rather than cancelled.
                    e.printStackTrace();
                    callback.onFailed("支付结果解析失败");
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failed query is reported as failed with the given message, and the order is
                // not removed here.
                callback.onFailed(message);
            }
        });
    }
}
