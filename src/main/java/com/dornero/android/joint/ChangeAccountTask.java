/*
 * Runnable that JointManager.changeAccount posts through its handler, so the account switch runs
 * in the handler's turn rather than on the caller's stack. It only forwards the activity and
 * listener to AccountHelper.changeAccount.
 */
package com.dornero.android.joint;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;
import com.dornero.android.joint.account.AccountHelper;

final class ChangeAccountTask
    implements Runnable
{
  final JointManager manager;
  final Activity activity;
  final PluginCallback listener;

  ChangeAccountTask(JointManager manager, Activity activity, PluginCallback listener)
  {
    this.manager = manager;
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    AccountHelper.getInstance().changeAccount(this.activity, this.listener);
  }
}
