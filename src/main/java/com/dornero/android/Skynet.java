/*
 * Static facade that a game calls to drive a plugin-based channel SDK. initialize loads config,
 * commits the keys into AppContext, loads the plugins, wires the init listener onto the
 * "sdk_manager" plugin, starts tracking and calls the "skynet" plugin's initialize. Login, charge,
 * account change, setCurrentActivity, anti-addiction and real-name calls are wrapped in Runnables
 * and posted to one background HandlerThread, so they run in posting order off the caller's
 * thread. Logout, dashboard, exit, extra-data and lifecycle calls run directly on the caller's
 * thread. Plugin results arrive as PluginCallbacks and are translated into the listener interfaces
 * declared here, with login and account switching sharing loginHandler.
 */
package com.dornero.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;
import com.s1.lib.plugin.interfaces.JointManagerInterface;
import com.s1.lib.plugin.interfaces.PluginBaseInterface;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class Skynet {

	static String TAG = "Skynet";
	static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Handler on the background "api_call_thread". It is created once by initialize and stays null
	 * until then, which is the only thing checkInit tests.
	 */
	static Handler sApiHandler;

	/**
	 * Read only by initCallback during initialize, so setInitListener must be called before
	 * initialize to take effect.
	 */
	private static InitListener mInitListener;

	/**
	 * Shared by loginHandler, logout and showDashboard; while it is null their results are
	 * dropped.
	 */
	static LoginListener mLoginListener;
	/**
	 * Set as the last step of initialize, so it stays false if plugin loading throws;
	 * setSkynetCache refuses to store values until it is true.
	 */
	static boolean sHasInitializingDone;

	/**
	 * In loginHandler, onUserLoggedIn carries USER_LOGIN or USER_SWITCH_ACCOUNT under
	 * EXTRAS_LOGIN_CODE. onCallBack gets USER_LOGOUT or USER_LOGOUT_CANCEL from logout and
	 * showDashboard, or the plugin's own integer on a failed login.
	 */
	public interface LoginListener {
		String EXTRAS_GAME_ID = "game_id";
		String EXTRAS_SESSION_ID = "session_id";
		String EXTRAS_OPEN_ID = "open_id";
		String EXTRAS_LOGIN_CODE = "login_code";
		String EXTRAS_EXTRA_INFO = "extra_info";// 平台返回私有数据Bundle中的key

		String CHANNEL_EXTRA_INFO = "channel_info";

		int USER_CANCEL = 1;
		int USER_LOGIN = 6;
		int USER_SWITCH_ACCOUNT = 2;
		int USER_LOGOUT_CANCEL = 4;
		int USER_LOGOUT = 3;
		int USER_ERROR = 5;

		void onCallBack(int resultCode);

		void onUserLoggedIn(Bundle result);
	}

	public interface OnCallBack {
		void onComplete();
	}

	/**
	 * The result is an Integer parsed from the plugin message in antiAddictionQuery, or null on
	 * failure; realNameRegister always passes null.
	 */
	public interface onDispatcherCallback {
		void onFinished(Object result);
	}

	/**
	 * onOrderCreated fires when the charge view reports OK, and onChargePageFinished fires for
	 * every other status.
	 */
	public interface ChargeCallback {

		void onChargePageFinished();

		void onOrderCreated(String extraInfo, String serverId, String orderId);

	}

	public interface InitListener {
		void onSuccess();

		void onError(String message);
	}

	/**
	 * Passes as soon as the API thread exists, which initialize creates before any step that can
	 * throw.
	 */
	static void checkInit() {
		if (sApiHandler == null) {
			throw new IllegalStateException(
					"please invoke Skynet.initialize() first");
		}
	}

	/**
	 * Looks up the plugin registered as "skynet" and calls one of its methods by name, passing the
	 * parameter types and values as parallel arrays.
	 */
	private static Object invokeSkynetPluginMethod(String methodName,
			Class<?>[] paramTypes, Object[] params) {
		PluginManager mPluginManager = PluginManager
				.getInstance(null);
		PluginBaseInterface mPlugin = mPluginManager
				.getPlugin("skynet");
		return mPlugin.invoke(methodName, paramTypes, params);
	}

	public static void setInitListener(InitListener initListener) {
		mInitListener = initListener;
	}

	/**
	 * Copies the listener into a local before registering, so the plugin reports to whichever
	 * listener was set when initialize ran. OK maps to onSuccess; any other status maps to onError
	 * with the result data cast to String.
	 */
	private static void initCallback(JointManagerInterface jointManager) {
		final InitListener initListener = Skynet.mInitListener;
		jointManager
				.setInitListener(new PluginCallback() {
					@Override
					public final void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == ResultCode.OK) {
							if (initListener != null) {
								initListener.onSuccess();
							}
						} else {
							if (initListener != null) {
								initListener.onError((String) result.getData());
							}
						}
					}

				});
	}

	/**
	 * The order matters: the API thread comes first so later posts have a target, and credentials
	 * are committed before plugins load. The init listener is attached to "sdk_manager" before the
	 * skynet plugin's initialize is invoked.
	 */
	public static void initialize(final Activity activity,
			final SkynetSettings setting) {
		// A second call reuses the existing thread; the remaining steps run again.
		if (sApiHandler == null) {
			HandlerThread mHandlerThread = new HandlerThread(
					"api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
			mHandlerThread.start();
			sApiHandler = new Handler(mHandlerThread.getLooper());
		}
		GameConfig.load(activity);
		AppContext ctx = AppContext.getInstance(activity);
		// getParams never returns null, so channel_params is at least an empty map.
		ctx.put("consumer_key", setting.getLedou_consumer_key());
		ctx.put("consumer_secret", setting.getLedou_consumer_secret());
		ctx.put("channel_params", setting.getParams());
		ctx.commit();
		ctx.setCurrentActivity(activity);

		PluginManager manager = PluginManager.getInstance(activity);
		// A failed plugin load aborts with an exception and leaves sHasInitializingDone false.
		if (!manager.loadPlugins()) {
			throw new RuntimeException("See logs above");
		}

		//初始化sdk
		if (GameConfig.DEBUG) {
			Log.i(TAG, "SDK_VERSION=" + AppContext.getInstance().getSdkVersion());
		} 
		JointManagerInterface jointManager = (JointManagerInterface) manager
		.getPlugin("sdk_manager");
		initCallback(jointManager);
		 
		//发送加载状态
		String channelId = AppContext.getInstance().getChannelId();
		// Starts the tracking API with the consumer key, the channel id read back from AppContext,
		// and the SDK version.
		CalbeDexAPI.initApi(activity.getApplicationContext(), setting
				.getLedou_consumer_key(), channelId, AppContext.getInstance()
				.getSdkVersion());
		// The five types match the five values one by one; the callback slot is passed as null and
		// the flag as false.
		invokeSkynetPluginMethod(
				"initialize",
				new Class[] { Activity.class, String.class, String.class,
						PluginCallback.class, boolean.class }, new Object[] {
						activity, setting.getLedou_consumer_key(),
						setting.getLedou_consumer_secret(), null,
						Boolean.valueOf(false) });
		sHasInitializingDone = true;
	}

	public static void setCurrentActivity(final Activity activity) {
		checkInit();
		// Runs on the API thread, so the new activity is applied only after any task already
		// queued there.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				AppContext.getInstance().setCurrentActivity(activity);
				JointManagerInterface jointManager = (JointManagerInterface) PluginManager
						.getInstance(null).getPlugin(
								"sdk_manager");
				jointManager.setCurrentActivity(activity);
			}
		};
		sApiHandler.post(task);
	}

	public static void setLoginListener(LoginListener loginListener) {
		mLoginListener = loginListener;
	}

	/**
	 * Shared by showLoginView and changeAccount. OK and SHIFT results carry a JsonObject whose
	 * entries are copied as strings into a Bundle; other statuses carry an Integer that goes
	 * straight to onCallBack.
	 */
	static PluginCallback loginHandler = new PluginCallback() {
		@Override
		public final void onHandlePluginResult(PluginResult result) {
			if (GameConfig.DEBUG) {
				Log.e(TAG, "loginHandler->result.getStatus():" + result.getStatus());
			}

			if (Skynet.mLoginListener != null) {
				if (result.getStatus() == ResultCode.OK
						|| result.getStatus() == ResultCode.SHIFT) {
					@SuppressWarnings("unchecked")
					Set<Map.Entry<String, JsonElement>> set = ((JsonObject) result
							.getData()).entrySet();
					Bundle bundle = new Bundle();
					Iterator<Map.Entry<String, JsonElement>> it = set.iterator();
					// The update clause runs after each body, so entry has already been set by
					// it.next() when putString reads it. For example,
					// {"open_id":"abc","session_id":"s1"} gives open_id="abc" and session_id="s1".
					for (Map.Entry<String, JsonElement> entry = null; it.hasNext(); bundle
							.putString(entry.getKey(), entry.getValue().getAsString())) {
						entry = it.next();
					}

					// Written after the loop, so the channel info from AppContext replaces any
					// same-named key that came from the plugin data.
					bundle.putString(
							Skynet.mLoginListener.CHANNEL_EXTRA_INFO,
							(String) AppContext.getInstance().get("channel_info"));

					// Here the status is OK or SHIFT, so the -1 default becomes 6 (USER_LOGIN) or
					// 2 (USER_SWITCH_ACCOUNT).
					int code = -1;
					if (result.getStatus() == ResultCode.OK) {
						code = Skynet.mLoginListener.USER_LOGIN;
					} else if (result.getStatus() == ResultCode.SHIFT) {
						code = Skynet.mLoginListener.USER_SWITCH_ACCOUNT;
					}

					if (GameConfig.DEBUG) {
						Log.e(TAG, "loginHandler->code:" + code);
					}
					bundle.putInt(Skynet.mLoginListener.EXTRAS_LOGIN_CODE, code);
					Skynet.mLoginListener.onUserLoggedIn(bundle);
				} else {
					// The cast requires failure data to be an Integer; its value is passed through
					// unchanged, so it need not be one of the listener constants.
					int code = ((Integer) result.getData()).intValue();
					if (GameConfig.DEBUG) {
						Log.e(TAG, "loginHandler->code:" + code);
					}
					Skynet.mLoginListener.onCallBack(code);
				}
			}
		}
	};
	 

	public static void showLoginView(final Activity activity,
			final String extraInfo) {
		checkInit();

		Runnable task = new Runnable() {
			@Override
			public void run() {
				JointManagerInterface jointManager = (JointManagerInterface) PluginManager
						.getInstance(null).getPlugin(
								"sdk_manager");
				// The result is routed through loginHandler to the static login listener, not
				// returned to the caller.
				jointManager.showLoginView(activity, extraInfo, loginHandler);
			}
		};
		sApiHandler.post(task);
	}

	/**
	 * Identical to the overload below except that -1.0F is passed in place of an amount.
	 */
	public static void showChargePage(final String extraInfo,
			final String serverId, final String productName,
			final ChargeCallback cb) {
		checkInit();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				JointManagerInterface mJointManager = (JointManagerInterface) PluginManager
						.getInstance(null).getPlugin(
								"sdk_manager");

				// Uses the activity stored in AppContext, which initialize or setCurrentActivity
				// must have set.
				mJointManager.showChargeView(AppContext.getInstance().getCurrentActivity(), extraInfo,
						serverId, -1.0F, productName, new PluginCallback() {

							@Override
							public void onHandlePluginResult(PluginResult result) {

								if (result.getStatus() == ResultCode.OK) {
									JsonObject obj = (JsonObject) result.getData();
									Log.i("testt", " " + obj.toString());

									// These locals shadow the method arguments, so the values
									// reported come from the plugin's JsonObject, which must hold
									// extra_info, order_id and server_id.
									String extraInfo = obj.get("extra_info")
											.getAsString();
									String orderId = obj.get("order_id").getAsString();
									String serverId = obj.get("server_id").getAsString();
									if (cb != null) {
										cb.onOrderCreated(extraInfo, serverId,
												orderId);
									}
								} else {
									if (cb != null) {
										cb.onChargePageFinished();
									}
								}
							}
						});
			}
		};
		sApiHandler.post(task);
	}

	public static void showChargePage(final String extraInfo,
			final String serverId, final float amount,
			final String productName, final ChargeCallback cb) {
		checkInit();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				JointManagerInterface mJointManager = (JointManagerInterface) PluginManager
						.getInstance(null).getPlugin(
								"sdk_manager");
				// Uses the activity held in AppContext, as the overload above does.
				mJointManager.showChargeView(AppContext.getInstance().getCurrentActivity(), extraInfo,
						serverId, amount, productName, new PluginCallback() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								if (result.getStatus() == ResultCode.OK) {
									JsonObject obj = (JsonObject) result.getData();
									Log.i("testt", " " + obj.toString());

									String extraInfo = obj.get("extra_info")
											.getAsString();
									String orderId = obj.get("order_id").getAsString();
									String serverId = obj.get("server_id").getAsString();
									if (cb != null) {
										cb.onOrderCreated(extraInfo, serverId,
												orderId);
									}
								} else {
									if (cb != null) {
										cb.onChargePageFinished();
									}
								}

							}
						});

			}
		};
		sApiHandler.post(task);
	}

	/**
	 * Runs on the caller's thread without checkInit. OK maps to USER_LOGOUT (3); a null or non-OK
	 * result maps to USER_LOGOUT_CANCEL (4).
	 */
	public static void logout(Context cx) {
		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		jointManager.logout(cx, new PluginCallback() {
			@Override
			public final void onHandlePluginResult(PluginResult result) {
				if (result != null && result.getStatus() == ResultCode.OK) {
					if (Skynet.mLoginListener != null) {
						Skynet.mLoginListener
								.onCallBack(Skynet.mLoginListener.USER_LOGOUT);
					}
				} else if (Skynet.mLoginListener != null) {
					Skynet.mLoginListener
							.onCallBack(Skynet.mLoginListener.USER_LOGOUT_CANCEL);
				}
			}
		});
	}

	/**
	 * cb fires for every result; a WAIT status additionally reports USER_LOGOUT to the login
	 * listener.
	 */
	public static void showDashboard(Context cx, final OnCallBack cb) {

		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		jointManager.enterPlatform(cx, new PluginCallback() {
			@Override
			public final void onHandlePluginResult(PluginResult result) {
				if (cb != null) {
					cb.onComplete();
				}
				/**
				 * 只要是等待的这样，处理
				 */
				if (result != null && result.getStatus() == ResultCode.WAIT) {
					if (Skynet.mLoginListener != null) {
						Skynet.mLoginListener
								.onCallBack(Skynet.mLoginListener.USER_LOGOUT);
					}
				}
			}
		});
	}

	/**
	 * Reports the exit to the tracking API before asking the plugin to exit; cb fires whatever the
	 * result.
	 */
	public static void exit(Context cx, final OnCallBack cb) {
		CalbeDexAPI.onExitEvent(cx);
		
		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		jointManager.exit(cx, new PluginCallback() {
			@Override
			public final void onHandlePluginResult(PluginResult result) {
				if (cb != null) {
					cb.onComplete();
				}
			}
		});

	}

	/**
	 * True when the sdk_manager plugin reports that it implements the named method.
	 */
	public static boolean isNeedAchieveMethod(String methodName) {
		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		return jointManager.hasMethod(methodName);
	}

	/**
	 * cb is called only on an OK result.
	 */
	public static void showPausePage(Activity act, final OnCallBack cb) {
		com.dornero.android.joint.api.ApiBase.getInstace().pause(act,
				new PluginCallback() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == ResultCode.OK) {
							cb.onComplete();
						}
					}
				});
	}

	public static void showFloatView(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().showFloatView(act);
	}

	public static void dismissFloatView(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().dismissFloatView(act);
	}

	public static void setApiCurrentContext(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().setApiCurrentContext(
				act);
	}

	/**
	 * There is no checkInit here, so sApiHandler must already exist. A SHIFT result reaches
	 * onUserLoggedIn with USER_SWITCH_ACCOUNT through loginHandler.
	 */
	public static void changeAccount(final Activity activity) {

		Runnable task = new Runnable() {
			@Override
			public void run() {
				JointManagerInterface jointManager = (JointManagerInterface) PluginManager
						.getInstance(null).getPlugin(
								"sdk_manager");
				jointManager.changeAccount(activity, loginHandler);
			}
		};
		sApiHandler.post(task);
	}

	/************************* 生命周期管理 ***********************************************/

	public static void onCreate(Activity act, Bundle savedInstanceState) {
		// Each lifecycle hook forwards the event to ApiBase on the caller's thread, so the game
		// calls them from the matching Activity callbacks.
		com.dornero.android.joint.api.ApiBase.getInstace().onCreate(act,
				savedInstanceState);
	}

	public static void onSaveInstanceState(Activity act, Bundle savedInstanceState) {
		com.dornero.android.joint.api.ApiBase.getInstace()
				.onSaveInstanceState(act, savedInstanceState);
	}

	public static void onRestart(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().onRestart(act);
	}

	public static void onStart(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().onStart(act);
	}

	public static void onResume(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().onResume(act);
	}

	public static void onPause(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().onPause(act);
	}

	public static void onStop(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().onStop(act);
	}

	public static void onDestroy(Activity act) {
		com.dornero.android.joint.api.ApiBase.getInstace().onDestroy(act);
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		com.dornero.android.joint.api.ApiBase.getInstace().onActivityResult(
				requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		com.dornero.android.joint.api.ApiBase.getInstace().onNewIntent(intent);
	}

	public static void setExtraBundle(Bundle mBundle) {
		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		jointManager.setExtraBundle(mBundle);
	}

	public static void antiAddictionQuery(final Activity activity,
			final onDispatcherCallback cb) {

		Runnable task = new Runnable() {
			@Override
			public void run() {
				com.dornero.android.joint.api.ApiBase.getInstace().antiAddictionQuery(activity, new PluginCallback() {

					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == ResultCode.OK) {
							if (cb != null) {
								// The message is parsed as a decimal integer, so "2" becomes
								// Integer 2.
								cb.onFinished(Integer.parseInt(result.getMessage()));
							}
						} else {
							if (cb != null) {
								cb.onFinished(null);
							}
						}
					}

				});
			}
		};
		sApiHandler.post(task);
	}

	public static void realNameRegister(final Activity activity,
			final onDispatcherCallback cb) {

		Runnable task = new Runnable() {
			@Override
			public void run() {
				com.dornero.android.joint.api.ApiBase.getInstace().realNameRegister(activity, new PluginCallback() {

					@Override
					public void onHandlePluginResult(PluginResult result) {
						// Called with null whatever the status.
						if (cb != null) {
							cb.onFinished(null);
						}
					}

				});
			}
		};
		sApiHandler.post(task);
	}

	/**
	 * 设置扩展对象
	 * 
	 * @param obj
	 */
	public static void setExtraObject(Object obj) {
		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		jointManager.setExtraObject(obj);
	}

	public static String getSkynetConfig(Context cxt, String key) {
		return ConfigStore.getInstance(cxt).getValue(key);
	}

	public static String getChannelId() {
		return AppContext.getInstance().getChannelId();
	}

	/**
	 * Before initialization finishes, the value is not stored and IllegalStateException is thrown.
	 */
	public static void setSkynetCache(String key, String value) {
		if (sHasInitializingDone) {
			// Stored in AppContext without commit, unlike the keys written in initialize.
			AppContext.getInstance().put(key, value);
		} else {
			throw new IllegalStateException("请先初始化SKynet平台");
		}

	}
	
	public static void submitExtendData(Activity activity,String data){
		
		JointManagerInterface jointManager = (JointManagerInterface) PluginManager
				.getInstance(null).getPlugin("sdk_manager");
		// Runs on the caller's thread rather than the API thread.
		jointManager.submitExtendData(activity, data);
	}
	
	
	
}
