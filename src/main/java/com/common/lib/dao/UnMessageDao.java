package com.common.lib.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.GroupMention;
import com.common.lib.bean.UnMessage;

/**
 * Room DAO for `un_message` rows, keyed by id_type.
 */
@Dao
public interface UnMessageDao {

    /**
     * An id_type of 0 gets a new row id. An existing id_type replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnMessage unMessage);

    /**
     * Deletes from groupMention, matching on id only.
     */
    @Delete
    void delete(GroupMention object);

    /**
     * Returns null when no row has this id_type.
     */
    @Query("SELECT * FROM un_message where id_type = :idType ")
    UnMessage getAllByGroupAndMember(int idType);

    @Query("UPDATE un_message SET un_message_ft = :unMessageFt WHERE id_type = :idType")
    void updateUnMessage(String unMessageFt, int idType);

    @Query("DELETE FROM un_message  where id_type = :idType")
    void deleteGroupId(int idType);
}
