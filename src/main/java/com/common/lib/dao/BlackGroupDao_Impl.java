/*
 * Implements the BlackGroupDao queries on the groupBlack table of one RoomDatabase: inserts that
 * replace clashing rows, deletes by group, by group and member or of everything, a LiveData list
 * per group and a one-row lookup. Each write binds its arguments, runs inside a transaction it
 * begins and ends itself, and hands back any shared statement afterwards. Ending the transaction
 * is what lets the database's invalidation tracker notice the change and rerun getAllBlack for its
 * observers. Reads map each cursor row to a GroupBlackVo column by column, turning NULL text into
 * null and the check column into a boolean.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.GroupBlackVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlackGroupDao_Impl implements BlackGroupDao {
  // The single database every statement and query runs against. Write methods call its transaction
  // methods directly, and getAllBlack registers with its invalidation tracker.
  private final RoomDatabase __db;

  // Holds the INSERT, compiled once and reused for each row passed to insertFriendShip or
  // insertFriendShipAll.
  private final EntityInsertionAdapter<GroupBlackVo> __insertionAdapterOfGroupBlackVo;

  // Holds the DELETE for removeAll. acquire hands out this one compiled statement while no other
  // call holds it, so repeated calls avoid recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  private final SharedSQLiteStatement __preparedStmtOfRemoveBlack;

  // Backs the one-argument removeBlack overload; the _1 suffix only keeps it apart from the
  // two-argument one.
  private final SharedSQLiteStatement __preparedStmtOfRemoveBlack_1;

  // Builds the adapter and the three statements without touching the database; their SQL is
  // compiled on first use.
  public BlackGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupBlackVo = new EntityInsertionAdapter<GroupBlackVo>(__db) {
      @Override
      public String createQuery() {
        // Sixteen columns and sixteen placeholders, whose order must match the bind indexes below.
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table. OR REPLACE deletes
        // any row that clashes on a unique key and writes this one in its place.
        return "INSERT OR REPLACE INTO `groupBlack` (`id`,`accountId`,`address`,`birthday`,`nickName`,`originalUrl`,`signature`,`smallUrl`,`userId`,`memberId`,`sex`,`vipLevel`,`groupId`,`setRongGroupId`,`type`,`check`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupBlackVo value) {
        // Example: a bean with id 0 binds 0 here and the nullif in the SQL stores NULL instead,
        // while a bean with id 7 is written with 7.
        stmt.bindLong(1, value.getId());
        // Each nullable text field follows this pattern. A null getter result becomes SQL NULL,
        // because bindString rejects null.
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBirthday());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickName());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginalUrl());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignature());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSmallUrl());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        // Int fields are primitives and are bound with no null check; memberId, sex, vipLevel,
        // groupId and type go in as longs.
        stmt.bindLong(10, value.getMemberId());
        stmt.bindLong(11, value.getSex());
        stmt.bindLong(12, value.getVipLevel());
        stmt.bindLong(13, value.getGroupId());
        if (value.getSetRongGroupId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSetRongGroupId());
        }
        stmt.bindLong(15, value.getType());
        // The boolean is stored as 1 or 0, and the readers below turn it back with != 0.
        final int _tmp = value.isCheck() ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this clears the rows of every group.
        final String _query = "DELETE FROM groupBlack";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveBlack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows matching both ids. When none match, the statement changes nothing and
        // raises no error.
        final String _query = "DELETE FROM groupBlack WHERE groupId=? AND memberId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveBlack_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on groupId alone, so all of a group's rows go at once.
        final String _query = "DELETE FROM groupBlack WHERE groupId=?  ";
        return _query;
      }
    };
  }

  // Writes one row inside its own transaction. If the insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the change back.
  @Override
  public void insertFriendShip(final GroupBlackVo dto) {
    // Room's guard against calling this blocking method from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupBlackVo.insert(dto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so if any row fails none of the others stay
  // written. An empty list commits a transaction that changes nothing.
  @Override
  public void insertFriendShipAll(final List<GroupBlackVo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one compiled statement once per element.
      __insertionAdapterOfGroupBlackVo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every groupBlack row. Any observed getAllBlack LiveData then emits an empty list once
  // the tracker sees the change.
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts, and the finally block returns it
    // only after endTransaction, so no other caller gets it while it is in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only when the delete did not throw. The row count that executeUpdateDelete returns
      // is dropped.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Every acquire needs this release, even on failure. Otherwise the shared statement stays
      // marked busy and later calls compile a new one each time.
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // Removes one member's row from one group's list. Example: removeBlack(12, 345) binds 12 to
  // groupId and 345 to memberId.
  @Override
  public void removeBlack(final int groupId, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveBlack.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction begins. The numbering follows the placeholders in
    // the SQL, with groupId first.
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveBlack.release(_stmt);
    }
  }

  // Removes a whole group's rows. Calling it with a single int selects this overload rather than
  // the two-argument one.
  @Override
  public void removeBlack(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveBlack_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveBlack_1.release(_stmt);
    }
  }

  // Returns a LiveData that runs the SELECT on a background executor once it is observed. It runs
  // again after each committed change to groupBlack, including changes that only touch other
  // groups.
  @Override
  public LiveData<List<GroupBlackVo>> getAllBlack(final int groupId) {
    final String _sql = "SELECT * FROM groupBlack WHERE groupId=?";
    // The query object is created now with one slot. The callable holds it for the whole life of
    // the LiveData, so it is released in finalize rather than after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // The table name list is what the tracker watches. The false flag means the callable is not
    // run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupBlack"}, false, new Callable<List<GroupBlackVo>>() {
      @Override
      public List<GroupBlackVo> call() throws Exception {
        // Each rerun opens a fresh cursor, and the finally closes it whether the mapping finishes
        // or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, so the mapping does not depend on the
          // column order of SELECT *. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfSetRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "setRongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
          // getCount only presizes the list. A group with no rows yields an empty list, not null.
          final List<GroupBlackVo> _result = new ArrayList<GroupBlackVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupBlackVo _item;
            _item = new GroupBlackVo();
            final int _tmpId;
            // id is read as a plain int with no NULL check.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
            // Text columns test isNull first and pass an explicit null to the setter for SQL NULL.
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            _item.setAccountId(_tmpAccountId);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpOriginalUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
              _tmpOriginalUrl = null;
            } else {
              _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
            }
            _item.setOriginalUrl(_tmpOriginalUrl);
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            _item.setSignature(_tmpSignature);
            final String _tmpSmallUrl;
            if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
              _tmpSmallUrl = null;
            } else {
              _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
            }
            _item.setSmallUrl(_tmpSmallUrl);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final String _tmpSetRongGroupId;
            if (_cursor.isNull(_cursorIndexOfSetRongGroupId)) {
              _tmpSetRongGroupId = null;
            } else {
              _tmpSetRongGroupId = _cursor.getString(_cursorIndexOfSetRongGroupId);
            }
            _item.setSetRongGroupId(_tmpSetRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final boolean _tmpCheck;
            final int _tmp;
            // Any nonzero value in check reads as true, not only 1.
            _tmp = _cursor.getInt(_cursorIndexOfCheck);
            _tmpCheck = _tmp != 0;
            _item.setCheck(_tmpCheck);
            // Rows are added in the order SQLite returns them, since the query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs only when the garbage collector reclaims the callable, after the LiveData is no
      // longer referenced. Only then does the query object go back to its pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one member in one group; returns null when no row matches.
  @Override
  public GroupBlackVo getGroupBlackMemberInfo(final int groupId, final int memberId) {
    final String _sql = "SELECT * FROM groupBlack  WHERE groupId = ? AND memberId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, memberId);
    // Unlike getAllBlack, this query runs at once on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfSetRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "setRongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
      final GroupBlackVo _result;
      // Only the first matching row is mapped. If several rows share this groupId and memberId,
      // the others are ignored, and which one comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new GroupBlackVo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        _result.setAccountId(_tmpAccountId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        _result.setNickName(_tmpNickName);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _result.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _result.setSignature(_tmpSignature);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _result.setSmallUrl(_tmpSmallUrl);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final int _tmpVipLevel;
        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
        _result.setVipLevel(_tmpVipLevel);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpSetRongGroupId;
        if (_cursor.isNull(_cursorIndexOfSetRongGroupId)) {
          _tmpSetRongGroupId = null;
        } else {
          _tmpSetRongGroupId = _cursor.getString(_cursorIndexOfSetRongGroupId);
        }
        _result.setSetRongGroupId(_tmpSetRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCheck);
        _tmpCheck = _tmp != 0;
        _result.setCheck(_tmpCheck);
      } else {
        // No row matched, so the caller gets null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query object are both freed here, because this query object serves
      // exactly one run.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to an int, a boolean or a String, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
