/*
 * Unwraps the refs filled by the load helpers and passes their current values to
 * showFlowCallVideo.
 */
package com.garbenor.laidian.service

import kotlin.jvm.internal.Ref

/**
 * 展示视频流
 */
internal fun CallService.showCallVideoNow(
    layoutId: Ref.IntRef,
    phoneNum: String,
    callType: Ref.IntRef,
    avatarBoxUrl: Ref.ObjectRef<String?>,
    avatarUrl: Ref.ObjectRef<String?>,
    hangUpUrl: Ref.ObjectRef<String?>,
    hangDownUrl: Ref.ObjectRef<String?>,
    nickname: Ref.ObjectRef<String?>
) {
    // The trailing true is the only difference from the call in startCallVideo, which leaves that
    // argument out and creates no surface view.
    showFlowCallVideo(
        layoutId.element,
        phoneNum,
        callType.element,
        avatarBoxUrl.element,
        avatarUrl.element,
        hangUpUrl.element,
        hangDownUrl.element,
        nickname.element,
        true
    )
}
