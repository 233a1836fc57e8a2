/*
 * Runnable that showChargeView posts when no user is logged in. It reports CANCEL with a fixed
 * message to the charge listener and does nothing when that listener is null.
 */
package com.dornero.android.joint;

import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

final class NotLoggedInCancelTask
    implements Runnable
{
  final JointManager manager;
  final PluginCallback listener;

  NotLoggedInCancelTask(JointManager manager, PluginCallback listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    if (this.listener != null)
    {
      PluginResult pr = new PluginResult(PluginResult.ResultCode.CANCEL,
              "plugin sdk has not login.");
      this.listener.onHandlePluginResult(pr);
    }
  }
}
