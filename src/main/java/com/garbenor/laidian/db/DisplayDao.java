package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.DisplayEntity;

@Dao
public interface DisplayDao {

    /**
     * Returns the first row, or null when nothing is stored.
     */
    @Query("select * from DisplayEntity")
    DisplayEntity getDisplay();
}
