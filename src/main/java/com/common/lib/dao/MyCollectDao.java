/*
 * Room access to the mycollect table of collected items. It offers bulk or single
 * insert-or-replace, deletes by id or of all rows, and LiveData reads of all items or of those
 * with given collectType values.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.MyCollectBean;

import java.util.List;

@Dao
public interface MyCollectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCollect(List<MyCollectBean> market);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCollect(MyCollectBean myCollectBean);

    @Query("SELECT * FROM mycollect")
    LiveData<List<MyCollectBean>> selectAllCollect();

    /**
     * Same effect as remove: both delete the row with this id.
     */
    @Query("DELETE FROM MyCollect WHERE id = :id")
    void delCollect(int id);

    @Query("DELETE from mycollect WHERE id =:id ")
    void remove(int id);

    @Query("DELETE from mycollect")
    void removeAll();

    /**
     * Emits only items whose collectType is 1 or 2, refreshed whenever the table changes.
     */
    @Query("SELECT * FROM mycollect WHERE collectType=1 OR collectType = 2")
    LiveData<List<MyCollectBean>> getCollect();

    @Query("SELECT * FROM mycollect WHERE collectType=:collectType")
    LiveData<List<MyCollectBean>> getCollectType(int collectType);
}
