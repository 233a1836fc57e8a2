package com.talnolor.shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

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
        ShadowLog.stream = System.out;
        StandInServer.start();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The logo fades and the update check runs before the game takes over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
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
