/*
 * Declares Room operations on the groupBlack table, whose rows pair a group with a member: single
 * and bulk upserts, an observable list for one group, deletes for the whole table, for one group
 * or for one member of a group, and a one-row lookup.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.GroupBlackVo;

import java.util.List;

@Dao
public interface BlackGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShip(GroupBlackVo dto);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShipAll(List<GroupBlackVo> list);

    @Query("SELECT * FROM groupBlack WHERE groupId=:groupId")
    LiveData<List<GroupBlackVo>> getAllBlack(int groupId);

    @Query("DELETE FROM groupBlack")
    void removeAll();

    @Query("DELETE FROM groupBlack WHERE groupId=:groupId AND memberId=:memberId")
    void removeBlack(int groupId, int memberId);

    /**
     * This overload has no memberId, so it removes every blacklisted member of the given group.
     */
    @Query("DELETE FROM groupBlack WHERE groupId=:groupId  ")
    void removeBlack(int groupId);

    @Query("SELECT * FROM groupBlack  WHERE groupId = :groupId AND memberId = :memberId ")
    GroupBlackVo getGroupBlackMemberInfo(int groupId,int memberId);
}
