/*
 * Tabbed pager of video categories. On first visibility it creates HomeCategoryPopupWindow, asks
 * it to load categories and registers itself as the callback. onCategoryData then builds one
 * CategoryListFragment per category, keyed by category id, and binds the tabs and pager. Clicks in
 * the popup reach onCategoryPosition to switch pages, and page changes update the popup's
 * highlighted tab and currentPosition. refreshData and setOnRefreshFinished use currentPosition to
 * reach the visible page's fragment, so they need onCategoryData to have filled fragments first.
 */
package com.garbenor.laidian.ui.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sinata.xldutils.fragment.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.HomeTabAdapter;
import com.garbenor.laidian.callback.HomeRefreshCallback;
import com.garbenor.laidian.callback.OnCategoryCallback;
import com.garbenor.laidian.network.entity.VideoClassListBean;
import com.garbenor.laidian.views.dialog.HomeCategoryPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: 来电视频类型
 */

public class TypeFragment extends BaseFragment implements OnCategoryCallback {

    ImageView mSortIv;
    TabLayout mHomeTypeTabLayout;
    ViewPager mHomeViewPager;

    private HomeTabAdapter mHomeTabAdapter;
    /**
     * Parallel to fragments: index i in both lists describes the same category.
     */
    private List<VideoClassListBean> mVideoClassListBeans = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private HomeCategoryPopupWindow homeCategoryPopupWindow; //视频分类


    @Override
    public int contentViewId() {
        return R.layout.fragment_type;
    }

    @Override
    public void onFirstVisibleToUser() {
        // The popup is built only on first visibility, so mSortIv clicks depend on this having
        // run.
        homeCategoryPopupWindow = new HomeCategoryPopupWindow(requireActivity());
        homeCategoryPopupWindow.getVideoClassListData(this);
        homeCategoryPopupWindow.setOnCategoryCallback(this);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeTypeTabLayout = view.findViewById(R.id.mHomeTypeTabLayout);
        mHomeViewPager = view.findViewById(R.id.mHomeViewPager);
        mSortIv = view.findViewById(R.id.mSortIv);
        mSortIv.setOnClickListener(v->{
            homeCategoryPopupWindow.showPopupWindow();
        });
    }

    /**
     * 视频分类-回调
     *
     * @param videoClassListBeans
     */
    @Override
    public void onCategoryData(List<VideoClassListBean> videoClassListBeans) {
        // A null or empty list leaves the current pages and adapter as they are.
        if (videoClassListBeans != null && videoClassListBeans.size() > 0) {
            mVideoClassListBeans.clear();
            fragments.clear();
            mVideoClassListBeans.addAll(videoClassListBeans);
            for (int i = 0; i < videoClassListBeans.size(); i++) {
                // Each page is created from the category id converted to a String.
                fragments.add(CategoryListFragment.getNewInstance(String.valueOf(videoClassListBeans.get(i).getId())));
            }

            mHomeTabAdapter = new HomeTabAdapter(fragments, mVideoClassListBeans,
                    getChildFragmentManager());
            mHomeViewPager.setAdapter(mHomeTabAdapter);
            mHomeTypeTabLayout.setupWithViewPager(mHomeViewPager);
            // The offscreen limit equals the page count, so every category page stays alive, e.g.
            // 8 categories keep all 8 fragments loaded.
            mHomeViewPager.setOffscreenPageLimit(fragments.size());
            mHomeViewPager.setCurrentItem(0);
            mHomeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the popup's highlighted tab in step with swipes made directly on the
                    // pager.
                    if (homeCategoryPopupWindow != null) {
                        homeCategoryPopupWindow.setTabBackgroundUI(position);
                    }
                    // Recorded so refreshData and setOnRefreshFinished target the page on screen.
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 视频分类(点击回调)
     *
     * @param position
     */
    @Override
    public void onCategoryPosition(int position) {
        // The position indexes the same list the popup was built from, so it maps directly to a
        // pager page.
        mHomeViewPager.setCurrentItem(position);
    }

    /**
     * 当前选中的分类页
     */
    private int currentPosition = 0;

    /**
     * Casts the current page to CategoryListFragment, which holds because onCategoryData creates
     * only that type.
     */
    public void refreshData() {
        ((CategoryListFragment) fragments.get(currentPosition)).refreshData();
    }

    /**
     * The callback is set only on the page visible now; pages selected later don't receive it.
     */
    public void setOnRefreshFinished(HomeRefreshCallback refreshFinished) {
        ((CategoryListFragment) fragments.get(currentPosition)).setRefreshFinished(refreshFinished);
    }
}
