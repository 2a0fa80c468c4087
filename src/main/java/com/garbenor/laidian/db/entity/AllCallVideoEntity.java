package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The local video shown for every call of a type (1 incoming). Rows are written with id 0, so the
 * table holds one row.
 */
@Entity
public class AllCallVideoEntity {

    private String videoUrl;

    private int type;

    @PrimaryKey
    private int id;

    public AllCallVideoEntity(String videoUrl, int type) {
        this.videoUrl = videoUrl;
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
