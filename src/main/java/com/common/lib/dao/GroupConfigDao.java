/*
 * Declares the single write to the groupConfig table, an insert-or-replace of one GroupVo.
 */
package com.common.lib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.common.lib.bean.GroupVo;

@Dao
public interface GroupConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupConfig(GroupVo vo);
}
