package com.common.lib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.PrivacySettingBean;

/**
 * Room DAO for the `pricacySetting` table.
 */
@Dao
public interface PriSettingDao {

    /**
     * An id of 0 gets a new row id. An existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSettingDao(PrivacySettingBean bean);

    /**
     * There is no WHERE clause, so every row is updated. isLoadingNear is left as stored.
     */
    @Query("UPDATE pricacySetting SET accountStats =:accountStats,addGroupStats = :addGroupStats ,addMicrocodeStats = :addMicrocodeStats,addNameCardStats=:addNameCardStats,friendStats = :friendStats,groupStats=:groupStats ,locStats=:locStats ,nickStats = :nickStats,phoneStats = :phoneStats,isKeepProcess= :isKeepProcess ")
    void updatePriSetting(int accountStats, int addGroupStats, int addMicrocodeStats,
                          int addNameCardStats, int friendStats, int groupStats, int locStats,
                          int nickStats, int phoneStats, int isKeepProcess);

    /**
     * Returns the first row, or null when the table is empty.
     */
    @Query("SELECT * FROM pricacySetting")
    PrivacySettingBean getPriSettingBean();
}
