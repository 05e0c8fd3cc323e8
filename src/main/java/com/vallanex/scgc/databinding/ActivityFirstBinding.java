package com.vallanex.scgc.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the splash layout activity_first; the screen reads no views from it.
 */
public abstract class ActivityFirstBinding extends ViewDataBinding {

    protected ActivityFirstBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
