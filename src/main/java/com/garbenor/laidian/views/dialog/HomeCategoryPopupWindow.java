/*
 * Top-anchored category picker that shows video classes in a three-column grid.
 * getVideoClassListData observes the class list from HomeRequest, copies it into the list backing
 * the adapter, selects the first entry and hands the data to the optional OnCategoryCallback.
 * Tapping an item makes it the only selected entry, reports its position and dismisses, and
 * setTabBackgroundUI applies a selection chosen elsewhere. The popup is built with clipping
 * disabled and dims the activity while shown.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.BaseActivity;
import cn.sinata.xldutils.adapter.BaseRecyclerAdapter;
import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.HomeCategoryAdapter;
import com.garbenor.laidian.callback.OnCategoryCallback;
import com.garbenor.laidian.network.entity.VideoClassListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页分类选择的PopupWindow
 */
public class HomeCategoryPopupWindow extends BasePopupWindow {

    /**
     * These fields are filled by initView during the base constructor, so they must keep no
     * initializer, because one would overwrite them when the subclass initializers run.
     */
    private RecyclerView mCategoryTypeRv;
    private HomeCategoryAdapter mHomeCategoryAdapter;
    private List<VideoClassListBean> mVideoClassListBeans;
    private OnCategoryCallback onCategoryCallback;
    /**
     * Assigned only after the base constructor, including initView, has finished. It is the
     * context passed to HomeRequest.
     */
    private BaseActivity activity;

    public HomeCategoryPopupWindow(Context context) {
        super(context, true);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_home_category;
    }

    @Override
    public int setAnimationStyle() {
        return R.style.popupAnimationFromTop;
    }

    @Override
    public void initView(View view) {
        ImageView closeIv = view.findViewById(R.id.mCloseIv);
        mCategoryTypeRv = view.findViewById(R.id.mCategoryTypeRv);
        initRecyclerView();
        closeIv.setOnClickListener(v -> dismiss());
    }

    public void showPopupWindow() {
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.TOP, 0, 0);
    }

    /**
     * 获取页签名和类型
     */
    public void getVideoClassListData(LifecycleOwner owner) {
        HomeRequest.INSTANCE.getVideoClassList(activity).observe(owner, new Observer<List<VideoClassListBean>>() {
            @Override
            public void onChanged(List<VideoClassListBean> videoClassListBeans) {
                // A null or empty result leaves the current categories and selection untouched and
                // does not notify the callback.
                if (videoClassListBeans != null && videoClassListBeans.size() > 0) {
                    mVideoClassListBeans.clear();
                    mVideoClassListBeans.addAll(videoClassListBeans);
                    //默认选中第一个页签
                    VideoClassListBean videoClassListBean = mVideoClassListBeans.get(0);
                    videoClassListBean.setSelected(true);
                    mVideoClassListBeans.set(0, videoClassListBean);
                    mHomeCategoryAdapter.notifyDataSetChanged();
                    if (onCategoryCallback != null) {
                        onCategoryCallback.onCategoryData(videoClassListBeans);
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        if (mVideoClassListBeans == null) {
            mVideoClassListBeans = new ArrayList<>();
        }
        if (mHomeCategoryAdapter == null) {
            mHomeCategoryAdapter = new HomeCategoryAdapter((ArrayList<VideoClassListBean>) mVideoClassListBeans);
        }
        mCategoryTypeRv.addItemDecoration(new CommonItemDecoration(ScreenUtilKt.dp(34),
                0, ScreenUtilKt.dp(21), ScreenUtilKt.dp(21), ScreenUtilKt.dp(22), ScreenUtilKt.dp(70)));
        // Three columns: nine categories fill three rows, and ten spill a single item into a
        // fourth.
        mCategoryTypeRv.setLayoutManager(new GridLayoutManager(activity, 3));
        mCategoryTypeRv.setAdapter(mHomeCategoryAdapter);
        mHomeCategoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every flag before setting the tapped one keeps exactly one entry
                // selected. The callback gets the position, not the bean.
                for (int i = 0; i < mVideoClassListBeans.size(); i++) {
                    mVideoClassListBeans.get(i).setSelected(false);
                }
                mVideoClassListBeans.get(position).setSelected(true);
                mHomeCategoryAdapter.notifyDataSetChanged();
                if (onCategoryCallback != null) {
                    onCategoryCallback.onCategoryPosition(position);
                }
                dismiss();
            }
        });
    }

    public void setOnCategoryCallback(OnCategoryCallback onCategoryCallback) {
        this.onCategoryCallback = onCategoryCallback;
    }

    /**
     * mClassId is used as a list index, not matched against any class id, so 2 selects the third
     * entry. It must lie between 0 and size - 1 after data has loaded, otherwise get throws.
     */
    public void setTabBackgroundUI(int mClassId) {
        if (mVideoClassListBeans != null && mVideoClassListBeans.size() > 0) {
            for (int i = 0; i < mVideoClassListBeans.size(); i++) {
                mVideoClassListBeans.get(i).setSelected(false);
            }
        }
        mVideoClassListBeans.get(mClassId).setSelected(true);
        mHomeCategoryAdapter.notifyDataSetChanged();
    }
}
