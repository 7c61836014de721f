/*
 * Acts on the parsed pay order: for type "new" it builds a PayInfoBean from the original pay
 * parameters plus the returned order number and shows the SDK pay dialog; for any other type it
 * adds the order data to the parameters and pays through the platform core. A parse failure is
 * reported as a pay failure.
 */
package com.dalterio.msdk.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.msdk.interfaces.MsdkCallback;
import com.dalterio.msdk.utils.MPublicUtil;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.model.bean.PayInfoBean;

/**
 * Callback from pay info platform step.
 */
class PayInfoCallback implements MsdkCallback {

    final PayOrderCheckStepCallback step;

    PayInfoCallback(PayOrderCheckStepCallback step) {
        this.step = step;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // The keys no, type, cch_data and url come from the Bundle that parsePayOrder delivers.
        String orderNoM = bundle.getString("no");
        String payType = bundle.getString("type");
        String dataCch = bundle.getString("cch_data");
        String payPageUrl = bundle.getString("url");

        if ("new".equals(payType)) {
            PayInfoBean payInfoBean = new PayInfoBean();
            // step.step is PayOrderCheckCallback, which holds the caller's pay parameters; each
            // value is cast to String, so the map's values here must be Strings or null.
            payInfoBean.setMoney((String) step.step.payParams.get("money"));
            payInfoBean.setOrder_no((String) step.step.payParams.get("order_no"));
            payInfoBean.setOrder_name((String) step.step.payParams.get("order_name"));
            payInfoBean.setOrder_ext((String) step.step.payParams.get("order_ext"));
            payInfoBean.setRole_id((String) step.step.payParams.get("role_id"));
            payInfoBean.setRole_name((String) step.step.payParams.get("role_name"));
            payInfoBean.setRole_level((String) step.step.payParams.get("role_level"));
            payInfoBean.setServer_id((String) step.step.payParams.get("server_id"));
            payInfoBean.setServer_name((String) step.step.payParams.get("server_name"));
            payInfoBean.setOrder_no_m(orderNoM);
            payInfoBean.setOrder_ext_m("");

            String url = payPageUrl;
            // An absent or empty url from the server falls back to the fixed pay page address.
            if (TextUtils.isEmpty(url)) {
                url = ReqUrls.API_PAY_PAGE;
            }
            MPublicUtil.showSdkPayDialog(step.step.controller.context, url, payInfoBean,
                    new PayDialogCallback(this));
        } else {
            // This branch adds to the caller's map in place, so the same map afterwards holds
            // order_no_m and order_cch_data.
            step.step.payParams.put("order_no_m", orderNoM);
            step.step.payParams.put("order_cch_data", dataCch);
            step.step.controller.platformCore.mUserPay(step.step.context, step.step.payParams);
        }
    }

    @Override
    public void onFail(String errorMsg) {
        step.step.controller.sdkCallback.onPayFail(errorMsg);
    }
}
