package com.garbenor.laidian.network.entity;

/**
 * Same fields and value codes as AppUserSet.
 */
public class UserShieldSetBean {

    /**
     * comeIconDownId : 7
     * comeIconUpId : 0
     * comePhones :
     * comeSetType : 1
     * comeSetVideoId : 0
     * comeVideoType : 0
     * headIconId : 0
     * id : 0
     * isComeSet : 0
     * isToSet : 0
     * isWallpaperSet : 0
     * modality : 0
     * toPhones :
     * toSetType : 0
     * toSetVideoId : 1
     * toVideoType : 0
     * userId : 10
     * wallpaperSetType : 1
     * wallpaperSetVideoId : 1
     * wallpaperVideoType : 0
     */

    public int modality;  //主模式开关状态 1为主模式打开 0为关闭
    public int wallpaperVideoType; //动态壁纸视频类型 0大图视频 1小图视频
    public int wallpaperSetVideoId; //动态壁纸视频id
    public int wallpaperSetType;  //动态壁纸模式 0黑名单 1白名单
    public String toPhones;//拨出黑名单
    public String comePhones;//来电黑名单
    public int toVideoType;//拨出视频类型 0大图视频 1小图视频
    public int userId; //用户id
    public int toSetVideoId; //拨出视频ID
    public int isToSet; //拨出状态 1是开 0是关
    public int isWallpaperSet;// 动态壁纸状态 1是开 0是关
    public int comeVideoType; ///来电背景视频类型 0大图视频 1小图视频
    public int id;
    public int isComeSet; //来电状态 1是开0是关
    public int headIconId; //头像id
    public int comeSetVideoId; //来电视频id
    public int toSetType; // 拨出模式 0黑名单 1白名单
    public int comeSetType;//来电黑白名单 0黑名单 1白名单
    /**
     * Inverted like in AppUserSet: 0 means on, so a missing value leaves it on.
     */
    public int comeIconUpId; //来电头像开关 0是开 1 是关
    public int comeIconDownId; //来电logo开关 0是开 1是关
}
