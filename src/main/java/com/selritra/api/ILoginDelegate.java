/*
 * Declares the login-side calls: passing login parameters, starting login with or without an
 * account switch, and reading server or player values by key.
 */
package com.selritra.api;

import java.util.List;

import org.apache.http.NameValuePair;

public interface ILoginDelegate {
	
	void setLoginParams(List<NameValuePair> param);
	
	void login(List<NameValuePair> param);

	void login(List<NameValuePair> param, boolean isNeedShowAccountSwitch);

	int getSelectServer();

	String getSelectServerParam(int serverId, String key);

	String getCurrentPlayerParam(String key);

	void platformInitFinish();
}
