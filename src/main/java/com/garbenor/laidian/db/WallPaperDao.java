/*
 * Declares Room's queries on WallPaperEntity: a lookup by wallpaper type, an insert that replaces
 * a conflicting row, and an update of one type's URL.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.WallPaperEntity;

/**
 * Description: 壁纸表语句操作类
 */
@Dao
public interface WallPaperDao {

    /**
     * Returns null when no video is stored for this wallpaper type.
     */
    @Query("select * from WallPaperEntity where wallPaperType=:wallPaperType")
    WallPaperEntity queryWallPaperData(int wallPaperType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWallPaper(WallPaperEntity wallPaperEntity);

    /**
     * Changes existing rows only; a type with no row stays missing until insertWallPaper adds one.
     */
    @Query("update WallPaperEntity set videoUrl=:videoUrl where wallPaperType=:wallPaperType")
    void updateWallPaper(String videoUrl, int wallPaperType);
}
