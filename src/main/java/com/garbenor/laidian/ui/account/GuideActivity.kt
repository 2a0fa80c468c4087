/*
 * Runs a three-page onboarding pager whose pages GuideAdapter builds from two parallel drawable
 * arrays, with three indicator dots and an entry button. The page listener shows the button only
 * on the last page and moves the highlighted dot to the selected page. Tapping the button opens
 * MainActivity and finishes this screen. The back key is swallowed, so the button is the only way
 * out. The "has_view_guide" flag is written as soon as onCreate runs.
 */
package com.garbenor.laidian.ui.account

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.utils.SPUtils

import com.garbenor.laidian.R
import com.garbenor.laidian.ui.MainActivity
import com.garbenor.laidian.ui.account.adapter.GuideAdapter

import kotlinx.android.synthetic.main.activity_guide.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {

    /**
     * 引导页图片资源数组
     */
    private val mPicResIDs = intArrayOf(
        R.drawable.guide_activity_pic_one,
        R.drawable.guide_activity_pic_two,
        R.drawable.guide_activity_pic_three)

    /**
     * 引导页文字图片资源数组
     */
    private val mTextImgResIDs = intArrayOf(
        R.drawable.guide_activity_text_one,
        R.drawable.guide_activity_text_two,
        R.drawable.guide_activity_text_three)

    override fun onBackPressed() {
        //不允许退出
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        // Both arrays are read by the same index, so they must stay the same length and order.
        mViewPager.adapter = GuideAdapter(supportFragmentManager, mPicResIDs, mTextImgResIDs)

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // lastIndex is 2 for three pictures, so the button appears only on the third page
                // and hides again if the user swipes back.
                btn_action.visibility = if (position == mPicResIDs.lastIndex) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                changeIndicator(position)
            }

            // Always sets three dots, whatever the array size. Positions 0 and 1 have their own
            // branch, and any higher position falls to else and highlights the third dot.
            private fun changeIndicator(position: Int) {
                when (position) {
                    0 -> {
                        iv_guide_dot1.setImageResource(R.drawable.guide_activity_music)
                        iv_guide_dot2.setImageResource(R.drawable.guide_activity_dot)
                        iv_guide_dot3.setImageResource(R.drawable.guide_activity_dot)
                    }
                    1 -> {
                        iv_guide_dot1.setImageResource(R.drawable.guide_activity_dot)
                        iv_guide_dot2.setImageResource(R.drawable.guide_activity_music)
                        iv_guide_dot3.setImageResource(R.drawable.guide_activity_dot)
                    }
                    else -> {
                        iv_guide_dot1.setImageResource(R.drawable.guide_activity_dot)
                        iv_guide_dot2.setImageResource(R.drawable.guide_activity_dot)
                        iv_guide_dot3.setImageResource(R.drawable.guide_activity_music)
                    }
                }
            }
        })
        //如果只有一张图片
        btn_action.visibility = if (mPicResIDs.size == 1) {
            // The listener only reacts to later page changes, so this sets the starting state.
            // With three pictures the button starts hidden.
            View.VISIBLE
        } else {
            View.GONE
        }
        //进入应用
        btn_action.onClick {
            startActivity<MainActivity>()
            // Finishing removes the guide from the back stack, so back from MainActivity does not
            // return here.
            finish()
        }
        // Saved when the screen opens, so the flag is true even if the user never taps the button.
        SPUtils.instance().put("has_view_guide", true).apply()
    }
}
