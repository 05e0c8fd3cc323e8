/*
 * Locates the My tab's 14 views by id, hands five to the abstract parent and keeps slots 1 to 12
 * in an array. Setting the fragment raises a dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and gives every entry the fragment's onViewClicked, or
 * null when there is no fragment.
 */
package com.vallanex.scgc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.fragment.MyFragment;

/**
 * Binding for fragment_my. The layout binds android:onClick="@{fragment::onViewClicked}" on the
 * entries that MyFragment.onViewClicked switches on (slots 1 to 12).
 */
public class FragmentMyBindingImpl extends FragmentMyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root ScrollView; slots 1 to 12 are the clickable entries, 13 is the
        // account block whose visibility MyFragment switches.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_head_image, 1);
        sViewsWithIds.put(R.id.nickname, 2);
        sViewsWithIds.put(R.id.ivVip, 3);
        sViewsWithIds.put(R.id.layoutVip, 4);
        sViewsWithIds.put(R.id.tvUserInfo, 5);
        sViewsWithIds.put(R.id.tvCollect, 6);
        sViewsWithIds.put(R.id.tv_feedback, 7);
        sViewsWithIds.put(R.id.tv_fl, 8);
        sViewsWithIds.put(R.id.tv_privacy, 9);
        sViewsWithIds.put(R.id.tv_privacy_1, 10);
        sViewsWithIds.put(R.id.tv_set, 11);
        sViewsWithIds.put(R.id.tv_share, 12);
        sViewsWithIds.put(R.id.userInfoLayout, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final View[] mClickViews;

    public FragmentMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: 0 for the root plus the 13 ids above. mapBindings returns an array
        // of that size, indexed by the numbers in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's name order, not slot order, so ivVip takes slot 3 and
        // nickname slot 2. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.qmuiteam.qmui.layout.QMUIFrameLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.qmuiteam.qmui.layout.QMUIFrameLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removes the layout's binding tag from the root now that mapping is done.
        this.mboundView0.setTag(null);
        this.mClickViews = new View[12];
        // Slot i+1 goes to index i, so the array holds slots 1 to 12 and leaves out the root and
        // userInfoLayout at slot 13.
        for (int i = 0; i < 12; i++) {
            this.mClickViews[i] = (View) bindings[i + 1];
        }
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        // Makes the first frame bind listeners, which stay null until setFragment.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the fragment variable, 0x2 stands for everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The only variable is set through setFragment; there are no BR ids here.
        return false;
    }

    @Override
    public void setFragment(@Nullable MyFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // The OR keeps any pending 0x2, so construction followed by setFragment(f) leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setFragment that races this
            // run sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyFragment fragment = mFragment;
        // Example: construction gives 0x2 and setFragment(f) adds 0x1. Since 0x3 & 0x3 is nonzero,
        // all twelve entries get the listener. A later setFragment(null) gives 0x1 and clears
        // them.
        if ((dirtyFlags & 0x3L) != 0) {
            View.OnClickListener onViewClicked = fragment == null ? null : fragment::onViewClicked;
            for (View view : mClickViews) {
                view.setOnClickListener(onViewClicked);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
