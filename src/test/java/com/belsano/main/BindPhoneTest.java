/*
 * Walks through phone binding. Before login nothing opens. After login, bindPhone reports 604 with
 * isBind "0" and opens the dialog, where requesting a code answers 600, a wrong code 603 and the
 * server's code 602. bindMobileCheck then reports the phone as bound.
 */
package com.belsano.main;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneTest extends GameTestBase {

    @Test
    public void bindPhoneOpensForTheLoggedInAccountAndBindsWithTheRightCode() throws Exception {
        init();
        BELSANO.getInstance().bindPhone();
        // Drains the looper first, so a dialog posted by bindPhone would already be showing.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        BELSANO.getInstance().login();
        typeLogin("grace", "pw");
        Map<String, String> login = await(200);
        BELSANO.getInstance().bindPhone();
        assertEquals("0", await(604).get("isBind"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_get_code).performClick();
        // No code is requested without a phone number.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800000000");
        dialog.findViewById(R.id.btn_get_code).performClick();
        await(600);
        ((EditText) dialog.findViewById(R.id.et_code)).setText("wrong");
        dialog.findViewById(R.id.btn_bind).performClick();
        await(603);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(server.codeFor("13800000000"));
        dialog.findViewById(R.id.btn_bind).performClick();
        await(602);
        assertFalse(dialog.isShowing());

        // Both lists must be cleared: await returns the latest match, and the earlier 604 with
        // isBind "0" would satisfy await(604) at once.
        codes.clear();
        results.clear();
        BELSANO.getInstance().bindMobileCheck(login.get("pfUid"), login.get("pfToken"));
        assertEquals("1", await(604).get("isBind"));
        assertEquals("13800000000", results.get(0).get("phone"));
    }
}
