/*
 * Declares Room operations on the contactphoneentity table through SubmitAddressbookBean: batch
 * insert-or-replace, list phone numbers with type 1, mark a number as type 2, and look a number up
 * only once it is marked 2.
 */
package com.garbenor.laidian.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbenor.laidian.network.entity.SubmitAddressbookBean;

import java.util.List;

/**
 * Description: 提交通讯本表语句操作类
 */
@Dao
public interface ContactPhoneDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContact(List<SubmitAddressbookBean> contacts);

    @Query("select phoneNum from contactphoneentity where phoneNum=:phoneNum and type=2")
    SubmitAddressbookBean getContact(String phoneNum);

    @Query("select phoneNum from contactphoneentity where type=1")
    List<SubmitAddressbookBean> getAllContact();

    @Query("update contactphoneentity set type=2 where phoneNum=:phoneNum")
    void updateContact(String phoneNum);
}
