/*
 * Contract of the "sdk_manager" plugin that Skynet drives. Login, account change, charge, exit,
 * logout and the dashboard report back through PluginCallback, while the setters push the current
 * activity and extra data into the plugin.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;

/**
 * SDK管理插件接口。
 */
public interface JointManagerInterface extends PluginBaseInterface {

    /**
     * SDK 登录检查
     * 
     * @param activity
     * @param callback
     */
    public void showLoginView(Activity activity, String extraInfo, PluginCallback callback);

    /**
     * Skynet passes its shared loginHandler here, which treats a SHIFT status as an account
     * switch.
     */
    public void changeAccount(Activity activity, PluginCallback callback);

    /**
     * SDK 充值;
     * 
     * @param callback
     */
    public void showChargeView(Activity activity, String extraInfo, String serverId, float amount, String productName, PluginCallback callback);

    /**
     * SDK 退出。
     */
    public void exit(Context cxt, PluginCallback callback);

    /**
     * 注销
     */
    public void logout(Context cxt, PluginCallback callback);

    /**
     * 打开Skynet Dashboard资源中心
     */
    public void enterPlatform(Context cxt, PluginCallback callback);

    /**
     * Lets callers ask by name whether the plugin supports an operation.
     */
    public boolean hasMethod(String methodName);

    public void setInitListener(PluginCallback callback);

    public void initSdk(Context cxt, PluginCallback callback);

    public void setCurrentActivity(Activity activity);

    public void setExtraBundle(Bundle bundle);

    public void setExtraObject(Object object);
	 // 数据收集
    public void submitExtendData(Activity activity, String json);
}
