package com.bridevan.sdk;

import android.app.Activity;

/**
 * Hands FDPay's payment to the GuoPanSDK singleton.
 */
public class GuoPanPay extends FDPayAdapter {

  private Activity context;

  public GuoPanPay(final Activity context) {
    this.context = context;
  }

  @Override
  public void pay(PayParams data) {
	 GuoPanSDK.getInstance().pay(context, data);
  }
}
