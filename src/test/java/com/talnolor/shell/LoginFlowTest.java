/*
 * Tests login in the shell: the platform login that gets the server list and passes the channel
 * ids to the game, the toast for a failed server-list request, and the back login by typed name
 * with its switch to the platform login. Results are read from the libgame log, toasts and the
 * SelritraAPI delegates.
 */
package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixbetro.shell.R;
import com.selritra.api.ILoginDelegate;
import com.selritra.api.SelritraAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class LoginFlowTest extends ShellTest {

    @Test
    public void platformLoginGetsTheServerListAndHandsTheChannelIdsToTheGame() throws Exception {
        assertTrue(SelritraAPI.getLoginHandler().isNeedPlatformInit());
        platformLogin();
        // (?s) lets .* run across line breaks, and [^]]* keeps each match from running past a ]
        // character, so all three checks read a login params entry.
        assertTrue(gameLog(), gameLog().matches("(?s).*login params: [^]]*open_id=baidu_\\d+.*"));
        assertTrue(gameLog().matches("(?s).*login params: [^]]*session_id=[0-9a-f-]{36}.*"));
        assertTrue(gameLog().matches("(?s).*login params: [^]]*gameKey=ixbetro.*"));

        ILoginDelegate delegate = SelritraAPI.getLoginDelegate();
        // Server 1, named s1, is selected; asking for an index with no server gives an empty name.
        assertEquals(1, delegate.getSelectServer());
        assertEquals("s1", delegate.getSelectServerParam(delegate.getSelectServer(), "name"));
        assertEquals("", delegate.getSelectServerParam(3, "name"));
    }

    @Test
    public void aFailedServerListRequestShowsItsToast() throws Exception {
        StandInServer.setDown("/game/serverList", true);
        try {
            SelritraAPI.getSrvPartitionDelegate().obtainServerList();
            await(() -> "获取服务器列表失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.setDown("/game/serverList", false);
        }
    }

    @Test
    public void backLoginLogsInATypedNameToastsAnEmptyOneAndSwitchesToThePlatformLogin() throws Exception {
        platformLogin();
        IxbetroLogin.showBackLogin();
        idle();
        activity.findViewById(R.id._btn_login).performClick();
        idle();
        // An empty name only toasts; no login is sent.
        assertEquals("用户名不能为空！请重新输入！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.txt_userName)).setText("alice");
        activity.findViewById(R.id._btn_login).performClick();
        idle();
        assertEquals("alice，欢迎回来", ShadowToast.getTextOfLatestToast());
        assertTrue(gameLog().matches("(?s).*login params \\(silently\\): action=backLogin&userName=alice&uuid=[0-9a-f-]{36}&gameKey=ixbetro.*"));
        assertEquals("alice", SelritraAPI.getLoginDelegate().getCurrentPlayerParam("name"));
        assertEquals("", SelritraAPI.getLoginDelegate().getCurrentPlayerParam("level"));

        // Zeroed so the platform login started by the switch is not dropped by the throttle.
        resetThrottle();
        IxbetroLogin.showBackLogin();
        idle();
        activity.findViewById(R.id._btn_switch).performClick();
        // Three pieces mean two open_id entries: the first login and the one from the switch.
        await(() -> gameLog().split("open_id=baidu_").length == 3);
    }
}
