/*
 * Shows the membership plans a user can buy, lets them pick one plan and one payment channel, and
 * starts the order through PayHelper. onCreate wires the views, queues a delayed highlight of the
 * first row, and loads the plans through getTypeData, from the cached "price_model" JSON or from
 * the server. The fields selectVipType, comboId and price hold the current choice; row clicks, the
 * delayed preselect and getTypeData all write them. Payment results arrive two ways, as Handler
 * messages in mHandler and as VmMessageEvent posts to Event. Both success paths run paySuccess,
 * which refreshes the stored VIP info, may report the source link, and closes the screen with
 * result code 265.
 */
package com.vallanex.scgc.mvvm.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.adapter.PayTypeAdapter;
import com.vallanex.scgc.pojo.PayResult;
import com.vallanex.scgc.pojo.VipType;
import com.vallanex.scgc.tools.CommonUtils;
import com.vallanex.scgc.tools.PayHelper;
import com.vallanex.scgc.pojo.Result;
import com.vallanex.sniffing.utils.DialogUtils;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.videoengine.model.VmMessageEvent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class PayActivity extends AppCompatActivity {

    /**
     * Intent extra key; onCreate reads its value into payId.
     */
    public static final String PAY_ID = "PAY_ID";
    String payId = "";
    PayTypeAdapter adapter = null;
    RecyclerView rvPayList;
    /**
     * Backing list given to PayTypeAdapter; row clicks and the delayed preselect read from it by
     * adapter position.
     */
    List<VipType> mdata = new ArrayList<>();
    /**
     * Plan name sent with the order request and checked by addAssetsUrl for "次卡". getTypeData and
     * row clicks set it, but the delayed preselect does not.
     */
    String selectVipType;
    String comboId;
    String price;
    LinearLayoutManager layoutManager = null;
    Activity activity;
    /**
     * Values of msg.what that mHandler tells apart.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_WECHAT_FLAG = 0;
    Button button_pay;
    RelativeLayout mWxRe, mZfbRe;
    ImageView mZfbIv, mWxIv;

    /**
     * Intent extra key for the source link. When it is absent, getTypeData drops plans whose name
     * contains "次卡" and addAssetsUrl sends nothing.
     */
    public static final String SOURCE_URL = "source_url";
    String url;

    /**
     * Runs on the thread that built it, the main thread here. msg.what decides how msg.obj is
     * cast: a Map of result strings for SDK_PAY_FLAG, or a Result for SDK_WECHAT_FLAG.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paySuccess();
                    }
                    break;
                }
                case SDK_WECHAT_FLAG: {
                    Result result = (Result) msg.obj;
                    // This branch reports failure only. Any code but 200, such as 500, shows the
                    // order-failed toast, and 200 does nothing here.
                    if (result.getCode() != 200) {
                        ToastUtils.showShort("创建订单失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    TextView mVipHintTv;

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Asks for VIP status asynchronously and caches it under "vip_info". On failure the cache
        // is set to an empty string so an old value does not remain.
        PayHelper.getInstance().isVIP(null, PayActivity.this, (isSuccess, result) -> {
            if (isSuccess) {
                SPUtils.getInstance().put("vip_info", result.getData());
            } else {
                SPUtils.getInstance().put("vip_info", "");
            }
        });
        // Runs before the dialog is answered, so the link is submitted even if the user never taps
        // confirm.
        addAssetsUrl();
        MessageDialog.show(this,
                "提示", "支付完成", "确认")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Broadcasts "query_vip" so other subscribers can refresh. This activity's
                        // own Event handler ignores it because it reacts only to "200" and "400".
                        VmMessageEvent event = new VmMessageEvent();
                        event.setMessage("query_vip");
                        EventBus.getDefault().post(event);
                        Intent intent = new Intent();
                        intent.putExtra("count", "count");
                        // Same result code 265 and "count" extra as the back-press exit, so the
                        // caller gets identical results from both ways out.
                        setResult(265, intent);
                        finish();
                        return false;
                    }
                });
    }

    //购买次卡后提交来源链接
    public void addAssetsUrl() {
        // Submits only when the chosen plan name contains "次卡" and a source url was passed in;
        // otherwise it returns at once.
        if (!selectVipType.contains("次卡")) {
            return;
        }
        if (ObjectUtils.isEmpty(url)) {
            return;
        }
        RequestParams params = NetHelper.getInstance().getXParams("https://203.0.113.1:8080/scgcserver/feedback/commit");
        params.addBodyParameter("id", CommonUtils.getUserId() + "");
        params.addBodyParameter("url", url);
        // The result callback is empty, so the user never sees the outcome of this submit.
        NetHelper.getInstance().requestByXutilsNotCheckResultVip(this, params, false, result -> {
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        activity = this;
        // IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI wx_api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);

        // 将该app注册到微信
        wx_api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        payId = getIntent().getStringExtra(PAY_ID);
        url = getIntent().getStringExtra(SOURCE_URL);
        // EventBus rejects a second register of the same subscriber, so registration is checked
        // first; onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mVipHintTv = findViewById(R.id.ac_vip_hint_vip_tv);
        rvPayList = findViewById(R.id.rv_pay_type_list);
        button_pay = findViewById(R.id.button_pay);
        mWxRe = findViewById(R.id.ac_vip_wx_re);
        mZfbRe = findViewById(R.id.ac_vip_zfb_re);
        mZfbIv = findViewById(R.id.ac_vip_zfb_iv);
        mWxIv = findViewById(R.id.ac_vip_wx_iv);
        BarUtils.transparentStatusBar(this);
        adapter = new PayTypeAdapter(mdata, this);
        layoutManager = new LinearLayoutManager(this);
        rvPayList.setLayoutManager(layoutManager);
        rvPayList.setAdapter(adapter);

        adapter.setOnItemClickListener((view, position) -> {
            // Resets every touchable child of the list to the unselected background before the
            // clicked row is highlighted.
            for (View view1 : rvPayList.getTouchables()) {
                view1.setBackground(getResources().getDrawable(R.drawable.bg_vip_false));
                view1.setBackground(getResources().getDrawable(R.drawable.bg_vip_false));
                view1.setBackground(getResources().getDrawable(R.drawable.bg_vip_false));
            }

            view.setBackground(getResources().getDrawable(R.drawable.bg_vip_true));

            VipType bean = mdata.get(position);
            NumberFormat formatter = NumberFormat.getInstance();
            price = bean.getMoney();
            comboId = String.valueOf(bean.getId());
            // NumberFormat uses the default locale and drops trailing zeros. For example, money
            // "30.00" becomes 30.0 and shows "立即支付30元", while "19.9" shows "立即支付19.9元".
            button_pay.setText("立即支付" + formatter.format(Float.valueOf(bean.getMoney())) + "元");
            selectVipType = bean.getName();
            mVipHintTv.setText(bean.getInfo());
        });

        findViewById(R.id.button_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayActivity.this, HintWebAct.class));
            }
        });

        button_pay.setOnClickListener(v -> {
            // mZfbRe's tag picks the channel: "y" sends the Zfb order request, and any other value
            // sends the WeChat one. The two row listeners below keep the tags opposite.
            if (mZfbRe.getTag().equals("y")) {
                PayHelper.getInstance().reqZfbOrderInfo(PayActivity.this, selectVipType, mHandler);
            } else {
                PayHelper.getInstance().reqWeChatOrderInfo(PayActivity.this, selectVipType, mHandler);
            }
        });
        mWxRe.setOnClickListener(view -> {
            mWxRe.setTag("y");
            mZfbRe.setTag("n");
            mWxIv.setImageResource(R.drawable.cm_blue_check_checked);
            mZfbIv.setImageResource(R.drawable.cm_blue_check_uncheck);
        });
        mZfbRe.setOnClickListener(view -> {
            mWxRe.setTag("n");
            mZfbRe.setTag("y");
            mZfbIv.setImageResource(R.drawable.cm_blue_check_checked);
            mWxIv.setImageResource(R.drawable.cm_blue_check_uncheck);
        });
        // After 300 ms it highlights row 0 and fills price, comboId and the button text from
        // mdata.get(0). The delay gives the list time to lay out. If row 0 has no view yet,
        // nothing is highlighted.
        rvPayList.postDelayed(() -> {
            View view = layoutManager.findViewByPosition(0);
            if (ObjectUtils.isNotEmpty(view)) {
                view.setBackground(getResources().getDrawable(R.drawable.bg_vip_true));
                VipType bean = mdata.get(0);
                if (ObjectUtils.isNotEmpty(bean)) {
                    price = bean.getMoney();
                    comboId = String.valueOf(bean.getId());
                    NumberFormat formatter = NumberFormat.getInstance();
                    button_pay.setText("立即支付" + formatter.format(Float.valueOf(bean.getMoney())) + "元");
                }
            }
        }, 300);
        // Plans are loaded last, after every listener and the delayed preselect are in place.
        getTypeData();
    }

    /**
     * Loads only while the network is connected. It uses the cached "price_model" JSON when
     * present and queries viptype/query only when the cache is empty. Both branches parse a JSON
     * array into VipType, drop "次卡" plans when there is no source url, take the first remaining
     * plan's name and info as the current choice, and reload the adapter.
     */
    public void getTypeData() {


        if (NetworkUtils.isConnected()) {
            String vipModelListJson = SPUtils.getInstance().getString("price_model", "");

            // When the cache is empty the list is fetched; this method does not write the fetched
            // JSON back to "price_model".
            if (ObjectUtils.isEmpty(vipModelListJson)) {
                RequestParams params = NetHelper.getInstance().getXParams("https://203.0.113.1:8080/scgcserver/viptype/query");
                NetHelper.getInstance().requestByXutils(params, result -> {
                    if (result.getCode() == 200) {
                        String dataVipTypeGson = result.getData();

                        List<VipType> vipTypes = new Gson().fromJson(new JsonParser().parse(dataVipTypeGson)
                                .getAsJsonArray(), new TypeToken<List<VipType>>() {
                        }.getType());

                        List<VipType> vipTypeList = new ArrayList<>();
                        for (VipType vipType : vipTypes) {
                            // For example, with url null and plans named "A" and "B次卡", only "A"
                            // is kept; with a url, both stay.
                            if (ObjectUtils.isEmpty(url) && vipType.getName().contains("次卡"))
                                continue;
                            vipTypeList.add(vipType);
                        }
                        selectVipType = vipTypeList.get(0).getName();
                        mVipHintTv.setText(vipTypeList.get(0).getInfo());
                        adapter.reload(vipTypeList);
                    } else {
                        ToastUtils.showShort("暂无数据");
                    }
                });
            } else {
                List<VipType> vipTypes = new Gson().fromJson(new JsonParser().parse(vipModelListJson)
                        .getAsJsonArray(), new TypeToken<List<VipType>>() {
                }.getType());

                List<VipType> vipTypeList = new ArrayList<>();
                for (VipType vipType : vipTypes) {
                    if (ObjectUtils.isEmpty(url) && vipType.getName().contains("次卡"))
                        continue;
                    vipTypeList.add(vipType);
                }
                selectVipType = vipTypeList.get(0).getName();
                mVipHintTv.setText(vipTypeList.get(0).getInfo());
                adapter.reload(vipTypeList);
            }

        } else {
            ToastUtils.showShort("网络异常，请您检查网络");
        }
    }

    /**
     * Handles payment outcomes posted on EventBus, delivered on the main thread. "200" runs
     * paySuccess, the same as the Handler success path; "400" shows a failure toast; any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent event) {
        String event_id = event.getMessage();
        if (ObjectUtils.equals("200", event_id)) {
            paySuccess();
        }
        if (ObjectUtils.equals("400", event_id)) {
            ToastUtils.showShort("支付失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the user to confirm leaving. The first callback closes with result code 265, like
        // paySuccess. The second keeps the screen and logs a "c_pay_id" statistics event unless
        // the channel is "tencent".
        DialogUtils.getCommonDialog(this, "#999999", true, false, "现在开通即可享受优惠，并可使用VIP优质引擎，您确定要退出吗"
                , "放弃",
                "继续", () -> {
                    Intent intent = new Intent();
                    intent.putExtra("count", "count");
                    setResult(265, intent);
                    finish();
                }, () -> {
                    if (!com.vallanex.sniffing.utils.SPUtils.getChannel().equals("tencent")) {
                        StatService.onEvent(PayActivity.this, "c_pay_id", "无", 1);
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
