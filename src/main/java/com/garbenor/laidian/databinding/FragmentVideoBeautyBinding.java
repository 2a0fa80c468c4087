/*
 * Abstract binding for fragment_video_beauty holding five final view references: three seek bars,
 * a check box and a cancel text view. Its static inflate overloads pass the default component to
 * deprecated versions, which call ViewDataBinding.inflateInternal with
 * R.layout.fragment_video_beauty. The bind methods wrap an already inflated tree through
 * ViewDataBinding.bind. The constructor is called by a concrete subclass such as
 * FragmentVideoBeautyBindingImpl and sets each field exactly once.
 */
package com.garbenor.laidian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.R;

public abstract class FragmentVideoBeautyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSeekBar seekBeauty;

  @NonNull
  public final AppCompatSeekBar seekRuddy;

  @NonNull
  public final AppCompatSeekBar seekWhitening;

  /**
   * Typed CheckBox despite the switch prefix, so code that expects a Switch instance would fail
   * the cast.
   */
  @NonNull
  public final CheckBox switchBeauty;

  @NonNull
  public final TextView tvCancel;

  /**
   * The three seek bars share one type, so passing them out of order compiles but swaps which bar
   * each field refers to; keep the argument order identical to the field list.
   */
  protected FragmentVideoBeautyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSeekBar seekBeauty, AppCompatSeekBar seekRuddy,
      AppCompatSeekBar seekWhitening, CheckBox switchBeauty, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBeauty = seekBeauty;
    this.seekRuddy = seekRuddy;
    this.seekWhitening = seekWhitening;
    this.switchBeauty = switchBeauty;
    this.tvCancel = tvCancel;
  }

  /**
   * Inflates with the default component; root provides layout parameters and receives the tree
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragmentVideoBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_video_beauty, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVideoBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the result always corresponds to fragment_video_beauty.
    return ViewDataBinding.<FragmentVideoBeautyBinding>inflateInternal(inflater, R.layout.fragment_video_beauty, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root to a hierarchy.
   */
  @NonNull
  public static FragmentVideoBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_video_beauty, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVideoBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoBeautyBinding>inflateInternal(inflater, R.layout.fragment_video_beauty, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_video_beauty instead of creating new views.
   */
  public static FragmentVideoBeautyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentVideoBeautyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the lookup is keyed by this layout's id.
    return (FragmentVideoBeautyBinding)bind(component, view, R.layout.fragment_video_beauty);
  }
}
