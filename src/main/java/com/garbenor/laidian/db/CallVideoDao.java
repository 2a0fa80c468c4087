/*
 * Declares Room operations on CallVideoEntity rows addressed by phone number: insert-or-replace
 * one entity, overwrite its video URL, avatar URL and nickname, and fetch the row for a number.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.CallVideoEntity;

/**
 * Description: 电话视频表语句操作类
 */
@Dao
public interface CallVideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCallVideo(CallVideoEntity callVideoEntity);


    @Query("update callvideoentity set videoUrl=:videoUrl,avatarUrl=:headImageUrl,nickname=:nickName where phoneNum=:phoneNum")
    void updateCallVideo(String videoUrl, String phoneNum, String headImageUrl,String nickName);

    @Query("select * from callvideoentity where phoneNum=:phoneNum")
    CallVideoEntity queryCallVideo(String phoneNum);
}
