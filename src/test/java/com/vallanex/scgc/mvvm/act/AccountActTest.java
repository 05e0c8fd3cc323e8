/*
 * Runs AccountAct with a logged-in VIP user seeded into blankj SPUtils and taps its two actions,
 * closing the account and logging out. Both paths end in confirmAndCheckLoggedOut, which confirms
 * the dialog and checks that all four stored account keys are cleared.
 */
package com.vallanex.scgc.mvvm.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Account management: closing the account (refused while VIP) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountActTest {
    private ActivityController<AccountAct> account;

    @Before
    public void setUp() {
        TestSupport.setUp();
        SPUtils.getInstance().put("isLogin", "{\"id\":30040,\"name\":\"微信用户30040\"}");
        SPUtils.getInstance().put("user_id", 30040);
        // A VIP value is a label and a time joined by %%%, and a non-empty vip_info is what makes
        // the close action refuse.
        SPUtils.getInstance().put("vip_info", "永久会员%%%2024-01-01 10:00:00");
        SPUtils.getInstance().put("sub_vip_info", "单个素材次卡%%%2024-01-01 10:00:00");
        account = Robolectric.buildActivity(AccountAct.class).setup();
    }

    @After
    public void tearDown() {
        account.pause().stop().destroy();
    }

    /** Clicks id and returns the message of the dialog it shows. */
    public static String click(View root, int id) {
        root.findViewById(id).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Confirms the latest dialog, lets the delayed work run, and checks the account is gone. */
    public static void confirmAndCheckLoggedOut() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three seconds of looper time let the delayed clean-up that follows the confirmation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SPUtils sp = SPUtils.getInstance();
        // blankj's getString returns "" for a missing key and getInt returns -1, so "0" needs
        // three empty strings and user_id stored as 0; a removed user_id would give "-1" instead.
        assertEquals("0", sp.getString("isLogin") + sp.getInt("user_id") + sp.getString("vip_info") + sp.getString("sub_vip_info"));
    }

    @Test
    public void closingIsRefusedWhileVipAndClearsTheAccountOnceConfirmed() {
        View root = account.get().getWindow().getDecorView();
        // While vip_info is non-empty, the close action shows a contact message instead of a
        // confirmation, and the account stays.
        assertTrue(click(root, R.id.ac_account_0).contains("QQ:12345678"));
        assertEquals(30040, SPUtils.getInstance().getInt("user_id"));
        // Emptying vip_info lifts the refusal, so the same click now asks for confirmation.
        SPUtils.getInstance().put("vip_info", "");
        assertTrue(click(root, R.id.ac_account_0).startsWith("确定注销账号吗"));
        confirmAndCheckLoggedOut();
        assertEquals("账号已经注销", TestSupport.toastText());
        assertTrue(account.get().isFinishing());
    }

    @Test
    public void loggingOutClearsTheAccount() {
        assertEquals("是否退出登录", click(account.get().getWindow().getDecorView(), R.id.ac_account_1));
        confirmAndCheckLoggedOut();
        assertTrue(account.get().isFinishing());
    }
}
