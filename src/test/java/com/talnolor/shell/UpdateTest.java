/*
 * Runs the update dialog end to end in one Robolectric test, in a fixed order. First a forced
 * dialog downloads a package from the local test server, shows full progress, logs its state and
 * starts the install intent. Then an unforced dialog gets a download that fails, and the test
 * cancels it. All steps share the activity and the game log inherited from ShellTest, so later
 * checks read what earlier steps left behind. For example, the count of failure lines covers the
 * whole log.
 */
package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetro.shell.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class UpdateTest extends ShellTest {

    @Test
    public void updateDownloadsInstallsRetriesAfterAnErrorAndCancelsOnlyWhenNotForced() throws Exception {
        // The third argument is true here, and the test expects the dialog to hide update_ivlink.
        // The unforced dialog in the last step uses that control to cancel.
        IxbetroUpdate.showNewVersionDlg("2.0.0", StandInServer.BASE + "game/update.apk", true);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.update_ivlink).getVisibility());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.update_tvOldVersion)).getText().toString());
        assertEquals("2.0.0", ((TextView) activity.findViewById(R.id.update_tvNewVersion)).getText().toString());

        // With an SD card mounted, the package still goes where no other app can replace it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.update_btnUpdate).performClick();
        // pbDownload only exists once the click has put up the download view, so the null check
        // keeps the wait from throwing before then.
        await(() -> activity.findViewById(R.id.pbDownload) != null
                && ((ProgressBar) activity.findViewById(R.id.pbDownload)).getProgress() == 100);
        Button install = activity.findViewById(R.id.btn_install);
        assertTrue(install.isEnabled());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tvProcess)).getText().toString());
        // The failing download below must then add exactly one state 3 line.
        assertTrue(gameLog().contains("update type 2 state 2"));

        install.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // 256 * 1024 is 262,144 bytes, so a partly written file fails this check.
        assertEquals(256 * 1024, new File(intent.getData().getPath()).length());
        assertEquals(activity.getFilesDir(), new File(intent.getData().getPath()).getParentFile());

        // A download that fails shows its toast and the version dialog again.
        IxbetroUpdate.showNewVersionDlg("2.0.1", StandInServer.BASE + "game/missing.apk", false);
        idle();
        activity.findViewById(R.id.update_btnUpdate).performClick();
        await(() -> "下载更新出错, 请手动重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_btnUpdate).getVisibility());
        // Splitting on the marker counts it: a log holding it once in the middle splits into two
        // pieces, and two minus one gives 1.
        assertEquals(1, gameLog().split("update type 2 state 3").length - 1);

        // Not forced, it can be cancelled: the dialog goes and the game resumes its login.
        activity.findViewById(R.id.update_ivlink).performClick();
        // This passes whether the button was taken out of the layout or only hidden.
        assertFalse(activity.findViewById(R.id.update_btnUpdate) != null
                && activity.findViewById(R.id.update_btnUpdate).isShown());
        assertTrue(gameLog().contains("update cancelled"));
    }
}
