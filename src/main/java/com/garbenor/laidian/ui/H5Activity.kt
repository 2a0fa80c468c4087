/*
 * Restyles the inherited web page screen once the parent's onCreate has run: white title bar, dark
 * title text, a back arrow icon, and dark status bar icons set through UltimateBar.
 */
package com.garbenor.laidian.ui

import android.os.Bundle
import com.github.zackratos.ultimatebar.UltimateBar
import com.garbenor.laidian.R
import org.jetbrains.anko.backgroundColorResource

// 外部H5页面，标题栏白底深色字
class H5Activity : WebViewActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.titleColor= R.color.textColor
        titleBar.backgroundColorResource = R.color.white
        titleBar.leftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.back, 0, 0, 0)
        UltimateBar.with(this)
                .statusDark(true) //状态栏字体颜色是否为深色
                .create().immersionBar()

    }

}
