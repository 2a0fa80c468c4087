/*
 * Provides a single-page ViewPager adapter used when no hang-up mode record exists; like the mode
 * "1" adapter, it shows a new DefaultCallPhoneButtonModeFragment.
 */
package com.garbenor.laidian.ui.video;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * <pre>
 *      desc   : 视频预览页面Activity Pager适配器
 * </pre>
 */
class NoModePagerAdapter extends FragmentPagerAdapter {

    NoModePagerAdapter(VideoReviewActivity activity, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return new DefaultCallPhoneButtonModeFragment();
    }

    @Override
    public int getCount() {
        // The count of 1 means the pager only ever asks getItem for position 0.
        return 1;
    }
}
