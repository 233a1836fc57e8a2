/*
 * Declares the login-flow callbacks, from platform init through login, entering the game,
 * completion, errors and account management, plus an error argument type carrying a numeric code.
 */
package com.selritra.api;

/**
 * 登陆处理
 */
public interface ILoginHandler {

	boolean isNeedPlatformInit();

	void onPlatformInit();

	void onLogin(EventArgs args);

	void onEnterGame(String nouse);

	void onLoginCompleted(EventArgs args);

	void onLoginError(EventArgs args);

	void onAccountManage(EventArgs args);

	boolean isAccountManager();

	/** 登陆异常 */
	public class LoginErrorEventArgs extends EventArgs {
		/** 登陆参数错误 */
		public final static int CODE_PRAMS_ERROR = 1;
		/** 未知异常 */
		public final static int CODE_UNKNOW = 2;
		/** 登陆超时 */
		public final static int CODE_TIME_OUT = 3;
		/** 未登录 */
		public final static int CODE_NOT_LOGIN = 4;
		/**
		 * Starts at 0, which matches none of the four codes above until it is set.
		 */
		public int code = 0;
	}
}
