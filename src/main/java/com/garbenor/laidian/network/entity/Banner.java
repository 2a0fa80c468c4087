/*
 * Launch-screen ad or share image data, filled by JSON parsing; picType decides how img is shown.
 */
package com.garbenor.laidian.network.entity;

/**
 * 启动页广告、分享图
 */
public class Banner {
    private String img;
    private String url;
    /** 1 图片，其他为视频 */
    private int picType;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getPicType() {
        return picType;
    }
}
