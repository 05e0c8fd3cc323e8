/*
 * Shows account details: the app version, channel, device id and VIP status, plus account-deletion
 * and VIP-purchase actions. Click listeners are wired in initData. reloadUser draws the VIP state
 * from the SPUtils keys "vip_info" and "sub_vip_info", with "vip_info" taking priority. The view
 * is redrawn on onResume, again when PayHelper.isVIP calls back, and after a "query_vip" EventBus
 * event. The EventBus registration in initData pairs with the unregister in onDestroy.
 */
package com.vallanex.scgc.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.FragmentUserInfoBinding;
import com.vallanex.scgc.mvvm.act.StatementAct;
import com.vallanex.scgc.mvvm.base.BaseFragment;
import com.vallanex.scgc.tools.CommonUtils;
import com.vallanex.scgc.tools.PayHelper;
import com.vallanex.sniffing.ui.dialog.LoadDialog;
import com.vallanex.videoengine.model.VmMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment<FragmentUserInfoBinding> {
    public static UserInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created with the Looper of the thread that constructs the fragment; it only delays the
     * deletion step.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int getRootViewId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        this.mBinding.setFragment(this);
        this.mBinding.tvVersion.setText("Version:" + CommonUtils.getAppVersionName() + "\n" + CommonUtils.getChannel());
        this.mBinding.tvSign.setText("phone sign:" + CommonUtils.getDevice_id());
        this.mBinding.serverDeal.setOnClickListener((view) -> {
            this.getActivity().startActivity(new Intent(this.getContext(), StatementAct.class));
        });
        this.mBinding.tvLogOut.setOnClickListener((view) -> {
            // A cached full VIP blocks deletion and only shows an information dialog; with sub VIP
            // alone, deletion goes ahead.
            if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("vip_info", null))) {
                MessageDialog.show((AppCompatActivity) this.getActivity(), "提示", "您的账号存在VIP未取消，注销请您联系人工QQ:12345678 协助您进行账号的数据留存和注销服务。", "确认");
            } else {
                // Confirming shows a loading dialog and, 3000 ms later, overwrites the four
                // account keys with empty or zero values, which the next reloadUser here or in
                // MyFragment reads as logged out with no VIP.
                MessageDialog.show((AppCompatActivity) this.getActivity(), "提示", "确定注销账号吗？注销后您的账号数据将被完全清除。", "确认", "取消").setOnOkButtonClickListener((dialog, v) -> {
                    LoadDialog loadDialog = new LoadDialog(this.getActivity());
                    loadDialog.show();
                    // clear the local account data after a short delay
                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            SPUtils.getInstance().put("isLogin", "");
                            SPUtils.getInstance().put("user_id", 0);
                            SPUtils.getInstance().put("vip_info", "");
                            SPUtils.getInstance().put("sub_vip_info", "");
                            loadDialog.dismiss();
                            ToastUtils.showShort("账号已经注销");
                            UserInfoFragment.this.finish();
                        }
                    }, 3000L);
                    return false;
                }).setOnCancelButtonClickListener((dialog, v) -> {
                    return false;
                });
            }

        });

        this.mBinding.tvLike.setOnClickListener((view) -> {

            // The button label doubles as the VIP state: reloadUser sets "已开通" only when
            // "vip_info" is non-empty, so sub VIP users still reach the purchase call.
            if (this.mBinding.tvLike.getText().equals("已开通")) {
                ToastUtils.showShort("您已经是VIP");
                return;
            }

            // The empty runnable means nothing extra happens here when isThrough invokes it.
            PayHelper.getInstance().isThrough(null, this.context, () -> {
            });
        });
    }

    /**
     * Left empty, since every click on this page is handled by listeners set in initData.
     */
    public void onViewClicked(View view) {
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void Event(VmMessageEvent event) {
        if (ObjectUtils.equals(event.getMessage(), "query_vip")) {
            // Works the same as in MyFragment: it stores the result data or "" under "vip_info",
            // then redraws.
            PayHelper.getInstance().isVIP(null, getActivity(), (isLogin, result) -> {
                if (isLogin) {
                    SPUtils.getInstance().put("vip_info", result.getData());
                } else {
                    SPUtils.getInstance().put("vip_info", "");
                }
                reloadUser();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadUser();
        // Draws from the cache first, then redraws when isVIP calls back. This callback stores
        // nothing itself, so the second draw shows whatever is in SPUtils by then.
        PayHelper.getInstance().isVIP(null, getActivity(), (isLogin, result) -> {
            reloadUser();
        });
    }

    /**
     * Picks the VIP text from "vip_info" or, failing that, "sub_vip_info". A stored value "X%%%Y"
     * is displayed as "X 充值时间：Y"; replace swaps every "%%%" occurrence.
     */
    private void reloadUser() {
        String vip_info = SPUtils.getInstance().getString("vip_info", null);
        // Shown again here, since a page drawn with no VIP cached has hidden them.
        this.mBinding.ivVip.setVisibility(View.VISIBLE);
        this.mBinding.tvVipInfo.setVisibility(View.VISIBLE);
        if (ObjectUtils.isNotEmpty(vip_info)) {

            String vip_time = vip_info.contains("%%%") ? vip_info.replace("%%%", " 充值时间：") : vip_info;
            this.mBinding.tvVipInfo.setText(vip_time);
            this.mBinding.tvLike.setText("已开通");
        } else {
            // Set whenever no full VIP is cached, including the sub-VIP case, which tvLike's click
            // handler relies on.
            this.mBinding.tvLike.setText("开通VIP");
            String sub_vip_info = SPUtils.getInstance().getString("sub_vip_info", null);
            // With neither VIP kind cached, the badge and info text are hidden.
            if (ObjectUtils.isEmpty(sub_vip_info)) {
                this.mBinding.ivVip.setVisibility(View.GONE);
                this.mBinding.tvVipInfo.setVisibility(View.GONE);
            } else {
                // Sub VIP shows its text but keeps the 开通VIP label, so purchase stays available.
                String sub_vip_time = sub_vip_info.contains("%%%") ? sub_vip_info.replace("%%%", " 充值时间：") : sub_vip_info;
                this.mBinding.tvVipInfo.setText(sub_vip_time );
            }
        }

    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
