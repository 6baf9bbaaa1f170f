/*
 * Declares the Room operations on the `userImage` table. Inserts replace conflicting rows, and
 * lookups filter on `memberId`.
 */
package com.common.lib.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.common.lib.bean.UserImage;

@Dao
public interface UserImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserImage userImage);

    @Delete
    void delete(UserImage userImage);

    /**
     * The `userId` parameter fills the `memberId` filter and returns one row or none.
     */
    @Query("SELECT * FROM userImage where memberId = :userId ")
    UserImage getUserImageByMemberId(int userId);

    @Update
    void update(UserImage... userImage);
}
