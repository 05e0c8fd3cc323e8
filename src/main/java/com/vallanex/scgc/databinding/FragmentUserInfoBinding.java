/*
 * Exposes the seven account-page views that UserInfoFragment reads, as final fields the
 * implementation fills once. It also keeps a slot for the fragment, whose value changes no view.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallanex.scgc.mvvm.fragment.UserInfoFragment;

/**
 * Binding for fragment_user_info: the views UserInfoFragment reads and the variable "fragment".
 */
public abstract class FragmentUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final TextView serverDeal;
    @NonNull
    public final TextView tvLike;
    @NonNull
    public final TextView tvLogOut;
    @NonNull
    public final TextView tvSign;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView tvVipInfo;

    /**
     * Set by setFragment; null until then.
     */
    protected UserInfoFragment mFragment;

    /**
     * Six of the seven parameters are TextView, so only their order keeps them apart. For example,
     * serverDeal comes from slot 6 and tvVipInfo from slot 2.
     */
    protected FragmentUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView ivVip, TextView serverDeal, TextView tvLike,
                                      TextView tvLogOut, TextView tvSign, TextView tvVersion,
                                      TextView tvVipInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivVip = ivVip;
        this.serverDeal = serverDeal;
        this.tvLike = tvLike;
        this.tvLogOut = tvLogOut;
        this.tvSign = tvSign;
        this.tvVersion = tvVersion;
        this.tvVipInfo = tvVipInfo;
    }

    public abstract void setFragment(@Nullable UserInfoFragment fragment);
}
