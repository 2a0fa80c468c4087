package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The avatar frame chosen for the call screen. Every row is written with id 0, so the table holds
 * one row.
 */
@Entity
public class IndividuationAvatarStyleEntity {

    private String headImg;

    private int headImgId;

    @PrimaryKey
    private int id;

    public IndividuationAvatarStyleEntity(String headImg, int headImgId) {
        this.headImg = headImg;
        this.headImgId = headImgId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getHeadImgId() {
        return headImgId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
