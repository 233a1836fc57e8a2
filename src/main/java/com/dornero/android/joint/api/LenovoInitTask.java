/*
 * Finds init(Activity, HashMap) via the api's getDeclaredMethod, calls it via the api's invoke
 * with the stored context and params, then reports OK to any listener.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

import java.util.HashMap;

final class LenovoInitTask
  implements Runnable
{
  final ApiLenovo api;
  final Context context;
  final HashMap params;
  final PluginCallback listener;

  LenovoInitTask(ApiLenovo api, Context context, HashMap params, PluginCallback listener)
  {
    this.api = api;
    this.context = context;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    // A context that is not an Activity makes this cast throw before any result is reported.
    this.api.invoke(this.api.getDeclaredMethod("init", new Class[] { Activity.class, HashMap.class }), new Object[] { (Activity)this.context, this.params });
    if (this.listener != null)
      this.listener.onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
  }
}
