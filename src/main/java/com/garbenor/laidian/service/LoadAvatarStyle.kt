/*
 * Copies the stored avatar-frame image into avatarBoxUrl, and leaves the ref unchanged when no
 * style row exists.
 */
package com.garbenor.laidian.service

import com.garbenor.laidian.db.LaiDianDatabase
import kotlin.jvm.internal.Ref

/**
 * 加载头像框样式
 */
internal fun CallService.loadAvatarStyle(laidianDatabase: LaiDianDatabase, avatarBoxUrl: Ref.ObjectRef<String?>) {
    val avatarStyle = laidianDatabase.individuationAvatarStyleDao.queryIndividuationAvatar()
    if(null !=avatarStyle){
        avatarBoxUrl.element = avatarStyle.headImg
    }
}
