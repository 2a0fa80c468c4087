package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.MediaEntity;

@Dao
public interface MediaDao {

    /**
     * Returns the first row, or null when no video is stored.
     */
    @Query("select * from MediaEntity")
    MediaEntity getMedia();
}
