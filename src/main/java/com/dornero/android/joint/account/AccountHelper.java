/*
 * Runs a two-step login as a singleton: first the channel adapter's login view, then
 * requestIdsOauth on the platform server with the channel's login data, whose reply
 * SessionCallback turns into the session, the tokens in AppContext and the cached user fields.
 * loggedIn and session are volatile, so every read sees the latest write from a callback, and
 * loggedIn also turns a repeat login into a SHIFT result. Each outcome reaches the caller through
 * reply, posted via JointManager.
 */
package com.dornero.android.joint.account;

import android.app.Activity;
import android.util.Log;

import com.dornero.android.Skynet;
import com.dornero.android.joint.JointManager;
import com.dornero.android.joint.api.ApiBase;
import com.dornero.android.joint.bean.Account;
import com.dornero.android.joint.bean.SocialLoginId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;
import com.s1.lib.util.LocalCache;

import java.util.HashMap;

/**
 * 登录状态与会话。Signs in through the channel adapter, then on the platform server with the
 * channel's login data; the session (Account) is kept here.
 */
public final class AccountHelper {

    private static final String TAG = "AccountHelper";
    /**
     * Eager singleton: every caller shares one login state.
     */
    private static final AccountHelper instance = new AccountHelper();
    private volatile boolean loggedIn;
    private volatile Account session;

    private AccountHelper() {
    }

    public static AccountHelper getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Sets the flag alone; session stays as it was.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The platform session of the last login, or null. */
    public Account getSession() {
        return session;
    }

    public void showLogin(Activity activity, String extraInfo, PluginCallback callback) {
        // The result can still be SHIFT, because login passes change || loggedIn and someone may
        // already be logged in.
        login(activity, extraInfo, false, callback);
    }

    /** Signs in again through the channel's login view; a success is reported as SHIFT. */
    public void changeAccount(Activity activity, PluginCallback callback) {
        login(activity, null, true, callback);
    }

    /**
     * The callback gets OK (SHIFT when the account changed) with a JsonObject of strings, or
     * another status with a LoginListener code (Integer).
     */
    private void login(Activity activity, final String extraInfo, final boolean change, final PluginCallback callback) {
        // The same adapter shows the login view and runs the server check below.
        final ApiBase api = ApiBase.getInstace();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Put even when null; the value comes back to the caller in the success result under
        // EXTRAS_EXTRA_INFO.
        param.put("extra_info", extraInfo);
        api.showLoginView(activity, param, new PluginCallback() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() == ResultCode.OK) {
                    // The channel's login data goes on as text: a JSON object as its JSON.
                    String data = result.getMessage();
                    // Stored before the server request, so getSnsLoginInfo can supply the channel
                    // user id when SessionCallback succeeds.
                    api.setSnsLoginInfo(data);
                    // shift is fixed here: with change false and loggedIn true, as on a second
                    // showLogin, a success is reported as SHIFT.
                    api.requestIdsOauth(data, new SessionCallback(api, extraInfo, change || loggedIn, callback));
                } else if (result.getStatus() == ResultCode.WAIT) {
                    // the channel's session expired
                    loggedIn = false;
                    // The flag is cleared, but session keeps the last platform account.
                    reply(callback, ResultCode.WAIT, Skynet.LoginListener.USER_LOGOUT);
                } else if (result.getStatus() == ResultCode.CANCEL) {
                    reply(callback, ResultCode.CANCEL, Skynet.LoginListener.USER_CANCEL);
                } else {
                    // Any other status is passed back as it came, with USER_ERROR as the data.
                    reply(callback, result.getStatus(), Skynet.LoginListener.USER_ERROR);
                }
            }
        });
    }

    /**
     * Holds what one login started with, so its outcome is reported with its own extraInfo, shift
     * flag and callback.
     */
    private final class SessionCallback implements OauthCallback {
        final ApiBase api;
        final String extraInfo;
        final boolean shift;
        final PluginCallback callback;

        SessionCallback(ApiBase api, String extraInfo, boolean shift, PluginCallback callback) {
            this.api = api;
            this.extraInfo = extraInfo;
            this.shift = shift;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            JsonObject reply;
            try {
                // Expects {"result": {...}}; text that isn't JSON or isn't an object throws, and a
                // missing result leaves reply null, so reply.get throws a NullPointerException
                // that the catch also takes.
                reply = JsonParser.parseString(String.valueOf(data)).getAsJsonObject().getAsJsonObject("result");
                session = new Gson().fromJson(reply.get("account"), Account.class);
            } catch (RuntimeException e) {
                Log.e(TAG, "bad login reply", e);
                reply(callback, ResultCode.ERROR, Skynet.LoginListener.USER_ERROR);
                return;
            }
            // The same result object is mapped a second time, to SocialLoginId, for openid and
            // sessionid.
            SocialLoginId ids = new Gson().fromJson(reply, SocialLoginId.class);
            // text turns an absent or JSON-null token into null rather than the text "null".
            AppContext.getInstance().put("access_token", text(reply.get("token")));
            AppContext.getInstance().put("access_secret", text(reply.get("token_secret")));
            loggedIn = true;
            HashMap<String, String> sns = api.getSnsLoginInfo();
            // Reads the channel user id that setSnsLoginInfo stored before the request; it stays
            // null when the adapter keeps no map.
            LocalCache.put("plugin_user_id", sns == null ? null : sns.get("id"));
            LocalCache.put("plugin_user_name", session.player == null ? null : session.player.nickname);

            JsonObject result = new JsonObject();
            // orEmpty makes each extra a string, so a missing id arrives as "" rather than as JSON
            // null.
            result.addProperty(Skynet.LoginListener.EXTRAS_OPEN_ID, orEmpty(ids.openid));
            result.addProperty(Skynet.LoginListener.EXTRAS_SESSION_ID, orEmpty(ids.sessionid));
            result.addProperty(Skynet.LoginListener.EXTRAS_GAME_ID, orEmpty(session.game == null ? null : session.game.id));
            result.addProperty(Skynet.LoginListener.EXTRAS_EXTRA_INFO, orEmpty(extraInfo));
            // Example: changeAccount, or showLogin while loggedIn is true, gives SHIFT, and a
            // first showLogin gives OK.
            reply(callback, shift ? ResultCode.SHIFT : ResultCode.OK, result);
        }

        @Override
        public void onFail(ServerError error) {
            Log.e(TAG, "platform login failed: " + error);
            // loggedIn and session are left as they were; only the caller hears USER_ERROR.
            reply(callback, ResultCode.ERROR, Skynet.LoginListener.USER_ERROR);
        }
    }

    /** Delivers on the main thread, as the manager's other results. */
    private static void reply(final PluginCallback callback, final ResultCode status, final Object data) {
        // A null callback drops the result without posting anything.
        if (callback == null) {
            return;
        }
        JointManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onHandlePluginResult(new PluginResult(status, data));
            }
        });
    }

    private static String text(JsonElement value) {
        // getAsString gives a number's or boolean's text, but it throws on an object or an array.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
