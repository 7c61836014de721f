/*
 * Posted pay work that calls the controller's pay with the controller's context and the parameter
 * map captured when this runnable was built.
 */
package com.dalterio.msdk.control;

import java.util.HashMap;

class PayRunnable implements Runnable {

	final MsdkManager controller;
	final HashMap<String, String> paramMap;

	PayRunnable(MsdkManager controller, HashMap<String, String> paramMap) {
		this.controller = controller;
		this.paramMap = paramMap;
	}

	@Override
	public void run() {
		controller.pay(controller.context, paramMap);
	}
}
