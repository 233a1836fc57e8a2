/*
 * Relays screen on and off broadcasts to a single listener. A receiver registered with the given
 * context for both actions calls on or off, and unregisterScreenListener removes the receiver and
 * drops the listener.
 */
package com.talnolor.shell.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕锁屏与开启状态
 * 
 */
public class ScreenObserverService {
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStatusListener screenStatusListener;
	private Context mContext;

	/**
	 * screen状态广播接收者
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while no listener is set are ignored.
			if (screenStatusListener == null) {
				return;
			}

			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {// 开屏
				screenStatusListener.on();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
				screenStatusListener.off();
			}
		}

	}

	/**
	 * 获取ScreenReceiver实例
	 */
	public ScreenObserverService(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}
	
	/**
	 * This constructor registers right away, so unregisterScreenListener must be called later to
	 * remove the receiver.
	 */
	public ScreenObserverService(Context context, ScreenStatusListener listener) {
		this(context);
		registerScreenListener(listener);
	}

	/**
	 * 开始监听screen状态
	 * 
	 * @param listener
	 */
	public void registerScreenListener(ScreenStatusListener listener) {
		// Calling this again replaces the listener and registers the same receiver object again.
		screenStatusListener = listener;
		// register receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	/**
	 * 停止screen状态监听
	 */
	public void unregisterScreenListener() {
		mContext.unregisterReceiver(mScreenReceiver);
		screenStatusListener = null;
	}

	public interface ScreenStatusListener {
		public void on();

		public void off();
	}
}
