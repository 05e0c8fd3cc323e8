/*
 * Holds the search screen's views as 26 final fields, set once by a subclass constructor and never
 * reassigned. They include two NiceSpinner dropdowns, a SmartRefreshLayout, two RecyclerViews, a
 * NestedScrollView, a SeekBar and the video player library's VideoView. Code using this binding
 * therefore depends on those libraries as well as on the platform widgets.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import org.angmarch.views.NiceSpinner;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Binding of search_activity: the 26 views with ids, in the order SearchActivityBindingImpl passes
 * them. The layout declares no variables.
 */
public abstract class SearchActivityBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout acSearchDataLin;
    @NonNull
    public final NiceSpinner acSearchImgSpinner;
    @NonNull
    public final LinearLayout acSearchLoadLin;
    /**
     * Animated loading indicator from the mingle widget library. The binding only stores it, so
     * showing or hiding it is up to the screen.
     */
    @NonNull
    public final LoadingView acSearchLoadView;
    @NonNull
    public final NiceSpinner acSearchSxSpinner;
    @NonNull
    public final CardView bottomsLayout;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView btnSearch;
    @NonNull
    public final LinearLayout condLayout;
    @NonNull
    public final ImageView deleteIV;
    /**
     * Platform EditText. The binding sets no listener on it, so reading its text is up to the code
     * holding the binding.
     */
    @NonNull
    public final EditText editSearch;
    @NonNull
    public final FrameLayout fragmentContent;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final RelativeLayout lineSearch;
    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final FloatingActionButton playsFloating;
    /**
     * SmartRefreshLayout for pull-to-refresh. The binding only holds it, so refresh and load-more
     * callbacks must be set by the screen.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvTaskList;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Nothing here sets the SeekBar's range or change listener.
     */
    @NonNull
    public final SeekBar songProgress;
    @NonNull
    public final RecyclerView standbyList;
    @NonNull
    public final TextView tvEndT;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvStartT;
    /**
     * Player view. The binding stores it and calls nothing on it, so starting, pausing and
     * releasing playback are the screen's job.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * Parameters are in name order, matching the fields above. Several share a type, such as the
     * four TextViews tvEndT, tvName, tvSize and tvStartT in a row, so a caller passing them out of
     * order still compiles but binds the wrong views.
     */
    protected SearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout acSearchDataLin, NiceSpinner acSearchImgSpinner, LinearLayout acSearchLoadLin,
            LoadingView acSearchLoadView, NiceSpinner acSearchSxSpinner, CardView bottomsLayout,
            ImageView btnBack, TextView btnSearch, LinearLayout condLayout, ImageView deleteIV,
            EditText editSearch, FrameLayout fragmentContent, ImageView ivSearch, RelativeLayout lineSearch,
            LinearLayout llEmpty, FloatingActionButton playsFloating, SmartRefreshLayout refreshLayout,
            RecyclerView rvTaskList, NestedScrollView scrollView, SeekBar songProgress,
            RecyclerView standbyList, TextView tvEndT, TextView tvName, TextView tvSize, TextView tvStartT,
            VideoView videoView) {
        // _localFieldCount sizes the parent's table of observable-field listeners.
        super(_bindingComponent, _root, _localFieldCount);
        this.acSearchDataLin = acSearchDataLin;
        this.acSearchImgSpinner = acSearchImgSpinner;
        this.acSearchLoadLin = acSearchLoadLin;
        this.acSearchLoadView = acSearchLoadView;
        this.acSearchSxSpinner = acSearchSxSpinner;
        this.bottomsLayout = bottomsLayout;
        this.btnBack = btnBack;
        this.btnSearch = btnSearch;
        this.condLayout = condLayout;
        this.deleteIV = deleteIV;
        this.editSearch = editSearch;
        this.fragmentContent = fragmentContent;
        this.ivSearch = ivSearch;
        this.lineSearch = lineSearch;
        this.llEmpty = llEmpty;
        this.playsFloating = playsFloating;
        this.refreshLayout = refreshLayout;
        this.rvTaskList = rvTaskList;
        this.scrollView = scrollView;
        this.songProgress = songProgress;
        this.standbyList = standbyList;
        this.tvEndT = tvEndT;
        this.tvName = tvName;
        this.tvSize = tvSize;
        this.tvStartT = tvStartT;
        this.videoView = videoView;
    }
}
