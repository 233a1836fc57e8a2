/*
 * Base contract every plugin exposes: version, description, a name-based invoke, resources, a
 * loading bar, toasts and the application context.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.ResourceManager;

public interface PluginBaseInterface {

    public String getVersion();

    public String getDescription();

    /**
     * Skynet uses this to call the skynet plugin's initialize with a five-parameter signature.
     */
    public Object invoke(String methodName, Class<?>[] paramClsTypes, Object[] params);

    public ResourceManager getResourceManager();

    public void showLoadingBar(Activity act);

    public void closeLoadingBar();

    public void makeToast(CharSequence msg);

    public Context getApplicationContext(); 
}
