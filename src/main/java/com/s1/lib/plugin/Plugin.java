/*
 * The base for SDK plugins. PluginManager fills applicationContext and a main-thread handler
 * before onInitialize, so post and the UI helpers here throw on the null handler if used before
 * that. The loading bar and toasts are pushed to the main thread through post. The loading bar is
 * kept in one field, so at most one is shown at a time.
 */
package com.s1.lib.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.plugin.interfaces.PluginBaseInterface;

/**
 * Base of the plugins that PluginManager loads; PluginManager sets the application Context and
 * the main-thread handler before onInitialize.
 */
public abstract class Plugin implements PluginBaseInterface {

    protected Handler handler;
    Context applicationContext;
    private final ResourceManager resourceManager = new ResourceManager();
    private ProgressDialog loadingBar;

    /**
     * Empty by default; overrides run with the context and handler already set.
     */
    protected void onInitialize(Context applicationContext) {
    }

    /** Runs the task on the main thread. */
    public void post(Runnable task) {
        handler.post(task);
    }

    @Override
    public String getVersion() {
        return AppContext.getInstance().getSdkVersion();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    /**
     * Calls the public method with exactly these parameter types; a failure is logged and gives
     * null.
     */
    @Override
    public Object invoke(String methodName, Class<?>[] paramClsTypes, Object[] params) {
        try {
            // getMethod finds only public methods, inherited ones included, whose declared
            // parameter types match exactly. An exception thrown by the method itself arrives
            // wrapped, is logged and gives null.
            return getClass().getMethod(methodName, paramClsTypes).invoke(this, params);
        } catch (Exception e) {
            Log.e(getDescription(), "invoke " + methodName + " failed", e);
            return null;
        }
    }

    @Override
    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    @Override
    public void showLoadingBar(final Activity act) {
        post(new Runnable() {
            @Override
            public void run() {
                // The check and the assignment both run on the main thread, so a second call while
                // a bar is shown does nothing.
                if (loadingBar == null) {
                    loadingBar = ProgressDialog.show(act, null, null, true);
                }
            }
        });
    }

    @Override
    public void closeLoadingBar() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    loadingBar.dismiss();
                    loadingBar = null;
                }
            }
        });
    }

    @Override
    public void makeToast(final CharSequence msg) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }
}
