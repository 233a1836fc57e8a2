package standin;

import android.os.Handler;
import android.os.Looper;

import com.s1.lib.internal.AppContext;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * What the channel plugin stand-ins (stubs/com/.../plugin/*) share; each of them stands in for one
 * channel's sign-in and billing SDK. Answers come later on the main thread, as an SDK's own do;
 * each sign-in is a new channel user with a fresh token; a payment is unpaid (CANCEL) unless a
 * test's own setPaid(true) says the user pays.
 */
public final class ChannelStandIn {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();
    private static volatile boolean paid;
    private static volatile String uid;
    private static volatile String token;

    private ChannelStandIn() {
    }

    /** For tests: whether the user pays. */
    public static void setPaid(boolean pays) {
        paid = pays;
    }

    /** Signs in a new channel user with a fresh token. */
    public static void signIn() {
        uid = String.valueOf(100000 + random.nextInt(900000));
        token = fresh();
    }

    /** The channel user of the last sign-in. */
    public static String uid() {
        return uid;
    }

    /** That user's name. */
    public static String name() {
        return "u" + uid;
    }

    /** The token of the last sign-in. */
    public static String token() {
        return token;
    }

    /** A new random value (hex, no dashes, so that "-" and "_" can join it to others). */
    public static String fresh() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JSON object of the keys and values given in turn. */
    public static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** A channel setting from the app's SDK config. */
    public static String config(String key) {
        return (String) AppContext.getInstance().getChannelParams().get(key);
    }

    public static void answer(PluginCallback callback) {
        answer(callback, ResultCode.OK, null);
    }

    public static void answer(PluginCallback callback, Object data) {
        answer(callback, ResultCode.OK, data);
    }

    /** The user pays for the order, or leaves it unpaid. */
    public static void charge(PluginCallback callback, Object order) {
        answer(callback, paid ? ResultCode.OK : ResultCode.CANCEL, (paid ? "paid " : "not paid ") + order);
    }

    private static void answer(final PluginCallback callback, final ResultCode code, final Object data) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onHandlePluginResult(new PluginResult(code, data));
            }
        });
    }
}
