// Stand-in for MobTech ShareSDK (third-party sign-in and sharing), which no registry serves: a
// plain stand-in. QQ and WeChat can't be reached here, so a platform reports an error.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
