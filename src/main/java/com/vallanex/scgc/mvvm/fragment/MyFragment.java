/*
 * Shows the "my" page: a header with the login name, avatar and VIP badge, plus menu entries that
 * each open another screen or a share sheet. initData registers the fragment with EventBus and
 * copies binding views into fields, and onDestroy unregisters it. reloadUser redraws the header
 * from the SPUtils keys "isLogin" (user JSON), "vip_info" and "sub_vip_info". It runs on every
 * onResume and after a "query_vip" event has refreshed "vip_info". reloadUser dereferences the
 * view fields, so it depends on initData having filled them first.
 */
package com.vallanex.scgc.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.FragmentMyBinding;
import com.vallanex.scgc.mvvm.act.AccountAct;
import com.vallanex.scgc.mvvm.act.ContentAct;
import com.vallanex.scgc.mvvm.act.FLAct;
import com.vallanex.scgc.mvvm.act.HelpAct;
import com.vallanex.scgc.mvvm.act.LoginActivity;
import com.vallanex.scgc.mvvm.act.PriAct;
import com.vallanex.scgc.mvvm.act.StarAct;
import com.vallanex.scgc.mvvm.act.StatementAct;
import com.vallanex.scgc.mvvm.act.YSSettingAct;
import com.vallanex.scgc.mvvm.base.BaseFragment;
import com.vallanex.scgc.pojo.UserInfoBean;
import com.vallanex.scgc.tools.PayHelper;
import com.vallanex.scgc.tools.ShareUtils;
import com.vallanex.videoengine.model.VmMessageEvent;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment<FragmentMyBinding> {
    /**
     * Binding view shortcuts assigned in initData and read by reloadUser; they stay null until
     * initData runs.
     */
    ImageView ivVip;
    ImageView iv_head_image;
    TextView nickname;
    QMUIFrameLayout layoutVip;
    QMUIFrameLayout userInfoLayout;

    /**
     * The arguments Bundle is empty, so the fragment reads nothing from its arguments.
     */
    public static MyFragment newInstance() {
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getRootViewId() {
        return R.layout.fragment_my;
    }

    /**
     * The EventBus registration here pairs with the unregister in onDestroy, so query_vip events
     * reach the fragment for its whole lifetime.
     */
    public void initData() {
        EventBus.getDefault().register(this);
        // Hands this fragment to the data binding as its fragment variable.
        this.mBinding.setFragment(this);
        this.iv_head_image = this.mBinding.ivHeadImage;
        this.nickname = this.mBinding.nickname;
        this.ivVip = this.mBinding.ivVip;
        this.layoutVip = this.mBinding.layoutVip;
        this.userInfoLayout = this.mBinding.userInfoLayout;
    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall through and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivVip:
            case R.id.iv_head_image:
            case R.id.nickname:
                // Any non-empty "isLogin" string counts as logged in, so the avatar, nickname and
                // badge open AccountAct; otherwise they open LoginActivity.
                if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("isLogin", null))) {
                    this.getActivity().startActivity(new Intent(this.getContext(), AccountAct.class));
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.layoutVip:
                // The runnable only shows the already-VIP toast; PayHelper.isThrough decides
                // whether and when it runs.
                PayHelper.getInstance().isThrough(null, getContext(), new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("您已是VIP");
                    }
                });
                break;
            case R.id.tvCollect:
                ActivityUtils.startActivity(StarAct.class);
                break;
            case R.id.tvUserInfo:
                // ContentAct is opened with the key_fragment extra set to 22.
                Intent intent = new Intent(this.getActivity(), ContentAct.class);
                intent.putExtra("key_fragment", 22);
                this.getActivity().startActivity(intent);
                break;
            case R.id.tv_feedback:
                ActivityUtils.startActivity(HelpAct.class);
                break;
            case R.id.tv_fl:
                ActivityUtils.startActivity(FLAct.class);
                break;
            case R.id.tv_privacy:
                this.getActivity().startActivity(new Intent(this.getContext(), StatementAct.class));
                break;
            case R.id.tv_privacy_1:
                this.getActivity().startActivity(new Intent(this.getContext(), PriAct.class));
                break;
            case R.id.tv_set:
                ActivityUtils.startActivity(YSSettingAct.class);
                break;
            // The share text is built from the app_name string resource plus a fixed download
            // message.
            case R.id.tv_share:
                ShareUtils.shareFile(getActivity(),"快来一起使用" + getContext().getString(R.string.app_name) + "app，下载地址(请用浏览器打开下载):\n" + "https://downloads.example/sp1.apk");
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void Event(VmMessageEvent event) {
        // Only the "query_vip" message is handled; every other VmMessageEvent is ignored.
        if (ObjectUtils.equals(event.getMessage(), "query_vip")) {
            PayHelper.getInstance().isVIP(null, getActivity(), (isLogin, result) -> {
                // An empty string rather than a removed key is stored when the check fails, and
                // reloadUser treats it as "no VIP" because isNotEmpty is false for "".
                if (isLogin) {
                    SPUtils.getInstance().put("vip_info", result.getData());
                } else {
                    SPUtils.getInstance().put("vip_info", "");
                }
                reloadUser();
            });
        }
    }

    public void onResume() {
        super.onResume();
        this.reloadUser();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws the header from stored values only, with no network call. For example, a stored user
     * JSON with "vip_info" = "" and a non-empty "sub_vip_info" shows the name and badge, and shows
     * the purchase entry unless isAudit() is true.
     */
    private void reloadUser() {
        String loginJson = SPUtils.getInstance().getString("isLogin", null);
        Integer defaultHead = R.drawable.ic_launcher;
        // isNotBlank is stricter than the isNotEmpty check in onViewClicked, so a whitespace-only
        // "isLogin" is drawn as logged out here.
        if (StringUtils.isNotBlank(loginJson)) {
            this.userInfoLayout.setVisibility(View.VISIBLE);
            UserInfoBean userInfo = new Gson().fromJson(loginJson, UserInfoBean.class);
            this.nickname.setText(userInfo.getName());
            // the test account always shows the default avatar
            if (!ObjectUtils.equals("测试账号", userInfo.getName())) {
                Glide.with(this.getActivity()).load(userInfo.getHandImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.iv_head_image);
            } else {
                Glide.with(this.getActivity()).load(defaultHead).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.iv_head_image);
            }
        } else {
            this.userInfoLayout.setVisibility(View.GONE);
            this.nickname.setText("登录");
            Glide.with(this.getActivity()).load(defaultHead).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.iv_head_image);
        }

        // A cached full VIP shows the badge and hides the purchase entry. Otherwise the purchase
        // entry shows unless isAudit() is true, and the badge depends only on "sub_vip_info".
        if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("vip_info", null))) {
            this.ivVip.setVisibility(View.VISIBLE);
            this.layoutVip.setVisibility(View.GONE);
        } else {
            if (com.vallanex.sniffing.utils.SPUtils.isAudit()){
                this.layoutVip.setVisibility(View.GONE);
            }else {
                layoutVip.setVisibility(View.VISIBLE);
            }
            if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("sub_vip_info", null))) {
                this.ivVip.setVisibility(View.VISIBLE);
            } else {
                this.ivVip.setVisibility(View.GONE);
            }
        }
        // This check comes last so that it overrides both earlier branches, hiding the user info
        // and purchase areas even for a logged-in VIP.
        if (com.vallanex.sniffing.utils.SPUtils.isAudit()){
            this.userInfoLayout.setVisibility(View.GONE);
            this.layoutVip.setVisibility(View.GONE);
        }
    }
}
