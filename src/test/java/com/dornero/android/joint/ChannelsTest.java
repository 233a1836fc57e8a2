package com.dornero.android.joint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.provider.Settings;

import com.baidu.gamesdk.BDGameSDK;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;
import com.dornero.android.joint.api.ApiBase;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.NetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelStandIn;
import standin.StandInServer;

/** Every channel of ApiBase.getInstace through Skynet, against its plugin stand-in and the stand-in server. */
public class ChannelsTest extends SdkTest {

    /** The platform_type names, spelled as ApiBase matches them. */
    private static final List<String> CHANNELS = Arrays.asList("uc", "dj", "dl", "yyw", "qihoo", "yyh", "xiaomi",
            "oppo", "dk", "wdj", "91", "anzhi", "kingsoft", "vivo", "lenovo", "amigo", "mzw", "gfan", "huawei", "qidian",
            "yiwan", "2324", "sogou", "Lewan", "kuaiwan", "5Gwan", "rg", "pt", "yyb", "sj", "congcong", "u96", "youku",
            "MSDK", "ylgame", "coolpad", "xunlei", "zhidian", "lvan", "ater", "baidu", "zhuodong", "pps", "chuangxiang",
            "mumayi", "youxin", "doudou", "NDuo", "07073sy");
    /** Adapters whose logout passes nothing back; congcong's reports a cancel. */
    private static final List<String> SILENT_LOGOUT = Arrays.asList("dj", "yyh", "oppo", "qidian", "yiwan", "sogou",
            "rg", "pt", "sj", "u96", "coolpad", "zhidian", "ater", "pps", "chuangxiang");
    /** Adapters whose exit passes nothing back. */
    private static final List<String> SILENT_EXIT = Arrays.asList("2324", "coolpad");

    @Before
    public void loadConfig() {
        // Each test loads the config first. select edits JointManager's config and builds the
        // adapter from it.
        JointManager.getInstance().onInitialize(activity);
    }

    /** The channel and its payer are process-wide: later tests start on baidu, unpaid. */
    @After
    public void reset() throws Exception {
        // Other tests assume baidu and unpaid, whichever channel this test ended on.
        select("baidu");
        ChannelStandIn.setPaid(false);
    }

    @Test
    public void everyChannelInitsSignsInChargesLogsOutAndExits() throws Exception {
        StringBuilder expected = new StringBuilder();
        StringBuilder actual = new StringBuilder();
        for (String channel : CHANNELS) {
            // baidu's plugin follows a payment with a cancel
            expected.append(channel).append(": init, login, unpaid, paid").append(channel.equals("baidu") ? ", finished" : "")
                    .append(", logout ")
                    .append(SILENT_LOGOUT.contains(channel) ? "-" : channel.equals("congcong") ? "4" : "3")
                    .append(SILENT_EXIT.contains(channel) ? "" : ", exit").append('\n');
            actual.append(channel).append(": ").append(run(channel)).append('\n');
        }
        // A single assert over all channels, so a failure shows every channel's line side by side.
        assertEquals(expected.toString(), actual.toString());
    }

    @Test
    public void anAdapterWhoseKeysAreMissingOrUnreadableReportsOneInitError() throws Exception {
        // channel, key, value: an empty key, or a value of the wrong type (a number for a text id)
        Object[][] cases = {{"91", "91_APP_KEY", ""}, {"uc", "UC_CP_ID", ""}, {"uc", "UC_CP_ID", 7},
                {"doudou", "DOUDOU_APP_ID", 7}, {"mumayi", "MUMAYI_APP_ID", 7}, {"youxin", "YOUXIN_APP_ID", 7},
                {"NDuo", "NDUO_APP_ID", 7}, {"vivo", "VIVO_APP_ID", 7}, {"yyh", "YYH_APP_WARESID", "7"}};
        for (Object[] keys : cases) {
            SkynetSettings settings = settings();
            // The case's value replaces that key in the settings params.
            settings.getParams().put((String) keys[1], keys[2]);
            select((String) keys[0]);
            // Cleared so only this case's init outcome is counted.
            results.clear();
            Skynet.initialize(activity, settings);
            waitFor(() -> !results.isEmpty());
            idle();
            // Exactly one "init error" per case. The case itself is the failure message.
            assertEquals(Arrays.toString(keys), Arrays.asList("init error"), results);
        }
        // Checked once after the loop. Any uc case may have shown the toast.
        assertTrue(ShadowToast.showedToast("初始化失败，请检查渠道UC_CP_ID或UC_APP_GAME_ID或UC_SERVERID的设置!"));
    }

    @Test
    public void loginRequestsCarryTheChannelUsersValuesAsTheyAreUnderTheirOwnKeys() throws Exception {
        // channel, the plugin's login reply, the server path, the key of the user's name
        String[][] cases = {{"xiaomi", "{\"userId\":\"7\",\"nikeName\":\"Tom & Jerry\",\"sessionId\":\"a+b=c\"}",
                "/sdk//sns/xiaomiLogin", "xm_name"},
                {"dl", "{\"memberId\":\"7\",\"nickname\":\"Tom & Jerry\",\"token\":\"a+b=c\"}", "/sdk/sns/dlLogin", "dlname"}};
        for (String[] login : cases) {
            select(login[0]);
            // "Tom & Jerry" and "a+b=c" hold &, + and =, and must reach the server unchanged.
            Map<String, String> sent = requestIdsOauth(login[1], login[2]);
            assertEquals("Tom & Jerry", sent.get(login[3]));
            assertEquals("a+b=c", sent.get("access_token"));
        }

        // A known ANDROID_ID, so the udid sent by yiwan can be checked.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        select("yiwan");
        Map<String, String> sent = requestIdsOauth("7-token", "/sdk/sns/changwanLogin");
        assertEquals("a1b2c3", sent.get("udid"));
        // nudid is the stored per-install id, so this call returns the same value the adapter
        // sent.
        assertEquals(NetworkInfo.getNudid(AppContext.getInstance().getContext()), sent.get("nudid"));

        // A coolpad reply without the user's ids fails the login.
        select("coolpad");
        // The class is looked up by name and its first constructor is made accessible. It takes
        // the adapter and the callback.
        Constructor<?> coolpad = Class.forName("com.dornero.android.joint.api.CoolpadLoginCallback").getDeclaredConstructors()[0];
        coolpad.setAccessible(true);
        results.clear();
        ((OauthCallback) coolpad.newInstance(ApiBase.getInstace(), oauth)).onSuccess("{\"result\":{}}");
        assertTrue(results.get(0) instanceof ServerError);
    }

