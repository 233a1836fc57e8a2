/*
 * Tests shell screens the game opens: the notice page and its close callback, the video player and
 * its two ways to stop, the screen-off broadcast, and the wait view, toasts, config values, device
 * info and asset copy. Each test drives a screen through its IxbetroHelper, IxbetroVideo or
 * SelritraAPI entry, then reads views, toasts and the libgame log.
 */
package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.ixbetro.shell.R;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.utils.FileCopyUtils;
import com.talnolor.shell.videoPlayer.VideoPlayerActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ScreensTest extends ShellTest {

    @Test
    public void noticeShowsItsPageAndCloseRunsTheCallback() {
        final AtomicBoolean closed = new AtomicBoolean();
        IxbetroHelper.showNotice(StandInServer.BASE + "game/notice", () -> closed.set(true));
        idle();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(StandInServer.BASE + "game/notice", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(closed.get());
        // Closing detaches the WebView's parent from the layout, so the parent's parent is null.
        assertNull(web.getParent().getParent());
    }

    @Test
    public void videoPlaysTheGivenFileAndStopsOnTouch() {
        IxbetroVideo.play("/sdcard/intro.mp4");
        // play only starts an intent; the test builds VideoPlayerActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ViewGroup content = video.get().findViewById(android.R.id.content);
        // The VideoView is the first child of the first child of the content view.
        VideoView view = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("file:///sdcard/intro.mp4", shadowOf(view).getVideoURIString());
        assertTrue(gameLog().contains("video playing"));

        // A down touch at (1, 1) finishes the player.
        video.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(video.get().isFinishing());
        assertTrue(gameLog().contains("video stopped"));

        // The game can stop it too.
        VideoPlayerActivity again = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // stop finishes the player built from the same intent, so the log now holds two stop
        // lines.
        IxbetroVideo.stop();
        assertTrue(again.isFinishing());
        // split gives one piece more than there are matches, hence minus one.
        assertEquals(2, gameLog().split("video stopped").length - 1);
    }

    @Test
    public void screenOffDisconnectsTheGameServer() {
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(gameLog().contains("game server disconnected"));
    }

    @Test
    public void waitViewToastsConfigDeviceInfoAndAssetCopy() throws Exception {
        SelritraAPI.getCommonDelegate().showWaitView(3);
        idle();
        // The wait view adds a second child to the content view; hiding it leaves one.
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        SelritraAPI.getCommonDelegate().hideWaitView();
        idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        SelritraAPI.getCommonDelegate().showToast("hello", 0);
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        assertEquals("ixbetro", IxbetroGameConfig.getGameKey());
        assertEquals(1, IxbetroGameConfig.getIntConfig("QD_Code1"));
        assertTrue(IxbetroGameConfig.needShowUserCenter());
        assertEquals(DeviceUUID.obtain(activity).getDeviceUUID(), IxbetroDeviceInfo.getUUid());
        assertTrue(IxbetroDeviceInfo.getDensity() > 0);

        final File dest = new File(activity.getFilesDir(), "copy/cfg.txt");
        final AtomicBoolean copied = new AtomicBoolean();
        // Copies the asset into files/copy; the flag is awaited because the callback may come
        // later.
        FileCopyUtils.copy("skynet/jo/cfg", dest.getPath(), ok -> copied.set(ok));
        await(copied::get);
        assertTrue(dest.length() > 0);
    }
}
