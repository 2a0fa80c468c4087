package com.garbenor.laidian.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The call video chosen for one phone number, with the contact's photo and name shown on the call
 * screen.
 */
@Entity
public class CallVideoEntity {

    /**
     * Type of the rows written when the video is set for chosen contacts.
     */
    public static final int CALL_VIDEO_TYPE = 1;

    public String videoUrl;

    @PrimaryKey
    @NonNull
    public String phoneNum;

    public String avatarUrl;

    public String nickname;

    public int type;

    public CallVideoEntity(String videoUrl, @NonNull String phoneNum, String avatarUrl, String nickname, int type) {
        this.videoUrl = videoUrl;
        this.phoneNum = phoneNum;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.type = type;
    }
}
