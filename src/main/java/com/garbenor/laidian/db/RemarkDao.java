package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.RemarkEntity;

@Dao
public interface RemarkDao {

    /**
     * Returns null when this number has no remark.
     */
    @Query("select * from RemarkEntity where phone=:phone")
    RemarkEntity getRemark(String phone);
}
