package com.garbenor.laidian.network.entity;

public class LoginByPhoneRespBean {

    /**
     * headImg :
     * id : 21
     * messageCount : 0
     * nickName :
     * phone :
     * token :
     */

    public String headImg;    //头像
    public int id;   // token对应的用户id
    /**
     * A String here, while UserInfoBean holds messageCount as an int.
     */
    public String messageCount;  //是否存在消息
    public String nickName;  //设备昵称
    public String phone;  //绑定手机号
    public String token;  // token

}
