/*
 * Concrete binding for the popup that finds its views by id, keeps the root LinearLayout and runs
 * an empty binding pass. The constructor collects all five views in one mapBindings pass, passes
 * the four TextViews to the parent, tags the root and marks the binding dirty. executeBindings
 * then only clears the dirty flags, because it writes no value to any view.
 */
package com.garbenor.laidian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;

public class PopupSettingAutoWallPhoneBindingImpl extends PopupSettingAutoWallPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so these slots
        // run from 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deskTopWallTv, 1);
        sViewsWithIds.put(R.id.iconLockWallTv, 2);
        sViewsWithIds.put(R.id.iconAllWall, 3);
        sViewsWithIds.put(R.id.mCancelTv, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PopupSettingAutoWallPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root at index 0 plus the four TextViews that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PopupSettingAutoWallPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in constructor order, not index order: iconAllWall takes bindings[3]
        // and iconLockWallTv takes bindings[2], matching the id table above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view; setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), the flag not tied to any variable, so a rebind is scheduled
                // even when no variable has been set.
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
        boolean variableSet = true;
        if (com.garbenor.laidian.BR.fragments == variableId) {
            setFragments((com.garbenor.laidian.views.dialog.SettingAutoWallPhonePopupWindow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragments(@Nullable com.garbenor.laidian.views.dialog.SettingAutoWallPhonePopupWindow Fragments) {
        // Only stores the reference: executeBindings reads no variable, so no dirty flag is set
        // and no rebind is requested.
        this.mFragments = Fragments;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views; clearing the flags makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragments
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
