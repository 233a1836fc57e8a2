/*
 * Walks the SDK through one game session under Robolectric: init, the update check toast, login,
 * an unpaid charge then a paid one, logout and exit. Each listener adds a line to said. await
 * waits for a line with the expected prefix and idles the main looper between checks, so callbacks
 * posted to the main thread get to run. awaitEvent instead polls the StandInServer for recorded
 * statistics events. A step that never happens fails with an AssertionError after 500 tries 20 ms
 * apart.
 */
package com.dornero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The README's SDK example: drives Skynet on the baidu channel as a game does, against the
 * stand-ins, and prints each callback's result. Run it with: mvn test -Dtest=SkynetExample
 */
@RunWith(RobolectricTestRunner.class)
public class SkynetExample {

    /**
     * A CopyOnWriteArrayList, so listeners can append from any thread while await scans the list
     * and clears a prefix of it.
     */
    private final List<String> said = new CopyOnWriteArrayList<String>();

    @Test
    public void run() throws Exception {
        // Started first, so its record of received requests covers the whole run.
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkynetSettings settings = new SkynetSettings();
        settings.setLedou_consumer_key(Skynet.getSkynetConfig(activity, "consumer_key"));
        settings.setLedou_consumer_secret(Skynet.getSkynetConfig(activity, "consumer_secret"));

        Skynet.setInitListener(new Skynet.InitListener() {
            public void onSuccess() {
                say("init: onSuccess");
            }

            public void onError(String message) {
                say("init: onError " + message);
            }
        });
        Skynet.initialize(activity, settings);
        // The "init: " prefix matches onSuccess and onError alike, so either outcome lets the run
        // go on.
        await("init: ");
        // Init also has to report a load event to the statistics endpoint.
        awaitEvent("load");
        // Idles the main looper until a toast shows, for at most 500 rounds of 20 ms; if none
        // shows, the line prints null rather than failing.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        say("update check: the player is shown \"" + ShadowToast.getTextOfLatestToast() + "\"");

        Skynet.setLoginListener(new Skynet.LoginListener() {
            public void onCallBack(int resultCode) {
                say("login: onCallBack " + resultCode);
            }

            public void onUserLoggedIn(Bundle result) {
                say("login: onUserLoggedIn open_id=" + result.getString(EXTRAS_OPEN_ID) + " session_id="
                        + result.getString(EXTRAS_SESSION_ID) + " game_id=" + result.getString(EXTRAS_GAME_ID)
                        + " login_code=" + result.getInt(EXTRAS_LOGIN_CODE));
            }
        });
        Skynet.showLoginView(activity, "example");
        await("login: ");

        Skynet.ChargeCallback charge = new Skynet.ChargeCallback() {
            public void onChargePageFinished() {
                say("charge: onChargePageFinished");
            }

            public void onOrderCreated(String extraInfo, String serverId, String orderId) {
                say("charge: onOrderCreated order_id=" + orderId + " server_id=" + serverId + " extra_info=" + extraInfo);
            }
        };
        Thread.sleep(2000); // the SDK takes one login or charge per 2 seconds
        say("(the player doesn't pay)");
        // The first charge runs with the pay flag off, so only onChargePageFinished is awaited.
        Skynet.showChargePage("gift", "s1", 6f, "60 gems", charge);
        await("charge: onChargePageFinished");
        Thread.sleep(2000);
        say("(the player pays)");
        // With the pay flag on, onOrderCreated has to come before onChargePageFinished, because
        // the first await also clears every earlier line.
        BDGameSDK.setPaid(true);
        Skynet.showChargePage("gift", "s1", 6f, "60 gems", charge);
        await("charge: onOrderCreated");
        await("charge: onChargePageFinished");

        // Logout passes with any onCallBack result code, since only the prefix is matched.
        Skynet.logout(activity);
        await("login: onCallBack");
        Skynet.exit(activity, new Skynet.OnCallBack() {
            public void onComplete() {
                say("exit: onComplete");
            }
        });
        // The exit statistics event is required as well once onComplete is heard.
        await("exit: ");
        awaitEvent("exit");
    }

    /**
     * Prints each line as well as recording it, so the run reads as a transcript.
     */
    private void say(String line) {
        said.add(line);
        System.out.println(line);
    }

    /** Waits for a line that starts so (and drops it and the lines before it), running the main thread meanwhile. */
    private void await(String start) throws InterruptedException {
        // Scans from the oldest line; the first match is cleared together with every line before
        // it, so each await consumes one callback and stale lines can't satisfy a later await.
        // Example: with said = [a, "login: x", b], await("login: ") leaves [b].
        for (int i = 0; i < 500; i++) {
            for (int n = 0; n < said.size(); n++) {
                if (said.get(n).startsWith(start)) {
                    said.subList(0, n + 1).clear();
                    return;
                }
            }
            // Runs the queued main-thread work before the next scan.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no " + start);
    }

    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Any recorded /track/event request with a matching event parameter counts, earlier
            // ones included; its consumer_key and channel_id are printed.
            for (Map<String, String> params : StandInServer.received("/track/event")) {
                if (event.equals(params.get("event"))) {
                    say("statistics: the " + event + " event reached the server (consumer_key="
                            + params.get("consumer_key") + ", channel_id=" + params.get("channel_id") + ")");
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + event + " event");
    }
}
