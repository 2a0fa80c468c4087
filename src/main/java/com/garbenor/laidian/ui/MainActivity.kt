package com.garbenor.laidian.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.sinata.xldutils.activity.BaseActivity
import com.garbenor.laidian.R
import com.garbenor.laidian.ui.mine.MineFragment
import com.garbenor.laidian.ui.video.MainFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.setTextColorResource

/**
 * 主页：底部两个页签，首页与我的。
 */
class MainActivity : BaseActivity() {

    /** 各页签的碎片，顺序与底部页签相同 */
    private val fragments = listOf<Fragment>(MainFragment(), MineFragment())

    private var currentTab = -1

    /** 首页当前显示的是分类页（浅色）而不是视频页 */
    private var isTypePage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tv_home.setOnClickListener { showTab(0) }
        tv_mine.setOnClickListener { showTab(1) }
        showTab(0)
    }

    private fun showTab(index: Int) {
        if (index == currentTab) return
        currentTab = index
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (!fragment.isAdded) transaction.add(R.id.fl_content, fragment)
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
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
        val light = currentTab != 0 || isTypePage
        ll_tab.backgroundColorResource = if (light) R.color.white else R.color.black
        val selected = if (light) R.color.textColor else R.color.white
        tv_home.setTextColorResource(if (currentTab == 0) selected else R.color.textColor66)
        tv_mine.setTextColorResource(if (currentTab == 1) selected else R.color.textColor66)
        setStatusBarDark(light)
    }
}
