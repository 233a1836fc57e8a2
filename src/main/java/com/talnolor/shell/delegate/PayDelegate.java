/*
 * Forwards the SDK's customer-service request to native code through IxbetroPay.
 */
package com.talnolor.shell.delegate;

import com.selritra.api.EventArgs;
import com.selritra.api.IPayDelegate;
import com.talnolor.shell.IxbetroPay;

public class PayDelegate implements IPayDelegate {

	@Override
	public void contactCustomerService(EventArgs param) {
		IxbetroPay.native_contactCustomerService();
	}
}
