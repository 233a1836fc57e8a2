/*
 * Shows the text as a long toast when run, unless the owning adapter's toastEnabled flag is off at
 * that moment.
 */
package com.dornero.android.joint.api;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {
	
	final ApiBase api;
	final Context context;
	final CharSequence message;
	
	ToastTask(ApiBase api,Context context, CharSequence message) {
		this.api = api;
		this.context = context;
		this.message = message;
	}
	

	@Override
	public final void run() {
		if (api.toastEnabled) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
}
