/*
 * Keeps the running Application in a static field, set by onCreate or setContext, for code such as
 * Config.instance that has no Context.
 */
package com.talnolor.shell;

import android.app.Application;
import android.content.Context;

public class GameApplication extends Application{
	public static Context getContext() {
		return _instance;
	}
	
	public static void setContext(Context context) {
		_instance = (Application)context;
	}
	
	private static Application _instance;
	public void onCreate() {
		super.onCreate();
		_instance = this;
	}

}
