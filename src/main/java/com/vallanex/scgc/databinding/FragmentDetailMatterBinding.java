/*
 * Holds twelve views of the item detail layout as public final fields, among them an
 * android.webkit.WebView, an ExoPlayer PlayerView and a LoadingView.
 * FragmentDetailMatterBindingImpl finds each view by ID and passes it to the constructor, whose
 * parameters run in alphabetical name order rather than layout order. setFragment is left to the
 * Impl, which keeps the DetailMatterFragment in mFragment.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mingle.widget.LoadingView;
import com.vallanex.scgc.mvvm.fragment.DetailMatterFragment;

/**
 * Binding of fragment_detail_matter: the item detail screen, with the variable fragment.
 */
public abstract class FragmentDetailMatterBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnDown;
    @NonNull
    public final ImageView collectIv;
    @NonNull
    public final LinearLayout collectLin;
    @NonNull
    public final LoadingView fgDetailLoadView;
    @NonNull
    public final ImageView matterIv;
    @NonNull
    public final WebView playWb;
    @NonNull
    public final PlayerView player1;
    @NonNull
    public final ImageView playerPre;
    @NonNull
    public final TextView reportTv;
    @NonNull
    public final ImageView titleLeftIv;
    @NonNull
    public final TextView titleNameTv;
    @NonNull
    public final TextView tvFl;

    /**
     * Holds the fragment given to setFragment; null before that.
     */
    protected DetailMatterFragment mFragment;

    /**
     * The parameter order must match the Impl's super call argument for argument. If two
     * ImageViews or two TextViews were swapped, the code would still compile and the views would
     * land in the wrong fields.
     */
    protected FragmentDetailMatterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView btnDown, ImageView collectIv, LinearLayout collectLin, LoadingView fgDetailLoadView,
            ImageView matterIv, WebView playWb, PlayerView player1, ImageView playerPre, TextView reportTv,
            ImageView titleLeftIv, TextView titleNameTv, TextView tvFl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDown = btnDown;
        this.collectIv = collectIv;
        this.collectLin = collectLin;
        this.fgDetailLoadView = fgDetailLoadView;
        this.matterIv = matterIv;
        this.playWb = playWb;
        this.player1 = player1;
        this.playerPre = playerPre;
        this.reportTv = reportTv;
        this.titleLeftIv = titleLeftIv;
        this.titleNameTv = titleNameTv;
        this.tvFl = tvFl;
    }

    public abstract void setFragment(@Nullable DetailMatterFragment fragment);
}
