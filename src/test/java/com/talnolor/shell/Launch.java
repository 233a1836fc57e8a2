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

import standin.StandInServer;

/**
 * The start command (mvn test -Dtest=Launch): runs the app in Robolectric against the stand-in
 * server, prints what happens and writes a screenshot to target/screen.png.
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        System.out.println("[launch] logo hidden: " + (activity.getLogoView().getParent() == null)
                + ", update state " + com.ixbetro.components.update.UpdateServiceChecker.getInstance().getServiceState());
    }

    private static void screenshot(BaseActivity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[launch] screenshot " + file.getPath());
    }
}
