package com.garbenor.laidian;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garbenor.laidian.databinding.ActivityTakeVideoBindingImpl;
import com.garbenor.laidian.databinding.FragmentVideoBeautyBindingImpl;
import com.garbenor.laidian.databinding.FragmentVideoDelayBindingImpl;
import com.garbenor.laidian.databinding.ItemVideoTimeBindingImpl;
import com.garbenor.laidian.databinding.PopupSettingAutoWallPhoneBindingImpl;
import com.garbenor.laidian.databinding.PopupSettingVideoBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYTAKEVIDEO = 1;

  private static final int LAYOUT_FRAGMENTVIDEOBEAUTY = 2;

  private static final int LAYOUT_FRAGMENTVIDEODELAY = 3;

  private static final int LAYOUT_ITEMVIDEOTIME = 4;

  private static final int LAYOUT_POPUPSETTINGAUTOWALLPHONE = 5;

  private static final int LAYOUT_POPUPSETTINGVIDEO = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garbenor.laidian.R.layout.activity_take_video, LAYOUT_ACTIVITYTAKEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garbenor.laidian.R.layout.fragment_video_beauty, LAYOUT_FRAGMENTVIDEOBEAUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garbenor.laidian.R.layout.fragment_video_delay, LAYOUT_FRAGMENTVIDEODELAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garbenor.laidian.R.layout.item_video_time, LAYOUT_ITEMVIDEOTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garbenor.laidian.R.layout.popup_setting_auto_wall_phone, LAYOUT_POPUPSETTINGAUTOWALLPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garbenor.laidian.R.layout.popup_setting_video, LAYOUT_POPUPSETTINGVIDEO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTAKEVIDEO: {
          if ("layout/activity_take_video_0".equals(tag)) {
            return new ActivityTakeVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_take_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOBEAUTY: {
          if ("layout/fragment_video_beauty_0".equals(tag)) {
            return new FragmentVideoBeautyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_beauty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEODELAY: {
          if ("layout/fragment_video_delay_0".equals(tag)) {
            return new FragmentVideoDelayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_delay is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOTIME: {
          if ("layout/item_video_time_0".equals(tag)) {
            return new ItemVideoTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_time is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSETTINGAUTOWALLPHONE: {
          if ("layout/popup_setting_auto_wall_phone_0".equals(tag)) {
            return new PopupSettingAutoWallPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_setting_auto_wall_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSETTINGVIDEO: {
          if ("layout/popup_setting_video_0".equals(tag)) {
            return new PopupSettingVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_setting_video is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "fragments");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_take_video_0", com.garbenor.laidian.R.layout.activity_take_video);
      sKeys.put("layout/fragment_video_beauty_0", com.garbenor.laidian.R.layout.fragment_video_beauty);
      sKeys.put("layout/fragment_video_delay_0", com.garbenor.laidian.R.layout.fragment_video_delay);
      sKeys.put("layout/item_video_time_0", com.garbenor.laidian.R.layout.item_video_time);
      sKeys.put("layout/popup_setting_auto_wall_phone_0", com.garbenor.laidian.R.layout.popup_setting_auto_wall_phone);
      sKeys.put("layout/popup_setting_video_0", com.garbenor.laidian.R.layout.popup_setting_video);
    }
  }
}
