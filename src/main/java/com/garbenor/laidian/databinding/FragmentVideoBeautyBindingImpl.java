/*
 * Concrete binding for fragment_video_beauty that finds five views once and hands them to the
 * parent's final fields. A static table gives each view id a slot from 1 to 5, and mapBindings
 * fills a six-entry array whose slot 0 is the root. The private constructor then casts those slots
 * by position into the parent constructor. With no variables or observables, the one dirty bit
 * only records a requested rebind, and executeBindings clears it under the instance lock.
 */
package com.garbenor.laidian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;

public class FragmentVideoBeautyBindingImpl extends FragmentVideoBeautyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_beauty, 1);
        // This id comes from the ugckit library's R class rather than the app's, so the layout's
        // cancel view must use that library id or mapBindings leaves slot 2 empty.
        sViewsWithIds.put(com.tencent.qcloud.ugckit.R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.seek_beauty, 3);
        sViewsWithIds.put(R.id.seek_whitening, 4);
        sViewsWithIds.put(R.id.seek_ruddy, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentVideoBeautyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the five id slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentVideoBeautyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched by number, not by their order in the table: seek_whitening got 4 and
        // seek_ruddy got 5, so bindings[5] fills seekRuddy and bindings[4] fills seekWhitening.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[4]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root of this layout must be a LinearLayout, otherwise the cast throws
        // ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later lookups from that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variables exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; every id is reported as accepted because the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag is the whole rebind, since no expressions write to views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
