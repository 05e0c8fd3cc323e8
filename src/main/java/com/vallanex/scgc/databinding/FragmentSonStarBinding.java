/*
 * Exposes the five views of a favourites or history page as final fields that
 * FragmentSonStarBindingImpl sets once from its mapped slots. The layout has no variables, so
 * nothing here changes after construction.
 */
package com.vallanex.scgc.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of fragment_son_star: one page of favourites or history.
 */
public abstract class FragmentSonStarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout animationView;
    @NonNull
    public final FloatingActionButton btnClear;
    @NonNull
    public final CoordinatorLayout coor;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final RecyclerView rvTaskList;

    /**
     * Parameters come in name order. animationView and llContent are both LinearLayout, so passing
     * them swapped would still compile and bind the wrong views.
     */
    protected FragmentSonStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout animationView, FloatingActionButton btnClear, CoordinatorLayout coor,
            LinearLayout llContent, RecyclerView rvTaskList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.btnClear = btnClear;
        this.coor = coor;
        this.llContent = llContent;
        this.rvTaskList = rvTaskList;
    }
}
