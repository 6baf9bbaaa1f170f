/*
 * Declares Room queries over the friendAble table, with the SQL for each method in its annotation.
 * Methods returning LiveData rerun their query whenever friendAble changes, while the others run
 * once and return their result directly. Most updates find rows by memberId, but getFriend and two
 * of the updateFriends overloads use userId.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.common.lib.bean.FriendVoListDTO;

import java.util.List;

/**
 * 好友列表
 */
@Dao
public interface FriendDao {
    @Query("SELECT * FROM friendAble")
    LiveData<List<FriendVoListDTO>> getAllFriendListDB();

    /**
     * This emits null while no row has the memberId, and only one row is delivered if several
     * match.
     */
    @Query("SELECT * FROM friendAble WHERE friendAble.memberId =:memberId")
    LiveData<FriendVoListDTO> getAllFriendDB(int memberId);

    //查询好友列表
    @Query("SELECT * FROM friendAble WHERE friendType !=20 AND friendType != 30")
    LiveData<List<FriendVoListDTO>> getSelectMemberAll();

    /**
     * It returns the same rows as getAllFriendListDB, read once without watching for later
     * changes.
     */
    @Query("SELECT * FROM friendAble")
    List<FriendVoListDTO> getAllFriendList();

    //查询单个好友信息
    @Query("SELECT * FROM friendAble WHERE friendAble.memberId =:memberId")
    FriendVoListDTO getAllFriendListDB(int memberId);

    /**
     * REPLACE deletes any existing row that clashes on a unique key before inserting, so re-saving
     * a list overwrites old entries instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShipList(List<FriendVoListDTO> dto);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShip(FriendVoListDTO dto);

    //更新好友
    @Update
    void updateFriend(FriendVoListDTO dto);

    //删除好友
    @Query("DELETE FROM friendAble WHERE memberId = :memberId")
    void deleteFriend(int memberId);

    //删除所有好友
    @Query("DELETE from friendAble")
    void deleteAllFriend();

    /**
     * It returns null when no row has this userId.
     */
    @Query("SELECT * FROM friendAble WHERE userId = :userId")
    FriendVoListDTO getFriend(String userId);

    /**
     * This is a substring match on remarkName or nickName, so "an" matches "Dan". An empty
     * searchName matches every row where either column is non-null, a null one matches nothing,
     * and % or _ in the input act as wildcards.
     */
    @Query("SELECT * FROM friendAble WHERE remarkName LIKE '%' ||:searchName || '%' OR nickName LIKE '%' ||:searchName || '%'")
    List<FriendVoListDTO> searchAllFriendName(String searchName);

    /**
     * Matching works as in searchAllFriendName, with accountId added and the results watched as
     * LiveData.
     */
    @Query("SELECT * FROM friendAble WHERE remarkName LIKE '%' ||:searchName || '%'OR nickName LIKE '%' ||:searchName || '%'OR accountId LIKE '%' ||:searchName || '%'")
    LiveData<List<FriendVoListDTO>> searchName(String searchName);

    /**
     * This sets the avatar, nickname and black flag in one statement, and a null o or name stores
     * NULL.
     */
    @Query("UPDATE friendAble set originalUrl =:o,nickName =:name,black = :black WHERE  friendAble.memberId =:memberId ")
    void updateFriend(String o,String name,int black,int memberId);



    @Query("UPDATE friendAble set  nickName =:name WHERE  friendAble.memberId =:memberId ")
    void updateFriendName(String name, int memberId);

    @Query("UPDATE friendAble set  smallUrl =:smallUrl WHERE  friendAble.memberId =:memberId ")
    void updateFriendSmallUrl(String smallUrl, int memberId);

    @Query("UPDATE friendAble set  sex =:sex WHERE  friendAble.memberId =:memberId ")
    void updateFriendSex(int sex, int memberId);


    @Query("UPDATE friendAble set remarkName = :remarkName WHERE friendAble.memberId = :memberId")
    void updateRemark(String remarkName, int memberId);

    @Query("UPDATE friendAble set  friendStats =:friendstatus WHERE  friendAble.memberId =:memberId ")
    void updateFriendStataus(int friendstatus, int memberId);
    @Query("UPDATE friendAble set  friendStats =:friendstatus,nickName=:nickName ,sex=:sex,black=:black WHERE friendAble.memberId =:memberId ")
    void updateFriendNameStataus(int friendstatus,String nickName, int sex,int black,int memberId);



    /**
     * This overload finds rows by userId and leaves vipLevel unchanged. The two below also set
     * vipLevel, keyed by userId or memberId depending on the type of the last argument.
     */
    @Query("UPDATE    friendAble SET  nickName = :nickName,sex =:sex,originalUrl = :originalUrl, smallUrl = :smallUrl,remarkName = :remarkName   WHERE userId = :userId ")
    void updateFriends(String nickName, int sex,String originalUrl,String smallUrl, String remarkName, String userId);
    @Query("UPDATE    friendAble SET  nickName = :nickName,sex =:sex,originalUrl = :originalUrl, smallUrl = :smallUrl,remarkName = :remarkName ,vipLevel = :vipLevel   WHERE userId = :userId ")
    void updateFriends(String nickName, int sex,String originalUrl,String smallUrl, String remarkName,int vipLevel, String userId);
    @Query("UPDATE    friendAble SET  nickName = :nickName,sex =:sex,originalUrl = :originalUrl, smallUrl = :smallUrl,remarkName = :remarkName ,vipLevel = :vipLevel   WHERE memberId = :memberId ")
    void updateFriends(String nickName, int sex,String originalUrl,String smallUrl, String remarkName,int vipLevel, int memberId);

    @Query("UPDATE friendAble set vipLevel = :vipLevel WHERE friendAble.memberId = :memberId")
    void updateVip(int vipLevel ,int memberId);
}
