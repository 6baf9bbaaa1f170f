/*
 * Room access to the newFriendAble table of friend requests, addressed in its queries by memberId.
 * Requests are inserted or replaced, updated in status or content, and marked read all at once.
 * They are also observed as LiveData lists of all rows or of unread rows only.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.NewFriendVoListDTO;

import java.util.List;

/**
 * 数据访问对象接口
 */
@Dao
public interface NewFriendDao {
    /**
     * 添加新的好友请求
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShip(NewFriendVoListDTO friendShip);

    @Query("DELETE FROM newFriendAble")
    void removeAll();

    @Query("DELETE FROM newFriendAble WHERE memberId = :memberId")
    void removeAll(int memberId);

    /**
     * 获取所有的好友请求
     */
    @Query("SELECT * FROM newFriendAble")
    LiveData<List<NewFriendVoListDTO>> getAllNewFriendListDB();

    /**
     * Plain lookup that returns null when no row has this memberId.
     */
    @Query("SELECT * FROM newFriendAble WHERE newFriendAble.memberId = :memberId ")
    NewFriendVoListDTO getNewFriend(int memberId);

    /**
     * Marks every stored request read at once, with no memberId filter.
     */
    @Query("UPDATE newFriendAble SET isRead = 1")
    void updateFriendRead();

    @Query("UPDATE newFriendAble set friendType=:friendType WHERE newFriendAble.memberId = :memberId")
    void updateNewFriendStatus(int friendType,int memberId);

    /**
     * Also resets isRead to 0, so an updated request appears again among the unread rows.
     */
    @Query("UPDATE newFriendAble set friendType=:friendType,originalUrl = :orImg,nickName = :name,timestamp = :time,isRead =0 WHERE newFriendAble.memberId = :memberId")
    void updateNewFriend(int friendType,String orImg,String name,long time,int memberId);

    /**
     * 获取所有未读的好友请求
     */
    @Query("SELECT * FROM newFriendAble WHERE isRead = 0")
    LiveData<List<NewFriendVoListDTO>> getAllUnReadNewFriendListDB();
}
