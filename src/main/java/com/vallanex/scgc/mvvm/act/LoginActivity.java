/*
 * Starts WeChat authorization from the login button. The request's state records whether the
 * screen was opened to continue to payment. Nothing comes back to this activity; the result is
 * delivered elsewhere.
 */
package com.vallanex.scgc.mvvm.act;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;

/**
 * 微信登录。微信把授权结果交给 wxapi.WXEntryActivity，由它向服务端换取用户信息；
 * 带着 TO_PAY 打开时，登录后继续进入购买页面（经由授权请求的 state 传回）。
 */
public class LoginActivity extends BaseActivity {
    public static final String TO_PAY_VALUE = "to_pay_value";
    public static final int TO_PAY = 1;
    public static final String STATE_TO_PAY = "to_pay";

    @Override
    public int getRootViewId() {
        return R.layout.ac_login;
    }

    @Override
    public void initEvent() {
        setTitle("登录");
        // Any extra other than 1, or none at all (default 0), means a plain login.
        boolean toPay = getIntent().getIntExtra(TO_PAY_VALUE, 0) == TO_PAY;
        findViewById(R.id.login_wx_tv).setOnClickListener(view -> {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            // When WeChat is missing, shows a short toast and returns before registering or
            // sending anything.
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShort("您还未安装微信客户端");
                return;
            }
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = toPay ? STATE_TO_PAY : "login";
            api.sendReq(req);
        });
    }
}
