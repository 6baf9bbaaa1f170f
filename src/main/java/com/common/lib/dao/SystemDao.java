/*
 * Declares the Room queries over the systemVo table: an insert that replaces conflicting rows,
 * single-row lookups by user id, nick name, account id or member id, two fixed-filter lookups, and
 * the whole table as a plain list or as LiveData.
 */
package com.common.lib.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.common.lib.bean.SystemVoListBean;

import java.util.List;

/**
 * Single-bean methods return null when nothing matches and the first row when several do; the
 * LiveData list emits again after systemVo changes.
 */
@Dao
public interface SystemDao {

    //插入操作
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSystem(SystemVoListBean bean);

    //查询
    @Query("SELECT * FROM systemVo WHERE userId = :userId")
    SystemVoListBean getSystemBeanId(String userId);

    //查询
    @Query("SELECT * FROM systemVo WHERE nickName = :nickName")
    SystemVoListBean getSystemBean(String nickName);

    //查询
    @Query("SELECT * FROM systemVo WHERE accountId = :accountId")
    SystemVoListBean getSystemBean(int accountId);

    //查询
    @Query("SELECT * FROM systemVo WHERE memberId = :memberId")
    SystemVoListBean getSystemBeanByMemberId(int memberId);

    //查询
    @Query("SELECT * FROM systemVo WHERE memberType = 30")
    SystemVoListBean getSystemBean();

    //查询
    @Query("SELECT * FROM systemVo WHERE memberId = 3")
    SystemVoListBean getSystemTBean();

    //查询
    @Query("SELECT * FROM systemVo")
    LiveData<List<SystemVoListBean>> getSystemBeanList();

    //查询
    @Query("SELECT * FROM systemVo")
    List<SystemVoListBean> getSystemBeanListDB();
}
