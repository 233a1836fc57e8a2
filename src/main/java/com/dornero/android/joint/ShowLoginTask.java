/*
 * Runnable that showLoginView posts once init has finished. Running it asks AccountHelper to show
 * the login UI with the given activity, extra parameter and listener. A login deferred before init
 * reaches this task when showLoginView runs again after InitResultListener's runPending.
 */
package com.dornero.android.joint;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;
import com.dornero.android.joint.account.AccountHelper;

final class ShowLoginTask implements Runnable {
    final JointManager manager;
    final Activity activity;
    final String param;
    final PluginCallback listener;

    ShowLoginTask(JointManager joint, Activity act, String param, PluginCallback loginListener) {
        this.manager = joint;
        this.activity = act;
        this.param = param;
        this.listener = loginListener;
    }

    @Override
    public final void run() {
        AccountHelper.getInstance().showLogin(this.activity, this.param, this.listener);
    }
}
