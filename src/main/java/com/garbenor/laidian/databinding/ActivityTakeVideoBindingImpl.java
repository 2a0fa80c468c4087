/*
 * Concrete binding for activity_take_video that finds each view once and passes it to the abstract
 * parent's fields. A static table gives each of 22 view ids a slot from 1 to 22. The constructor
 * asks mapBindings to walk the root and fill a 23-entry array, with slot 0 for the root, then
 * casts the slots by position into the parent constructor. The layout declares no variables or
 * observables, so the single dirty bit only records that a rebind was requested, and
 * executeBindings merely clears it. Each method that touches that bit locks the binding instance.
 */
package com.garbenor.laidian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;

public class ActivityTakeVideoBindingImpl extends ActivityTakeVideoBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers become indexes into the bindings array, so they must stay unique and below
        // the array size given in the constructor. Adding a view means adding an entry here,
        // raising 23 and adding a cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.tv_delay_time, 2);
        sViewsWithIds.put(R.id.bottom_layout, 3);
        sViewsWithIds.put(R.id.tv_progress_time, 4);
        sViewsWithIds.put(R.id.iv_record, 5);
        sViewsWithIds.put(R.id.tv_beautify, 6);
        sViewsWithIds.put(R.id.tv_album, 7);
        sViewsWithIds.put(R.id.v_stroke_picture, 8);
        sViewsWithIds.put(R.id.iv_image, 9);
        sViewsWithIds.put(R.id.iv_del_record, 10);
        sViewsWithIds.put(R.id.iv_over_record, 11);
        sViewsWithIds.put(R.id.tv_video_length, 12);
        sViewsWithIds.put(R.id.rv_filter, 13);
        sViewsWithIds.put(R.id.record_progress_view, 14);
        sViewsWithIds.put(R.id.top_layout, 15);
        sViewsWithIds.put(R.id.iv_close, 16);
        sViewsWithIds.put(R.id.iv_camera_switch, 17);
        sViewsWithIds.put(R.id.right_layout, 18);
        sViewsWithIds.put(R.id.tv_flip, 19);
        sViewsWithIds.put(R.id.tv_filter, 20);
        sViewsWithIds.put(R.id.tv_countdown, 21);
        sViewsWithIds.put(R.id.tv_flashlight, 22);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTakeVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the 22 id slots plus slot 0 for the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityTakeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Each cast takes its slot from the table above:
        // bottom_layout was given 3, so bindings[3] fills bottomLayout, the first view parameter.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (com.tencent.qcloud.ugckit.module.record.RecordProgressView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (cn.sinata.xldutils.view.DinTextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[8]
            , (com.tencent.rtmp.ui.TXCloudVideoView) bindings[1]
            );
        // Slot 0 is the root; the cast requires the layout's top element to be a ConstraintLayout,
        // otherwise construction throws ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on the root, so a
        // later lookup from the root view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which for this binding only clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks this instance, the same lock that hasPendingBindings and executeBindings use, so
        // the flag update cannot interleave with a reset.
        synchronized(this) {
                // A single bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings through the base class instead of running it
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is nonzero from invalidateAll until executeBindings resets it; right after
        // construction, for example, this reports true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored; the method reports true for whatever id
        // it receives.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change here never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write into views; clearing the flag under the lock is the whole
        // rebind, and afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
