/*
 * Last stage of payment. It fills a separate pay bean with the new order number and extension,
 * records the order, opens the pay web page and starts payment tracking; parse failures go to the
 * game's pay callback.
 */
package com.dalterio.sdk.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.model.PayOrderStore;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.ReyunTracker;
import com.dalterio.sdkbase.utils.CommonUtil;

class PayResultCallback implements ResultCallback {
	final PayOrderCallback orderCallback;
	PayResultCallback(PayOrderCallback payOrderCallback){
		this.orderCallback = payOrderCallback;
	}

	public void onFail(String message) {
		this.orderCallback.requestCallback.callback.onFailed(message);
	}

	public void onSuccess(Bundle bundle) {
		// A new bean is filled from the request's bean, so the order fields set below go on it and
		// not on the bean the first stage holds.
		PayInfoBean payInfoClone = new PayInfoBean();
		PayInfoBean.copyToAFromB(payInfoClone,
				this.orderCallback.requestCallback.bean);
		String payOrderNo = bundle.getString("no");
		String payOrderExt = bundle.getString("ext");
		// A null or empty "url" falls back to ReqUrls.API_PAY_PAGE.
		String payWebUrl = TextUtils.isEmpty(bundle.getString("url")) ? ReqUrls.API_PAY_PAGE
				: bundle.getString("url");
		payInfoClone.setOrder_no_m(payOrderNo);
		payInfoClone.setOrder_ext_m(payOrderExt);
		// The store gets a minimal bean holding only the order number and the original money.
		PayOrderStore payOrderStore = new PayOrderStore(
				this.orderCallback.requestCallback.context);
		PayInfoBean payInfo = new PayInfoBean();
		payInfo.setOrder_no(payOrderNo);
		payInfo.setMoney(this.orderCallback.requestCallback.bean.getMoney());
		payOrderStore.addOrder(this.orderCallback.requestCallback.context,
				payInfo);
		// showPayWeb hides the float window, sets payWebShown and opens the page with the game's
		// pay callback.
		this.orderCallback.requestCallback.outer.showPayWeb(
				this.orderCallback.requestCallback.context, payWebUrl,
				payInfoClone, this.orderCallback.requestCallback.callback);
		// Tracking runs after the page opens. If the money string cannot be parsed, or is null,
		// the exception is caught, logged and shown as a toast, and the payment is not affected.
		try {
			ReyunTracker.onPaymentStart(payOrderNo, Float
					.parseFloat(this.orderCallback.requestCallback.bean.getMoney()));
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtil.showToast(
					this.orderCallback.requestCallback.context,
					"热云开始支付统计出问题");
		}
	}
}
