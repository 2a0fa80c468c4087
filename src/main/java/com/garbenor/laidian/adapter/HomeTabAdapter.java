package com.garbenor.laidian.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garbenor.laidian.network.entity.VideoClassListBean;

import java.util.List;

/**
 * One page per video category, titled with the category's name (the tab titles). Pages get
 * setUserVisibleHint, so only the page shown loads its list.
 */
public class HomeTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<VideoClassListBean> mBeans;

    public HomeTabAdapter(List<Fragment> fragments, List<VideoClassListBean> beans, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
        mBeans = beans;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBeans.get(position).getName();
    }
}
