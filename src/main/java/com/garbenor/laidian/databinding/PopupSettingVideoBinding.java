/*
 * Declares the typed view holder for the popup_setting_video layout. It exposes seven of the
 * layout's views as final fields and keeps the SettingVideoPop variable that drives the click
 * wiring. Every inflate or bind overload passes R.layout.popup_setting_video to ViewDataBinding's
 * inflateInternal or bind, which builds the concrete subclass. Click handlers appear on the views
 * only after a fragment is supplied through setFragment.
 */
package com.garbenor.laidian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;
import com.garbenor.laidian.views.dialog.SettingVideoPop;

public abstract class PopupSettingVideoBinding extends ViewDataBinding {
  @NonNull
  public final TextView mAutoWallTv;

  @NonNull
  public final TextView mCancelTv;

  @NonNull
  public final TextView mComeCallTv;

  @NonNull
  public final View mDivideV;

  @NonNull
  public final FrameLayout mRootView;

  @NonNull
  public final TextView mTitleTv;

  @NonNull
  public final TextView mToTelegramTv;

  /**
   * Returned by getFragment and written by setFragment in the shown subclass, so it stays null
   * until a fragment is supplied.
   */
  @Bindable
  protected SettingVideoPop mFragment;

  protected PopupSettingVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mAutoWallTv, TextView mCancelTv, TextView mComeCallTv, View mDivideV,
      FrameLayout mRootView, TextView mTitleTv, TextView mToTelegramTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mAutoWallTv = mAutoWallTv;
    this.mCancelTv = mCancelTv;
    this.mComeCallTv = mComeCallTv;
    this.mDivideV = mDivideV;
    this.mRootView = mRootView;
    this.mTitleTv = mTitleTv;
    this.mToTelegramTv = mToTelegramTv;
  }

  /**
   * Implementations store the fragment and schedule a rebind; passing null detaches every click
   * handler at the next rebind.
   */
  public abstract void setFragment(@Nullable SettingVideoPop fragment);

  @Nullable
  public SettingVideoPop getFragment() {
    return mFragment;
  }

  @NonNull
  public static PopupSettingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. When attachToRoot is true the inflated tree is
    // added to root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupSettingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupSettingVideoBinding>inflateInternal(inflater, R.layout.popup_setting_video, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSettingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupSettingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned root view is detached and
    // gets no parent layout parameters.
    return ViewDataBinding.<PopupSettingVideoBinding>inflateInternal(inflater, R.layout.popup_setting_video, null, false, component);
  }

  public static PopupSettingVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupSettingVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an inflated popup_setting_video layout; the layout
    // id tells the library which binding to build for it.
    return (PopupSettingVideoBinding)bind(component, view, R.layout.popup_setting_video);
  }
}
