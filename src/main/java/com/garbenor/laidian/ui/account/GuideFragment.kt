/*
 * Shows one guide page made of a picture and a text image. newInstance passes their drawable IDs
 * in the argument bundle. The images are bound in onFirstVisibleToUser, a BaseFragment hook,
 * instead of at view creation. onCreate sets userVisibleHint to true.
 */
package com.garbenor.laidian.ui.account

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.sinata.xldutils.fragment.BaseFragment

import com.garbenor.laidian.R

class GuideFragment : BaseFragment() {

    companion object {
        private const val PIC_KEY = "picResId"
        private const val TEXT_KEY = "textImgResID"

        fun newInstance(picResId: Int, textImgResID: Int): Fragment {
            val mFragment = GuideFragment()
            val mBundle = Bundle()
            mBundle.putInt(PIC_KEY, picResId)
            mBundle.putInt(TEXT_KEY, textImgResID)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun onFirstVisibleToUser() {
        // With no arguments or no key, both IDs become 0.
        val textImgResId = if (arguments != null) arguments?.getInt(
            TEXT_KEY
        ) ?: 0 else 0
        val picResId =
            if (arguments != null) arguments?.getInt(PIC_KEY) ?: 0 else 0
        // Needs the fragment's view to exist, because view!! throws if it is null.
        view!!.findViewById<ImageView>(R.id.iv_guide_text).setImageResource(textImgResId)
        view!!.findViewById<ImageView>(R.id.iv_guide_pic).setImageResource(picResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userVisibleHint = true
    }

    override fun contentViewId(): Int = R.layout.fragment_guide_img
}
