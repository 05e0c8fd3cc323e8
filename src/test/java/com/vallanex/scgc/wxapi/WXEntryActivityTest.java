/*
 * Checks WeChat sign-in and payment replies as they reach WXEntryActivity and WXPayEntryActivity.
 * reply writes a response into a bundle and sends it through the SDK's MMessageActV2. It then
 * builds the entry activity from the intent the shadow application recorded, so the entry parses a
 * genuine SDK message. The sign-in test starts LoginActivity with TO_PAY, then expects the reply
 * to store the user, finish login and open PayActivity. The payment test feeds a cancelled result,
 * then a successful one, to a loaded PayActivity.
 */
package com.vallanex.scgc.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.LoginActivity;
import com.vallanex.scgc.mvvm.act.PayActivity;
import com.vallanex.scgc.pojo.UserInfoBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in with WeChat, its reply traded at user/wechatlogin, and WeChat's payment result. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** Starts entry with resp as WeChat sends it, through the SDK's own message channel. */
    private void reply(BaseResp resp, Class<? extends android.app.Activity> entry) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Extras the SDK channel reads alongside the serialised response.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        // send starts the target activity. Robolectric only records that start, so the next line
        // builds the activity from the recorded intent.
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void signInSaysWeChatIsMissingAndItsReplyLogsInAndGoesOnToPay() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra(LoginActivity.TO_PAY_VALUE, LoginActivity.TO_PAY)).setup();
        login.get().findViewById(R.id.login_wx_tv).performClick();
        // The test environment has no WeChat client, so the tap only toasts, and the reply is fed
        // in directly below.
        assertEquals("您还未安装微信客户端", TestSupport.toastText());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-of-the-entry-test";
        // STATE_TO_PAY tells the entry to continue to purchase once login succeeds.
        resp.state = LoginActivity.STATE_TO_PAY;
        reply(resp, WXEntryActivity.class);
        // The user is stored only after the code has been traded with the server, so the test
        // waits for a non-empty "isLogin".
        TestSupport.idleUntil("the user", () -> !SPUtils.getInstance().getString("isLogin").isEmpty());
        UserInfoBean user = new Gson().fromJson(SPUtils.getInstance().getString("isLogin"), UserInfoBean.class);
        assertTrue(user.getName().startsWith("微信用户"));
        // The stored JSON's id and the separate "user_id" must agree.
        assertEquals(user.getId(), SPUtils.getInstance().getInt("user_id"));
        assertTrue(login.get().isFinishing());
        assertEquals(PayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login.pause().stop().destroy();
    }

    @Test
    public void payResultReachesThePurchaseScreenWhichGrantsOnlyWhatTheBackendSays() {
        SPUtils.getInstance().put("isLogin", "{\"id\":30030,\"name\":\"微信用户30030\"}");
        SPUtils.getInstance().put("user_id", 30030);
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        RecyclerView list = pay.get().findViewById(R.id.rv_pay_type_list);
        // Waits until the VIP types are listed, so the purchase screen has loaded before any
        // result arrives.
        TestSupport.idleUntil("the VIP types", () -> list.getChildCount() > 0);
        PayResp result = new PayResp();
        result.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        reply(result, WXPayEntryActivity.class);
        assertEquals("支付失败", TestSupport.toastText());

        result.errCode = BaseResp.ErrCode.ERR_OK;
        reply(result, WXPayEntryActivity.class);
        TestSupport.idleUntil("the VIP query", () -> SPUtils.getInstance().getString("vip_info", null) != null);
        // The successful result alone grants nothing. No setPaid was made for 30030, so the
        // server's answer leaves "vip_info" empty.
        assertEquals("", SPUtils.getInstance().getString("vip_info"));
        assertEquals("支付完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        pay.pause().stop().destroy();
    }
}
