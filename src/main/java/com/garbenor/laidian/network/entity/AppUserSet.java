package com.garbenor.laidian.network.entity;

/**
 * 设置
 */
public class AppUserSet {

    /**
     * addTime : 2018-12-08 00:00:00.0000000
     * comeIconDownId : 0
     * comeIconUpId : 0
     * comePhones :
     * comeSetType : 1
     * comeSetVideoId : 87
     * comeVideoType : 1
     * headIconId : 26
     * id : 3
     * isComeSet : 1
     * isToSet : 0
     * isWallpaperSet : 0
     * modality : 1
     * toPhones :
     * toSetType : 0
     * toSetVideoId : 75
     * toVideoType : 1
     * userId : 24
     * wallpaperSetType : 1
     * wallpaperSetVideoId : 87
     * wallpaperVideoType : 1
     */
    public int modality; //主模式开关状态 1为主模式打开 0为关闭
    /**
     * Switch fields here use 1 for on, except comeIconUpId and comeIconDownId, where 0 means on,
     * so their default of 0 leaves them on.
     */
    public int wallpaperVideoType; //动态壁纸视频类型 0大图视频 1小图视频
    public int wallpaperSetVideoId; //动态壁纸视频id
    public int wallpaperSetType;  //动态壁纸模式 0黑名单 1白名单
    /**
     * toPhones and comePhones are single Strings rather than lists, so any splitting into numbers
     * happens elsewhere.
     */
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
    public int comeIconUpId; //来电头像开关 0是开 1 是关
    public int comeIconDownId; //来电logo开关 0是开 1是关
}