    /** The adapter's server login for the plugin's reply: what the server got. */
    private Map<String, String> requestIdsOauth(String reply, String path) throws Exception {
        results.clear();
        // Counted before the call, so earlier requests on the same path don't count. Exactly one
        // new request is expected.
        int before = StandInServer.received(path).size();
        ApiBase.getInstace().requestIdsOauth(reply, oauth);
        await(() -> !results.isEmpty());
        List<Map<String, String>> sent = StandInServer.received(path);
        assertEquals(before + 1, sent.size());
        return sent.get(before);
    }

    private final OauthCallback oauth = new OauthCallback() {
        public void onSuccess(Object data) {
            results.add(data);
        }

        public void onFail(ServerError error) {
            results.add(error);
        }
    };

    /** The game's calls on the channel, each outcome as it reached the game's listeners. */
    private String run(String channel) throws Exception {
        select(channel);
        results.clear();
        StringBuilder outcome = new StringBuilder();
        Skynet.initialize(activity, settings());
        // The first result is the init outcome, or "no init" when nothing arrives.
        outcome.append(waitFor(() -> !results.isEmpty()) ? results.remove(0) : "no init");

        // Zeroed so the SDK's one-login-or-charge-per-2-seconds spacing does not turn this call
        // away.
        JointManager.getInstance().lastActionTime = 0L;
        Skynet.showLoginView(activity, channel);
        Object login = waitFor(() -> !results.isEmpty()) ? results.remove(0) : "no login";
        String user = channel.equals("baidu") ? BDGameSDK.getLoginUid() : ChannelStandIn.uid();
        // A login counts only with a non-empty session id and an open id ending in the user or the
        // token.
        boolean session = login instanceof Bundle && ((Bundle) login).getString(Skynet.LoginListener.EXTRAS_SESSION_ID).length() > 0;
        String openId = login instanceof Bundle ? ((Bundle) login).getString(Skynet.LoginListener.EXTRAS_OPEN_ID) : "";
        // The server's open id names the channel user, or the token where that is all the channel sends.
        outcome.append(session && (openId.endsWith(user) || openId.endsWith(ChannelStandIn.token())) ? ", login" : ", login " + login);

        Bundle role = new Bundle();
        role.putString("serverId", "s1");
        role.putString("serverName", "S1");
        role.putString("vipLevel", "3");
        role.putString("roleName", "hero");
        Skynet.setExtraBundle(role);
        // An unpaid charge only finishes, and that is written as "unpaid".
        outcome.append(", ").append(charge().replace("finished", "unpaid"));
        ChannelStandIn.setPaid(true);
        BDGameSDK.setPaid(true);
        // A paid charge gives "order <n> s1 x", for example "order 42 s1 x", which becomes "paid".
        // baidu then adds ", finished".
        outcome.append(", ").append(charge().replaceFirst("^order \\d+ s1 x", "paid"));
        // Back to unpaid, so later steps and the next channel start unpaid.
        ChannelStandIn.setPaid(false);
        BDGameSDK.setPaid(false);

        Skynet.logout(activity);
        // Idling runs any posted logout callback. A silent logout leaves results empty, which is
        // written as "-".
        idle();
        outcome.append(", logout ").append(results.isEmpty() ? "-" : results.remove(0));
        Skynet.exit(activity, () -> results.add("exit"));
        idle();
        outcome.append(results.contains("exit") ? ", exit" : "");
        // Nothing carries over into the next channel's run.
        results.clear();
        return outcome.toString();
    }

    /** What the charge callback heard, in order. */
    private String charge() throws InterruptedException {
        JointManager.getInstance().lastActionTime = 0L;
        Skynet.showChargePage("x", "s1", 6f, "gems", charge);
        // "nothing" when no callback arrives. Idling then gathers callbacks that come after the
        // first, such as a finish after an order.
        String heard = waitFor(() -> !results.isEmpty()) ? "" : "nothing";
        idle();
        for (Object result : results) {
            heard += (heard.isEmpty() ? "" : ", ") + result;
        }
        results.clear();
        return heard;
    }

    /**
     * Makes the channel the SDK's login type, as platform_type in its config would, and builds that
     * adapter (ApiBase keeps the first it builds; Skynet.initialize reloads the config but keeps it).
     */
    @SuppressWarnings("unchecked")
    private static void select(String channel) throws Exception {
        // Clearing the cached adapter makes getInstace build the one for the new platform_type.
        field(ApiBase.class, "instance").set(null, null);
        Object config = field(JointManager.class, "config").get(JointManager.getInstance());
        ((Map<String, Object>) field(JointConfig.class, "values").get(config)).put("platform_type", channel);
        // Built now, because Skynet.initialize keeps the adapter it finds.
        ApiBase.getInstace();
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
