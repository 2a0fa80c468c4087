/*
 * Turns the popup_setting_video view tree into a binding that routes four text views' clicks to
 * methods on a SettingVideoPop. The constructor collects the views into an indexed array and marks
 * everything dirty. setFragment stores the fragment and raises a dirty bit, and executeBindings
 * later consumes the bits under a lock. When a fragment is present, executeBindings points four
 * cached listener holders at it and sets them on the views; when the fragment is null, it sets
 * null listeners. Each holder only forwards the clicked view to one fragment method.
 */
package com.garbenor.laidian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;

public class PopupSettingVideoBindingImpl extends PopupSettingVideoBinding {

  /**
   * No other layouts are included, so mapBindings has no nested bindings to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps the three views that carry ids to slots 5, 6 and 7 of the bindings array; the root and
    // the four clickable views in slots 0 to 4 are found by their binding tags instead.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.mTitleTv, 5);
    sViewsWithIds.put(R.id.mDivideV, 6);
    sViewsWithIds.put(R.id.mRootView, 7);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;
  // variables
  private OnClickListenerImpl comeCallListener;
  /**
   * These holders, with comeCallListener above, are created on the first rebind that has a
   * fragment and are then reused, each repointed through setValue.
   */
  private OnClickListenerImpl1 autoWallListener;
  private OnClickListenerImpl2 cancelListener;
  private OnClickListenerImpl3 toTelegramListener;

  // Dirty flags
  private long mDirtyFlags = -1L;

  public PopupSettingVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects the layout's views into an array of 8 slots, one per bound view, before delegating
    // to the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private PopupSettingVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order fixes which view lands in which field: 1 is mComeCallTv, 2 mToTelegramTv, 3
    // mAutoWallTv, 4 mCancelTv, 5 mTitleTv, 6 mDivideV, 7 mRootView, and 0 is the root read below.
    // The zero means no observed fields, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[1]
      , (android.view.View) bindings[6]
      , (android.widget.FrameLayout) bindings[7]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[2]
      );
    // Clears the binding tags that were used to find these views.
    this.mAutoWallTv.setTag(null);
    this.mCancelTv.setTag(null);
    this.mComeCallTv.setTag(null);
    this.mToTelegramTv.setTag(null);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings runs even if setFragment is never
    // called; until a fragment arrives, that pass leaves all four views without listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. Bit 0x2 means a full refresh, and executeBindings tests the
        // mask 0x3, so either this bit or setFragment's 0x1 triggers the listener pass.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Non-zero flags mean a rebind was requested but executeBindings has not yet consumed the
      // flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (com.garbenor.laidian.BR.fragment == variableId) {
      setFragment((com.garbenor.laidian.views.dialog.SettingVideoPop) variable);
    }
    else {
      // Unknown variable ids give false, so callers can tell that the layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  public void setFragment(@Nullable com.garbenor.laidian.views.dialog.SettingVideoPop Fragment) {
    // The fragment is stored before bit 0x1 is raised. The rebind reads mFragment later, so the
    // latest value set wins.
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.garbenor.laidian.BR.fragment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Snapshotting and clearing under one lock means a setFragment arriving mid-rebind raises a
      // fresh bit and schedules another pass instead of being lost.
      mDirtyFlags = 0;
    }
    com.garbenor.laidian.views.dialog.SettingVideoPop fragment = mFragment;
    android.view.View.OnClickListener fragmentOnIncomeTelegramClick = null;
    android.view.View.OnClickListener fragmentOnAutoWallWrapper = null;
    android.view.View.OnClickListener fragmentOnCancelClick = null;
    android.view.View.OnClickListener fragmentOnToTelegramsClick = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null fragment all four locals stay null. For example, after
            // setFragment(null), 0x1 & 0x3 is 1, so the block below runs and removes every click
            // handler.
            if (fragment != null) {
                // read fragment::onIncomeTelegramClick
                fragmentOnIncomeTelegramClick = (((comeCallListener == null) ? (comeCallListener = new OnClickListenerImpl()) : comeCallListener).setValue(fragment));
                // read fragment::onAutoWallWrapper
                fragmentOnAutoWallWrapper = (((autoWallListener == null) ? (autoWallListener = new OnClickListenerImpl1()) : autoWallListener).setValue(fragment));
                // read fragment::onCancelClick
                fragmentOnCancelClick = (((cancelListener == null) ? (cancelListener = new OnClickListenerImpl2()) : cancelListener).setValue(fragment));
                // read fragment::onToTelegramsClick
                fragmentOnToTelegramsClick = (((toTelegramListener == null) ? (toTelegramListener = new OnClickListenerImpl3()) : toTelegramListener).setValue(fragment));
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            this.mAutoWallTv.setOnClickListener(fragmentOnAutoWallWrapper);
            this.mCancelTv.setOnClickListener(fragmentOnCancelClick);
            this.mComeCallTv.setOnClickListener(fragmentOnIncomeTelegramClick);
            this.mToTelegramTv.setOnClickListener(fragmentOnToTelegramsClick);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.garbenor.laidian.views.dialog.SettingVideoPop value;
        /**
         * Repoints the shared holder at the fragment and returns it; a null value yields null, so
         * the view would get no listener.
         */
        public OnClickListenerImpl setValue(com.garbenor.laidian.views.dialog.SettingVideoPop value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // A holder is attached to a view only after setValue received a non-null fragment, so
            // value is set whenever this runs.
            value.onIncomeTelegramClick(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onAutoWallWrapper.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.garbenor.laidian.views.dialog.SettingVideoPop value;
        public OnClickListenerImpl1 setValue(com.garbenor.laidian.views.dialog.SettingVideoPop value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onAutoWallWrapper(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onCancelClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.garbenor.laidian.views.dialog.SettingVideoPop value;
        public OnClickListenerImpl2 setValue(com.garbenor.laidian.views.dialog.SettingVideoPop value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCancelClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onToTelegramsClick.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.garbenor.laidian.views.dialog.SettingVideoPop value;
        public OnClickListenerImpl3 setValue(com.garbenor.laidian.views.dialog.SettingVideoPop value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onToTelegramsClick(arg0);
        }
    }
}
