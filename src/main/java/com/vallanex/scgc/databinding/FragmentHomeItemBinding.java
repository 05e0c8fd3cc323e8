/*
 * Holds eleven views of one home feed tab as public final fields, among them a SmartRefreshLayout,
 * a RecyclerView, a NestedScrollView, a LoadingView, a VideoView, a CardView, a
 * FloatingActionButton and a SeekBar with two TextViews. FragmentHomeItemBindingImpl finds them by
 * ID and passes them to the constructor. The class declares no data variable, so it stores nothing
 * beyond the views.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mingle.widget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Binding of fragment_home_item: one feed tab with its list, empty view, loading view and player bar.
 */
public abstract class FragmentHomeItemBinding extends ViewDataBinding {
    @NonNull
    public final CardView bottomLayout;
    @NonNull
    public final LoadingView fgLoadView;
    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final FloatingActionButton playFloating;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvTaskList;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SeekBar songProgress;
    @NonNull
    public final TextView tvEnd;
    @NonNull
    public final TextView tvStart;
    @NonNull
    public final VideoView videoView;

    /**
     * Parameters are in alphabetical field order, and the Impl must pass the same views in the
     * same order. Swapping tvEnd and tvStart, both TextViews, would compile but cross the two
     * fields.
     */
    protected FragmentHomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView bottomLayout, LoadingView fgLoadView, LinearLayout llEmpty,
            FloatingActionButton playFloating, SmartRefreshLayout refreshLayout, RecyclerView rvTaskList,
            NestedScrollView scrollView, SeekBar songProgress, TextView tvEnd, TextView tvStart,
            VideoView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.fgLoadView = fgLoadView;
        this.llEmpty = llEmpty;
        this.playFloating = playFloating;
        this.refreshLayout = refreshLayout;
        this.rvTaskList = rvTaskList;
        this.scrollView = scrollView;
        this.songProgress = songProgress;
        this.tvEnd = tvEnd;
        this.tvStart = tvStart;
        this.videoView = videoView;
    }
}
