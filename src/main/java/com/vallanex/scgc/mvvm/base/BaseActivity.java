/*
 * Gives each screen a common start. It inflates the layout through data binding, registers with
 * EventBus when the class carries @UserEvent, and then lets the subclass wire its views. onDestroy
 * repeats the same annotation check, so registration and unregistration always pair up.
 */
package com.vallanex.scgc.mvvm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.anno.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the content view from getRootViewId() (mBinding stays null for a plain layout), then runs
 * initEvent().
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {
    protected T mBinding;
    protected Context context;
    /**
     * Null on a fresh start and non-null when recreated. It is kept for initEvent, which takes no
     * arguments.
     */
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        context = this;
        // Must run before initEvent, whose findViewById calls need the content view.
        mBinding = DataBindingUtil.setContentView(this, getRootViewId());
        if (getClass().isAnnotationPresent(UserEvent.class)) {
            // EventBus throws here if the class has no @Subscribe method, so an annotated class
            // needs at least one.
            EventBus.getDefault().register(this);
        }
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus drops this screen before the platform
        // tears it down.
        if (getClass().isAnnotationPresent(UserEvent.class)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract int getRootViewId();

    public abstract void initEvent();

    public int getResColor(@ColorRes int id) {
        return ContextCompat.getColor(this, id);
    }

    /**
     * Shows the title in the layout's title bar, whose back arrow closes the screen.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        TextView titleView = findViewById(R.id.title_name_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = findViewById(R.id.title_left_iv);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }
}
