/*
 * Feeds GuideActivity's pager one new GuideFragment per page. Each page pairs the picture and text
 * IDs at the same index. Only the current page is resumed.
 */
package com.garbenor.laidian.ui.account.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garbenor.laidian.ui.account.GuideFragment

class GuideAdapter(
    fragmentManager: FragmentManager, var mPicResIDs: IntArray, var mTextImgResIDs: IntArray
) : FragmentPagerAdapter(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return GuideFragment.newInstance(mPicResIDs[position], mTextImgResIDs[position])
    }

    /**
     * The count comes from the picture array alone, so the text array must be at least as long for
     * getItem to stay in bounds.
     */
    override fun getCount(): Int = mPicResIDs.size

}
