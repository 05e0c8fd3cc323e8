/*
 * Holds the My tab's views that outside code reads, as final fields that FragmentMyBindingImpl
 * fills once from its mapped slots. It also holds the fragment whose click handler the layout
 * wires up. setFragment is the only way to change that handler, and a change shows on views only
 * at the next rebind, not at once.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.vallanex.scgc.mvvm.fragment.MyFragment;

/**
 * Binding for fragment_my: the views MyFragment reads, and the variable "fragment" whose
 * onViewClicked gets the clicks of the tab's entries.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivHeadImage;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final QMUIFrameLayout layoutVip;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final QMUIFrameLayout userInfoLayout;

    /**
     * Read by the implementation's executeBindings. While it is null, each entry's click listener
     * is null after a rebind.
     */
    protected MyFragment mFragment;

    protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView ivHeadImage, ImageView ivVip, QMUIFrameLayout layoutVip,
                                TextView nickname, QMUIFrameLayout userInfoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHeadImage = ivHeadImage;
        this.ivVip = ivVip;
        this.layoutVip = layoutVip;
        this.nickname = nickname;
        this.userInfoLayout = userInfoLayout;
    }

    public abstract void setFragment(@Nullable MyFragment fragment);
}
