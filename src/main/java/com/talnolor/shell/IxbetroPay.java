/*
 * Opens the payment order history view and declares a native customer service call.
 */
package com.talnolor.shell;

import com.talnolor.shell.view.PayOrdersView;

public class IxbetroPay {

	public static void init() {
	}

	/**
	 * 显示充值记录
	 */
	public static void showPayOrders() {
		new PayOrdersView().show();
	}

	public static native void native_contactCustomerService();
}
