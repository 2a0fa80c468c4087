/*
 * A user message as the server returns it, filled by JSON parsing.
 */
package com.garbenor.laidian.network.entity;

/**
 * 用户消息
 */
public class MessageBean {
    private int id;
    private String title;
    /** 消息内容，html */
    private String content;
    private long addTime;
    /** 0 未读 1 已读 */
    private int isRead;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * This is the only setter, so the read flag can change locally (1 read, 0 unread) after
     * parsing.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUrl() {
        return url;
    }
}
