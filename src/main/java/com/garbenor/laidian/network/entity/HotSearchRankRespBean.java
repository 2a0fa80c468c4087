/*
 * Holds one entry of a hot-search ranking: an id and the text shown for it.
 */
package com.garbenor.laidian.network.entity;

public class HotSearchRankRespBean {
    public int id;
    public String contentName;
}
