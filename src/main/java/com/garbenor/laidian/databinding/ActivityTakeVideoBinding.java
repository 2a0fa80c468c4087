/*
 * Abstract view holder for the activity_take_video layout, exposing 22 final non-null view
 * references and static factories that create or attach a binding. Each inflate overload without a
 * component argument forwards to its deprecated twin with DataBindingUtil's default component, and
 * that twin calls ViewDataBinding.inflateInternal with R.layout.activity_take_video. The bind
 * methods follow the same pattern through ViewDataBinding.bind. The data binding library picks the
 * concrete subclass for that layout id, such as ActivityTakeVideoBindingImpl, and its constructor
 * fills these fields once; because they are final they never change afterwards.
 */
package com.garbenor.laidian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.view.DinTextView;

import com.garbenor.laidian.R;
import com.tencent.qcloud.ugckit.module.record.RecordProgressView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Callers can hold this abstract type, so their code depends only on the view fields declared
 * here.
 */
public abstract class ActivityTakeVideoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDelRecord;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOverRecord;

  @NonNull
  public final ImageView ivRecord;

  /**
   * A custom view from the ugckit record module rather than an Android widget, so its methods come
   * from that library.
   */
  @NonNull
  public final RecordProgressView recordProgressView;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * It carries the tv prefix but is typed ConstraintLayout, so it has no setText; handle it as a
   * container.
   */
  @NonNull
  public final ConstraintLayout tvAlbum;

  @NonNull
  public final TextView tvBeautify;

  @NonNull
  public final TextView tvCountdown;

  /**
   * Typed DinTextView from the cn.sinata.xldutils view package rather than a plain TextView.
   */
  @NonNull
  public final DinTextView tvDelayTime;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvFlashlight;

  @NonNull
  public final TextView tvFlip;

  @NonNull
  public final TextView tvProgressTime;

  @NonNull
  public final TextView tvVideoLength;

  /**
   * A plain View with no widget type, so only generic View calls such as visibility or background
   * apply.
   */
  @NonNull
  public final View vStrokePicture;

  /**
   * Typed as the Tencent rtmp library's TXCloudVideoView rather than a plain View.
   */
  @NonNull
  public final TXCloudVideoView videoView;

  /**
   * The parameters follow the same order as the fields, and the subclass passes its view array
   * entries by position. Several share a type, such as the six ImageViews, so swapping two of them
   * would still compile but would wire the wrong views.
   */
  protected ActivityTakeVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, ImageView ivCameraSwitch, ImageView ivClose,
      ImageView ivDelRecord, ImageView ivImage, ImageView ivOverRecord, ImageView ivRecord,
      RecordProgressView recordProgressView, ConstraintLayout rightLayout, RecyclerView rvFilter,
      ConstraintLayout topLayout, ConstraintLayout tvAlbum, TextView tvBeautify,
      TextView tvCountdown, DinTextView tvDelayTime, TextView tvFilter, TextView tvFlashlight,
      TextView tvFlip, TextView tvProgressTime, TextView tvVideoLength, View vStrokePicture,
      TXCloudVideoView videoView) {
    // _localFieldCount tells the base class how many observable local fields to track;
    // ActivityTakeVideoBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivClose = ivClose;
    this.ivDelRecord = ivDelRecord;
    this.ivImage = ivImage;
    this.ivOverRecord = ivOverRecord;
    this.ivRecord = ivRecord;
    this.recordProgressView = recordProgressView;
    this.rightLayout = rightLayout;
    this.rvFilter = rvFilter;
    this.topLayout = topLayout;
    this.tvAlbum = tvAlbum;
    this.tvBeautify = tvBeautify;
    this.tvCountdown = tvCountdown;
    this.tvDelayTime = tvDelayTime;
    this.tvFilter = tvFilter;
    this.tvFlashlight = tvFlashlight;
    this.tvFlip = tvFlip;
    this.tvProgressTime = tvProgressTime;
    this.tvVideoLength = tvVideoLength;
    this.vStrokePicture = vStrokePicture;
    this.videoView = videoView;
  }

  /**
   * Uses the default binding component; root supplies layout parameters and, when attachToRoot is
   * true, also receives the inflated tree.
   */
  @NonNull
  public static ActivityTakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_take_video, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityTakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this factory can only produce a binding for activity_take_video.
    return ViewDataBinding.<ActivityTakeVideoBinding>inflateInternal(inflater, R.layout.activity_take_video, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout_* attributes are not resolved against a container;
   * prefer the three-argument overload when a parent exists.
   */
  @NonNull
  public static ActivityTakeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_take_video, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityTakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the tree comes back detached and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<ActivityTakeVideoBinding>inflateInternal(inflater, R.layout.activity_take_video, null, false, component);
  }

  /**
   * For a view already inflated from activity_take_video, for example by setContentView; it wraps
   * that tree instead of inflating a new one.
   */
  public static ActivityTakeVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityTakeVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by R.layout.activity_take_video, which resolves
    // to a subclass of this type.
    return (ActivityTakeVideoBinding)bind(component, view, R.layout.activity_take_video);
  }
}
