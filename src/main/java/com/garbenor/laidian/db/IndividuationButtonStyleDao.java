/*
 * Room DAO contract for the button style table: a replace-on-conflict insert, a delete of all
 * rows, a read of one row, and an update of both button images together with the style id.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;

@Dao
public  interface IndividuationButtonStyleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertIndividuationButton(IndividuationButtonStyleEntity individuationButtonStyle);

    @Query("delete from IndividuationButtonStyleEntity")
    public void deleteAllIndividuationButton();

    @Query("select * from IndividuationButtonStyleEntity")
    public IndividuationButtonStyleEntity queryIndividuationButton();

    /**
     * Without a WHERE clause, this update writes the three values into every row of the table.
     */
    @Query("update IndividuationButtonStyleEntity set mHangUpImg=?,mHangDownImg=?,buttonStyleId=?")
    public void updateHangupOrDownImg(String hangUpImg,String hangDownImg,int buttonStyleId);
}
