package com.garbenor.laidian.utils

import android.content.Context
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.friends.Wechat

/**
 * Shares through ShareSDK; the platform is given by its ShareSDK name.
 */
object ShareUtils {
    val WECHAT_SHARE: String = Wechat.NAME
    val WECHAT_FAVORITE: String = WechatFavorite.NAME
    val QQ_SHARE: String = QQ.NAME

    /** A link card with the title, opening url and showing it as the thumbnail. */
    fun shareWeChatLink(context: Context, title: String, url: String, platform: String) {
        val params = Platform.ShareParams()
        params.setShareType(Platform.SHARE_WEBPAGE)
        params.setTitle(title)
        params.setUrl(url)
        params.setImageUrl(url)
        share(platform, params)
    }

    fun shareImage(title: String, text: String, imageUrl: String, platform: String) {
        val params = Platform.ShareParams()
        params.setShareType(Platform.SHARE_IMAGE)
        params.setTitle(title)
        params.setText(text)
        params.setImageUrl(imageUrl)
        share(platform, params)
    }

    /** A QQ link: the title links to the image, which is also shown. */
    fun shareQQLink(context: Context, title: String, text: String, imageUrl: String, platform: String) {
        val params = Platform.ShareParams()
        params.setTitle(title)
        params.setTitleUrl(imageUrl)
        params.setText(text)
        params.setImageUrl(imageUrl)
        share(platform, params)
    }

    private fun share(platform: String, params: Platform.ShareParams) {
        ShareSDK.getPlatform(platform).share(params)
    }
}
