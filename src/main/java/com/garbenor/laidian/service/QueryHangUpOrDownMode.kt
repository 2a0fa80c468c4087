/*
 * Chooses the answer/hang-up layout. The stored mode string, or the ref's earlier value when
 * nothing is stored, selects one of three layouts and a matching call type from 1 to 3.
 */
package com.garbenor.laidian.service

import com.garbenor.laidian.R
import com.garbenor.laidian.db.LaiDianDatabase
import kotlin.jvm.internal.Ref

/**
 * 接听或挂断的布局
 */
internal fun CallService.queryHangUpOrDownMode(
    laidianDatabase: LaiDianDatabase,
    hangUpOrDownMode: Ref.ObjectRef<String?>,
    layoutId: Ref.IntRef,
    callType: Ref.IntRef
) {
    val hangModeStyle = laidianDatabase.individuationHangModeStyleDao.queryIndividuationHangMode()
    if(null !=hangModeStyle){
        hangUpOrDownMode.element = hangModeStyle.hangUpOrDownMode
    }
    // Any other value, including null, leaves layoutId and callType as the caller set them.
    when (hangUpOrDownMode.element) {
        "1" -> {
            layoutId.element = R.layout.show_call_layout
            callType.element = 1
        }
        "2" -> {
            layoutId.element = R.layout.show_call_layout1
            callType.element = 2
        }
        "3" -> {
            layoutId.element = R.layout.show_call_layout2
            callType.element = 3
        }
    }
}
