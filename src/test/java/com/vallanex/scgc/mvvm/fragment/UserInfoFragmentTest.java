/*
 * Opens ContentAct with key_fragment 22 for user 30050, whose login JSON and id setUp stores. It
 * checks the version and sign labels, the VIP display, the purchase button and account closing.
 * open builds the activity with that extra and keeps its window's decor view as page. opens waits
 * until a start is recorded before popping it. queryVip posts "query_vip" on EventBus and waits
 * for the purchase button's label. The account-closing dialog is driven by AccountActTest's
 * helpers.
 */
package com.vallanex.scgc.mvvm.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.*;

import com.vallanex.videoengine.model.VmMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** ContentAct key 22: version, device sign, VIP, the agreement, purchase and closing the account. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    private ActivityController<ContentAct> content;
    /**
     * The decor view, so lookups search the whole activity window.
     */
    private View page;

    @Before
    public void setUp() {
        TestSupport.setUp();
        SPUtils.getInstance().put("isLogin", "{\"id\":30050,\"name\":\"微信用户30050\"}");
        SPUtils.getInstance().put("user_id", 30050);
    }

    @After
    public void tearDown() {
        // content is set by open, which every test calls.
        content.pause().stop().destroy();
    }

    private void open() {
        content = Robolectric.buildActivity(ContentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentAct.class).putExtra("key_fragment", 22)).setup();
        TestSupport.idle(0);
        page = content.get().getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String opens(int id) {
        page.findViewById(id).performClick();
        // The next screen may be started after asynchronous work. peek checks without removing the
        // intent, so the following get returns it.
        TestSupport.idleUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsVersionSignAndVipRefusesClosingAndOpensTheAgreement() {
        // The stored name%%%time value is shown as "永久会员 充值时间：2024-01-01 10:00:00".
        SPUtils.getInstance().put("vip_info", "永久会员%%%2024-01-01 10:00:00");
        open();
        assertTrue(text(R.id.tvVersion).startsWith("Version:"));
        assertTrue(text(R.id.tvSign).startsWith("phone sign:"));
        assertEquals("永久会员 充值时间：2024-01-01 10:00:00", text(R.id.tvVipInfo));
        page.findViewById(R.id.tvLike).performClick();
        // For a VIP user, tvLike only shows this toast instead of opening the purchase screen.
        assertEquals("您已经是VIP", TestSupport.toastText());
        // For a VIP user, the dialog's text holds contact details instead of the confirmation
        // prompt that the unpaid test sees.
        assertTrue(AccountActTest.click(page, R.id.tvLogOut).contains("QQ:12345678"));
        assertEquals(StatementAct.class.getName(), opens(R.id.serverDeal));
    }

    @Test
    public void vipIsShownOnceBoughtAndPurchaseIsOfferedAgainOnceItEnds() {
        open();
        assertEquals(View.GONE, page.findViewById(R.id.ivVip).getVisibility());
        // The server answers paid for 30050 until the finally marks the user unpaid again.
        TestSupport.setPaid(30050, true);
        try {
            queryVip("已开通");
            assertEquals(View.VISIBLE, page.findViewById(R.id.ivVip).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvVipInfo).getVisibility());
        } finally {
            TestSupport.setPaid(30050, false);
        }
        // Once the user is unpaid, another query turns the label back to "开通VIP".
        queryVip("开通VIP");
    }

    private void queryVip(String label) {
        VmMessageEvent event = new VmMessageEvent();
        event.setMessage("query_vip");
        EventBus.getDefault().post(event);
        // The label is polled because the query's answer updates the page asynchronously.
        TestSupport.idleUntil(label, () -> text(R.id.tvLike).equals(label));
    }

    @Test
    public void unpaidUserIsOfferedPurchaseAndClosesTheAccountOnceConfirmed() {
        open();
        assertEquals(PayActivity.class.getName(), opens(R.id.tvLike));
        assertTrue(AccountActTest.click(page, R.id.tvLogOut).startsWith("确定注销账号吗"));
        // The helper confirms the dialog; then the toast appears and the activity finishes.
        AccountActTest.confirmAndCheckLoggedOut();
        assertEquals("账号已经注销", TestSupport.toastText());
        assertTrue(content.get().isFinishing());
    }
}
