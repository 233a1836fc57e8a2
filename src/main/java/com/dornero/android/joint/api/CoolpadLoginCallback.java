/*
 * Handles a login reply by reading openid and access_token from its result.user_info JSON object,
 * storing both in the api object's extraParams, then reporting success; a reply that cannot be
 * read becomes a failure instead.
 */
package com.dornero.android.joint.api;

import android.util.Log;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

import org.json.JSONObject;

final class CoolpadLoginCallback
  implements OauthCallback
{
  final ApiCoolpad api;
  final OauthCallback callback;

  CoolpadLoginCallback(ApiCoolpad paramApiCoolpad, OauthCallback paramOauthCallback)
  {
    this.api = paramApiCoolpad;
    this.callback = paramOauthCallback;
  }

  @Override
  public final void onFail(ServerError paramServerError)
  {
    // The callback must be non-null: neither method here checks it.
    this.callback.onFail(paramServerError);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    // the result holds the access token, so it is not written to the log
    Log.d("ApiCoolpad", "login result received");
    try
    {
      // Example: a result.user_info holding openid a and access_token b yields openid a and token
      // b; any missing level or key throws into the catch.
      JSONObject localJSONObject = new JSONObject(paramObject.toString()).getJSONObject("result").getJSONObject("user_info");
      String openid = localJSONObject.getString("openid");
      String accessToken = localJSONObject.getString("access_token");
      // A fresh map replaces any earlier extraParams, so only these two keys remain.
      this.api.extraParams = new HashMap();
      this.api.extraParams.put("openid", openid);
      this.api.extraParams.put("access_token", accessToken);
      Log.d(this.api.tag, "登录参数设置成功");
      this.callback.onSuccess(paramObject);
      return;
    }
    catch (Exception localException)
    {
      // A reply that cannot be read fails the login.
      localException.printStackTrace();
      ServerError localServerError = new ServerError();
      localServerError.err_code = 401;
      localServerError.err_detail = "parse response json happen exception.";
      this.callback.onFail(localServerError);
    }
  }
}
