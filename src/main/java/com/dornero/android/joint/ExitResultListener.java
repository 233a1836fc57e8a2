/*
 * Wraps the game's exit listener so that a successful exit also clears the logged-in flag in
 * AccountHelper. The flag is cleared before the result is forwarded, so the listener already sees
 * the logged-out state. Other statuses leave the flag unchanged.
 */
package com.dornero.android.joint;

import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.joint.account.AccountHelper;

final class ExitResultListener implements PluginCallback {
    final JointManager manager;
    final PluginCallback listener;

    ExitResultListener(JointManager manager, PluginCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pluginResult) {
        if (pluginResult.getStatus().equals(PluginResult.ResultCode.OK))
            AccountHelper.getInstance().setLoggedIn(false);

        if (this.listener != null)
            this.listener.onHandlePluginResult(pluginResult);
    }
}
