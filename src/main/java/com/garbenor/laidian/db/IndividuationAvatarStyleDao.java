/*
 * Room DAO contract for the avatar style table: a replace-on-conflict insert, a delete of all
 * rows, an update of headImg and headImgId, and a read of one row.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;

@Dao
public  interface IndividuationAvatarStyleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertIndividuationAvatar(IndividuationAvatarStyleEntity avatarStyle);

    @Query("delete from IndividuationAvatarStyleEntity")
    public void deleteAllIndividuationAvatar();



    /**
     * With no WHERE clause, this update writes both values into every row of the table.
     */
    @Query("update individuationavatarstyleentity set headImg=?,headImgId=?")
    public void updateHeadImg(String headImg,int headImgId);

    @Query("select * from individuationavatarstyleentity")
    public IndividuationAvatarStyleEntity queryIndividuationAvatar();
}
