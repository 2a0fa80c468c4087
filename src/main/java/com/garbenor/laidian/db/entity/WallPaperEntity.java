package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The local video used as wallpaper, one row per wallpaper type (1 is the lock screen).
 */
@Entity
public class WallPaperEntity {

    private String videoUrl;

    @PrimaryKey
    private int wallPaperType;

    public WallPaperEntity(String videoUrl, int wallPaperType) {
        this.videoUrl = videoUrl;
        this.wallPaperType = wallPaperType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWallPaperType() {
        return wallPaperType;
    }
}
