package com.garbenor.laidian.network.entity;

/**
 * Same fields as CollectVideoRespBean, plus isCollect.
 */
public class ProduceVideoRespBean {
    /**
     * addTime : 2019-04-20
     * collectNumber : 0
     * id : 31
     * img :
     * isCollect : 0
     * musicName : 年轮
     * name : 王城天下
     * type : 3
     * url :
     */

    public String addTime;
    public int collectNumber;
    public int id;
    public String img;
    public int isCollect;
    public String musicName;
    public String name;
    public int type;
    public String url;
}
