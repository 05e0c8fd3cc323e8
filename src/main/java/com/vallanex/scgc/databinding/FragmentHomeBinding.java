/*
 * Holds eleven views of the home layout as public final fields: an AppBarLayout and a
 * CollapsingToolbarLayout, a Toolbar, a NiceSpinner, the search EditText, three ImageViews, a
 * TextView, the MagicIndicator tab strip and a MorePreloadViewPager. FragmentHomeBindingImpl finds
 * them by ID and hands them to the constructor. setFragment is left to the Impl, which keeps the
 * HomeFragment in mFragment.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallanex.scgc.mvvm.fragment.HomeFragment;
import com.vallanex.scgc.view.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.angmarch.views.NiceSpinner;

/**
 * Binding of fragment_home: the collapsing header with the search bar, the tab strip and the pager.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final NiceSpinner acSearchImgSpinner;
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final EditText editSearch;
    @NonNull
    public final ImageView fgIndexIv;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final MorePreloadViewPager viewPager;

    /**
     * The fragment last passed to setFragment; null before any call.
     */
    protected HomeFragment mFragment;

    /**
     * Parameters run alphabetically by field name, not in layout order. The Impl's super call must
     * keep this order: the three ImageViews (fgIndexIv, ivBack, ivSearch) would still compile if
     * swapped, but would end up in the wrong fields.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NiceSpinner acSearchImgSpinner, AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
            EditText editSearch, ImageView fgIndexIv, ImageView ivBack, ImageView ivSearch,
            MagicIndicator magicIndicator, Toolbar toolbar, TextView tvTitle, MorePreloadViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acSearchImgSpinner = acSearchImgSpinner;
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.editSearch = editSearch;
        this.fgIndexIv = fgIndexIv;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.magicIndicator = magicIndicator;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    public abstract void setFragment(@Nullable HomeFragment fragment);
}
