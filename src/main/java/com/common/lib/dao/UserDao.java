/*
 * Room DAO for the userAble table: it saves a user, replacing any conflicting row, and looks one
 * up by string userId or by integer memberId.
 */
package com.common.lib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.CompleteInfoBean;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(CompleteInfoBean user);

    //根据id搜索
    @Query("SELECT * FROM userAble WHERE userId=:id")
    CompleteInfoBean getUserById(String id);

    //根据id搜索member
    @Query("SELECT * FROM userAble WHERE memberId=:id")
    CompleteInfoBean getUserById(int id);
}
