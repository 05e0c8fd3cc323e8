/*
 * Handles a WeChat sign-in reply: the SDK passes it from handleIntent to onResp, which sends the
 * auth code to the backend and closes this activity at once. The request's callback later saves
 * the user, posts "query_vip", closes the login screen and may open payment.
 */
package com.vallanex.scgc.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallanex.scgc.mvvm.act.LoginActivity;
import com.vallanex.scgc.mvvm.act.PayActivity;
import com.vallanex.scgc.pojo.UserInfoBean;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.sniffing.bean.APICommon;
import com.vallanex.videoengine.model.VmMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 微信登录的回调：用授权 code 向服务端换取用户，保存 "isLogin"（UserInfoBean 的 JSON）和 "user_id"（int）。
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false for an intent it cannot read; then nothing would ever call
        // onResp, so the empty screen is closed.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any reply other than a successful auth, including cancel or denial, ends here without
        // contacting the backend.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShort("登录失败");
            finish();
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        RequestParams params = NetHelper.getInstance().getXParams(APICommon.WECHATLOGIN);
        params.addBodyParameter("code", authResp.code);
        NetHelper.getInstance().requestByXutils(this, params, result -> {
            if (!result.isSuccess()) {
                ToastUtils.showShort("登录失败");
                return;
            }
            UserInfoBean user = new Gson().fromJson(result.getData(), UserInfoBean.class);
            // The raw data string is stored as is, while the parsed id is stored separately so
            // CommonUtils.getUserId can read it as an int.
            SPUtils.getInstance().put("isLogin", result.getData());
            SPUtils.getInstance().put("user_id", user.getId());
            // 换了账号，重新查询VIP
            VmMessageEvent event = new VmMessageEvent();
            event.setMessage("query_vip");
            EventBus.getDefault().post(event);
            ActivityUtils.finishActivity(LoginActivity.class);
            // The state sent with the login request comes back unchanged, so it tells whether the
            // user was on the way to payment.
            if (LoginActivity.STATE_TO_PAY.equals(authResp.state)) {
                ActivityUtils.startActivity(PayActivity.class);
            }
        });
        // Runs before the request completes; the callback above fires later.
        finish();
    }
}
