/*
 * Stores, updates and reads NewFriendVoListDTO rows in the newFriendAble table through Room. The
 * constructor sets up one insertion adapter and five reusable SQL statements on the same
 * RoomDatabase. Each write method takes its statement, binds arguments, runs it inside a
 * transaction and hands the statement back, even when the write fails. The two list queries return
 * LiveData whose callables rerun their SELECT whenever Room's invalidation tracker reports a
 * change to newFriendAble, so inserts, deletes and updates made here refresh any observers.
 * getNewFriend runs on the caller's thread and returns null when no row matches.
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

import com.common.lib.bean.NewFriendVoListDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NewFriendDao with hand-bound SQL. Every column is a String, a primitive number or the
 * check boolean, which is why no type converters are needed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewFriendDao_Impl implements NewFriendDao {
  // Database that every statement, transaction and LiveData query in this class runs against; the
  // query callables read it as well.
  private final RoomDatabase __db;

  // Turns one DTO into an INSERT OR REPLACE row, binding all 17 columns in the order of its column
  // list.
  private final EntityInsertionAdapter<NewFriendVoListDTO> __insertionAdapterOfNewFriendVoListDTO;

  // Reusable DELETE with no WHERE clause, used by the no-argument removeAll.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // Reusable DELETE filtered by memberId, used by removeAll(int); the _1 suffix keeps it apart
  // from the overload's statement.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll_1;

  // Reusable UPDATE that marks every row as read.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendRead;

  // Reusable UPDATE that changes only friendType for one memberId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNewFriendStatus;

  // Reusable UPDATE that rewrites friendType, image, name and timestamp for one memberId and makes
  // the row unread again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNewFriend;

  // Only supplies the SQL text for each helper here; a SharedSQLiteStatement calls createQuery
  // when it has to compile, so nothing touches the database during construction.
  public NewFriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewFriendVoListDTO = new EntityInsertionAdapter<NewFriendVoListDTO>(__db) {
      @Override
      public String createQuery() {
        // The column list and the bind indexes below must stay in the same order: position 1 is
        // memberId and position 17 is timestamp. OR REPLACE means a row that conflicts on a unique
        // or primary key is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `newFriendAble` (`memberId`,`accountId`,`userId`,`nickName`,`sex`,`originalUrl`,`smallUrl`,`countryId`,`provinceId`,`cityId`,`signature`,`remarkName`,`friendType`,`vipLevel`,`check`,`isRead`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewFriendVoListDTO value) {
        stmt.bindLong(1, value.getMemberId());
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        stmt.bindLong(5, value.getSex());
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginalUrl());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSmallUrl());
        }
        stmt.bindLong(8, value.getCountryId());
        stmt.bindLong(9, value.getProvinceId());
        stmt.bindLong(10, value.getCityId());
        if (value.getSignature() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSignature());
        }
        if (value.getRemarkName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRemarkName());
        }
        stmt.bindLong(13, value.getFriendType());
        stmt.bindLong(14, value.getVipLevel());
        // SQLite has no boolean type, so check is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp = value.isCheck() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // isRead stays an int here and in the readers, so only the literal 0 in the unread query
        // and in the updateNewFriend SQL counts as unread.
        stmt.bindLong(16, value.getIsRead());
        stmt.bindLong(17, value.getTimestamp());
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole table.
        final String _query = "DELETE FROM newFriendAble";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes nothing and raises no error when no row has the given memberId.
        final String _query = "DELETE FROM newFriendAble WHERE memberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to every row, whatever its current isRead value. As a result, the unread
        // LiveData list becomes empty after this runs.
        final String _query = "UPDATE newFriendAble SET isRead = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNewFriendStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is friendType and placeholder 2 is memberId, which matches the bind order
        // in updateNewFriendStatus.
        final String _query = "UPDATE newFriendAble set friendType=? WHERE newFriendAble.memberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNewFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: friendType, originalUrl, nickName, timestamp, memberId. Because
        // isRead is reset to 0, an updated row shows up again in getAllUnReadNewFriendListDB.
        final String _query = "UPDATE newFriendAble set friendType=?,originalUrl = ?,nickName = ?,timestamp = ?,isRead =0 WHERE newFriendAble.memberId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFriendShip(final NewFriendVoListDTO friendShip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewFriendVoListDTO.insert(friendShip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so the shared statement is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so the caller cannot tell an empty table from a
      // cleared one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public void removeAll(final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll_1.acquire();
    int _argIndex = 1;
    // Binds the argument before the transaction opens. The statement is released only after
    // endTransaction, so this binding can't leak into another call that reuses it.
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll_1.release(_stmt);
    }
  }

  @Override
  public void updateFriendRead() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendRead.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendRead.release(_stmt);
    }
  }

  @Override
  public void updateNewFriendStatus(final int friendType, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewFriendStatus.acquire();
    int _argIndex = 1;
    // Argument order matters: friendType goes to index 1 and memberId to index 2. Swapping the
    // indexes would write the member id into friendType.
    _stmt.bindLong(_argIndex, friendType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNewFriendStatus.release(_stmt);
    }
  }

  @Override
  public void updateNewFriend(final int friendType, final String orImg, final String name,
      final long time, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewFriend.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, friendType);
    _argIndex = 2;
    // A null image or name is written as NULL. It does not keep the existing value, so callers
    // must pass the current value if it should stay.
    if (orImg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orImg);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNewFriend.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NewFriendVoListDTO>> getAllNewFriendListDB() {
    final String _sql = "SELECT * FROM newFriendAble";
    // A count of 0 means the SELECT has no placeholders. This statement is owned by the callable
    // below and released only in its finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching only newFriendAble means changes to other tables never trigger a rerun. The false
    // flag runs the callable outside a Room transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"newFriendAble"}, false, new Callable<List<NewFriendVoListDTO>>() {
      @Override
      public List<NewFriendVoListDTO> call() throws Exception {
        // Reads the rows without copying the cursor and with no cancellation signal. The finally
        // block closes the cursor after each run, including when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up each column index by name once per run, so the mapping does not depend on the
          // column order of SELECT *. A missing column throws here instead of reading the wrong
          // field.
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkName");
          final int _cursorIndexOfFriendType = CursorUtil.getColumnIndexOrThrow(_cursor, "friendType");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // Sizes the list to the row count. An empty table gives an empty list, never null.
          final List<NewFriendVoListDTO> _result = new ArrayList<NewFriendVoListDTO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewFriendVoListDTO _item;
            _item = new NewFriendVoListDTO();
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final String _tmpAccountId;
            // Nullable text columns are checked with isNull first, so a stored NULL becomes a null
            // field instead of whatever getString would return.
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            _item.setAccountId(_tmpAccountId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final String _tmpOriginalUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
              _tmpOriginalUrl = null;
            } else {
              _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
            }
            _item.setOriginalUrl(_tmpOriginalUrl);
            final String _tmpSmallUrl;
            if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
              _tmpSmallUrl = null;
            } else {
              _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
            }
            _item.setSmallUrl(_tmpSmallUrl);
            final int _tmpCountryId;
            _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
            _item.setCountryId(_tmpCountryId);
            final int _tmpProvinceId;
            _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
            _item.setProvinceId(_tmpProvinceId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            _item.setSignature(_tmpSignature);
            final String _tmpRemarkName;
            if (_cursor.isNull(_cursorIndexOfRemarkName)) {
              _tmpRemarkName = null;
            } else {
              _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
            }
            _item.setRemarkName(_tmpRemarkName);
            final int _tmpFriendType;
            _tmpFriendType = _cursor.getInt(_cursorIndexOfFriendType);
            _item.setFriendType(_tmpFriendType);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            final boolean _tmpCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCheck);
            // Any nonzero stored value counts as checked, matching the 1/0 written by the
            // insertion adapter.
            _tmpCheck = _tmp != 0;
            _item.setCheck(_tmpCheck);
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            _item.setIsRead(_tmpIsRead);
            final long _tmpTimestamp;
            // Timestamp is read as a long, matching the long bound on insert and in
            // updateNewFriend, so large values are not cut down to int.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the shared query statement to Room's pool once the callable is no longer
      // referenced. Until then, every rerun reuses the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public NewFriendVoListDTO getNewFriend(final int memberId) {
    final String _sql = "SELECT * FROM newFriendAble WHERE newFriendAble.memberId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds memberId into the single placeholder before the query runs. The statement is acquired
    // per call and released in the finally block below, unlike the LiveData queries.
    _statement.bindLong(_argIndex, memberId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceId");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkName");
      final int _cursorIndexOfFriendType = CursorUtil.getColumnIndexOrThrow(_cursor, "friendType");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final NewFriendVoListDTO _result;
      // moveToFirst is false on an empty result, which leads to the null branch instead of a DTO
      // with default values.
      if(_cursor.moveToFirst()) {
        _result = new NewFriendVoListDTO();
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        _result.setAccountId(_tmpAccountId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        _result.setNickName(_tmpNickName);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _result.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _result.setSmallUrl(_tmpSmallUrl);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        _result.setProvinceId(_tmpProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _result.setCityId(_tmpCityId);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _result.setSignature(_tmpSignature);
        final String _tmpRemarkName;
        if (_cursor.isNull(_cursorIndexOfRemarkName)) {
          _tmpRemarkName = null;
        } else {
          _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
        }
        _result.setRemarkName(_tmpRemarkName);
        final int _tmpFriendType;
        _tmpFriendType = _cursor.getInt(_cursorIndexOfFriendType);
        _result.setFriendType(_tmpFriendType);
        final int _tmpVipLevel;
        _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
        _result.setVipLevel(_tmpVipLevel);
        final boolean _tmpCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCheck);
        _tmpCheck = _tmp != 0;
        _result.setCheck(_tmpCheck);
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        _result.setIsRead(_tmpIsRead);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        // Callers must handle null here; a missing memberId is not reported as an error.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NewFriendVoListDTO>> getAllUnReadNewFriendListDB() {
    final String _sql = "SELECT * FROM newFriendAble WHERE isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the whole table, so any change reruns this query even when the set of unread rows
    // does not change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"newFriendAble"}, false, new Callable<List<NewFriendVoListDTO>>() {
      @Override
      public List<NewFriendVoListDTO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkName");
          final int _cursorIndexOfFriendType = CursorUtil.getColumnIndexOrThrow(_cursor, "friendType");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<NewFriendVoListDTO> _result = new ArrayList<NewFriendVoListDTO>(_cursor.getCount());
          // Each row becomes a new DTO filled column by column; rows come in the order SQLite
          // returns them, since the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final NewFriendVoListDTO _item;
            _item = new NewFriendVoListDTO();
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            _item.setAccountId(_tmpAccountId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final String _tmpOriginalUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
              _tmpOriginalUrl = null;
            } else {
              _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
            }
            _item.setOriginalUrl(_tmpOriginalUrl);
            final String _tmpSmallUrl;
            if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
              _tmpSmallUrl = null;
            } else {
              _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
            }
            _item.setSmallUrl(_tmpSmallUrl);
            final int _tmpCountryId;
            _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
            _item.setCountryId(_tmpCountryId);
            final int _tmpProvinceId;
            _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
            _item.setProvinceId(_tmpProvinceId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            _item.setSignature(_tmpSignature);
            final String _tmpRemarkName;
            if (_cursor.isNull(_cursorIndexOfRemarkName)) {
              _tmpRemarkName = null;
            } else {
              _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
            }
            _item.setRemarkName(_tmpRemarkName);
            final int _tmpFriendType;
            _tmpFriendType = _cursor.getInt(_cursorIndexOfFriendType);
            _item.setFriendType(_tmpFriendType);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            final boolean _tmpCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCheck);
            _tmpCheck = _tmp != 0;
            _item.setCheck(_tmpCheck);
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            _item.setIsRead(_tmpIsRead);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Room asks for this list of type converters; it is empty because every column maps straight to
  // a String or primitive.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
