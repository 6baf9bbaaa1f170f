package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.CircleCommBean;

import java.util.List;

/**
 * Room DAO for `circleComm` rows.
 */
@Dao
public interface CircleCommDao {

    /**
     * An id of 0 gets a new row id. A row that clashes on a key replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CircleCommBean bean);

    /**
     * Lists only the unread rows. The LiveData emits again whenever circleComm changes.
     */
    @Query("SELECT * FROM circleComm where isRead = 0")
    LiveData<List<CircleCommBean>> getCircleAll();

    /**
     * Marks every row read, with no filter.
     */
    @Query("UPDATE circleComm SET isRead = 1")
    void updateCircleRead();
}
