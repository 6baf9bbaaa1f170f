/*
 * Declares Room queries over myGroup, where one groupId can have rows for several memberIds. The
 * LiveData list reruns whenever myGroup changes, and the other methods return once. Updates keyed
 * only by groupId change that group's row for every member.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.common.lib.bean.CreateGroupBean;

import java.util.List;

@Dao
public interface GroupDao {
    @Query("SELECT * FROM myGroup WHERE myGroup.memberId = :memberId")
    LiveData<List<CreateGroupBean>> getAllGroup(int memberId);

    /**
     * It uses the same filter as getAllGroup but reads once, without LiveData.
     */
    @Query("SELECT * FROM myGroup WHERE myGroup.memberId = :memberId")
    List<CreateGroupBean> getAllGroupAdapter(int memberId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroup(CreateGroupBean groupList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CreateGroupBean> bean);

    @Query("DELETE FROM myGroup where memberId = :memberId AND groupId = :groupId")
    void removeGroup(int memberId,int groupId);

    /**
     * With no WHERE clause, this empties myGroup for every member.
     */
    @Query("DELETE FROM myGroup")
    void removeGroup();

    /**
     * Deletes the group's rows for every member.
     */
    @Query("DELETE  FROM myGroup WHERE groupId = :groupId")
    void deleteGroup(int groupId);

    //更新群资料
    @Update
    void updateGroup(CreateGroupBean createGroupBean);

    /**
     * If several members hold rows for this groupId, only one row is returned, and null is
     * returned when none exist.
     */
    @Query("SELECT * FROM myGroup WHERE  groupId = :groupId")
    CreateGroupBean getGroup(int groupId);

    @Query("SELECT * FROM myGroup WHERE  rongGroupId = :rongGroupId")
    CreateGroupBean getGroup(String rongGroupId);

    @Query("SELECT * FROM myGroup WHERE memberId = :memberId AND groupId = :groupId")
    CreateGroupBean getGroup(int memberId,int groupId);

    /**
     * This is a substring match on groupName within one member's rows, so "ab" matches "Tab". An
     * empty searchName returns all of that member's groups with a non-null name.
     */
    @Query("SELECT * FROM myGroup WHERE myGroup.memberId = :memberId And groupName LIKE '%' ||:searchName || '%'")
    List<CreateGroupBean> searchAllFriendName(int memberId,String searchName);


    /**
     * 群昵称
     */
    @Query("UPDATE myGroup SET groupName = :groupName WHERE groupId = :groupId")
    void updateGroup(String groupName,int groupId);

    /**
     * The updateGroup overloads are told apart by argument types: (String, int) sets groupName,
     * (int, int) sets stats, and the bean form updates by primary key.
     */
    @Query("UPDATE myGroup SET stats = :stats WHERE groupId = :groupId")
    void updateGroup(int stats,int groupId);

    /**
     * 群成员全员禁言
     */

    @Query("UPDATE myGroup SET banStats = :banStats WHERE groupId = :groupId ")
    void updateGroupBanStats(int banStats,int groupId);
    /**
     * 群成员加好友状态
     */

    @Query("UPDATE myGroup SET allowAddStats = :allowAddStats WHERE groupId = :groupId ")
    void updateGroupBanAllStats(int allowAddStats,int groupId);


    /**
     * Sets isInsert on that group's row for every member.
     */
    @Query("UPDATE myGroup SET isInsert = :isInsert WHERE groupId = :groupId")
    void updateFinishGroup(int isInsert,int groupId);


    /**
     * 群通知
     */
    @Query("UPDATE myGroup SET bulletin = :bulletin WHERE groupId = :groupId ")
    void updateGroupBulletin(String bulletin,int groupId);

    /**
     * 群头像
     */

    @Query("UPDATE myGroup SET smallUrl = :smallUrl,originalUrl = :orgiUrl WHERE groupId = :groupId ")
    void groupHeader(String smallUrl,String orgiUrl,int groupId);
}
