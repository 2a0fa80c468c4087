/*
 * A video category from the server, with a flag the list flips to mark the chosen category.
 */
package com.garbenor.laidian.network.entity;

/**
 * 视频分类
 */
public class VideoClassListBean {
    private int id;
    private String name;
    /** 是否为选中的分类，只在本地使用 */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
