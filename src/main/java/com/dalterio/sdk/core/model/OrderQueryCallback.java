/*
 * Handles the reply to one pay-order status query and decides whether the order is settled or must
 * be queried again. Each instance carries the store, the client, the order and the number of
 * queries still allowed. Every retry goes back through PayOrderStore.queryPayResult, which builds
 * a fresh callback with one fewer query left, so the chain ends when that count reaches zero. A
 * reply whose trans_info reports notify_state 1 removes the order from the store's saved file.
 */
package com.dalterio.sdk.core.model;

import android.text.TextUtils;

import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.SdkLog;

import org.json.JSONObject;

class OrderQueryCallback implements HttpCallBack {

    /**
     * Store that owns the saved order file; it is used both to retry the query and to remove a
     * settled order.
     */
    final PayOrderStore store;
    /**
     * Queries still allowed after the one this callback answers; queryPayResult sends nothing once
     * it is below 1.
     */
    final int countDown;
    final ApiRequester httpClient;
    final PayInfoBean payInfo;
    final String orderNo;

    OrderQueryCallback(PayOrderStore store, int countDown, ApiRequester httpClient, PayInfoBean payInfo, String orderNo) {
        this.store = store;
        this.countDown = countDown;
        this.httpClient = httpClient;
        this.payInfo = payInfo;
        this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(String data) {
        // An empty body counts as unpaid and spends one of the remaining queries.
        if (TextUtils.isEmpty(data)) {
            SdkLog.warn("支付失败，重新发起查询 --剩余次数：" + this.countDown);
            this.store.queryPayResult(this.httpClient, this.countDown, this.payInfo, this.orderNo);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A reply without a data key leads to neither a removal nor a retry.
                if (jsonObject.has("data")) {
                    String dataText = jsonObject.getString("data");
                    // The data string is cut from its first '{' to its last '}', so any text
                    // around the object is dropped. For data "{}", jsonText is "{}" and innerText
                    // is empty, which leads to a retry. With no '{' at all, indexOf gives -1,
                    // substring throws, and the catch below ends the chain without a retry.
                    String jsonText = dataText.substring(dataText.indexOf("{"), dataText.lastIndexOf("}") + 1);
                    String innerText = dataText.substring(dataText.indexOf("{") + 1, dataText.lastIndexOf("}"));
                    // trans_info must exist, must not be the literal text "null" and must not be
                    // empty before it is read as an object; if any of these fails, the query is
                    // retried.
                    if (!TextUtils.isEmpty(innerText) && new JSONObject(jsonText).has("trans_info") && !new JSONObject(jsonText).getString("trans_info").equals("null") && !TextUtils.isEmpty(new JSONObject(jsonText).getString("trans_info"))) {
                        JSONObject trans_info = new JSONObject(jsonText).getJSONObject("trans_info");
                        String charAmt = "";
                        String sdkPayOrderSerialNo = "";
                        String params = "";
                        if (trans_info != null && trans_info.has("amt")) {
                            charAmt = trans_info.getString("amt");
                        }

                        if (trans_info != null && trans_info.has("app_subject_id")) {
                            sdkPayOrderSerialNo = trans_info.getString("app_subject_id");
                        }

                        if (trans_info != null && trans_info.has("app_subject")) {
                            params = trans_info.getString("app_subject");
                        }

                        // notify_state 1 removes the order. Any other value leaves the order saved
                        // and sends no further query, while a missing notify_state retries.
                        if (trans_info != null && trans_info.has("notify_state")) {
                            if (trans_info.getInt("notify_state") == 1) {
                                // 1:将这个order移除order文件
                                SdkLog.warn("支付成功-->orderNo: " + this.orderNo);
                                this.store.removeOrder(this.store.context, this.orderNo);
                            }
                        } else {
                            SdkLog.warn("支付失败，重新发起查询 --剩余次数：" + this.countDown);
                            this.store.queryPayResult(this.httpClient, this.countDown, this.payInfo, this.orderNo);
                        }
                    } else {
                        SdkLog.warn("支付失败，重新发起查询 --剩余次数：" + this.countDown);
                        this.store.queryPayResult(this.httpClient, this.countDown, this.payInfo, this.orderNo);
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a trans_info that is not an object, ends here without
                // a retry, so the order stays in the file.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // A request failure retries the same way as an unpaid reply.
        SdkLog.warn("支付失败，重新发起查询 --剩余次数：" + this.countDown);
        this.store.queryPayResult(this.httpClient, this.countDown, this.payInfo, this.orderNo);
    }
}
