/*
 * The main screen, which hosts two fragments in fl_content under a bottom bar. showTab adds a
 * fragment on its first visit, hides the other and caps its lifecycle, then restyles the bar;
 * changeStatus lets the home fragment switch the bar between its light and dark styles. Sticky
 * EventBus events can switch to the home tab and hand it a new video, and onResume starts
 * CallService once phone permission is granted.
 */
package com.garbenor.laidian.ui

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import cn.sinata.xldutils.activity.BaseActivity
import com.garbenor.laidian.R
import com.garbenor.laidian.network.entity.event.EventBusSubscribe
import com.garbenor.laidian.service.CallService
import com.garbenor.laidian.ui.mine.MineFragment
import com.garbenor.laidian.ui.video.MainFragment
import com.garbenor.laidian.utils.CallPhoneUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.setTextColorResource

/**
 * 主页：底部两个页签，首页与我的。
 */
class MainActivity : BaseActivity() {

    /** 各页签的碎片，顺序与底部页签相同 */
    private val fragments = listOf<Fragment>(MainFragment(), MineFragment())

    /**
     * -1 stands for no tab, so the first showTab(0) is not skipped as a repeat.
     */
    private var currentTab = -1

    /** 首页当前显示的是分类页（浅色）而不是视频页 */
    private var isTypePage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tv_home.setOnClickListener { showTab(0) }
        tv_mine.setOnClickListener { showTab(1) }
        showTab(0)
        // Registering delivers any pending sticky event at once, after the home tab has already
        // been requested.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** “去看看”（事件 2）回到首页；作品发布后（事件 3）回到首页的视频页 */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventBus(event: EventBusSubscribe) {
        if (event.configType == 2) showTab(0)
        if (event.configType != 3) return
        // The event is removed so the same video is not delivered again when a new subscriber
        // registers, such as a recreated activity.
        EventBus.getDefault().removeStickyEvent(event)
        showTab(0)
        (fragments[0] as MainFragment).addVideoData(event.videoListBean)
    }

    /** 来电秀服务已由本页启动（每次启动它都会再绑定一次 RemoteService） */
    private var callServiceStarted = false

    override fun onResume() {
        super.onResume()
        // 来电秀服务在电话权限开启后运行（也在用户刚开启权限回到主页时）
        if (!callServiceStarted && CallPhoneUtils.checkPhonePermission(this)) {
            // ContextCompat falls back to a plain startService below Android O.
            ContextCompat.startForegroundService(this, Intent(this, CallService::class.java))
            callServiceStarted = true
        }
    }

    private fun showTab(index: Int) {
        if (index == currentTab) return
        currentTab = index
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                // Fragments are added lazily, so the mine tab is not created until it is first
                // shown.
                if (!fragment.isAdded) transaction.add(R.id.fl_content, fragment)
                transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else if (fragment.isAdded) {
                // 离开的页签暂停（首页停播），显示的页签恢复（我的重新加载）
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // 事件可能在本页被其他页面盖住（状态已保存）时要求切换页签
        transaction.commitAllowingStateLoss()
        updateBar()
    }

    /**
     * 首页翻到分类页时用浅色样式，视频页用深色样式
     */
    fun changeStatus(isTypePage: Boolean) {
        this.isTypePage = isTypePage
        updateBar()
    }

    private fun updateBar() {
        // Example: tab 1 is light, giving a white bar with tv_mine in textColor. Tab 0 showing
        // videos gives a black bar with tv_home in white. The unselected tab always uses
        // textColor66.
        val light = currentTab != 0 || isTypePage
        ll_tab.backgroundColorResource = if (light) R.color.white else R.color.black
        val selected = if (light) R.color.textColor else R.color.white
        tv_home.setTextColorResource(if (currentTab == 0) selected else R.color.textColor66)
        tv_mine.setTextColorResource(if (currentTab == 1) selected else R.color.textColor66)
        setStatusBarDark(light)
    }
}
