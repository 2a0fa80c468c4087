package com.garbenor.laidian.network.entity;

public class NotificationBean {

    /**
     * id : 29
     * type : 3
     */

    public int id;
    /**
     * Only types 1 to 5 are listed. Other values have no meaning assigned here.
     */
    public int type;  //类型 1：新增视频 2：下载app 3：新增音乐 4：新增问题反馈 5：更新消息

}
