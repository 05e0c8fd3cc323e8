/*
 * Handles paid-access checks and starts payments, building on NetHelper. isThrough strips the
 * query string from a link and asks isVIP whether the user may open it. It then runs the given
 * action or opens the pay or login screen. isVIP posts the user id and link with the common
 * encrypted params and reduces the Result to yes or no. The two order methods post a goods name
 * and user id, then launch Alipay on a worker thread or send a WeChat pay request, and report back
 * through the caller's Handler using the what codes defined here.
 */
package com.vallanex.scgc.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.vallanex.scgc.mvvm.act.LoginActivity;
import com.vallanex.scgc.mvvm.act.PayActivity;
import com.vallanex.scgc.pojo.Result;
import com.vallanex.sniffing.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class PayHelper {
    private static PayHelper payHelper = new PayHelper();
    private PayHelper()
    {

    }

    public static synchronized PayHelper getInstance()
    {
        return  payHelper;
    }

    /**
     * Handler message codes: WeChat order outcomes use 0 and Alipay results use 1.
     */
    public static final int SDK_WECHAT_FLAG = 0;
    public static final int SDK_PAY_FLAG = 1;

    /**
     * 判断指定页面是否付费，如果不付费进入付费页面（未登录则进入登录页面）
     */
    public void isThrough(String targetUrl, Context mActivity, Runnable runnable)
    {
        String sourceUrl = targetUrl;
        if(StringUtils.isNotBlank(sourceUrl))
        {
            try{
                // Splitting on a literal question mark keeps the part before the first one, so
                // "a/b?x=1&y=2" becomes "a/b". A link with no question mark stays whole. Blank or
                // null links skip this step and reach isVIP unchanged.
                String[] temp = sourceUrl.split("\\?");
                sourceUrl = temp[0];
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        String finalSourceUrl = sourceUrl;
        // This copy is needed because the lambda may only capture an effectively final variable.
        PayHelper.getInstance().isVIP(finalSourceUrl, mActivity, (isVIP, result) -> {
            if (isVIP)
            {
                runnable.run();
            }
            else {
                // When SPUtils.isAudit() returns true, non-members get the action as well.
                if(SPUtils.isAudit())
                {
                    runnable.run();
                    return;
                }
                // Fully qualified because the imported SPUtils is a different class. Login is
                // judged only by a non-empty isLogin entry.
                if(ObjectUtils.isNotEmpty(com.blankj.utilcode.util.SPUtils.getInstance().getString("isLogin",null))) {
                    // vip_info is reset to an empty string before the pay screen opens with the
                    // stripped link.
                    com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info","");
                    Intent intent = new Intent(mActivity, PayActivity.class);
                    intent.putExtra("source_url", finalSourceUrl);
                    mActivity.startActivity(intent);
                }
                else {
                    // When not logged in, LoginActivity opens with the TO_PAY extra. The link
                    // itself is not passed to it.
                    Intent intent = new Intent(mActivity,LoginActivity.class);
                    intent.putExtra(LoginActivity.TO_PAY_VALUE,LoginActivity.TO_PAY);
                    ActivityUtils.startActivity(intent);
                }
            }
        });
    }

    /**
     * 判断链接是否是会员
     */
    public void isVIP(String videoLink,Context mActivity,NetHelper.ICallBackByVIP iCallBackByVIP)
    {
        RequestParams requestParams = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver/vip/getvipinfo");
        // The user id comes first, then the link exactly as the caller passed it. isThrough passes
        // it with the query string already removed.
        requestParams.addBodyParameter("user_id",CommonUtils.getUserId()+"");
        requestParams.addBodyParameter("url",videoLink);
        // No dialog is shown. On a network error or cancel, this variant calls onErrors, which the
        // lambda does not override, so iCallBackByVIP is never called in those cases.
        NetHelper.getInstance().requestByXutilsNotCheckResultVip(mActivity,requestParams,false,(result -> {
            if(result.isSuccess())
            {
                String data = result.getData();
                // Membership requires success plus data that is non-empty and not the text "null"
                // or "NULL". For example, data "null" gives false.
                if(ObjectUtils.isNotEmpty(data)&&(!data.equals("null"))&& (!data.equals("NULL")))
                {
                    iCallBackByVIP.onCallBack(true,result);
                }
                else {
                    iCallBackByVIP.onCallBack(false,result);
                }
            }
            else {
                if(result.getCode() == 201)
                {
                    // Code 201 stores data under sub_vip_info before reporting false. Every other
                    // failure just reports false.
                    com.blankj.utilcode.util.SPUtils.getInstance().put("sub_vip_info",result.getData());
                    iCallBackByVIP.onCallBack(false,result);
                }
                else {
                    iCallBackByVIP.onCallBack(false,result);
                }
            }
        }));
    }

    /**
     * 获取支付宝订单信息
     */
    public void reqZfbOrderInfo(Context mActivity,String goodsName,Handler handler){
        RequestParams requestParams = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver/alipay/placeOreder");
        requestParams.addBodyParameter("goods_name",goodsName);
        requestParams.addBodyParameter("user_id",CommonUtils.getUserId()+"");
        // requestByXutils does not filter on the code, so any parsed reply reaches this lambda and
        // starts the payment thread.
        NetHelper.getInstance().requestByXutils(requestParams,(result) -> {
            Runnable payRunnable = () -> {
                // mActivity must be an Activity, because PayTask takes one and the cast fails
                // otherwise.
                PayTask alipay = new PayTask((Activity) mActivity);
                if(ObjectUtils.isEmpty(result.getData()))
                    return;
                // payV2 blocks until the payment flow ends, which is why it runs on a worker
                // thread. The result map is sent to handler with what SDK_PAY_FLAG.
                Map<String, String> payResult = alipay.payV2(result.getData(),true);
                Log.i("msp", payResult.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = payResult;
                handler.sendMessage(msg);
            };
            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        });
    }

    /**
     * 获取微信订单信息
     */
    public void reqWeChatOrderInfo(Context mActivity,String goodsName,Handler handler){
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity,"YOUR_WECHAT_APP_ID",false);
        RequestParams requestParams = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver/wechat/apppay");
        requestParams.addBodyParameter("viptype",goodsName);
        requestParams.addBodyParameter("user_id",CommonUtils.getUserId()+"");

        Message msg;
        // One Message is built up front and sent on exactly one path: inside the branch when
        // sendReq succeeds, or at the end of the lambda otherwise. The return keeps it from being
        // sent twice.
        msg = new Message();

        NetHelper.getInstance().requestByXutilsNotCheckResultVip(mActivity,requestParams,false,(result) -> {
            if(result.isSuccess())
            {
                String data = result.getData();
                Gson gson = new Gson();
                // Keys missing from the reply leave the matching PayReq field null.
                Map<String,String> retMap = gson.fromJson(data, Map.class);
                if(retMap != null)
                {
                    String appId = retMap.get("appid");
                    String partnerId = retMap.get("partnerid");
                    String prepayId = retMap.get("prepayid");
                    String packageName = retMap.get("package");
                    String nonceStr = retMap.get("noncestr");
                    String timeStamp = retMap.get("timestamp");
                    String extData = retMap.get("extdata");
                    String sign = retMap.get("sign");
                    //调起微信支付
                    PayReq payReq = new PayReq();
                    payReq.appId = appId;
                    payReq.partnerId = partnerId;
                    payReq.prepayId = prepayId;
                    payReq.packageValue = packageName ;
                    payReq.nonceStr = nonceStr;
                    payReq.timeStamp = timeStamp;
                    payReq.extData = extData;
                    payReq.sign = sign;
                    // sendReq reports whether the request was handed to WeChat, not the outcome of
                    // the payment.
                    boolean sendReq = api.sendReq(payReq);
                    Log.e("lxy_t",""+sendReq);
                    if(sendReq)
                    {
                        msg.what = SDK_WECHAT_FLAG;
                        msg.obj = result;
                        handler.sendMessage(msg);
                        return;
                    }
                }
            }
            // Reached when the reply failed, parsed to null, or sendReq returned false. The
            // message carries the same what code and Result as the success path.
            msg.what = SDK_WECHAT_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        });
    }

}
