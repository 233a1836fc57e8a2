/*
 * Login panel where a returning user enters a user name, or switches to another login path. show
 * stores the uuid and handler, then on the UI thread inflates a fresh layout and hands it to the
 * host activity, so each show rebuilds the views. The OK button sends a "backLogin" request with
 * the name, uuid and game key through the login delegate. The switch button closes the panel and
 * calls the handler's onLogin.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbetro.shell.R;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginView {

	protected View layout = null;
	protected EditText edit_name = null;
	protected Button btn_ok = null;
	protected Button btn_switch = null;

	protected ILoginHandler loginHandler = null;
	/**
	 * Set by show and sent with the login request, so show must run before the OK button can be
	 * pressed.
	 */
	protected String uuid = null;

	/**
	 * Called only from the UI-thread runnable in show, because it inflates views and attaches
	 * listeners.
	 */
	private void init() {
		layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_login_view, null);

		edit_name = (EditText) layout.findViewById(R.id.txt_userName);
		btn_ok = (Button) layout.findViewById(R.id._btn_login);
		btn_switch = (Button) layout.findViewById(R.id._btn_switch);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelritraAPI.getCommonDelegate().showWaitView(3);
				String userId = edit_name.getText().toString();
				// A name that is blank after trimming, such as "   ", is rejected with a toast and
				// the panel stays open.
				if (userId != null && !"".equals(userId.trim())) {
					// The panel is removed before the login request is made, whatever the login's
					// result.
					close();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("action", "backLogin"));
					params.add(new BasicNameValuePair("userName", userId));
					params.add(new BasicNameValuePair("uuid", uuid));
					params.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
					SelritraAPI.getCommonDelegate().showToast(userId + "，欢迎回来", Toast.LENGTH_SHORT);
					SelritraAPI.getLoginDelegate().login(params, true);

					// The wait view is hidden right after login returns, the same as in the
					// rejection branch.
					SelritraAPI.getCommonDelegate().hideWaitView();
				} else {
					SelritraAPI.getCommonDelegate().showToast("用户名不能为空！请重新输入！", Toast.LENGTH_SHORT);
					SelritraAPI.getCommonDelegate().hideWaitView();
				}
			}
		});

		btn_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// With a null handler the switch button only closes the panel.
				if (loginHandler != null) {
					loginHandler.onLogin(new EventArgs());
				}
			}
		});

	}

	public void show(String uuid, ILoginHandler loginHandler) {
		this.uuid = uuid;
		this.loginHandler = loginHandler;
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				init();
				IxbetroHelper.getActivity().showView(layout);
			}
		});
	}

	public void close() {
		IxbetroHelper.getActivity().hideView(layout);
	}
}
