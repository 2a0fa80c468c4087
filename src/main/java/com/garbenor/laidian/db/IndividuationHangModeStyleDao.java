/*
 * Room DAO contract for the hang mode style table: a replace-on-conflict insert, a delete of all
 * rows, an update of the mode string, and a read of one row.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;

@Dao
public  interface IndividuationHangModeStyleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
        public void insertIndividuationHangMode(IndividuationHangModeStyleEntity individuationHangModeStyle);

    @Query("delete from individuationhangmodestyleentity")
    public void deleteAllIndividuationHangMode();


    /**
     * There is no WHERE clause, so this update sets the mode on every row present.
     */
    @Query("update IndividuationHangModeStyleEntity set mHangUpOrDownMode=?")
    public void updateHangMode(String hangUpOrDownMode);

    @Query("select * from individuationhangmodestyleentity")
    public IndividuationHangModeStyleEntity queryIndividuationHangMode();

}
