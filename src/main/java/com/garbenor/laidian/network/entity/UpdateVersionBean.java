package com.garbenor.laidian.network.entity;

public class UpdateVersionBean {

    /**
     * addTime : 2019-11-25
     * id : 1
     * mark : 修复一些已知bug，更新功能视图，提升性能。
     * state : 0
     * url :
     * versions : 1.0版本
     */

    public String addTime; //添加时间
    public int id;
    public String mark; //下载描述
    /**
     * No codes are documented for state. The sample response shows 0.
     */
    public int state;
    public String url; //下载地址
    public String versions; //版本
}
