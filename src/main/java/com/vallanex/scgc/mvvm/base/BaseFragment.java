/*
 * Builds each fragment's view from a data binding layout and calls initData once the view exists.
 * For @UserEvent classes, EventBus registration spans onCreate to onDestroy, the fragment's
 * lifetime rather than its view's. A subscriber can therefore get events while no view exists and
 * mBinding still holds the last one.
 */
package com.vallanex.scgc.mvvm.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.vallanex.scgc.mvvm.base.anno.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates the binding of getRootViewId() and runs initData() each time the view is built.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {
    protected T mBinding;
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(UserEvent.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // getRootViewId must name a data binding layout; otherwise inflate returns null and
        // getRoot throws. Passing false leaves adding the view to the fragment manager.
        mBinding = DataBindingUtil.inflate(inflater, getRootViewId(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is rebuilt, for example when the fragment comes back from the
        // back stack.
        initData();
    }

    @Override
    public void onDestroy() {
        if (getClass().isAnnotationPresent(UserEvent.class)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract int getRootViewId();

    public abstract void initData();

    public Intent getIntent() {
        // Valid only while attached, since getActivity is null otherwise.
        return getActivity().getIntent();
    }

    public void finish() {
        getActivity().finish();
    }
}
