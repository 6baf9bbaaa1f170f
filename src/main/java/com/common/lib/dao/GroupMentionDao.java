/*
 * Room access to groupMention rows, each tying a groupId and memberId to a fingerPrint; rows are
 * inserted or replaced one at a time, removed one at a time by key, or listed and deleted by
 * group-and-member pair.
 */
package com.common.lib.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.GroupMention;

import java.util.List;

@Dao
public interface GroupMentionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GroupMention vo);

    @Delete
    void delete(GroupMention vo);

    @Query("SELECT * FROM groupMention where groupId = :groupId AND memberId=:memberId ")
    List<GroupMention> getAllByGroupAndMember(int groupId,int memberId);

    @Query("DELETE FROM groupMention  where groupId = :groupId AND memberId=:memberId ")
    void deleteGroupId(int groupId, int memberId);
}
