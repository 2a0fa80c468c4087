/*
 * Looks up the call video saved for phoneNum and writes its video and avatar URLs into refs that
 * the caller reads afterwards.
 */
package com.garbenor.laidian.service

import com.garbenor.laidian.db.LaiDianDatabase
import kotlin.jvm.internal.Ref

/**
 * 加载视频
 */
internal fun CallService.loadCallVideo(
    laidianDatabase: LaiDianDatabase,
    phoneNum: String,
    incomeVideoUrl: Ref.ObjectRef<String?>,
    avatarUrl: Ref.ObjectRef<String?>,
    nickname: Ref.ObjectRef<String?>
) {
    val callVideo = laidianDatabase.callVideoDao.queryCallVideo(phoneNum)
    if (null != callVideo) {
        incomeVideoUrl.element = callVideo.videoUrl
        avatarUrl.element = callVideo.avatarUrl
        // A null or empty stored nickname does not overwrite the ref, whereas videoUrl and
        // avatarUrl are copied even when they are null.
        if (!callVideo.nickname.isNullOrEmpty()) {
            nickname.element = callVideo.nickname
        }
    }
}
