/*
 * Opens the wallpaper video screen when a video is set. It reads wallpaper row 1 off the main
 * thread, then starts WallPaperActivity unless the screen is already marked on.
 */
package com.garbenor.laidian.service

import android.content.Intent

import com.garbenor.laidian.db.LaiDianDatabase
import com.garbenor.laidian.wallpaper.WallPaperActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showWallPaperIfScreenOn(service: CallService) {
    //根据插屏的id得到本地显示素材，手机亮屏的时候显示插屏
    var wallPaperVideoUrl: String = ""
    var isLockWallPaper = false
    withContext(Dispatchers.IO) {
        val wallPaperDao =
                LaiDianDatabase.getInstance(service.applicationContext).wallPaperDao
        wallPaperDao.queryWallPaperData(1)?.let {
            // If there is no row or the videoUrl is empty, isLockWallPaper stays false and nothing
            // opens.
            isLockWallPaper = !it.videoUrl.isNullOrEmpty()
            wallPaperVideoUrl = it.videoUrl ?: ""
        }
    }
    if (isLockWallPaper) {
        //如果手机没有亮屏
        if (!WallPaperActivity.isScreenOn) {
            // The flag is set before launch, so a repeat call while it is true starts no second
            // activity.
            WallPaperActivity.isScreenOn = true //标志位设置手机亮屏
            val intent =
                    Intent()
            // A Service context needs NEW_TASK to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra(
                    "videoUrl",
                    wallPaperVideoUrl
            )
            intent.setClass(
                    service,
                    WallPaperActivity::class.java
            )
            service.startActivity(intent)
        }
    }
}
