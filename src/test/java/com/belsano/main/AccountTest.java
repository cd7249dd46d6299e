/*
 * Checks the account side of the SDK through BELSANO's public calls. It reads the answers from the
 * codes and results lists that the base class fills, and reads SDK and server state through NB's
 * getters and server.roleOf. Answers asserted straight after a call, with no looper drain, are
 * given synchronously; the others are polled with await or awaitThat.
 */
package com.belsano.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belsano.helper.NBServerRoleSubmitTypes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends GameTestBase {

    @Test
    public void initAnswersPfidOnceAndAgainWhenRepeated() throws Exception {
        init();
        // Init's 100 carries only pfid, the value GameTestBase registered for the game.
        assertEquals(Collections.singletonMap("pfid", "pf1001"), results.get(0));
        // the permissions of the properties' BELSANO_EXTRA_IS_OPNE_PEEMISSION_TO_ASK were asked for
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric records Activity.requestPermissions as a started activity for result, whose
        // intent lists the names asked for.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // A repeated init answers 100 at once, with no await, and with the same pfid.
        BELSANO.getInstance().init(activity, game);
        assertEquals(Arrays.asList(100, 100), codes);
        assertEquals("pf1001", results.get(1).get("pfid"));
    }

    @Test
    public void initWithServerDownAnswers101() throws Exception {
        // Nulling the static field makes the next test's @Before start a fresh server on the same
        // port.
        server.stop();
        server = null;
        BELSANO.getInstance().init(activity, game);
        await(101);
        assertFalse(NB.getInstance().isInited());
    }

    @Test
    public void loginRegistersThenAnswersFromCacheAndLogoutAnswersTheAccount() throws Exception {
        Map<String, String> login = initAndLogin("alice");
        assertTrue(login.get("pfUid").length() > 0);
        assertTrue(login.get("pfToken").length() > 0);
        BELSANO.getInstance().login();
        // A second login while already logged in shows a toast and answers again with the same
        // map.
        assertEquals("帐号已登录", ShadowToast.getTextOfLatestToast());
        assertEquals(login, results.get(results.size() - 1));
        BELSANO.getInstance().logout();
        // Logout's 400 carries the map that login answered.
        assertEquals(login, await(400));
        assertFalse(NB.getInstance().isLogined());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        initAndLogin("bob");
        BELSANO.getInstance().logout();
        BELSANO.getInstance().login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty fields are refused on the spot: the toast is checked without waiting.
        typeLogin("", "");
        assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
        typeLogin("bob", "wrong");
        awaitThat(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Neither refusal answered 200; the only 200 so far came from initAndLogin.
        assertEquals(1, Collections.frequency(codes, 200));
        // pw-bob is the password initAndLogin used for bob, so this login succeeds and dismisses
        // the dialog.
        typeLogin("bob", "pw-bob");
        awaitThat(() -> Collections.frequency(codes, 200) == 2);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchAccountLogsOutAndOpensLogin() throws Exception {
        initAndLogin("carol");
        Dialog first = ShadowDialog.getLatestDialog();
        BELSANO.getInstance().switchAccount();
        await(400);
        Dialog login = ShadowDialog.getLatestDialog();
        // switchAccount answers 400 and shows a new login dialog, not the one initAndLogin used.
        assertNotSame(first, login);
        assertTrue(login.isShowing());
    }

    @Test
    public void submittedRoleIsKeptAndReported() throws Exception {
        String uid = initAndLogin("dave").get("pfUid");
        Map<String, String> role = new HashMap<String, String>();
        role.put("serverId", "s1");
        role.put("serverName", "一服");
        role.put("roleId", "r9");
        role.put("roleName", "勇者");
        role.put("roleLevel", "12");
        role.put("roleCreateTime", "1700000000");
        BELSANO.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.ROLE_LEVELUP, role);
        NB nb = NB.getInstance();
        // NB holds the role fields as soon as the call returns.
        assertEquals(Arrays.asList("s1", "一服", "r9", "勇者", "12", "1700000000"), Arrays.asList(nb.getServerId(),
                nb.getServerName(), nb.getRoleId(), nb.getRoleName(), nb.getRoleLevel(), nb.getRoleCreateTime()));
        // The server's record arrives later, so it is polled; its type is the name of the
        // NBServerRoleSubmitTypes constant passed in.
        awaitThat(() -> server.roleOf(uid) != null);
        assertEquals("ROLE_LEVELUP", server.roleOf(uid).get("type"));
        assertEquals("r9", server.roleOf(uid).get("roleId"));
    }

    @Test
    public void exitAnswers500() throws Exception {
        init();
        BELSANO.getInstance().exit();
        assertEquals(Integer.valueOf(500), codes.get(codes.size() - 1));
        // Exit answers 500 synchronously and leaves isExitGame false.
        assertFalse(BELSANO.getInstance().isExitGame());
    }
}
