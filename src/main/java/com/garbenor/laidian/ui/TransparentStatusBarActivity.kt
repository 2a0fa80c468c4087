/*
 * Base screen for activities that inflate their own layout, hide the inherited title bar and draw
 * under a transparent status bar. Subclasses supply the layout id plus initView and initClick,
 * which run in that order only after the layout is set and the bars are configured. onCreate also
 * records a logging event when a nonzero user id is stored, and onDestroy tears down the shared
 * logger instance.
 */
package com.garbenor.laidian.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import cn.sinata.xldutils.gone
import cn.sinata.xldutils.activity.TitleActivity
import cn.sinata.xldutils.utils.SPUtils
import com.github.zackratos.ultimatebar.UltimateBar
import com.garbenor.laidian.R
import com.garbenor.laidian.utils.LoggerEventUtils
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource

abstract class TransparentStatusBarActivity : TitleActivity() {

    abstract fun initView()

    abstract fun initClick()

    /**
     * Returns the layout resource id. It overloads, rather than overrides,
     * Activity.setContentView(int) because it takes no argument.
     */
    abstract fun setContentView():Int

    val userID:Int by lazy {
        return@lazy SPUtils.instance().getInt("userId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentView())
        titleBar.gone()
        titleBar.setTitleColor(R.color.textColor)
        titleBar.titleView.textColorResource = R.color.textColor
        titleBar.backgroundColorResource = R.color.transparent
        titleBar.leftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.back, 0, 0, 0)
        UltimateBar.with(this)
            .statusDrawable2(ColorDrawable(Color.TRANSPARENT))
            .statusDrawable(ColorDrawable(Color.TRANSPARENT))
            .statusDark(false)
            .create()
            .immersionBar()


        val userId = SPUtils.instance().getInt("userId")
        if (userId != 0){
            LoggerEventUtils.getInstance().performHour(userId,1)
        }

        initView()
        initClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoggerEventUtils.getInstance().onDestroy()
    }

}
