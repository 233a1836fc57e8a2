/*
 * Picks one channel adapter per process from the login type that JointManager reports, and gives
 * every channel the same entry points for login, payment, logout, exit and activity lifecycle.
 * Each subclass names a plugin class through getClassName. Construction loads that class and
 * creates an instance by reflection, and subclasses then call its methods through
 * getDeclaredMethod and invoke, which log lookup and call failures instead of throwing them.
 * Optional hooks default to logging that the channel lacks them. Toasts are posted to the main
 * thread through a shared Handler, and OAuth requests run on GameServerRequest's executor.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.s1.lib.internal.GameServerRequest;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.PluginCallback;
import com.dornero.android.joint.JointManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ApiBase {
    /**
     * Set to the subclass's simple name, so the default hooks log under the channel adapter's own
     * name.
     */
    protected String tag;
    /**
	 * 默认显示Toast
	 */
	boolean toastEnabled = true;
	
	protected HashMap<String, String> extParams = new HashMap<String, String>(0);
	
	/**
	 * Bound to the main Looper, so runnables passed to post and makeToast run on the UI thread
	 * whatever thread the caller is on.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
    /**
     * Field initializers run first, then init calls the abstract getClassName before the subclass
     * constructor body has run, so a getClassName that reads subclass fields would see them unset.
     */
    ApiBase() {
    	this.tag = this.getClass().getSimpleName();
    	init();
    }

	/**
	 * Zero-length array used only as the monitor for the singleton lock.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Volatile, so a thread that sees a non-null value outside the lock also sees a fully
	 * constructed adapter.
	 */
	private static volatile ApiBase instance = null;

	/**
	 * The adapter is built lazily on first call and cached for later calls; the first key in the
	 * chain that matches wins.
	 */
	public static ApiBase getInstace() {

		if(instance == null){
			// The null check is repeated inside the lock, so threads racing on the first call
			// share one adapter.
			synchronized (lock) {
				if (instance != null) {
					return instance;
				}
				// getLoginType must not return null, because the first comparison calls a method
				// on it and would throw NullPointerException.
				String channel = JointManager.getInstance().getLoginType();

				// Keys up to "ater" are matched ignoring case, but "baidu" and the keys after it
				// use equals, so "Baidu" matches nothing and ends in the exception below.
				if (channel.equalsIgnoreCase("uc")) {
					instance = new ApiUC();
				} else if (channel.equalsIgnoreCase("dj")) {
					instance = new ApiDJ();
				} else if (channel.equalsIgnoreCase("dl")) {
					instance = new ApiDL();
				} else if (channel.equalsIgnoreCase("yyw")) {
					instance = new ApiYYW();
				} else if (channel.equalsIgnoreCase("qihoo")) {
					instance = new ApiQihoo();
				} else if (channel.equalsIgnoreCase("yyh")) {
					instance = new ApiYYH();
				}else if (channel.equalsIgnoreCase("xiaomi")) {
					instance = new ApiXiaoMi();
				}else if (channel.equalsIgnoreCase("oppo")) {
					instance = new ApiOppo();
				}else if (channel.equalsIgnoreCase("dk")) {
					instance = new ApiDK();
				}else if (channel.equalsIgnoreCase("wdj")) {
					instance = new ApiWanDouJia();
				}else if (channel.equalsIgnoreCase("91")) {
					instance = new Api91();
				}else if (channel.equalsIgnoreCase("anzhi")) {
					instance = new ApiAnZhi();
				}else if (channel.equalsIgnoreCase("kingsoft")) {
					instance = new ApiKingsoft();
				}else if (channel.equalsIgnoreCase("vivo")) {
					instance = new ApiVivo();
				}else if (channel.equalsIgnoreCase("lenovo")) {
					instance = new ApiLenovo();
				}else if (channel.equalsIgnoreCase("amigo")) {
					instance = new ApiAmigo();
				}else if (channel.equalsIgnoreCase("mzw")) {
					instance = new ApiMZW();
				}else if (channel.equalsIgnoreCase("gfan")) {
					instance = new ApiGfan();
				}else if (channel.equalsIgnoreCase("huawei")) {
					instance = new ApiHuawei();
				}else if (channel.equalsIgnoreCase("qidian")) {
					instance = new ApiQidian();
				}else if (channel.equalsIgnoreCase("yiwan")) {
					instance = new ApiYiwan();
				}else if (channel.equalsIgnoreCase("2324")) {
					instance = new Api2324();
				}else if (channel.equalsIgnoreCase("sogou")) {
					instance = new ApiSogou();
				}else if (channel.equalsIgnoreCase("Lewan")) {
					instance = new ApiLewan();
				}else if (channel.equalsIgnoreCase("kuaiwan")) {
					instance = new ApiKuaiwan();
				}
				else if (channel.equalsIgnoreCase("5Gwan")) {
					instance = new Api5Gwan();
				}
				else if (channel.equalsIgnoreCase("rg")) {
					instance = new ApiRg();
				}
				else if (channel.equalsIgnoreCase("pt")) {
					instance = new ApiPT();
				}
				else if (channel.equalsIgnoreCase("yyb")) {
					instance = new ApiYYB();
				}
				else if(channel.equalsIgnoreCase("sj")){
					// The key "sj" creates Api49Game, so a key cannot be inferred from the class
					// name.
					instance = new Api49Game();
				} else if ("congcong".equalsIgnoreCase(channel)) {
					instance = new ApiCongCong();
				} 
				else if(channel.equalsIgnoreCase("u96")){
					instance = new ApiU96();
				}
				else if("youku".equalsIgnoreCase(channel)){
					//增加优酷渠道
					instance = new ApiYouKu();
				}
				else if("MSDK".equalsIgnoreCase(channel)){
					//增加MSDK
					instance = new ApiMSDK();
				}
				else if("ylgame".equalsIgnoreCase(channel)){
					//增加移联游戏
					instance = new ApiYLGame();
				}
				else if("coolpad".equalsIgnoreCase(channel)){
					instance = new ApiCoolpad();
				}
				else if("xunlei".equalsIgnoreCase(channel)){
					instance = new ApiXLGame();
				}
				else if("zhidian".equalsIgnoreCase(channel)){
					//增加智点
					instance = new ApiZDGame();
				}
				else if("lvan".equalsIgnoreCase(channel)){
					//增加旅安
					instance = new ApiLvan();
				}
				else if("ater".equalsIgnoreCase(channel)){
					//增加阿特
					instance = new ApiAter();
				}
				else if("baidu".equals(channel)){
					//增加百度渠道
					instance = new ApiBD();
				}
				else if("zhuodong".equals(channel)){
					//增加卓动渠道
					instance = new ApiZhuoDong();
				}
				else if("pps".equals(channel)){
					//增加PPS渠道
					instance = new ApiPPS();
				}
				else if("chuangxiang".equals(channel)){
					//增加创想渠道
					instance = new ApiChuangXiang();
				}
				else if("mumayi".equals(channel)){
					//增加MuMaYi渠道
					instance = new ApiMuMaYi();
				}
				else if("youxin".equals(channel)){
					//增加youxin渠道
					instance = new ApiYouXin();
				}
				else if("doudou".equals(channel)){
					//增加逗逗玩渠道
					instance = new ApiDoudou();
				}
				else if("NDuo".equals(channel)){
					//增加NduoGame
					instance = new ApiNDuo();
				}
				else if ("07073sy".equals(channel)) {
					instance = new Api07073sy();
				}
				// An unknown key leaves instance null and throws. A constructor that throws also
				// leaves it null, so the next call repeats the whole lookup.
				if (instance == null) {
					throw new RuntimeException(
							"skynet config loginType is error:" + channel);
				}

			} 
		}
		
		return instance;
	}

	public void post(Runnable runnable) {
		// Runnables run on the main thread, in the order they were posted.
		mainHandler.post(runnable);
	}

	
    /**
     * Java反射执行方法
     */
	private Object pluginInstance;
	private Class<?> pluginClass;
    /**
     * Class.forName plus newInstance needs an accessible no-argument constructor. Any failure
     * becomes a RuntimeException whose message carries only the class name, because the caught
     * exception is not chained.
     */
    private void init() {
        try {
        	//实例化插件
        	pluginClass = Class.forName(getClassName());
        	pluginInstance = pluginClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("className:"+getClassName()+" happen exception");
        }
    }
    
    /**
     * 反射对应方法并传递参数
     */
    Object invoke(Method m,Object... args){
    	// Any failure returns null: a null Method from getDeclaredMethod (NullPointerException),
    	// an access error, or an exception thrown by the plugin (wrapped in
    	// InvocationTargetException). Callers cannot tell these from a method that returns null or
    	// void.
    	Object returnValue = null;
    	try {
			returnValue = m.invoke(pluginInstance, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return returnValue;
    }
    
    Method getDeclaredMethod(String method,Class<?>... parameterTypes){
    	Method m = null;
    	try {
			// getDeclaredMethod finds only methods declared on the plugin class itself, not
			// inherited ones. If none is found, the error is logged under "ApiPlugin" and null is
			// returned.
			m = pluginClass.getDeclaredMethod(method,parameterTypes);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ApiPlugin", method+" is not found.");
		}
    	return m;
    }
    
    /**
     * Runs the request on GameServerRequest's executor, so the callback fires on that executor thread,
     * not the UI thread.
     */
    void requestOauth(String httpMethod, String path, HashMap<String, ?> params, OauthCallback callback) {
    	// path may be relative: the task prefixes GameConfig.SERVER_URL unless the path starts
    	// with "http", and sends the request with an Authorization header and a 20-second timeout.
    	GameServerRequest.getExecutor().execute(new OauthRequestTask(this, httpMethod, path, params, callback));
    }
    
    /**
     * 获取每个ApiPlugin子类的公开方法
     */
    public List<String> getMethodNames() {
    	// Overloaded public methods add the same name once per overload. Any exception returns the
    	// names gathered so far, which may be an empty list.
    	List<String> methodNames = new ArrayList<String>();
    	try {
			Class<?> clazz = getSonClass();
			// getDeclaredMethods on the subclass omits public methods inherited from ApiBase, so
			// the list holds only what the channel declares itself.
			Method[] methods = clazz.getDeclaredMethods();
			for(Method method : methods){
				if(Modifier.isPublic(method.getModifiers())){
					methodNames.add(method.getName());
				}
			}
		} catch (Exception e) {
		}
    	return methodNames;
    }
    
    /**
     * 下面这些是公开方法
     * 
     */
    public abstract void initialize(Context context, Map<String, Object> params, 
    		PluginCallback callback);

	public abstract void showChargePage(Activity activity, Map<String, Object> params,
			PluginCallback callback);

	public abstract void logout(Context context, PluginCallback callback);

	public abstract void exit(Context context, PluginCallback callback);
	
	/**
	 * Each channel reports its own payment method code; none is defined here.
	 */
	public abstract int getPaymentMethod();
	
	public abstract void requestIdsOauth(String url, OauthCallback callback);

	public abstract void showLoginView(Context context, Map<String, Object> param,
			PluginCallback callback);

	public HashMap<String, String> getExtParams(Activity context){
		// The default returns null, not an empty map, so callers must handle null unless the
		// channel overrides this.
		return null;
	}
    /**
     * 下面这些方法仅有部分渠道实现
     * 
     */
    public void showDashboard(Context context, Map<String, Object> param,
			PluginCallback callback){
    	// Default hooks only log: the callback is never invoked, so a caller waiting on it gets no
    	// answer from a channel that doesn't override the hook.
    	Log.d(tag, "showDashboard method is invalid！");
    }
    
    public void pause(Context context, PluginCallback callback){
    	Log.d(tag, "pause method is invalid！");
    }
    
    public void showFloatView(Context context){
    	Log.d(tag, "showFloatView method is invalid！");
    }
    
    public void dismissFloatView(Context context){
    	Log.d(tag, "dismissFloatView method is invalid！");
    }
    
    public void setApiCurrentContext(Activity activity){
    	Log.d(tag, "setApiCurrentContext method is invalid！");
    }
    
    public void changeAccount(Context context, PluginCallback callback){
    	Log.d(tag, "changeAccount method is invalid！");
    }
    
    /**
     * 设置登录渠道所谓的SNS类型登录的信息（如游戏的用户ID)
     */
    public void setSnsLoginInfo(String userInfo){
    	Log.d(tag, "setSnsLoginInfo method is invalid！");
    }
    
    /**
     * 获取登录渠道所谓的SNS类型登录的信息
     */
    public HashMap<String, String> getSnsLoginInfo(){
    	// null means this channel has no SNS login info; callers must check for it.
    	return null;
    }
    
    /**
     * 基本方法
     * 
     */
    
    public void makeToast(Context context,CharSequence text){
    	// toastEnabled is read when the task runs on the main thread, not when it is posted.
    	mainHandler.post(new ToastTask(this, context, text));
    }
    
    public void onCreate(Activity activity, Bundle savedInstanceState){
    	// onCreate, onSaveInstanceState, onRestart and onDestroy log their defaults at error
    	// level; the other lifecycle defaults log at debug level.
    	Log.e(tag, "onCreate->method is invalid！");
    }
    
    public void onSaveInstanceState(Activity activity, Bundle outState){
    	Log.e(tag, "onSaveInstanceState->method is invalid！");
    }
    
    public void onRestart(Context context){
    	Log.e(tag, "onRestart->method is invalid！");
    }
    
    public void onStart(Activity activity){
    	Log.d(tag, "onStart method is invalid！");
    }
    
    public void onResume(Context context){
    	Log.d(tag, "onResume method is invalid！");
    }
    
    public void onPause(Context context){
    	Log.d(tag, "onPause method is invalid！");
    }
    
    public void onStop(Context context){
    	Log.d(tag, "onStop method is invalid！");
    }
    
    public void onNewIntent(Intent intent){
    	Log.d(tag, "onStop method is invalid！");
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	Log.d(tag, "onActivityResult method is invalid！");
    }
    
    public void onDestroy(Context context){
    	Log.e(tag, "onDestroy()->该渠道还未实现此方法！");
    }
    
    public void setExtraBundle(Bundle bundle){
    	Log.d(tag, "setExtraBundle method is invalid！");
    }
    
    public void setExtraObject(Object object){
    	Log.d(tag, "setExtraObject method is invalid！");
    }
    
    /**
     * 与用户反沉迷有关的方法
     */
    public void antiAddictionQuery(final Activity context,
    		final PluginCallback callback){
    	// The callback is not called, so anti-addiction and real-name flows get no result on
    	// channels without an override.
    	Log.d(tag, "antiAddictionQuery method is invalid！");
    }
    public void realNameRegister(final Activity context, final PluginCallback callback){
    	Log.d(tag, "realNameRegister method is invalid！");
    }

    /**
     * 用户扩展数据上报
     */
    public void submitExtendData(Activity context, String extendData){
        Log.d(tag, "submitExtendData method is invalid！");
    };
    
    /**
     * The class that getMethodNames reflects over to list the public methods a channel declares.
     */
    abstract Class<?> getSonClass();
    
    /**
     * Fully qualified plugin class name for Class.forName. It is called from the base constructor,
     * so it must not depend on subclass instance state.
     */
    abstract String getClassName();
    
}
