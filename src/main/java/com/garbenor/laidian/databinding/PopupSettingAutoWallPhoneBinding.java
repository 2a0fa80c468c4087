/*
 * Describes the popup layout popup_setting_auto_wall_phone as a binding with four TextView fields,
 * passed in through the constructor, and one bindable SettingAutoWallPhonePopupWindow variable.
 * Callers get an instance only through the static inflate or bind methods. The non-deprecated
 * overloads pass DataBindingUtil's default component on to the deprecated ones, which hand the
 * layout id to ViewDataBinding. A concrete subclass decides which view goes into which field and
 * what setFragments does.
 */
package com.garbenor.laidian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;
import com.garbenor.laidian.views.dialog.SettingAutoWallPhonePopupWindow;

public abstract class PopupSettingAutoWallPhoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView deskTopWallTv;

  @NonNull
  public final TextView iconAllWall;

  @NonNull
  public final TextView iconLockWallTv;

  @NonNull
  public final TextView mCancelTv;

  /**
   * Backing field of the "fragments" variable: getFragments returns it as stored, and it stays
   * null until a subclass's setFragments assigns it.
   */
  @Bindable
  protected SettingAutoWallPhonePopupWindow mFragments;

  /**
   * The views arrive already looked up and are kept as given; _localFieldCount is how many
   * observable fields the base class tracks for this binding.
   */
  protected PopupSettingAutoWallPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView deskTopWallTv, TextView iconAllWall, TextView iconLockWallTv,
      TextView mCancelTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deskTopWallTv = deskTopWallTv;
    this.iconAllWall = iconAllWall;
    this.iconLockWallTv = iconLockWallTv;
    this.mCancelTv = mCancelTv;
  }

  public abstract void setFragments(@Nullable SettingAutoWallPhonePopupWindow fragments);

  @Nullable
  public SettingAutoWallPhonePopupWindow getFragments() {
    return mFragments;
  }

  @NonNull
  public static PopupSettingAutoWallPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params; when it is true, the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_setting_auto_wall_phone, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupSettingAutoWallPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupSettingAutoWallPhoneBinding>inflateInternal(inflater, R.layout.popup_setting_auto_wall_phone, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSettingAutoWallPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_setting_auto_wall_phone, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupSettingAutoWallPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the returned root gets no layout params from a container and
    // is not added to any view.
    return ViewDataBinding.<PopupSettingAutoWallPhoneBinding>inflateInternal(inflater, R.layout.popup_setting_auto_wall_phone, null, false, component);
  }

  public static PopupSettingAutoWallPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PopupSettingAutoWallPhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a popup_setting_auto_wall_phone layout.
    return (PopupSettingAutoWallPhoneBinding)bind(component, view, R.layout.popup_setting_auto_wall_phone);
  }
}
