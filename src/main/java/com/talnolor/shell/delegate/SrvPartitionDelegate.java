/*
 * Fetches the server list from the configured login-setting URL and reports the result to the
 * SDK's server-partition handler on the UI thread.
 */
package com.talnolor.shell.delegate;

import com.ixbetro.util.HttpConnection;
import com.selritra.api.ISrvPartitionDelegate;
import com.selritra.api.ISrvPartitionHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroHelper;

import org.apache.http.HttpStatus;

public class SrvPartitionDelegate implements ISrvPartitionDelegate {

	@Override
	public void obtainServerList(){
		HttpConnection.create(Config.instance().LoginSettingUrl, null, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(final int responseCode, final String content) {
				// The handler shows toasts and views, so it runs on the main thread.
				IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ISrvPartitionHandler handler = SelritraAPI.getSrvPartitionHandler();
						// Only HTTP 200 counts as success and passes the body to the handler. Any
						// other code, for example 404, reports failure without the content.
						if (responseCode == HttpStatus.SC_OK) {
							handler.onObtainSucceeded(content);
						} else {
							handler.onObtainFailed();
						}
					}
				});
			}
		}).exec(true);
	}

}
