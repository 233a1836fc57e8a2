/*
 * Runnable that packs a status and payload into a PluginResult and delivers it to a listener.
 * JointManager posts it so results reach the game through the plugin's handler. The listener is
 * used without a null check, and every shown caller checks it first.
 */
package com.dornero.android.joint;

import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

final class ResultDispatchTask
    implements Runnable
{
  final JointManager manager;
  final PluginCallback listener;
  final PluginResult.ResultCode status;
  final Object data;

  ResultDispatchTask(JointManager manager, PluginCallback listener, PluginResult.ResultCode status, Object data)
  {
    this.manager = manager;
    this.listener = listener;
    this.status = status;
    this.data = data;
  }

  @Override
  public final void run()
  {
    PluginResult pr = new PluginResult(this.status, this.data);
    this.listener.onHandlePluginResult(pr);
  }
}
