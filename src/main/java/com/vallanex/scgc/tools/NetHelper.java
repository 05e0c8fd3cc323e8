/*
 * Wraps xUtils HTTP calls behind one shared instance. getXParams builds a RequestParams whose
 * common_data body field carries an RSA-encrypted JSON of time, device id, app version name and
 * channel. The request methods then post or get those params and hand the reply to a
 * caller-supplied callback, either parsed with DataParseTools.gson into Result or as the raw
 * string. Failures show a short toast, and some variants also call the callback's error method.
 * The dialog variants share one QMUITipDialog field, which is rebuilt whenever a different Context
 * asks for it, so overlapping requests show and dismiss the same dialog.
 */
package com.vallanex.scgc.tools;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallanex.scgc.pojo.ReqParams;
import com.vallanex.scgc.pojo.Result;
import com.vallanex.sniffing.utils.SPUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetHelper {
    /**
     * Created eagerly at class load. The constructor is private, so getInstance is the only way
     * in, and the dialog fields below are shared by every caller.
     */
    private static NetHelper netUtils = new NetHelper();
    /**
     * Null until the first request made with bShowInfo true. After that it holds the dialog built
     * for tipDialogContext.
     */
    QMUITipDialog tipDialog;
    // 加载框所属的页面，换了页面就重建加载框
    Context tipDialogContext;

    private NetHelper(){

    }

    public static NetHelper getInstance()
    {
        return  netUtils;
    }

    /**
     * 获取公共参数请求类  使用了RSA加密公共数据
     */
    public RequestParams getXParams(String url)
    {
        // A new Gson is built on each call. The date pattern only affects Date-typed fields in
        // what gets serialized.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                .create();
        // The real device id is read only when the stored flag one_opne_app equals "1". With no
        // stored value, the default "0" keeps the fixed string on the next line.
        String str = SPUtils.getData("one_opne_app","0");
        String device_id = "notaccpri";
        if(str.equals("1"))
            device_id = CommonUtils.getDevice_id();
        // Argument order follows the constructor: current time in milliseconds, device id, app
        // version name, channel.
        ReqParams reqParams = new ReqParams(
                System.currentTimeMillis(),
                device_id,
                AppUtils.getAppVersionName(),
                CommonUtils.getChannel());
        String string = gson.toJson(reqParams);
        RequestParams params = new RequestParams(url);
        // The whole JSON goes out as one encrypted field. Callers add their own fields with
        // addBodyParameter on the returned params before sending them.
        params.addBodyParameter("common_data",
                RSAEncrypt.encrypt(string));
        return params;
    }

    /**
     * 回调接口
     */
    public interface ICallBackByString
    {
        /**
         * Receives the parsed Result. Any exception it throws is caught by the request method that
         * invoked it and turned into a toast.
         */
        public void onCallBack(Result token) throws Exception;
        /**
         * This default is a no-op, so only callers of requestByXutilsNotCheckResultVip need to
         * override it. That method calls it on parse failure, network error or cancel.
         */
        default void onErrors(){};
    }

    /**
     * Used by PayHelper.isVIP. isVip is true only when the reply succeeded and carried non-empty
     * data.
     */
    public interface ICallBackByVIP
    {
        void onCallBack(boolean isVip, Result result);
    }

    public interface ICallBackByBody
    {
        /**
         * Gets the unparsed response body from requestByXutilsGet.
         */
        void onCallBack(String body) throws Exception;
    }

    public interface ICallBack
    {
        /**
         * Raw-string callback for the dialog variants. onError runs on network failure and also
         * when onCallBack throws.
         */
        public void onCallBack(String string) throws Exception;
        void onError();
    }

    /**
     * POST请求，结果解析为Result后回调
     */
    public void requestByXutils(Context context, RequestParams params, ICallBackByString callBack){
        // Both branches below pass the same Result on, so a non-200 code still reaches callBack.
        // The caller must check the code itself.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decryptStr) {
                try{
                    // An empty body makes fromJson return null, and malformed JSON makes it throw.
                    // In both cases the catch below shows a toast, and callBack is never told.
                    Result result = DataParseTools.gson.fromJson(decryptStr,Result.class);
                    if(result.getCode() == 200)
                    {
                        if(callBack != null)
                        {
                            callBack.onCallBack(result);
                        }
                    }
                    else {
                        if(callBack != null)
                        {
                            callBack.onCallBack(result);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Also reached when callBack.onCallBack throws, so an error inside the
                    // caller's own code shows up as this network toast.
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or HTTP error: only a toast is shown, and callBack receives nothing.
                ToastUtils.showShort("网络出错");
            }

            // Cancellation is silent for this variant.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * POST请求，结果解析为Result后回调
     */
    public void requestByXutils(RequestParams params, ICallBackByString callBack){
        // Same parsing, branching and error handling as the overload above, for callers that have
        // no Context to pass.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decryptStr) {
                try{
                    Result result = DataParseTools.gson.fromJson(decryptStr,Result.class);
                    if(result.getCode() == 200)
                    {
                        if(callBack != null)
                        {
                            callBack.onCallBack(result);
                        }
                    }
                    else {
                        if(callBack != null)
                        {
                            callBack.onCallBack(result);
                        }
                    }
                }
                catch (Exception e)
                {
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * GET请求，回调原始字符串
     */
    public void requestByXutilsGet(RequestParams params, ICallBackByBody callBack){
        // GET variant that passes the body to callBack unparsed. callBack is invoked without a
        // null check, so a null callback raises an exception that the catch turns into the toast.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                try{
                    callBack.onCallBack(body);
                }
                catch (Exception e)
                {
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * POST请求，不校验返回code
     */
    public void requestByXutilsNocheack(Context context,RequestParams params, ICallBackByString callBack){
        // No code branch here: every parsed Result goes straight to callBack. Errors only produce
        // a toast.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decryptStr) {
                try{
                    Result result = DataParseTools.gson.fromJson(decryptStr,Result.class);
                    if(callBack != null)
                    {
                        callBack.onCallBack(result);
                    }
                }
                catch (Exception e)
                {
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * POST请求（不校验是否出现异常code），失败时回调onErrors
     */
    public void requestByXutilsNotCheckResultVip(Context context,RequestParams params,boolean bShowInfo, ICallBackByString callBack){
        // With bShowInfo true, the shared dialog is shown before the request starts. With it
        // false, the dialog fields are neither read nor changed.
        if(bShowInfo)
        {
            // The Context is compared by reference, so a new Activity instance gets its own
            // dialog. An Android dialog belongs to the window of the Context that created it.
            if(ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decryptStr) {
                // The dialog is dismissed before parsing, so it closes even when parsing or
                // callBack throws.
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                try{
                    Result result = DataParseTools.gson.fromJson(decryptStr,Result.class);
                    if(callBack != null)
                    {
                        callBack.onCallBack(result);
                    }
                }
                catch (Exception e)
                {
                    // Reached on a parse failure or when callBack throws. The caller hears about
                    // it through onErrors as well as the toast.
                    ToastUtils.showShort("连接异常");
                    if(callBack != null)
                    {
                        callBack.onErrors();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if(callBack != null)
                {
                    // On network error, onErrors runs before the dialog is dismissed. Code in
                    // onErrors therefore still sees the dialog on screen.
                    callBack.onErrors();
                }
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is reported to the caller through the same onErrors path as a
                // failure.
                if(callBack != null)
                {
                    callBack.onErrors();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * GET请求（不校验是否出现异常code），回调原始字符串
     */
    public void requestByXutilsNotCheckResultGet(Context context,RequestParams params,boolean bShowInfo, ICallBack callBack){
        // Dialog setup matches requestByXutilsNotCheckResultVip. The reply is passed on as a raw
        // string without parsing, so only an exception thrown by callBack reaches the catch below.
        if(bShowInfo)
        {
            if(ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decryptStr) {
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                try{
                        if(callBack != null)
                        {
                            callBack.onCallBack(decryptStr);
                        }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    if(callBack != null)
                    {
                        // Unlike the Vip variant, this one uses ICallBack.onError. ICallBack has
                        // no default for it, so every caller must implement it.
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                if(callBack != null)
                {
                    callBack.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancel only logs; neither callback method runs.
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * POST请求（不校验是否出现异常code），回调原始字符串
     */
    public void requestByXutilsNotCheckResult(Context context,RequestParams params,boolean bShowInfo, ICallBack callBack){
        // POST counterpart of requestByXutilsNotCheckResultGet, with identical dialog handling,
        // raw-string delivery and error reporting.
        if(bShowInfo)
        {
            if(ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String decryptStr) {
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                try{
                        if(callBack != null)
                        {
                            callBack.onCallBack(decryptStr);
                        }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    if(callBack != null)
                    {
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                if(callBack != null)
                {
                    callBack.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * POST请求，回调原始字符串
     */
    public void requestByXutilsProxyResult(Context context,RequestParams params,boolean bShowInfo, ICallBack callBack){
        // Same handling as requestByXutilsNotCheckResult: POST, raw string to callBack, and
        // onError on failure or when callBack throws.
        if(bShowInfo)
        {
            if(ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                try{
                    if(callBack != null)
                    {
                        callBack.onCallBack(result);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    if(callBack != null)
                    {
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if(bShowInfo)
                {
                    tipDialog.dismiss();
                }
                if(callBack != null)
                {
                    callBack.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
