/*
 * Abstract binding for fragment_video_delay holding three final text views and one bindable
 * variable, the VideoDelayFragment. The getter returns whatever a concrete subclass stored in
 * mFragment. The setter is abstract, so storing the value and scheduling any rebind are left to
 * the generated implementation. Static inflate overloads fill in DataBindingUtil's default
 * component and reach ViewDataBinding.inflateInternal with R.layout.fragment_video_delay, while
 * bind wraps an already inflated tree.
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
import com.garbenor.laidian.ui.videoproduce.VideoDelayFragment;

public abstract class FragmentVideoDelayBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDelay3;

  @NonNull
  public final TextView tvDelay6;

  @NonNull
  public final TextView tvDelayNo;

  @Bindable
  protected VideoDelayFragment mFragment;

  /**
   * Only the three delay text views are set here; the fragment arrives later through setFragment,
   * not through the constructor.
   */
  protected FragmentVideoDelayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDelay3, TextView tvDelay6, TextView tvDelayNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDelay3 = tvDelay3;
    this.tvDelay6 = tvDelay6;
    this.tvDelayNo = tvDelayNo;
  }

  /**
   * Abstract so the generated subclass decides how the fragment is stored and bound to the views.
   */
  public abstract void setFragment(@Nullable VideoDelayFragment fragment);

  /**
   * Returns null if setFragment has not been called or was given null.
   */
  @Nullable
  public VideoDelayFragment getFragment() {
    return mFragment;
  }

  /**
   * Inflates with the default component; root supplies layout parameters and receives the tree
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragmentVideoDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_video_delay, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVideoDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoDelayBinding>inflateInternal(inflater, R.layout.fragment_video_delay, root, attachToRoot, component);
  }

  /**
   * With no parent the returned tree is detached, and the fragment variable stays null until
   * setFragment is called.
   */
  @NonNull
  public static FragmentVideoDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_video_delay, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVideoDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoDelayBinding>inflateInternal(inflater, R.layout.fragment_video_delay, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_video_delay; binding does not set the fragment
   * variable.
   */
  public static FragmentVideoDelayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentVideoDelayBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVideoDelayBinding)bind(component, view, R.layout.fragment_video_delay);
  }
}
