package com.garbenor.laidian.network.entity;

public class CustomUserInfoBean {
    public int id;
    public String content;
    public String typeName;
    /**
     * Only codes 1 to 5 are listed. Any other value has no meaning assigned here.
     */
    public int type;  //1输入文本 2性别 3星座 4地址 5标签
}
