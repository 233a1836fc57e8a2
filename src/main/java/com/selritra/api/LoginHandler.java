package com.selritra.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The platform's login handler: signs in through the Skynet SDK on the configured channel and
 * hands the login parameters to the login delegate.
 */
public class LoginHandler implements ILoginHandler, Skynet.InitListener, Skynet.LoginListener {

	private final Activity activity;
	private final SkynetSettings settings;

	public LoginHandler(Activity activity, SkynetSettings settings) {
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public boolean isNeedPlatformInit() {
		return true;
	}

	@Override
	public void onPlatformInit() {
		// Both listeners are set before initialize, so this handler hears the init result and
		// every later login callback.
		Skynet.setInitListener(this);
		Skynet.setLoginListener(this);
		Skynet.initialize(activity, settings);
	}

	@Override
	public void onSuccess() {
		// This needs SelritraAPI's login delegate to be set before the SDK finishes init.
		SelritraAPI.getLoginDelegate().platformInitFinish();
	}

	@Override
	public void onError(String message) {
		// Every init error is reported the same way, as a login error with the unknown code; the
		// message is not used.
		onLoginError(errorArgs(LoginErrorEventArgs.CODE_UNKNOW));
	}

	@Override
	public void onLogin(EventArgs args) {
		Skynet.showLoginView(activity, null);
	}

	/**
	 * Every value of the result becomes a login parameter under its own key.
	 */
	@Override
	public void onUserLoggedIn(Bundle result) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : result.keySet()) {
			if (result.get(key) != null) {
				// Null values are skipped. Other values become text, so an int 7 gives "7".
				params.add(new BasicNameValuePair(key, String.valueOf(result.get(key))));
			}
		}
		// This needs the login delegate to be set before a login completes.
		SelritraAPI.getLoginDelegate().login(params);
	}

	/**
	 * A cancel or a logout leaves the player not logged in; an error is unknown.
	 */
	@Override
	public void onCallBack(int resultCode) {
		// Result codes other than these three are ignored.
		if (resultCode == USER_CANCEL || resultCode == USER_LOGOUT) {
			onLoginError(errorArgs(LoginErrorEventArgs.CODE_NOT_LOGIN));
		} else if (resultCode == USER_ERROR) {
			onLoginError(errorArgs(LoginErrorEventArgs.CODE_UNKNOW));
		}
	}

	@Override
	public void onEnterGame(String nouse) {
	}

	@Override
	public void onLoginCompleted(EventArgs args) {
	}

	@Override
	public void onLoginError(EventArgs args) {
		// The cast only holds for args built by errorArgs. The toast needs the common delegate to
		// be set, and it reads, for example, "登陆失败(code)".
		SelritraAPI.getCommonDelegate().showToast("登陆失败(" + ((LoginErrorEventArgs) args).code + ")", Toast.LENGTH_SHORT);
	}

	@Override
	public void onAccountManage(EventArgs args) {
		Skynet.showDashboard(activity, null);
	}

	@Override
	public boolean isAccountManager() {
		// The account-manage entry depends on Skynet asking for showDashboard on this channel.
		return Skynet.isNeedAchieveMethod("showDashboard");
	}

	private static LoginErrorEventArgs errorArgs(int code) {
		LoginErrorEventArgs args = new LoginErrorEventArgs();
		args.code = code;
		return args;
	}
}
