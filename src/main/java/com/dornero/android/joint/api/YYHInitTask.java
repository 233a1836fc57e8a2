/*
 * Looks up init(Activity, String) via the api's getDeclaredMethod, calls it via the api's invoke
 * with the stored context and app id, then reports OK to the listener if present.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

final class YYHInitTask
  implements Runnable
{
  final ApiYYH api;
  final String appId;
  final Context context;
  final PluginCallback listener;

  YYHInitTask(ApiYYH api, Context context, String appId, PluginCallback listener)
  {
    this.api = api;
    this.context = context;
    this.appId = appId;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    // A context that is not an Activity makes this cast throw, and no result is sent.
    this.api.invoke(this.api.getDeclaredMethod("init", new Class[] { Activity.class, String.class }), new Object[] { (Activity)this.context, this.appId });
    if (this.listener != null)
      this.listener.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
  }
}
