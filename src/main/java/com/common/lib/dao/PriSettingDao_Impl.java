/*
 * Stores privacy flags for a Room table: the insertion adapter and shared update statement are
 * built once in the constructor and reused by the two write methods, while each read builds a
 * fresh query. Each write runs in its own transaction, which rolls back if execution throws. The
 * read maps the table's first row into a PrivacySettingBean, or returns null when the table is
 * empty.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.PrivacySettingBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PriSettingDao_Impl implements PriSettingDao {
  private final RoomDatabase __db;

  // Binds all twelve bean fields into the INSERT OR REPLACE statement, whose compiled form Room
  // keeps for reuse.
  private final EntityInsertionAdapter<PrivacySettingBean> __insertionAdapterOfPrivacySettingBean;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePriSetting;

  public PriSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrivacySettingBean = new EntityInsertionAdapter<PrivacySettingBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean with id 0 inserts a NULL key, while
        // one with id 5 writes id 5 and OR REPLACE removes any row it collides with.
        return "INSERT OR REPLACE INTO `pricacySetting` (`id`,`accountStats`,`addGroupStats`,`addMicrocodeStats`,`addNameCardStats`,`friendStats`,`groupStats`,`locStats`,`nickStats`,`phoneStats`,`isKeepProcess`,`isLoadingNear`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrivacySettingBean value) {
        // Positions are 1-based and must follow the column order in createQuery; index 1 feeds the
        // nullif id slot.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountStats());
        stmt.bindLong(3, value.getAddGroupStats());
        stmt.bindLong(4, value.getAddMicrocodeStats());
        stmt.bindLong(5, value.getAddNameCardStats());
        stmt.bindLong(6, value.getFriendStats());
        stmt.bindLong(7, value.getGroupStats());
        stmt.bindLong(8, value.getLocStats());
        stmt.bindLong(9, value.getNickStats());
        stmt.bindLong(10, value.getPhoneStats());
        stmt.bindLong(11, value.getIsKeepProcess());
        stmt.bindLong(12, value.getIsLoadingNear());
      }
    };
    this.__preparedStmtOfUpdatePriSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this sets these ten columns on every row; placeholders 1 to 10
        // follow this column order.
        final String _query = "UPDATE pricacySetting SET accountStats =?,addGroupStats = ? ,addMicrocodeStats = ?,addNameCardStats=?,friendStats = ?,groupStats=? ,locStats=? ,nickStats = ?,phoneStats = ?,isKeepProcess= ? ";
        return _query;
      }
    };
  }

  // No type converters are needed because every column binds as a plain long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSettingDao(PrivacySettingBean bean) {
    // Room throws here if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrivacySettingBean.insert(bean);
      // Skipped when insert throws, so endTransaction rolls the insert back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePriSetting(int accountStats, int addGroupStats, int addMicrocodeStats,
      int addNameCardStats, int friendStats, int groupStats, int locStats, int nickStats,
      int phoneStats, int isKeepProcess) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if it is in use; it must go
    // back through release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriSetting.acquire();
    int _argIndex = 1;
    // Arguments bind in declared order to placeholders 1 to 10; swapping two would write values
    // into the wrong columns.
    _stmt.bindLong(_argIndex, accountStats);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, addGroupStats);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, addMicrocodeStats);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, addNameCardStats);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, friendStats);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, groupStats);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, locStats);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, nickStats);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, phoneStats);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, isKeepProcess);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is returned even when executeUpdateDelete
      // throws.
      __preparedStmtOfUpdatePriSetting.release(_stmt);
    }
  }

  @Override
  public PrivacySettingBean getPriSettingBean() {
    final String _sql = "SELECT * FROM pricacySetting";
    // Zero argument slots because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up indexes by name keeps the mapping right whatever order SELECT * returns; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountStats = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStats");
      final int _cursorIndexOfAddGroupStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addGroupStats");
      final int _cursorIndexOfAddMicrocodeStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addMicrocodeStats");
      final int _cursorIndexOfAddNameCardStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addNameCardStats");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfGroupStats = CursorUtil.getColumnIndexOrThrow(_cursor, "groupStats");
      final int _cursorIndexOfLocStats = CursorUtil.getColumnIndexOrThrow(_cursor, "locStats");
      final int _cursorIndexOfNickStats = CursorUtil.getColumnIndexOrThrow(_cursor, "nickStats");
      final int _cursorIndexOfPhoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneStats");
      final int _cursorIndexOfIsKeepProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "isKeepProcess");
      final int _cursorIndexOfIsLoadingNear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoadingNear");
      final PrivacySettingBean _result;
      // Only the first row is read; further rows are ignored and an empty table yields null.
      if(_cursor.moveToFirst()) {
        _result = new PrivacySettingBean();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAccountStats(_cursor.getInt(_cursorIndexOfAccountStats));
        _result.setAddGroupStats(_cursor.getInt(_cursorIndexOfAddGroupStats));
        _result.setAddMicrocodeStats(_cursor.getInt(_cursorIndexOfAddMicrocodeStats));
        _result.setAddNameCardStats(_cursor.getInt(_cursorIndexOfAddNameCardStats));
        _result.setFriendStats(_cursor.getInt(_cursorIndexOfFriendStats));
        _result.setGroupStats(_cursor.getInt(_cursorIndexOfGroupStats));
        _result.setLocStats(_cursor.getInt(_cursorIndexOfLocStats));
        _result.setNickStats(_cursor.getInt(_cursorIndexOfNickStats));
        _result.setPhoneStats(_cursor.getInt(_cursorIndexOfPhoneStats));
        _result.setIsKeepProcess(_cursor.getInt(_cursorIndexOfIsKeepProcess));
        _result.setIsLoadingNear(_cursor.getInt(_cursorIndexOfIsLoadingNear));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if a getter throws, so the cursor is closed and the query released.
      _cursor.close();
      _statement.release();
    }
  }
}
