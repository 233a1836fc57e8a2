/*
 * Callback for the payInfos request made by JointManager.requestConfig. Success is ignored. Each
 * failure bumps a retry counter kept on the manager and reissues the same request with the stored
 * method, params and ConfigCallback.
 */
package com.dornero.android.joint;

import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

final class ConfigRequestCallback
    implements OauthCallback
{
  final JointManager manager;

  final JointManager.ConfigCallback callback;

  final String method;

  final HashMap params;

  ConfigRequestCallback(JointManager manager, JointManager.ConfigCallback callback, String method, HashMap params)
  {
    this.manager = manager;
    this.callback = callback;
    this.method = method;
    this.params = params;
  }

  @Override
  public final void onSuccess(Object data)
  {
    // 配置请求成功时不做处理
  }

  @Override
  public final void onFail(ServerError error)
  {
    // The counter lives on the manager and is not reset here, so it caps all config requests
    // together. Failures 1 to 4 each retry and the fifth stops, giving at most five requests in
    // total.
    this.manager.configRetryCount++;
    if (this.manager.configRetryCount < 5)
        this.manager.requestConfig(this.method, this.params, this.callback);
    if (GameConfig.DEBUG)
      Log.e(this.manager.TAG, "initSdk error");
  }
}
