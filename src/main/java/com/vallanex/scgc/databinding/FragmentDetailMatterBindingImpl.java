/*
 * Binds the detail layout. mapBindings fills 13 slots, the root in slot 0 and the twelve ID'd
 * views in slots 1 to 12, and the private constructor passes them up in the parent's parameter
 * order. The layout has no expressions, so the single dirty bit only marks that a rebind is due,
 * and executeBindings just clears it. setVariable picks out the fragment variable by its type, and
 * setFragment only stores it.
 */
package com.vallanex.scgc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.fragment.DetailMatterFragment;

/**
 * Binding of the detail layout. The fragment variable binds no expression in the layout (the
 * fragment wires its own listeners), so setFragment only stores it.
 */
public class FragmentDetailMatterBindingImpl extends FragmentDetailMatterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout; the 12 IDs fill slots 1 to 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_left_iv, 1);
        sViewsWithIds.put(R.id.title_name_tv, 2);
        sViewsWithIds.put(R.id.matterIv, 3);
        sViewsWithIds.put(R.id.player1, 4);
        sViewsWithIds.put(R.id.playerPre, 5);
        sViewsWithIds.put(R.id.playWb, 6);
        sViewsWithIds.put(R.id.fgDetailLoadView, 7);
        sViewsWithIds.put(R.id.reportTv, 8);
        sViewsWithIds.put(R.id.tv_fl, 9);
        sViewsWithIds.put(R.id.collectLin, 10);
        sViewsWithIds.put(R.id.collectIv, 11);
        sViewsWithIds.put(R.id.btnDown, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDetailMatterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root plus the twelve IDs. An ID added to sViewsWithIds needs this count raised
        // and its slot read from the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentDetailMatterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot goes to the parameter for the same view: slot 12 (btnDown) comes first and
        // slot 9 (tv_fl) comes last. A cast throws ClassCastException if the layout holds another
        // view type at that ID.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.mingle.widget.LoadingView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.webkit.WebView) bindings[6]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests the first rebind, replacing the all-ones start value of
        // mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is due: true after the constructor or invalidateAll, false
            // once executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The app has no BR class, so the one variable is recognised by its type.
        boolean variableSet = true;
        // variableId is not looked at. A DetailMatterFragment is stored and true is returned,
        // while null or any other type returns false and leaves mFragment unchanged.
        if (variable instanceof DetailMatterFragment) {
            setFragment((DetailMatterFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable DetailMatterFragment fragment) {
        // Only stores the value; it sets no dirty bit and calls no requestRebind, because no view
        // reads it.
        this.mFragment = fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
