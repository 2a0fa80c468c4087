package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The video that the call window shows before any all-calls or per-number video.
 */
@Entity
public class MediaEntity {

    @PrimaryKey
    private int id;

    private String videoUrl;

    public MediaEntity(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
