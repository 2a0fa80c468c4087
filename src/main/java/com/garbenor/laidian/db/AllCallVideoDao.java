/*
 * Declares Room operations on the AllCallVideoEntity table selected by its type column:
 * insert-or-replace, set videoUrl on every row of a type, and read either the first matching row
 * or all matching rows.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.AllCallVideoEntity;

import java.util.List;

/**
 * Description: AllCallVideo表语句操作类
 */
@Dao
public interface AllCallVideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCallVideo(AllCallVideoEntity allCallVideoEntity);

    @Query("update allcallvideoentity set videoUrl=:videoUrl where type=:type")
    void updateAllCallVideo(String videoUrl, int type);

    @Query("select * from allcallvideoentity where type=:type")
    AllCallVideoEntity getAllCallVideo(int type);

    @Query("select * from AllCallVideoEntity where type=:type")
    List<AllCallVideoEntity> getItemCallVideo(int type);
}
