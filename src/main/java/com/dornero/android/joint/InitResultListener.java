/*
 * Wraps the init listener that setInitListener passes to initSdk. Whatever the status, it marks
 * the manager initialized, runs the pending deferred calls, then forwards the result.
 */
package com.dornero.android.joint;

import com.s1.lib.internal.DeferredInvoker;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;

final class InitResultListener implements PluginCallback {

    final JointManager manager;
    final PluginCallback listener;

    InitResultListener(JointManager manager, PluginCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pluginResult) {
        // This is set before runPending, so a deferred showLoginView sees hasFinishInit() as true
        // and posts the login instead of deferring again.
        this.manager.initialized = true;
        this.manager.lastActionTime = 0L; // the throttle the deferred call started must not drop its replay
        DeferredInvoker.getInstance().runPending();

        if (this.listener != null)
            this.listener.onHandlePluginResult(pluginResult);

    }
}
