/*
 * Kotlin extension helpers that resize a TextView, compress an image file path with Luban while
 * showing and dismissing the activity's dialog, prefix http to an address, and map a grade index
 * to its Chinese grade name. The functions are independent and share no state.
 */
package com.garbenor.laidian.utils.extention

import android.util.Log
import android.widget.TextView
import cn.sinata.xldutils.activity.BaseActivity
import com.garbenor.laidian.callback.StringCallback
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//设置textView的宽度
fun TextView.setTrueWidth(width: Int) {
    layoutParams.width = width
    requestLayout()
}

/**
 * 压缩和上传图片
 */
fun String.uploadWithCompress(act: BaseActivity, callback: StringCallback){
    // Compression runs asynchronously once launch() is called. ignoreBy(100) skips files under 100
    // KB, and the output goes to act.path. onStart shows the activity dialog and onError dismisses
    // it.
    Luban.with(act)
        .load(File(this))
        .ignoreBy(100)
        .setTargetDir(act.path)
        .filter {
            // 非空路径都压缩，空路径只在以 .gif 结尾时压缩
            var compress = true
            if (it.length == 0) {
                compress = it.toLowerCase().endsWith(".gif")
            }
            return@filter compress
        }.setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File) {
                Log.e("gwx", "压缩完成")
            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                act.dismissDialog()
            }

            override fun onStart() {
                Log.e("gwx", "压缩开始")
                act.showDialog(false)

            }

        }).launch()
}

/**
 * 添加http scheme
 */
fun String.withScheme():String{
    return if(!this.startsWith("http")) "http://" + this else this
}

/**
 * 获取学生当前排序的年级
 */
fun Int.toGradeName(): String {
    var name = ""
    // Only indices 1 to 15 set a name, so 4 gives 一年级 and 13 gives 高一. Any other value returns
    // name as first assigned.
    when(this){
        1 -> name = "小班"
        2 -> name = "中班"
        3 -> name = "大班"
        4 -> name = "一年级"
        5 -> name = "二年级"
        6 -> name = "三年级"
        7 -> name = "四年级"
        8 -> name = "五年级"
        9 -> name = "六年级"
        10 -> name = "初一"
        11 -> name = "初二"
        12 -> name = "初三"
        13 -> name = "高一"
        14 -> name = "高二"
        15 -> name = "高三"
    }
    return name
}
