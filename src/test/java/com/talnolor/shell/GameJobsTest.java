/*
 * Tests game jobs in the shell after a platform login: the pay-orders screen listing the server's
 * orders, copying a selected order id and opening customer service; the back key's exit dialog;
 * and events sent to the SDK and to the step statistics. An unpaid charge made first gives the
 * list at least one order. Checks read the activity's views, toasts, the clipboard, the libgame
 * log and the requests StandInServer received.
 */
package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dornero.android.Skynet;
import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.shell.R;
import com.ixbetro.util.DeviceUUID;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class GameJobsTest extends ShellTest {

    @Test
    public void payOrdersListTheServersOrdersCopyTheSelectedIdAndContactService() throws Exception {
        platformLogin();
        // The login sets the throttle; zeroing it lets the charge right after through.
        resetThrottle();
        // A one-element array lets the anonymous callback set a value that the lambda in await
        // reads.
        final String[] created = new String[1];
        Skynet.showChargePage("gift", "1", 6f, "gems", new Skynet.ChargeCallback() {
            public void onChargePageFinished() {
                created[0] = "unpaid";
            }

            public void onOrderCreated(String extraInfo, String serverId, String orderId) {
            }
        });
        await(() -> created[0] != null);

        IxbetroPay.showPayOrders();
        idle();
        ListView list = activity.findViewById(R.id.listOrders);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Copying with no row selected shows a prompt toast instead of copying.
        activity.findViewById(R.id.btnCopy).performClick();
        idle();
        assertEquals("请先选择订单项", ShadowToast.getTextOfLatestToast());

        int last = list.getAdapter().getCount() - 1;
        // The id shown in the last row, all digits; selecting that row makes copy put exactly this
        // text on the clipboard.
        String orderId = ((TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.txtOrder)).getText().toString();
        assertTrue(orderId.matches("\\d+"));
        list.performItemClick(null, last, last);
        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clip.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btnKF).performClick();
        assertTrue(gameLog().contains("customer service opened"));

        // With the path marked down the list request fails and the retry toast shows; the finally
        // block restores it so later tests get orders.
        StandInServer.setDown("/game/payOrders", true);
        try {
            IxbetroPay.showPayOrders();
            await(() -> "无法获取订单列表,请尝试重试!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.setDown("/game/payOrders", false);
        }
    }

    @Test
    public void backAsksBeforeExitingThroughTheSdk() throws Exception {
        platformLogin();
        // Counted first, so a new /track/event request after confirming shows the SDK's exit ran.
        int exits = StandInServer.received("/track/event").size();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        await(() -> StandInServer.received("/track/event").size() > exits);
    }

    @Test
    public void eventsReachTheSdkAndStepStatisticsFollowTheInstallStatistics() throws Exception {
        platformLogin();
        String uuid = DeviceUUID.obtain(activity).getDeviceUUID();
        // The install statistic is saved keyed by device UUID, game key, channel and version; once
        // saved, the last /game/stat request carries action install.
        await(() -> InstalledStat.isSaved(activity, uuid, "ixbetro", "baidu", "1.0.0"));
        assertEquals("install", last("/game/stat").get("action"));

        // The detail string holds key=value pairs split by |; resVer=1.2 shows up as a field of
        // the step request, and the call is logged under ApiBD as submitExtendData.
        IxbetroAnalyzer.postEvent(10000, "resVer=1.2|Game_Characters_id=7|Game_Characters=Bob|bad");
        idle();
        assertTrue(ShadowLog.getLogsForTag("ApiBD").toString().contains("submitExtendData"));
        await(() -> "10000".equals(last("/game/stat").get("step")));
        assertEquals("1.2", last("/game/stat").get("resVer"));

        // Event 10130 is saved only the third time it comes.
        for (int i = 1; i <= 3; i++) {
            IxbetroAnalyzer.postEvent(10130, null);
        }
        await(() -> "10130".equals(last("/game/stat").get("step")));
        // Counting every recorded 10130 step shows the first two posts sent nothing.
        int steps10130 = 0;
        for (Map<String, String> request : StandInServer.received("/game/stat")) {
            steps10130 += "10130".equals(request.get("step")) ? 1 : 0;
        }
        assertEquals(1, steps10130);
    }

    /**
     * Latest request recorded for the path; an empty list makes get throw.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> requests = StandInServer.received(path);
        return requests.get(requests.size() - 1);
    }
}
