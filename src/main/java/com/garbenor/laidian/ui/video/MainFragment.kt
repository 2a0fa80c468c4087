/*
 * Hosts a three-page swipeable home screen, with a category page at index 0 and two video lists at
 * 1 and 2, under a tab header that restyles itself for the selected page. All setup waits until
 * the fragment is first visible: it registers with EventBus, builds the children, the adapter and
 * the listeners, and onDestroy unregisters. A page change goes through changeTab for the header,
 * releases the shared video views tagged "list" and "seamless", tells the host activity whether
 * the category page is showing, and pauses playback on page 0. currentPosition holds the last
 * selected page, and refreshData, setRefreshFinished and onResume use it to choose their target.
 */
package com.garbenor.laidian.ui.video

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.sinata.xldutils.fragment.BaseFragment
import cn.sinata.xldutils.gone
import cn.sinata.xldutils.visible
import com.dueeeke.videoplayer.player.VideoViewManager
import com.garbenor.laidian.R
import com.garbenor.laidian.callback.HomeRefreshCallback
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.manager.VideoPlayerManager
import com.garbenor.laidian.network.entity.VideoListBean
import com.garbenor.laidian.network.entity.event.EventBusSubscribe
import com.garbenor.laidian.ui.MainActivity
import kotlinx.android.synthetic.main.fragment_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.setTextColorResource

class MainFragment : BaseFragment() {

    override fun contentViewId(): Int {
        return R.layout.fragment_main
    }

    /**
     * The order is fixed: other methods cast index 0 to TypeFragment and indices 1 and 2 to
     * VideoFragment. The list is filled only in onFirstVisibleToUser, so those methods need that
     * call to have happened first.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Starts at 1 to match the pager's initial page, so the first real page change is detected as
     * a change.
     */
    private var currentPosition = 1

    override fun onFirstVisibleToUser() {
        EventBus.getDefault().register(this)

        fragments.add(TypeFragment())
        fragments.add(VideoFragment.newInstance(1))
        fragments.add(VideoFragment.newInstance(2))

        // This behaviour makes the adapter drive setUserVisibleHint on the children as pages come
        // and go.
        mViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)  {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
            override fun getCount(): Int {
                return fragments.size
            }
        }

        // The item is set before the page listener is attached, so this initial selection does not
        // release players or call changeStatus.
        mViewPager.currentItem = 1
        // With a limit of 3 for three pages, every child stays alive while swiping, so the casts
        // on fragments always reach live instances.
        mViewPager.offscreenPageLimit = fragments.size

        initClick()

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                changeTab(position)
                // Players are released only on an actual change. For example, moving from 1 to 2
                // releases both tags and calls changeStatus(false).
                if (currentPosition != position) {
                    VideoViewManager.instance().releaseByTag("list")
                    VideoViewManager.instance().releaseByTag("seamless")
                    (activity as MainActivity).changeStatus(position == 0)
                }
                currentPosition = position
                // Playback is paused on page 0 even when that page is selected again.
                if (position == 0) {
                    VideoPlayerManager.onPause()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        tv_search.setOnClickListener {
            SearchCallbackVideoActivity.startActivity(requireContext())
        }
    }

    /**
     * Each tap restyles the header and then moves the pager, which fires onPageSelected and
     * restyles it again. The guard makes tapping the active tab do nothing.
     */
    private fun initClick() {
        tv_type.onClick {
            if (mViewPager.currentItem != 0) {
                changeTab(0)
                mViewPager.currentItem = 0
            }
        }
        tv_perfect.onClick {
            if (mViewPager.currentItem != 1) {
                changeTab(1)
                mViewPager.currentItem = 1
            }
        }
        tv_push.onClick {
            if (mViewPager.currentItem != 2) {
                changeTab(2)
                mViewPager.currentItem = 2
            }
        }
    }

    /**
     * On page 0 it clears IS_VOLUME_RESUME, which onResume checks, hides the mask and uses dark
     * tab colours. Pages 1 and 2 get white text with the mask shown. The selected tab gets 18sp
     * and its indicator, and the others get 17sp.
     */
    private fun changeTab(position: Int) {
        Constant.IS_VOLUME_RESUME = position != 0
        tv_search.isChecked = position != 0
        mask.visibility = if (position == 0) {
            tv_type.setTextColorResource(R.color.textColor)
            tv_push.setTextColorResource(R.color.textColor66)
            tv_perfect.setTextColorResource(R.color.textColor66)
            View.GONE
        } else {
            tv_type.setTextColorResource(R.color.white)
            tv_push.setTextColorResource(R.color.white)
            tv_perfect.setTextColorResource(R.color.white)
            View.VISIBLE
        }

        when (position) {
            0 -> {
                tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                tv_perfect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                indicator_perfect.gone()
                indicator_type.visible()
                tv_push.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                indicator_push.gone()
            }
            1 -> {
                tv_perfect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                indicator_perfect.visible()
                tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                indicator_type.gone()
                tv_push.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                indicator_push.gone()
            }
            2 -> {
                tv_push.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                indicator_push.visible()
                tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                indicator_type.gone()
                tv_perfect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                indicator_perfect.gone()
            }
        }

    }

    /**
     * Pauses the player whichever page is showing.
     */
    override fun onPause() {
        super<BaseFragment>.onPause()
        VideoPlayerManager.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Registered once, when first visible (onFirstVisibleToUser).
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Dispatches to the child at the last selected page. Values outside 0–2 do nothing.
        when (currentPosition) {
            0 -> (fragments[0] as TypeFragment).refreshData()
            1 -> (fragments[1] as VideoFragment).refreshData()
            2 -> (fragments[2] as VideoFragment).refreshData()
        }
    }

    fun addVideoData(videoListBean: VideoListBean) {
        // The safe-call skips the switch when the synthetic view is unavailable.
        mViewPager?.currentItem = 1
    }

    fun setRefreshFinished(homeRefreshCallback: HomeRefreshCallback) {
        // Hands the callback only to the child currently selected.
        when (currentPosition) {
            0 -> (fragments[0] as TypeFragment).setOnRefreshFinished(homeRefreshCallback)
            1 -> (fragments[1] as VideoFragment).setOnRefreshFinished(homeRefreshCallback)
            2 -> (fragments[2] as VideoFragment).setOnRefreshFinished(homeRefreshCallback)
        }
    }

    override fun onResume() {
        super<BaseFragment>.onResume()
        // Resumes only on a video page and only when changeTab left the flag set.
        if (currentPosition != 0 && Constant.IS_VOLUME_RESUME) {
            VideoPlayerManager.onResume()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(eventBusSubscribe: EventBusSubscribe) {
        // Only configType 2 acts: it jumps to the first video page. Every other value is ignored.
        when (eventBusSubscribe.configType) {
            2 -> {
                changeTab(1)
                mViewPager.currentItem = 1
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (fragments[1] as VideoFragment).onActivityResult(requestCode, resultCode, data)
    }
}
