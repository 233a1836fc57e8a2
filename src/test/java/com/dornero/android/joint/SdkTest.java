/*
 * Base for the Skynet SDK tests under Robolectric: before each test it starts StandInServer,
 * builds an Activity and installs init and login listeners that, like the charge callback, append
 * what they receive to the shared results list. After each test it clears JointManager's
 * lastActionTime and BDGameSDK's paid flag, since both outlive a test. Subclasses drive the SDK,
 * then run the main looper with idle, waitFor or await while background work lands, and check
 * results.
 */
package com.dornero.android.joint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Skynet as a game uses it: the game's listeners note what they hear in results. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    /**
     * Copy-on-write so a test can read or iterate it while callbacks add entries; entries are
     * strings, Integer result codes or Bundles, in the order they arrive.
     */
    protected final List<Object> results = new CopyOnWriteArrayList<Object>();
    protected Activity activity;

    protected final Skynet.ChargeCallback charge = new Skynet.ChargeCallback() {
        public void onChargePageFinished() {
            results.add("finished");
        }

        public void onOrderCreated(String extraInfo, String serverId, String orderId) {
            results.add("order " + orderId + " " + serverId + " " + extraInfo);
        }
    };

    @Before
    public void listen() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Skynet.setInitListener(new Skynet.InitListener() {
            public void onSuccess() {
                results.add("init");
            }

            public void onError(String message) {
                results.add("init error");
            }
        });
        Skynet.setLoginListener(new Skynet.LoginListener() {
            public void onCallBack(int resultCode) {
                // The int is boxed to an Integer, so tests compare the login and logout constants
                // against it as objects.
                results.add(resultCode);
            }

            public void onUserLoggedIn(Bundle result) {
                results.add(result);
            }
        });
    }

    /** The throttle and the payer are process-wide: later tests start without them. */
    @After
    public void resetSdk() {
        JointManager.getInstance().lastActionTime = 0L;
        BDGameSDK.setPaid(false);
    }

    /** What a game gives: its keys. */
    protected static SkynetSettings settings() {
        SkynetSettings settings = new SkynetSettings();
        settings.setLedou_consumer_key("key");
        settings.setLedou_consumer_secret("secret");
        return settings;
    }

    /**
     * Three rounds of idling with 20 ms pauses, about 60 ms in all; there is no condition, so
     * slower work may still be pending afterwards.
     */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the condition holds or 10 s pass; background threads go on meanwhile. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s bound; the condition is tested before each round, so
        // one that already holds returns without idling.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Tested once more so a condition that turned true during the last round still counts.
        return condition.getAsBoolean();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(waitFor(condition));
    }
}
