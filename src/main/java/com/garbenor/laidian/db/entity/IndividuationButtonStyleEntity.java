package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The answer and hang-up button images chosen for the call screen. Every row is written with id 0,
 * so the table holds one row.
 */
@Entity
public class IndividuationButtonStyleEntity {

    private String mHangUpImg;

    private String mHangDownImg;

    private int buttonStyleId;

    @PrimaryKey
    private int id;

    public IndividuationButtonStyleEntity(String hangUpImg, String hangDownImg, int buttonStyleId) {
        this.mHangUpImg = hangUpImg;
        this.mHangDownImg = hangDownImg;
        this.buttonStyleId = buttonStyleId;
    }

    public String getHangUpImg() {
        return mHangUpImg;
    }

    public String getHangDownImg() {
        return mHangDownImg;
    }

    public int getButtonStyleId() {
        return buttonStyleId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
