package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.ModelSettingEntity;

@Dao
public interface ModelSettingDao {

    /**
     * Returns the first row, or null when no template is stored.
     */
    @Query("select * from ModelSettingEntity")
    ModelSettingEntity getModel();
}
