/*
 * Checks MainActivity's 我的 tab when logged out and when logged in, and the screens its entries
 * open. openTab builds the activity inside each test rather than in setUp, so a test can store
 * login and VIP values in SPUtils first. It then waits until "vip_info" is written, selects bottom
 * tab 2, and keeps the view of fragment "mMineFragment". shown packs the nickname and three
 * visibility codes into one string. opens clicks a view and returns the class name of the next
 * started activity.
 */
package com.vallanex.scgc.mvvm.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.MainActivity;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** The 我的 tab of MainActivity, logged out and logged in, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private ActivityController<MainActivity> main;
    /**
     * Root view of the mine fragment, set by openTab; opens and shown need openTab to have run
     * first.
     */
    private View tab;

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // main is set only by openTab, which every test calls.
        main.pause().stop().destroy();
    }

    /** Starts the main screen, lets its VIP query answer, and opens the 我的 tab. */
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A non-null "vip_info" means the VIP answer has been stored before the tab reads it.
        TestSupport.idleUntil("the VIP query", () -> SPUtils.getInstance().getString("vip_info", null) != null);
        ((BottomNavigationBar) main.get().findViewById(R.id.mBottomNavigationView)).selectTab(2);
        // Lets the tab switch finish before the fragment is looked up by its tag.
        TestSupport.idle(0);
        tab = main.get().getSupportFragmentManager().findFragmentByTag("mMineFragment").getView();
    }

    private String opens(int id) {
        tab.findViewById(id).performClick();
        // getNextStartedActivity removes the recorded intent it returns, so repeated calls walk
        // through the starts in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The visibility of the name, the VIP badge, the 开通VIP entry and the account entry. */
    private String shown() {
        // The visibilities are View constants, VISIBLE 0, INVISIBLE 4 and GONE 8, joined with no
        // separator. For example, "登录 808" is the name 登录, a GONE badge, a VISIBLE 开通VIP entry and
        // a GONE account entry.
        return ((TextView) tab.findViewById(R.id.nickname)).getText() + " " + tab.findViewById(R.id.ivVip).getVisibility()
                + tab.findViewById(R.id.layoutVip).getVisibility() + tab.findViewById(R.id.userInfoLayout).getVisibility();
    }

    @Test
    public void loggedOutShowsLoginAndTheEntriesOpenTheirScreens() {
        openTab();
        assertEquals("登录 808", shown());
        assertEquals(LoginActivity.class.getName(), opens(R.id.iv_head_image));
        assertEquals(HelpAct.class.getName(), opens(R.id.tv_feedback));
        assertEquals(FLAct.class.getName(), opens(R.id.tv_fl));
        assertEquals(StatementAct.class.getName(), opens(R.id.tv_privacy));
        assertEquals(PriAct.class.getName(), opens(R.id.tv_privacy_1));
        assertEquals(YSSettingAct.class.getName(), opens(R.id.tv_set));
        tab.findViewById(R.id.tv_share).performClick();
        // The started intent carries the real send intent under EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("快来一起使用素材app"));
    }

    @Test
    public void loggedInShowsNameAvatarAndBadgesAndAuditHidesAccountAndPurchase() {
        // Login JSON and user id are stored before openTab, so the tab reads them when it starts.
        SPUtils.getInstance().put("isLogin", "{\"id\":20481,\"name\":\"微信用户20481\",\"handImg\":\"https://203.0.113.10:8080/scgcserver/avatar/20481.png\"}");
        SPUtils.getInstance().put("user_id", 20481);
        // Stored values pair a name and a time, separated by %%%.
        SPUtils.getInstance().put("sub_vip_info", "单个素材次卡%%%2024-01-01 10:00:00");
        openTab();
        // "000": the badge, the 开通VIP entry and the account entry are all visible.
        assertEquals("微信用户20481 000", shown());
        assertEquals(AccountAct.class.getName(), opens(R.id.nickname));
        tab.findViewById(R.id.tvUserInfo).performClick();
        // The account-info entry opens the screen with key_fragment 22, which UserInfoFragmentTest
        // opens directly.
        assertEquals(22, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("key_fragment", 0));

        SPUtils.getInstance().put("vip_info", "永久会员%%%2024-01-01 10:00:00");
        // Pausing and resuming makes the tab re-read the stored values. The 开通VIP entry turns GONE
        // once "vip_info" holds a membership.
        main.pause().resume();
        assertEquals("微信用户20481 080", shown());
        // This value is written through a separate SPUtils class. With it set to "1" and
        // "vip_info" empty, the tab shows "088": the badge is visible and the 开通VIP and account
        // entries are gone.
        com.vallanex.sniffing.utils.SPUtils.putData("audit_state", "1");
        SPUtils.getInstance().put("vip_info", "");
        main.pause().resume();
        assertEquals("微信用户20481 088", shown());
    }
}
