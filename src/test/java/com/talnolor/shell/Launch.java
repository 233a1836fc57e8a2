/*
 * Runs the app once under Robolectric and reports as it goes: starts StandInServer, builds
 * BaseActivity, prints the logo state, saves a screenshot, then advances the main looper 1600 ms
 * past the logo and update check. It then starts the platform login, waits up to 20 s for the
 * game's login params line, and prints the server-list request count and each libgame log message.
 * It asserts nothing, so its printed output is the result.
 */
package com.talnolor.shell;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dornero.android.Skynet;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.selritra.api.SelritraAPI;

import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start command (mvn test -Dtest=Launch): runs the app in Robolectric against the stand-in
 * server, prints what happens and writes a screenshot to target/screen.png. After the logo and
 * the update check it does what the game does next: starts the platform login.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        System.out.println("[launch] stand-in server on " + StandInServer.BASE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        System.out.println("[launch] application " + activity.getApplication().getClass().getName()
                + ", activity " + activity.getClass().getName());
        System.out.println("[launch] logo shown: " + (activity.getLogoView().getVisibility() == View.VISIBLE));
        screenshot(activity, new File("target/screen.png"));
        // 1600 ms of looper time covers the logo and the update check, the same wait ShellTest
        // uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        System.out.println("[launch] logo hidden: " + (activity.getLogoView().getParent() == null)
                + ", update state " + UpdateServiceChecker.getInstance().getServiceState());

        // As the game does after its update check: the platform login.
        System.out.println("[launch] platform login on channel " + Skynet.getSkynetConfig(activity, "platform_type"));
        SelritraAPI.getLoginHandler().onPlatformInit();
        // A wall-clock limit: if no login params line comes within 20 s the loop ends and the
        // output shows what did arrive.
        long end = System.currentTimeMillis() + 20000;
        while (!ShadowLog.getLogsForTag("libgame").toString().contains("login params")
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling after each sleep lets callbacks posted by background requests run on the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[launch] server list: " + StandInServer.received("/game/serverList").size() + " request(s)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libgame")) {
            System.out.println("[launch] the game got " + item.msg);
        }
    }

    private static void screenshot(BaseActivity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1280 by 720 gives the views a size before they are
        // drawn into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory if missing; the result of mkdirs is ignored.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[launch] screenshot " + file.getPath());
    }
}
