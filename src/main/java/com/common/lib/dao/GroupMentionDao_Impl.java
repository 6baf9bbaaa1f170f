/*
 * Room's implementation of GroupMentionDao, built around the RoomDatabase passed to the
 * constructor. The constructor prepares the insert, delete and pair-delete statements once. Each
 * write method runs its statement inside its own transaction. The query method binds its two ids,
 * reads the cursor into GroupMention objects and afterwards releases both the cursor and the
 * pooled query.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.GroupMention;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupMentionDao_Impl implements GroupMentionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupMention> __insertionAdapterOfGroupMention;

  private final EntityDeletionOrUpdateAdapter<GroupMention> __deletionAdapterOfGroupMention;

  // Reusable compiled statement for deleteGroupId; it is acquired before binding and released
  // after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupId;

  public GroupMentionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMention = new EntityInsertionAdapter<GroupMention>(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL instead of an id of 0, leaving the key to the table's own default for
        // new objects; any other id that clashes with a stored key replaces that row.
        return "INSERT OR REPLACE INTO `groupMention` (`id`,`groupId`,`memberId`,`fingerPrint`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMention value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getMemberId());
        // A null fingerPrint must go through bindNull, since the framework statement rejects
        // binding a null string.
        if (value.getFingerPrint() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFingerPrint());
        }
      }
    };
    this.__deletionAdapterOfGroupMention = new EntityDeletionOrUpdateAdapter<GroupMention>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed object do not matter; an id with
        // no row deletes nothing.
        return "DELETE FROM `groupMention` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMention value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM groupMention  where groupId = ? AND memberId=? ";
        return _query;
      }
    };
  }

  // No type converters are needed because every column is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(GroupMention vo) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMention.insert(vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GroupMention vo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupMention.handle(vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupId(int groupId, int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupId.acquire();
    // Indexes are 1-based and follow the order of the ? markers: groupId first, then memberId.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, also on failure, so the shared statement can be
      // reused by the next call.
      __preparedStmtOfDeleteGroupId.release(_stmt);
    }
  }

  @Override
  public List<GroupMention> getAllByGroupAndMember(int groupId, int memberId) {
    final String _sql = "SELECT * FROM groupMention where groupId = ? AND memberId=? ";
    // Pooled query sized for two arguments; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, memberId);
    __db.assertNotSuspendingTransaction();
    final Cursor __cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(__cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(__cursor, "groupId");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(__cursor, "memberId");
      final int _cursorIndexOfFingerPrint = CursorUtil.getColumnIndexOrThrow(__cursor, "fingerPrint");
      // Presized to the row count; no matching rows gives an empty list, never null.
      final List<GroupMention> _result = new ArrayList<GroupMention>(__cursor.getCount());
      while(__cursor.moveToNext()) {
        final GroupMention _item;
        _item = new GroupMention();
        final int _tmpId;
        _tmpId = __cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpGroupId;
        _tmpGroupId = __cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final int _tmpMemberId;
        _tmpMemberId = __cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final String _tmpFingerPrint;
        // A NULL fingerPrint column stays null on the object instead of being read as a string.
        if (__cursor.isNull(_cursorIndexOfFingerPrint)) {
          _tmpFingerPrint = null;
        } else {
          _tmpFingerPrint = __cursor.getString(_cursorIndexOfFingerPrint);
        }
        _item.setFingerPrint(_tmpFingerPrint);
        _result.add(_item);
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }
}
