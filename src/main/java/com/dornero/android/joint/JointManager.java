/*
 * Singleton plugin that implements JointManagerInterface by delegating to ApiBase and
 * AccountHelper. Init runs initSdk with an InitResultListener, which sets initialized and runs
 * login calls deferred before that. Charging checks login and a shared 2 s throttle, then creates
 * an order with POST payments/create. PaymentCreateCallback then opens the payment page, whose
 * ChargeResultListener posts the final ResultDispatchTask. The initialized flag, throttle time and
 * config retry count are package fields written by those helper classes. onInitialize must run
 * before showLoginView defers or getConfig is used, since it sets the invoker and the config.
 */
package com.dornero.android.joint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.DeferredInvoker;
import com.s1.lib.internal.GameServerRequest;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.interfaces.JointManagerInterface;
import com.s1.lib.util.LocalCache;
import com.s1.lib.util.ManifestReader;
import com.dornero.android.joint.account.AccountHelper;
import com.dornero.android.joint.api.ApiBase;
import com.dornero.android.joint.pay.Payment;
import com.dornero.android.joint.pay.PaymentCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK的实现类
 */
public class JointManager
        extends Plugin implements JointManagerInterface {
    String TAG = "JointManager";
    /**
     * Set to true by InitResultListener on any init result, success or not, and read through
     * hasFinishInit.
     */
    boolean initialized = false;
    /**
     * Shared by all requestConfig calls; ConfigRequestCallback stops retrying once this reaches 5.
     */
    int configRetryCount = 0;
    private DeferredInvoker reflector;
    private List<String> methodNames;
    private JointConfig config;
    /**
     * Lazy singleton. The null check is repeated inside the lock, so concurrent first calls
     * create one instance.
     */
    private static volatile JointManager instance = null;
    private static byte[] LOCK = new byte[0];
    /**
     * Time of the last accepted login or charge call. One value throttles both, so a login at t
     * and a charge at t+1500 ms drops the charge. InitResultListener resets it to 0.
     */
    long lastActionTime = 0L;
    /**
     * Calls arriving within this many ms of lastActionTime return without any callback.
     */
    private final int minIntervalMs = 2000;// 两次操作时间间隔，下阙值为2s

    // 单例
    public JointManager() {
    }

    public static JointManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new JointManager();
                }
            }
        }
        return instance;
    }

    //初始化
    @Override
    public void initSdk(Context context, PluginCallback cb) {

        // The logged-in flag is cleared before ApiBase initializes, so any isLoggedIn check during
        // init sees false.
        AccountHelper.getInstance().setLoggedIn(false);
        ApiBase.getInstace().initialize(context, null, cb);
    }

    //请求配置文件
    final void requestConfig(String method, HashMap<String, Integer> params, ConfigCallback callback) {
        // The method argument only travels to ConfigRequestCallback for retries. The request
        // itself is always a GET to SERVER_URL + "payInfos", run by HttpRequestTask.
        requestOauth("GET", GameConfig.SERVER_URL + "payInfos", params, new ConfigRequestCallback(this, callback, method, params));
    }

    // 配置的接口
    static abstract interface ConfigCallback {
        abstract void onConfigLoaded();
    }

    /**
     * @return 登录通道类型
     */
    public String getLoginType() {
        // Returns the text "null" when the config asset has no such key.
        return getConfig("platform_type");
    }

    @Override
    public void showChargeView(final Activity activity, final String extraInfo, final String serverId, final float wapMoney,
                               final String productName, PluginCallback chargeResultListener) {
        // The login check runs before the throttle, so a rejected call does not update
        // lastActionTime. The CANCEL result is posted rather than delivered on the caller's stack.
        if (!AccountHelper.getInstance().isLoggedIn()) {
            if (GameConfig.DEBUG) {
                Log.e(this.TAG, "plugin sdk has not login.");
            }
            handler.post(new NotLoggedInCancelTask(this, chargeResultListener));
            return;
        }

        long currentTime = System.currentTimeMillis();
        long elapseTime = currentTime - lastActionTime;
        // The first call passes because lastActionTime starts at 0. A call 1,000 ms after the
        // previous accepted one is dropped (1000 < 2000), and its listener is never called.
        if (elapseTime < minIntervalMs) {
            return;
        } else {
            lastActionTime = System.currentTimeMillis();
        }

        final ApiBase api = ApiBase.getInstace();
        final HashMap<String, String> productParams = new HashMap();
        // The same id is sent as product_id and kept in PaymentCreateCallback for the payment
        // page.
        String productId = "3" + ManifestReader.getUniqueId();
        productParams.put("product_id", productId);
        productParams.put("extral_info", extraInfo);
        productParams.put("server_id", serverId);
        productParams.put("product_name", productName);

        // Extension params are merged after the product fields, so for a key they share, such as
        // server_id, the extension's value wins.
        HashMap<String, String> otherParams = api.getExtParams(activity);
        if (otherParams != null) {
            productParams.putAll(otherParams);
        }
        PaymentCreator.getInstance();
        final int paymethod = api.getPaymentMethod();

        PaymentCreateCallback paymentCreateCallback = new PaymentCreateCallback(this, wapMoney,
                productId, productName, serverId, extraInfo, api, activity, chargeResultListener);

        //make DATA
        HashMap<String, Object> tmpParams = new HashMap<String, Object>();
        tmpParams.put("type", "8");
        // The float amount is sent as text; 6.0f becomes "6.0" in both recharge and price.
        tmpParams.put("recharge", String.valueOf(wapMoney));
        tmpParams.put("quantity", 1);
        tmpParams.put("channel_id", AppContext.getInstance().getChannelId());
        tmpParams.put("paymethod", String.valueOf(paymethod));
        tmpParams.put("price", String.valueOf(wapMoney));
        tmpParams.put("auth_game_type", AppContext.getInstance().getConfigValue("game_type"));
        tmpParams.put("cli_ver", AppContext.getInstance().getConfigValue("sdk_version"));

        if (productParams != null) {
            // These entries are merged last, so product and extension entries override any base
            // key of the same name above.
            tmpParams.putAll(productParams);
        }

        // The response is parsed into Payment and handed to PaymentCreateCallback, which opens the
        // payment page.
        GameServerRequest.requestOauth(
                "POST",
                "payments/create",
                tmpParams,
                1052929,
                Payment.class,
                paymentCreateCallback);
    }

    /**
     * 将回调通过post投递执行
     * @param cb 回调方法
     * @param status 结果状态
     * @param jo 结果信息
     */
    private void onCallBack(PluginCallback cb, PluginResult.ResultCode status, Object jo){
        // ResultDispatchTask calls its listener without a null check, so a null cb has to be
        // skipped here.
        if(cb != null)
            post(new ResultDispatchTask(this, cb, status, jo));
    }

    @Override
    public void showLoginView(Activity activity, String extrinfo, PluginCallback cb)
    {
        long currentTime = System.currentTimeMillis();
        long elapseTime = currentTime - lastActionTime;
        if (elapseTime < minIntervalMs) {
            return;
        } else {
            lastActionTime = System.currentTimeMillis();
        }

        // Before init completes, the call is recorded with its exact signature and arguments for
        // InitResultListener's runPending. reflector is only assigned in onInitialize, which must
        // have run first.
        if (!getInstance().hasFinishInit()) {
            reflector.defer(getClass(), this,
                    "showLoginView",
                    new Class[]{Activity.class, String.class, PluginCallback.class},
                    new Object[]{activity, extrinfo, cb});
        } else {
            handler.post(new ShowLoginTask(this, activity, extrinfo, cb));
        }
    }

    /**
     * 注销方法
     *
     * @param context
     *           上下文environment
     * @param cb
     *            注销监听
     */
    @Override
    public void logout(Context context, PluginCallback cb) {
        // The flag is cleared as soon as the ApiBase call returns, without waiting for cb.
        ApiBase.getInstace().logout(context, cb);
        AccountHelper.getInstance().setLoggedIn(false);
    }


    /**
     * 切换用户
     *
     * @param activity
     *            当前Activity
     * @param cb
     *            切换用户监听
     */
    @Override
    public void changeAccount(Activity activity,
                              PluginCallback cb) {
        // Posted through the plugin handler, like the login task, rather than run on the caller's
        // stack.
        handler.post(new ChangeAccountTask(this, activity, cb));
    }

    /**
     * 退出游戏
     *
     * @param context
     *           上下文environment
     * @param cb
     *            退出游戏监听
     */
    @Override
    public void exit(Context context, PluginCallback cb) {
        // ExitResultListener clears the logged-in flag when the exit succeeds, then forwards the
        // result to cb.
        ApiBase.getInstace().exit(context, new ExitResultListener(this, cb));
    }

    @Override
    public void enterPlatform(Context context,  PluginCallback cb) {
        Map extendData = new HashMap();
        // The dashboard receives the user id and name held in LocalCache under these keys.
        extendData.put("id", LocalCache.get("plugin_user_id"));
        extendData.put("name", LocalCache.get("plugin_user_name"));

        ApiBase.getInstace().showDashboard(context, extendData, cb);
    }

    /**
     * 暂停
     * @param activity
     *          当前Activity
     * @param cb
     *          回调函数
     */
    public void pause(Activity activity, PluginCallback cb)
    {
        ApiBase.getInstace().pause(activity, cb);
    }

    public boolean hasFinishInit() {
        return this.initialized;
    }

    @Override
    protected void onInitialize(Context applicationContext) {
        // Both the config and the invoker used by showLoginView are created here, so getConfig and
        // deferral depend on this having run. A missing or invalid config asset throws from here.
        config = new JointConfig(applicationContext);
        this.reflector = DeferredInvoker.getInstance();

    }

    @Override
    public void setInitListener(PluginCallback cb) {
        // initSdk runs with AppContext's context. The listener is wrapped so that init completion
        // is recorded before cb sees it.
        initSdk(AppContext.getInstance().getContext(), new InitResultListener(this, cb));
    }

    @Override
    public boolean hasMethod(String method) {
        // The method names are fetched from ApiBase on the first call and reused afterwards.
        if(methodNames == null){
            methodNames = ApiBase.getInstace().getMethodNames();
        }

        return methodNames.contains(method);
    }

    @Override
    public void setCurrentActivity(Activity activity){
        // The floating view is shown only for a logged-in user; otherwise the activity is ignored.
        if(AccountHelper.getInstance().isLoggedIn()){
            ApiBase.getInstace().showFloatView(activity);
        }
    }

    @Override
    public void setExtraBundle(Bundle bundle){
        ApiBase.getInstace().setExtraBundle(bundle);
    }

    @Override
    public void setExtraObject(Object obj){
        ApiBase.getInstace().setExtraObject(obj);
    }

    @Override
    public void submitExtendData(Activity activity, String message) {
        ApiBase.getInstace().submitExtendData(activity, message);
    }

    String getConfig(String key) {
        // Delegates to JointConfig; config stays null until onInitialize runs.
        return config.getString(key);
    }

    void requestOauth(String method, String path, HashMap<String, ?> params, OauthCallback cb) {
        // Returns at once. HttpRequestTask runs on the GameServerRequest executor and calls cb
        // from there.
        GameServerRequest.getExecutor().execute(new HttpRequestTask(this, method, path, params, cb));
    }
}
