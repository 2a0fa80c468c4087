package com.garbenor.laidian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;

public abstract class ItemVideoTimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  protected ItemVideoTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static ItemVideoTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_video_time, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemVideoTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideoTimeBinding>inflateInternal(inflater, R.layout.item_video_time, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_video_time, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemVideoTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoTimeBinding>inflateInternal(inflater, R.layout.item_video_time, null, false, component);
  }

  public static ItemVideoTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemVideoTimeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVideoTimeBinding)bind(component, view, R.layout.item_video_time);
  }
}
