/*
 * Answers the SDK's login calls. login adds a default gameKey before passing the parameters to
 * IxbetroLogin. Server parameters come from a map parsed lazily from the JSON given to
 * setSrvListJson, and player parameters come from the native player-info JSON.
 */
package com.talnolor.shell.delegate;

import android.annotation.SuppressLint;

import com.selritra.api.ILoginDelegate;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class LoginDelegate implements ILoginDelegate {
	// 服务器列表json
	private String srvListJson = null;
	// 服务器数据字典
	private Map<Integer, JSONObject> serverMap = null;

	public void setSrvListJson(String json) {
		srvListJson = json;
	}

	@Override
	public void login(List<NameValuePair> params) {
		login(params, false);
	}

	@Override
	public void login(List<NameValuePair> params, boolean silently) {
		// A null list skips the gameKey check and is passed on as null. An existing gameKey entry
		// is never overwritten.
		if (null != params) {
			boolean hasGameKey = false;
			for (NameValuePair item : params) {
				if ("gameKey".equals(item.getName())) {
					hasGameKey = true;
					break;
				}
			}
			if (!hasGameKey) {
				// add changes the caller's own list, so the caller also sees the added pair.
				params.add(new BasicNameValuePair("gameKey",
						Config.instance().Game_Key));
			}
		}
		IxbetroLogin.LoginSuccess(params, silently);
	}

	@Override
	public int getSelectServer() {
		return IxbetroLogin.getSelectServer();
	}

	@Override
	public String getSelectServerParam(int iServerId, String key) {
		// The list is parsed on first use. If parsing failed or the list was empty, the map stays
		// null and parsing is tried again on the next call.
		if (serverMap == null) {
			parseServers();
		}
		String result = "";
		// 服务器列表为空或找不到该服务器时返回空串
		if (serverMap == null || serverMap.get(iServerId) == null) {
			return result;
		}
		try {
			// getString throws when the key is absent, which leaves result as the empty string.
			result = serverMap.get(iServerId).getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 解析服务器列表，生成字典
	 */
	private void parseServers() {
		try {
			JSONObject jsonData = new JSONObject(srvListJson);
			JSONArray serversList = jsonData.getJSONArray("serversList");
			// For an empty list no map is created, so every lookup returns "".
			if (serversList.length() > 0) {
				serverMap = new HashMap<Integer, JSONObject>();
			}
			// add all servers
			for (int i = 0; i < serversList.length(); i++) {
				JSONObject server = serversList.getJSONObject(i);
				// Entries are keyed by each server's "id"; with a duplicate id, the later entry
				// wins. If a later entry fails to parse, the entries already added are kept.
				serverMap.put(server.getInt("id"), server);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getCurrentPlayerParam(String key) {
		String result = "";
		// 玩家信息为json，取出该key的值；没有该key时返回空串
		try {
			result = new JSONObject(IxbetroLogin.native_getCurrentPlayerInfo()).optString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void setLoginParams(List<NameValuePair> params) {
		
	}

	@Override
	public void platformInitFinish() {
		SelritraAPI.getSrvPartitionDelegate().obtainServerList();
	}
}
