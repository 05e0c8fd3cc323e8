/*
 * Receives WeChat payment replies and turns each one into a VmMessageEvent; it shows nothing and
 * finishes after every reply.
 */
package com.vallanex.scgc.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallanex.videoengine.model.VmMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调：把结果以 VmMessageEvent "200"（成功）或 "400"（失败、取消）交给 PayActivity，
 * 由它向服务端查询VIP。
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false for an intent it cannot read, and the blank activity is
        // closed.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Lets a reused instance handle each new reply.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of other types post nothing but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            VmMessageEvent event = new VmMessageEvent();
            // Only ERR_OK counts as paid; cancel and every error code map to "400".
            event.setMessage(resp.errCode == BaseResp.ErrCode.ERR_OK ? "200" : "400");
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
