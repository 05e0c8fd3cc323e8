/*
 * Robolectric tests of PayActivity, with a logged-in user seeded in preferences before each test.
 * They cover the VIP type list, the chosen type's price and hint, the choice between two payment
 * rows, handing an order to each payment SDK, and the back-press confirmation. The shared
 * controller field is built by open and destroyed by tearDown. Open waits until the list has rows,
 * then runs the main looper a further 300 ms so the first type is preselected before any
 * assertion.
 */
package com.vallanex.scgc.mvvm.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The purchase screen: VIP types from viptype/query, choice, payment method, paying, leaving. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Set by open and destroyed in tearDown; a test that opens twice must tear down in between,
     * because open overwrites it.
     */
    private ActivityController<PayActivity> pay;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.setUp();
        SPUtils.getInstance().put("isLogin", "{\"id\":30010,\"name\":\"微信用户30010\"}");
        SPUtils.getInstance().put("user_id", 30010);
    }

    @After
    public void tearDown() {
        pay.pause().stop().destroy();
    }

    /** Opens the screen and waits for the types and the first one's preselection (300 ms). */
    private void open(String sourceUrl) {
        pay = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.SOURCE_URL, sourceUrl)).setup();
        list = pay.get().findViewById(R.id.rv_pay_type_list);
        TestSupport.idleUntil("the VIP types", () -> list.getChildCount() > 0);
        // Advances the main looper clock 300 ms past the list appearing, long enough for the
        // delayed preselection of the first type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String text(int id) {
        return ((TextView) pay.get().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        pay.get().findViewById(id).performClick();
    }

    @Test
    public void listsTypesWithCardOnlyForASourceAndShowsTheChosenPriceAndInfo() {
        open("https://www.xiaohongshu.com/explore/64a1b2c3d4e5f60718293a4b");
        // With a source URL the list has four types; without one it has three, so the extra row
        // appears only for a source.
        assertEquals(4, list.getAdapter().getItemCount());
        // Destroys the first screen before open replaces the field, so the @After teardown then
        // ends only the second one.
        tearDown();
        open(null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("立即支付18元", text(R.id.button_pay));
        assertEquals("一个月内素材无限下载", text(R.id.ac_vip_hint_vip_tv));
        // Tapping the second row switches the pay button text and the hint from the 18 yuan type
        // to the 98 yuan yearly type.
        list.getChildAt(1).performClick();
        assertEquals("年度会员", ((TextView) list.getChildAt(1).findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals("立即支付98元", text(R.id.button_pay));
        assertEquals("一年内素材无限下载，平均每天0.27元", text(R.id.ac_vip_hint_vip_tv));
    }

    @Test
    public void payingHandsTheOrderToTheSdkWhichGrantsNothingAndBackAsksBeforeLeaving() {
        open(null);
        click(R.id.ac_vip_zfb_re);
        // Concatenates the tags of ac_vip_zfb_re and ac_vip_wx_re; after clicking the first row
        // they must read yn, and after clicking the second, ny.
        assertEquals("yn", "" + pay.get().findViewById(R.id.ac_vip_zfb_re).getTag() + pay.get().findViewById(R.id.ac_vip_wx_re).getTag());
        // on a test's young clock Alipay's SDK answers at once (5000, a repeated request); later it
        // would first try its gateway for seconds and answer 4000
        click(R.id.button_pay);
        // The SDK's outcome is read from the msp log tag once it has an entry; the check only
        // requires that the first entry does not carry resultStatus=9000, so nothing is granted.
        TestSupport.idleUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=9000"));
        click(R.id.ac_vip_wx_re);
        assertEquals("ny", "" + pay.get().findViewById(R.id.ac_vip_zfb_re).getTag() + pay.get().findViewById(R.id.ac_vip_wx_re).getTag());
        click(R.id.button_pay);
        // WeChat is not installed here: its SDK refuses the order it is handed
        TestSupport.idleUntil("WeChat's answer", () -> !ShadowLog.getLogsForTag("lxy_t").isEmpty());
        // The first entry logged under lxy_t must read false.
        assertEquals("false", ShadowLog.getLogsForTag("lxy_t").get(0).msg);
        // Gives pending main-thread work 100 ms, then checks that no completion dialog was shown.
        TestSupport.idle(100);
        assertNull(ShadowDialog.getLatestDialog()); // no 支付完成

        click(R.id.button_xy);
        // button_xy starts HintWebAct, the screen that InfoScreensTest shows loading the
        // membership agreement page.
        assertEquals(HintWebAct.class.getName(), shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
        // Back does not leave at once; it raises a confirmation dialog, and its negative button is
        // the one that exits.
        pay.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("您确定要退出吗"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued main-thread work so the finish started from the dialog has taken effect
        // before isFinishing is checked.
        TestSupport.idle(0);
        assertTrue(pay.get().isFinishing());
        assertEquals(265, shadowOf(pay.get()).getResultCode());
    }
}
