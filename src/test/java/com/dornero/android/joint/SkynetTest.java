/*
 * Drives the Skynet SDK as a game would, against StandInServer: init and its update check, raw
 * server requests, login, charging, logout, exit, the login throttle, a login held until init
 * ends, and the cached statistics address. Each test begins once initialize has seen the init
 * callback, cleared results and zeroed the throttle. Assertions read what the game's listeners put
 * in results and what StandInServer.received recorded, mostly as a count taken before an action
 * compared with the count after it.
 */
package com.dornero.android.joint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.calbedex.track.CalbeDexAPI;
import com.calbedex.track.config.AddressConfig;
import com.dornero.android.Skynet;
import com.dornero.android.impl.SkynetPlugin;
import com.dornero.android.impl.UpdateChecker;
import com.dornero.android.joint.account.AccountHelper;
import com.dornero.android.joint.pay.Payment;
import com.s1.lib.internal.GameServerRequest;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.util.LocalCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Skynet on the baidu channel against the stand-ins, each job as a game calls it. */
public class SkynetTest extends SdkTest {

    /**
     * Load events recorded before this test's init, so a test can wait for the one that init
     * sends.
     */
    private int loadEvents;

    @Before
    public void initialize() throws Exception {
        // Counted before initialize so the load event that init sends raises it.
        loadEvents = events("load");
        Skynet.initialize(activity, settings());
        await(() -> results.contains("init"));
        // Drops the init entry so results holds only what the test's own actions produce.
        results.clear();
        // Zeroed so the test's first login or charge is not dropped by the throttle.
        JointManager.getInstance().lastActionTime = 0L;
    }

