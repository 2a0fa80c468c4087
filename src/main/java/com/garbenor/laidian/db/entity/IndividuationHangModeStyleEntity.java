package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The answer mode of the call screen: "1" press, "2" swipe up or down, "3" swipe left or right.
 * Every row is written with id 0, so the table holds one row.
 */
@Entity
public class IndividuationHangModeStyleEntity {

    private String mHangUpOrDownMode;

    @PrimaryKey
    private int id;

    public IndividuationHangModeStyleEntity(String hangUpOrDownMode) {
        this.mHangUpOrDownMode = hangUpOrDownMode;
    }

    public String getHangUpOrDownMode() {
        return mHangUpOrDownMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
