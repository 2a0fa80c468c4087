/*
 * Creates the surface view for the incoming video, then shows the floating call view with the
 * values gathered in the refs.
 */
package com.garbenor.laidian.service

import kotlin.jvm.internal.Ref

/**
 * 开启视频
 */
internal fun CallService.startCallVideo(
    phoneNum: String,
    incomeVideoUrl: Ref.ObjectRef<String?>,
    layoutId: Ref.IntRef,
    callType: Ref.IntRef,
    avatarBoxUrl: Ref.ObjectRef<String?>,
    avatarUrl: Ref.ObjectRef<String?>,
    hangUpUrl: Ref.ObjectRef<String?>,
    hangDownUrl: Ref.ObjectRef<String?>,
    nickname: Ref.ObjectRef<String?>
) {
    // incomeVideoUrl must already be set, for example by loadCallVideo, or this throws before
    // anything is shown. The view is stored on the service so that idle can destroy it.
    mCallPhoneSurfaceView = CallPhoneSurfaceView(incomeVideoUrl.element!!, this, null)
    showFlowCallVideo(
        layoutId.element,
        phoneNum,
        callType.element,
        avatarBoxUrl.element,
        avatarUrl.element,
        hangUpUrl.element,
        hangDownUrl.element,
        nickname.element
    )
}