    @Test
    public void initReportsSuccessSendsTheLoadEventAndShowsTheUpdate() throws Exception {
        await(() -> events("load") > loadEvents);
        await(() -> "发现新版本 2".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theVersionIsCheckedAtMostOnceADay() throws Exception {
        SharedPreferences pref = activity.getSharedPreferences("skynet", Context.MODE_PRIVATE);
        await(() -> pref.contains("last_check_update_time"));
        int checks = StandInServer.received("/sdk/version/checkupdate").size();
        UpdateChecker checker = new UpdateChecker((SkynetPlugin) PluginManager.getInstance(null).getPlugin("skynet"));
        // This check comes right after init's own, so it sends nothing.
        checker.checkUpdate(null);
        // Back-dating the stored time by 25 hours, more than a day, lets the next check through.
        pref.edit().putLong("last_check_update_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        checker.checkUpdate(null);
        await(() -> StandInServer.received("/sdk/version/checkupdate").size() > checks);
        // The pause leaves time for any extra request to arrive before exactly one more is
        // required.
        Thread.sleep(300);
        assertEquals(checks + 1, StandInServer.received("/sdk/version/checkupdate").size());
    }

    @Test
    public void aFailedRequestGivesAServerError() throws Exception {
        // A path the server does not know comes back as a 404 ServerError carrying the server's
        // detail text.
        ServerError error = (ServerError) request("sdk/no/such/path", Payment.class);
        assertEquals(404, error.err_code);
        assertEquals("no such path: no/such/path", error.err_detail);
        // An address where the request cannot complete reports err_code -1 instead of an HTTP
        // status.
        assertEquals(-1, ((ServerError) request("http://127.0.0.1:1/", null)).err_code);
        assertEquals(-1, ((ServerError) request("game/serverList", Payment.class)).err_code); // no "result"
        // With cls null the reply is not parsed into a class, and its text starts with the
        // serversList field.
        assertTrue(request("game/serverList", null).toString().startsWith("{\"serversList\""));
    }

    @Test
    public void loginGivesTheSessionTheServerMadeForTheChannelUser() throws Exception {
        Bundle login = login();
        assertEquals("baidu_" + BDGameSDK.getLoginUid(), login.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertFalse(login.getString(Skynet.LoginListener.EXTRAS_SESSION_ID).isEmpty());
        assertEquals("key", login.getString(Skynet.LoginListener.EXTRAS_GAME_ID));
        assertEquals(Skynet.LoginListener.USER_LOGIN, login.getInt(Skynet.LoginListener.EXTRAS_LOGIN_CODE));
        // Login also caches the channel uid under plugin_user_id.
        assertEquals(BDGameSDK.getLoginUid(), LocalCache.get("plugin_user_id"));
        assertTrue(AccountHelper.getInstance().isLoggedIn());
    }

    @Test
    public void chargeIsRefusedBeforeLogin() throws Exception {
        int orders = StandInServer.received("/sdk/payments/create").size();
        // Before login no order reaches /sdk/payments/create, yet the callback still gets
        // finished.
        Skynet.showChargePage("x", "s1", 6f, "gems", charge);
        await(() -> results.contains("finished"));
        assertEquals(orders, StandInServer.received("/sdk/payments/create").size());
    }

    @Test
    public void chargeCreatesTheOrderAndReportsThePayment() throws Exception {
        login();
        // The login sets the throttle, so it is zeroed before each charge; without that, a charge
        // within two seconds would be dropped.
        JointManager.getInstance().lastActionTime = 0L;
        Skynet.showChargePage("x", "s1", 6f, "gems", charge);
        await(() -> results.contains("finished"));
        assertEquals(1, results.size()); // unpaid: no order reported

        List<Map<String, String>> orders = StandInServer.received("/sdk/payments/create");
        // The float 6f reaches the server as the string 6.0.
        assertEquals("6.0", orders.get(orders.size() - 1).get("price"));
        results.clear();
        // Once marked paid, the callback reports the order and then finished, hence two entries.
        BDGameSDK.setPaid(true);
        JointManager.getInstance().lastActionTime = 0L;
        Skynet.showChargePage("x", "s1", 6f, "gems", charge);
        await(() -> results.size() == 2);
        // Order ids are digits; the line holds the id, the server id, then the extra info, as
        // onOrderCreated formats it.
        assertTrue(results.get(0).toString().matches("order \\d+ s1 x"));

        // A price with cents is charged in full.
        JointManager.getInstance().lastActionTime = 0L;
        // 12.9f is stored as about 12.8999996, so times 100 is about 1289.99996; the assertion
        // requires 1290 cents, not a truncated 1289.
        Skynet.showChargePage("x", "s1", 12.9f, "gems", charge);
        // Four entries: the earlier pair plus this charge's order and finished.
        await(() -> results.size() == 4);
        assertEquals(1290, BDGameSDK.getLastOrder().totalPriceCent);
    }

    @Test
    public void logoutReportsUserLogout() throws Exception {
        login();
        // Logout reports before it returns, so results is read without waiting.
        Skynet.logout(activity);
        assertEquals(Skynet.LoginListener.USER_LOGOUT, results.get(0));
        assertFalse(AccountHelper.getInstance().isLoggedIn());
    }

    @Test
    public void exitSendsTheExitEvent() throws Exception {
        int exits = events("exit");
        // The game's exit callback runs before exit returns, while the exit event reaches the
        // server later.
        Skynet.exit(activity, () -> results.add("exit"));
        assertEquals("exit", results.get(0));
        await(() -> events("exit") > exits);
    }

    @Test
    public void aSecondLoginWithinTwoSecondsIsDropped() throws Exception {
        int logins = StandInServer.received("/sdk/sns/baiduLogin").size();
        login();
        // Called right after the first login, inside the two-second throttle; ten 100 ms rounds,
        // about a second, show it gives neither a callback nor a second request.
        Skynet.showLoginView(activity, null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(results.isEmpty());
        assertEquals(logins + 1, StandInServer.received("/sdk/sns/baiduLogin").size());
    }

    @Test
    public void aLoginDeferredUntilInitEndsIsReplayed() throws Exception {
        JointManager manager = JointManager.getInstance();
        // With initialized false, showLoginView holds the login back; feeding an OK result to
        // InitResultListener ends init and replays it.
        manager.initialized = false;
        PluginCallback callback = result -> results.add(result.getStatus());
        manager.showLoginView(activity, null, callback);
        assertTrue(results.isEmpty());
        new InitResultListener(manager, null).onHandlePluginResult(new PluginResult(PluginResult.ResultCode.OK));
        await(() -> results.contains(PluginResult.ResultCode.OK));
    }

    @Test
    public void statisticsAddressComesFromTheCacheOnTheNextStart() throws Exception {
        await(() -> events("load") > loadEvents);
        int fetches = StandInServer.received("/track/domain").size();
        try {
            // A second initApi finds the statistics address cached, so a second load event is sent
            // with no new /track/domain fetch.
            CalbeDexAPI.initApi(activity, "key", "1001", "2.1.0");
            assertTrue(AddressConfig.fromCache);
            await(() -> events("load") > loadEvents + 1);
            assertEquals(fetches, StandInServer.received("/track/domain").size());
        } finally {
            // fromCache is static, so it is reset for the tests that follow.
            AddressConfig.fromCache = false;
        }
    }

    /**
     * Turns the async requestOauth into a blocking call: the callback puts the data or the
     * ServerError on a queue, and poll waits up to 10 s, giving null if neither arrives.
     */
    private static Object request(String path, Class<?> cls) throws InterruptedException {
        final BlockingQueue<Object> reply = new LinkedBlockingQueue<Object>();
        // Relative paths are resolved against StandInServer.BASE; ones starting with http pass as
        // given.
        GameServerRequest.requestOauth("GET", path.startsWith("http") ? path : StandInServer.BASE + path,
                new HashMap<String, String>(), 0, cls, new OauthCallback() {
                    public void onSuccess(Object data) {
                        reply.add(data);
                    }

                    public void onFail(ServerError error) {
                        reply.add(error);
                    }
                });
        return reply.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Starts a login and takes the first result, which tests read as the user Bundle.
     */
    private Bundle login() throws Exception {
        Skynet.showLoginView(activity, "x");
        await(() -> !results.isEmpty());
        return (Bundle) results.remove(0);
    }

    /**
     * Counts recorded /track/event requests whose event parameter equals the given name.
     */
    private static int events(String event) {
        int n = 0;
        for (Map<String, String> params : StandInServer.received("/track/event")) {
            n += event.equals(params.get("event")) ? 1 : 0;
        }
        return n;
    }
}
