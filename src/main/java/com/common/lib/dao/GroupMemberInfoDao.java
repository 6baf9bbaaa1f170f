/*
 * Room data access interface for the groupMember table, with one query also reading friendAble.
 * Writes insert or replace whole rows, delete by member, by group or by both, and update chosen
 * columns of one member in one group. Reads filter by groupId, rongGroupId, memberId, userId or
 * adminType. LiveData queries rerun and notify observers when the table changes, while methods
 * returning plain values run their query once on the calling thread.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.GroupMemberVo;

import java.util.List;

/**
 * 群成员
 */
@Dao
public interface GroupMemberInfoDao {

    /**
     * A row whose key already exists is replaced by the new object rather than the insert failing
     * on the key conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupMemberList(List<GroupMemberVo> market);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupMemberInfo(GroupMemberVo groupMemberVo);

    @Query("SELECT * FROM groupMember")
    LiveData<List<GroupMemberVo>> getAll();

    @Query("DELETE FROM groupMember")
    void removeAll();

    /**
     * Substring match on nickName within one group, because the pattern is built as '%name%': name
     * "an" gives '%an%', which matches nickNames such as "Ann" and "Dan".
     */
    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId AND  groupMember.nickName  LIKE '%' || :name || '%'")
    LiveData<List<GroupMemberVo>> getMemberAllLike(int groupId,String name);

    /**
     * Returns every member of the group except those whose adminType equals groupType.
     */
    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId AND adminType != :groupType")
    LiveData<List<GroupMemberVo>> getGroupMemberAll(int groupId,int groupType);

    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId  ")
    List<GroupMemberVo> getMemberAlles(int groupId);

    /**
     * COUNT(*) always yields one row, so a group with no stored members gives 0 rather than null.
     */
    @Query("SELECT COUNT(*) FROM groupMember WHERE groupMember.groupId = :groupId ")
    Integer getMemberAllCount(int groupId);

    @Query("SELECT * FROM groupMember WHERE groupMember.rongGroupId = :tragetId")
    LiveData<List<GroupMemberVo>> getMemberAll(String tragetId);

    @Query("SELECT * FROM groupMember WHERE groupMember.rongGroupId = :tragetId")
    List<GroupMemberVo> getMemberAllVip(String tragetId);

    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId  AND groupMember.memberId != :memberId")
    LiveData<List<GroupMemberVo>> getMemberAlls(int groupId,int memberId);

    @Query("SELECT * FROM groupMember WHERE groupMember.rongGroupId = :tragetId AND groupMember.userId = :userId ")
    GroupMemberVo getMemberUser(String tragetId, String userId);

    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId AND memberId = :memberId")
    LiveData<GroupMemberVo> getMemberGroupInfoTest(int groupId, int memberId);

    /**
     * Returns null when no row has both ids, for example after deleteGroupMember has removed it.
     */
    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId AND memberId = :memberId")
    GroupMemberVo getMemberGroupInfo(int groupId, int memberId);

    @Query("SELECT * FROM groupMember WHERE groupMember.userId = :userId AND groupId = :groupId")
    GroupMemberVo getMemberGroupInfo(String userId,int groupId);

    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId AND groupMember.adminType =:adminType ")
    LiveData<List<GroupMemberVo>> getMemberAll(int groupId,int adminType);

    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId  ")
    LiveData<List<GroupMemberVo>> getMemberAlls(int groupId);

    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :tragetId AND groupMember.memberId = :memberId ")
    GroupMemberVo getMemberByUser(String tragetId, String memberId);

    /**
     * Highest adminType comes first, with at most 15 rows: a group with 40 stored members yields
     * only the 15 with the largest adminType values, and ties come in no fixed order.
     */
    @Query("SELECT * FROM groupMember WHERE groupMember.groupId = :groupId  order by adminType DESC limit 15")
    LiveData<List<GroupMemberVo>> getMemberAllsLimit(int groupId);

    /**
     * Removes the member from every group it is stored in; the overload below limits the delete to
     * one group.
     */
    @Query("DELETE FROM groupMember WHERE memberId = :memberId ")
    void deleteGroupMember(int memberId);

    @Query("DELETE FROM groupMember WHERE memberId = :memberId AND groupId = :groupId")
    void deleteGroupMember(int memberId, int groupId);

    @Query("DELETE FROM groupMember WHERE groupId = :groupId")
    void deleteAllGroupMember(int groupId);

    /**
     * Updates touch only the row matching both memberId and groupId; if none matches, nothing
     * changes and no row is added.
     */
    @Query("UPDATE groupMember SET adminType = :adminType,smallUrl = :small WHERE groupMember.memberId =:memberId AND groupId = :groupId ")
    void updateGroupMember(int adminType,String small,int memberId,int groupId);

    @Query("UPDATE groupMember SET adminType = :adminType,smallUrl = :small, groupNickName=:groupNickName WHERE groupMember.memberId =:memberId AND groupId = :groupId ")
    void updateGroupMember(int adminType,String small,String groupNickName,int memberId,int groupId);

    @Query("UPDATE groupMember SET adminType = :adminType WHERE groupMember.memberId =:memberId AND groupId = :groupId ")
    void updateGroupMember(int adminType,int memberId,int groupId);

    /**
     * Changes the images of every member in the group that has the given adminType, not of a
     * single member.
     */
    @Query("UPDATE groupMember SET smallUrl = :smallUrl,originalUrl = :originalUrl WHERE groupMember.groupId =:groupId AND adminType =:adminType ")
    void updateGroupMemberHeader(int groupId, String smallUrl, String originalUrl, int adminType);

    @Query("UPDATE groupMember SET nickName = :nickName, groupNickName=:groupNickName ,originalUrl = :originalUrl,smallUrl =:smallUrl,vipLevel =:vipLevel,adminType=:adminType WHERE groupMember.memberId =:memberId AND groupId = :groupId ")
    void updateMemberInfo(String nickName, String groupNickName, String originalUrl, String smallUrl,int vipLevel,int adminType,int memberId,int groupId);

    /**
     * The inner join keeps only members that also have a friendAble row with the same memberId,
     * then matches name against that row's remarkName or accountId.
     */
    @Query("select a.* ,b.* from groupMember a inner  join friendAble b on   (a.memberId = b.memberId)  WHERE a.groupId = :groupId AND  ( b.remarkName  LIKE '%' || :name || '%' OR  b.accountId  LIKE '%' || :name || '%')")
    LiveData<List<GroupMemberVo>> getMemberAllAndFriendLike(int groupId, String name);
}
