/*
 * Robolectric tests that drive the feedback form, five page screens and the privacy settings
 * screen through their views, then check toasts, dialogs, stored values and started intents. Each
 * test starts with TestSupport.setUp. Two helpers read what a screen leaves behind: the text of
 * the latest dialog and the class of the next started activity. The revoke test seeds two
 * preference stores, confirms the revoke dialog and checks that both are cleared. It then starts
 * FirstActivity with the restart intent to see the first-run dialog again.
 */
package com.vallanex.scgc.mvvm.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The screens of issue 9: 联系我们, the page screens, and 隐私设置 with revoking the policy. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * Reads the message view of the last dialog shown; with no dialog yet getLatestDialog returns
     * null and this throws, so callers wait for a dialog first.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes the next queued intent from the application's shadow, which consumes it, so a second
     * call returns the one after.
     */
    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void feedbackRefusesEmptySendsOnceAndRefusesASecond() {
        ActivityController<HelpAct> help = Robolectric.buildActivity(HelpAct.class).setup();
        HelpAct act = help.get();
        assertEquals("联系我们", ((TextView) act.findViewById(R.id.title_name_tv)).getText().toString());
        ((EditText) act.findViewById(R.id.problem_et)).setText("下载的素材打不开 help-test");
        // Only the description is filled, so this first click must be refused with the empty-field
        // toast before anything is sent.
        act.findViewById(R.id.commit_tv).performClick();
        assertEquals("问题描述或联系方式不能为空", TestSupport.toastText());

        ((EditText) act.findViewById(R.id.relation_et)).setText("QQ 10001");
        // With both fields filled the click submits, and the answer comes back asynchronously, so
        // the test waits for a dialog instead of checking at once.
        act.findViewById(R.id.commit_tv).performClick();
        TestSupport.idleUntil("the answer", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提交成功", dialogMessage());
        assertTrue(StubServer.kept().contains("下载的素材打不开 help-test"));
        // A further click on the same screen must not send again; it shows the repeat warning
        // instead.
        act.findViewById(R.id.commit_tv).performClick();
        assertTrue(dialogMessage().contains("请勿重复提交"));
        help.pause().stop().destroy();
    }

    /**
     * Runs the screen through its full lifecycle, compares the title bar text and the URL the
     * shadow WebView last loaded, and destroys the screen so the next call starts fresh.
     */
    private static void assertPage(Class<? extends Activity> screen, String title, String url) {
        ActivityController<? extends Activity> page = Robolectric.buildActivity(screen).setup();
        assertEquals(title, ((TextView) page.get().findViewById(R.id.title_name_tv)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.get().findViewById(R.id.statement_wv)).getLastLoadedUrl());
        page.pause().stop().destroy();
    }

    @Test
    public void eachPageScreenLoadsItsPage() {
        assertPage(FLAct.class, "法律声明", "file:///android_asset/fl.html");
        // The privacy page URL carries query parameters, so the whole string is compared, not only
        // the asset path.
        assertPage(PriAct.class, "隐私政策", "file:///android_asset/l.html?n=素材&q=123456789");
        assertPage(StatementAct.class, "服务协议", "file:///android_asset/statement.html");
        assertPage(GRAct.class, "个人信息清单", "http://pages.example:8080/pri_html/gr.html");
        assertPage(HintWebAct.class, "会员协议", "http://pages.example:8080/pri_html/scgc.html");
    }

    @Test
    public void settingsOpenTheListAndRevokingClearsTheDataAndStartsAgainAtThePrivacyDialog() {
        // Seeds a first-run marker in one preference store and a login record in the other, so the
        // revoke can be seen to clear both.
        com.vallanex.sniffing.utils.SPUtils.putData("one_opne_app", "1");
        SPUtils.getInstance().put("isLogin", "{\"id\":30060,\"name\":\"微信用户30060\"}");
        ActivityController<YSSettingAct> settings = Robolectric.buildActivity(YSSettingAct.class).setup();
        settings.get().findViewById(R.id.ys_setting_gr).performClick();
        assertEquals(GRAct.class.getName(), nextScreen());

        // The revoke view only opens a dialog; the clearing and restart happen when its positive
        // button is clicked on the next line.
        settings.get().findViewById(R.id.ys_setting_revoke).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", com.vallanex.sniffing.utils.SPUtils.getData("one_opne_app"));
        assertNull(SPUtils.getInstance().getString("isLogin", null));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK, which is checked by masking the flags.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        settings.pause().stop().destroy();

        // Starting FirstActivity with that same intent shows that, with the marker cleared, the
        // welcome dialog appears again.
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class, restart).setup();
        assertTrue(dialogMessage().startsWith("欢迎使用"));
        first.pause().stop().destroy();
    }
}
