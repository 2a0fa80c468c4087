package com.garbenor.laidian.network.entity;

/**
 * Same fields as ProduceVideoRespBean, but without isCollect.
 */
public class CollectVideoRespBean {
    /**
     * addTime : 2019-12-16
     * collectNumber : 0
     * id : 0
     * img :
     * musicName :
     * name : test
     * type : 0
     * url :
     */

    public String addTime;
    public int collectNumber;
    public int id;
    public String img;
    public String musicName;
    public String name;
    public int type;
    public String url;
}
