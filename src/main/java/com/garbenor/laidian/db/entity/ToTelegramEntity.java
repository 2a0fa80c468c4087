package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A video downloaded for one caller's number, and whether the user asked not to show it for that
 * number again.
 */
@Entity
public class ToTelegramEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String phone;

    private String videoUrl;

    private String nickname;

    private boolean isShied;

    public ToTelegramEntity(String phone, String videoUrl, String nickname, boolean isShied) {
        this.phone = phone;
        this.videoUrl = videoUrl;
        this.nickname = nickname;
        this.isShied = isShied;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isShied() {
        return isShied;
    }
}
