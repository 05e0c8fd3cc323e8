/*
 * Exposes the tab indicator and the pager of the favourites/history layout as public final fields,
 * filled by ActivityStarBindingImpl through the constructor. setFragment lets the activity store
 * itself in mFragment; the Impl decides what setting it does.
 */
package com.vallanex.scgc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.vallanex.scgc.mvvm.act.StarAct;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of activity_star: the favourites/history pager. Its variable is named fragment but holds
 * the activity.
 */
public abstract class ActivityStarBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final QMUIViewPager viewPager;

    /**
     * Last value given to setFragment; null until then.
     */
    protected StarAct mFragment;

    protected ActivityStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MagicIndicator magicIndicator, QMUIViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    public abstract void setFragment(@Nullable StarAct fragment);
}
