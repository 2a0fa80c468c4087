/*
 * Fills hangUpUrl and hangDownUrl from the stored button style's images. When no style is stored,
 * both refs keep whatever values the caller put there.
 */
package com.garbenor.laidian.service

import com.garbenor.laidian.db.LaiDianDatabase
import kotlin.jvm.internal.Ref

/**
 * 加载接听挂断按钮样式
 */
internal fun CallService.loadButtonStyle(laidianDatabase: LaiDianDatabase, hangUpUrl: Ref.ObjectRef<String?>, hangDownUrl: Ref.ObjectRef<String?>) {
    val buttonStyle = laidianDatabase.individuationButtonStyleDao.queryIndividuationButton()
    if (null != buttonStyle) {
        hangUpUrl.element = buttonStyle.hangUpImg
        hangDownUrl.element = buttonStyle.hangDownImg
    }
}
