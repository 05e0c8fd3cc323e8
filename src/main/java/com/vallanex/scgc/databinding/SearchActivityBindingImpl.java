/*
 * Binds the search screen's layout views to typed fields. A static table maps 26 view ids to slots
 * 1 to 26, `mapBindings` fills a 27-slot array with slot 0 holding the root `LinearLayout`, and
 * the private constructor casts each slot to the matching superclass view field. No layout
 * variables or observable fields are bound, so `setVariable`, `onFieldChange` and
 * `executeBindings` write to no view. The only state is `mDirtyFlags`, guarded by
 * `synchronized(this)`: `invalidateAll` sets it to 1 and `executeBindings` clears it.
 */
package com.vallanex.scgc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallanex.scgc.R;

import org.angmarch.views.NiceSpinner;

public class SearchActivityBindingImpl extends SearchActivityBinding  {

    /**
     * Stays null, so `mapBindings` is given no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; numbering starts at 1
        // because slot 0 is taken by the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line_search, 1);
        sViewsWithIds.put(R.id.btnSearch, 2);
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.iv_search, 4);
        sViewsWithIds.put(R.id.fragmentContent, 5);
        sViewsWithIds.put(R.id.edit_search, 6);
        sViewsWithIds.put(R.id.deleteIV, 7);
        sViewsWithIds.put(R.id.condLayout, 8);
        sViewsWithIds.put(R.id.ac_search_img_spinner, 9);
        sViewsWithIds.put(R.id.ac_search_sx_spinner, 10);
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.llEmpty, 12);
        sViewsWithIds.put(R.id.standbyList, 13);
        sViewsWithIds.put(R.id.acSearchLoadLin, 14);
        sViewsWithIds.put(R.id.acSearchLoadView, 15);
        sViewsWithIds.put(R.id.acSearchDataLin, 16);
        sViewsWithIds.put(R.id.refreshLayout, 17);
        sViewsWithIds.put(R.id.rvTaskList, 18);
        sViewsWithIds.put(R.id.videoView, 19);
        sViewsWithIds.put(R.id.bottomsLayout, 20);
        sViewsWithIds.put(R.id.playsFloating, 21);
        sViewsWithIds.put(R.id.tvName, 22);
        sViewsWithIds.put(R.id.tvSize, 23);
        sViewsWithIds.put(R.id.songProgress, 24);
        sViewsWithIds.put(R.id.tvStartT, 25);
        sViewsWithIds.put(R.id.tvEndT, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SearchActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the array size, slot 0 plus the 26 ids in `sViewsWithIds`, so adding an id there
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private SearchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields. Each cast must follow the superclass
        // constructor's parameter order and use the slot given to that id in `sViewsWithIds`; for
        // example, `bindings[9]` is `ac_search_img_spinner`, cast to `NiceSpinner`.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (NiceSpinner) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (com.mingle.widget.LoadingView) bindings[15]
            , (NiceSpinner) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[21]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.SeekBar) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (xyz.doikki.videoplayer.player.VideoView) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root view with this binding.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind so `executeBindings` runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used, and this assignment replaces whatever value was
                // there.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use; stays true until `executeBindings` resets
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted without being stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, since no view value depends on a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
