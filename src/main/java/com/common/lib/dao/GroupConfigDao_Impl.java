/*
 * Implements GroupConfigDao: insertGroupConfig binds one GroupVo to a precompiled INSERT OR
 * REPLACE on groupConfig and runs it in its own transaction on the given RoomDatabase.
 */
package com.common.lib.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.GroupVo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GroupConfigDao_Impl implements GroupConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupVo> __insertionAdapterOfGroupVo;

  public GroupConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupVo = new EntityInsertionAdapter<GroupVo>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL. Any other id is stored as given and, through OR
        // REPLACE, overwrites a row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `groupConfig` (`id`,`banStats`,`bulletin`,`groupName`,`originalUrl`,`rongGroupId`,`smallUrl`,`groupId`,`groupMemberId`,`memberCount`,`stats`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupVo value) {
        // Bind positions follow the column order in createQuery. The five String fields bind NULL
        // when null, while the numeric fields are always bound as numbers.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBanStats());
        if (value.getBulletin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBulletin());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginalUrl());
        }
        if (value.getRongGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRongGroupId());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSmallUrl());
        }
        stmt.bindLong(8, value.getGroupId());
        stmt.bindLong(9, value.getGroupMemberId());
        stmt.bindLong(10, value.getMemberCount());
        stmt.bindLong(11, value.getStats());
      }
    };
  }

  @Override
  public void insertGroupConfig(final GroupVo vo) {
    // This blocking write is checked not to run inside a suspending transaction, and
    // endTransaction in finally rolls back if the insert throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupVo.insert(vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are used.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
