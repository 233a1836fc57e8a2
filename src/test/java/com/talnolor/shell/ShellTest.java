package com.talnolor.shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornero.android.joint.JointManager;
import com.selritra.api.SelritraAPI;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts the stand-in server and the launcher activity, past its logo, before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    protected BaseActivity activity;

    @Before
    public void startApp() throws Exception {
        StandInServer.start();
        // Each test gets a fresh launcher activity. The server start comes first so the app's
        // early requests have somewhere to go.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The logo fades and the update check runs before the game takes over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** The throttle of the SDK's logins and charges is process-wide: each test starts without it. */
    @After
    public void resetThrottle() throws Exception {
        // JointManager lives in another package, so the field is reached by reflection rather than
        // assigned directly.
        Field last = JointManager.class.getDeclaredField("lastActionTime");
        last.setAccessible(true);
        last.setLong(JointManager.getInstance(), 0L);
    }

    /** Signs in as the game does after its update check, and waits until the game has the params. */
    protected static void platformLogin() throws Exception {
        // The baseline number of pieces; any new "login params" line means the game has received
        // its params.
        int logins = gameLog().split("login params").length;
        SelritraAPI.getLoginHandler().onPlatformInit();
        await(() -> gameLog().split("login params").length > logins);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails once 10 s have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** What the native game stand-in has logged so far. */
    protected static String gameLog() {
        return ShadowLog.getLogsForTag("libgame").toString();
    }
}
