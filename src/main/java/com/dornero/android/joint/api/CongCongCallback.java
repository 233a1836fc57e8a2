/*
 * Forwards results unchanged to a wrapped OauthCallback and, in debug builds, logs each one under
 * the api object's tag afterwards; with a null callback nothing is forwarded or logged.
 */
package com.dornero.android.joint.api;

import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

final class CongCongCallback
  implements OauthCallback
{
  final ApiCongCong api;
  final OauthCallback callback;

  CongCongCallback(ApiCongCong paramApiCongCong, OauthCallback paramOauthCallback)
  {
    this.api = paramApiCongCong;
    this.callback = paramOauthCallback;
  }

  @Override
  public final void onFail(ServerError paramServerError)
  {
    if (this.callback != null)
    {
      this.callback.onFail(paramServerError);
      // Logging follows forwarding and reads api.tag, so it needs a non-null api when DEBUG is on.
      if (GameConfig.DEBUG)
        Log.d(this.api.tag, "onFail:" + paramServerError);
    }
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    if (this.callback != null)
    {
      this.callback.onSuccess(paramObject);
      if (GameConfig.DEBUG)
        Log.d(this.api.tag, "onSuccess:" + paramObject);
    }
  }
}
