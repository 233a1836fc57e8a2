/*
 * Checks a cold start of BaseActivity without StandInServer: the application class, the
 * SelritraAPI delegates and the helper's activity are set up, and the logo shows with its image.
 * After 1600 ms of main-looper time the logo is gone and detached, and UpdateServiceChecker has
 * logged connected.
 */
package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixbetro.shell.R;
import com.selritra.api.SelritraAPI;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startSetsUpShowsAndHidesTheLogoThenChecksUpdates() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertNotNull(SelritraAPI.getCommonDelegate());
        assertNotNull(SelritraAPI.getLoginDelegate());
        assertSame(activity, IxbetroHelper.getActivity());
        View logo = activity.getLogoView();
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(((ImageView) logo.findViewById(R.id.imgLogo)).getDrawable());

        // 1600 ms of looper time covers the logo's display; ShellTest waits the same before each
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, logo.getVisibility());
        assertNull(logo.getParent());
        assertTrue(ShadowLog.getLogsForTag("UpdateServiceChecker").toString().contains("connected"));
    }
}
