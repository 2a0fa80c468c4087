package com.garbenor.laidian.network.entity;

/**
 * description：获取音乐列表
 */
public class MusicListRespBean {
    /**
     * addTime : 2019-11-30
     * id : 2
     * name : 传说
     * playNumber : 0
     * singerName : 张杰
     * url :
     * isPlayer : true
     */

    public String addTime;
    public int id;
    public String name;
    public int playNumber;
    public String singerName;
    public String url;
    /**
     * isVisibleUse is not in the sample response, so it stays false unless set locally.
     */
    public boolean isPlayer;  //是否正在播放
    public boolean isVisibleUse;  //是否是选中
}
