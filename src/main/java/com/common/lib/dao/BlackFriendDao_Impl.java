/*
 * Implements the blacklist DAO for the blackFriend table on top of a RoomDatabase. The constructor
 * builds one insert adapter and two reusable delete statements. Each write runs in its own
 * transaction, which commits only if no exception escapes, and any shared statement is released in
 * a finally block. The two reads copy cursor columns onto BlackFriendVoListDTO setters. The
 * LiveData list reads columns by fixed position matching its SELECT list, while the single-row
 * lookup finds each column's position by name.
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

import com.common.lib.bean.BlackFriendVoListDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BlackFriendDao_Impl implements BlackFriendDao {
  /**
   * Database every statement and transaction runs against; it also supplies the invalidation
   * tracker behind the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per object with INSERT OR REPLACE; the single and list inserts both use it, so
   * they share one compiled statement.
   */
  private final EntityInsertionAdapter<BlackFriendVoListDTO> __insertionAdapterOfBlackFriendVoListDTO;

  /**
   * Reusable DELETE by memberId; each use must acquire it, bind it and release it so that later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  /**
   * Reusable statement that empties blackFriend, used with the same acquire/release pattern as the
   * delete-by-member statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  /**
   * Only builds the statement holders; each SQL string is compiled when its statement is first
   * acquired.
   */
  public BlackFriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlackFriendVoListDTO = new EntityInsertionAdapter<BlackFriendVoListDTO>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, so the bind() indices 1 to 17 must stay aligned
        // with it. nullif turns an id of 0 into NULL, so an object whose id is 0 is not written
        // with id 0. With REPLACE, a row that collides on a unique key is deleted and the new row
        // is written in its place.
        return "INSERT OR REPLACE INTO `blackFriend` (`id`,`memberId`,`accountId`,`userId`,`nickName`,`sex`,`originalUrl`,`smallUrl`,`countryId`,`provinceId`,`cityId`,`signature`,`remarkName`,`friendType`,`vipLevel`,`check`,`black`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlackFriendVoListDTO value) {
        // Index 1 is id; bindLong(1, 0) reaches nullif and is stored as NULL.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getMemberId());
        // Each nullable String column binds SQL NULL explicitly when its getter returns null,
        // instead of passing null to bindString.
        if (value.getAccountId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAccountId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUserId());
        }
        if (value.getNickName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getNickName());
        }
        // Primitive int fields cannot be null, so they are bound directly with no null branch.
        statement.bindLong(6, value.getSex());
        if (value.getOriginalUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getOriginalUrl());
        }
        if (value.getSmallUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSmallUrl());
        }
        statement.bindLong(9, value.getCountryId());
        statement.bindLong(10, value.getProvinceId());
        statement.bindLong(11, value.getCityId());
        if (value.getSignature() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getSignature());
        }
        if (value.getRemarkName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getRemarkName());
        }
        statement.bindLong(14, value.getFriendType());
        statement.bindLong(15, value.getVipLevel());
        // SQLite has no boolean type, so check is stored as 1 for true and 0 for false; both
        // readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isCheck() ? 1 : 0;
        statement.bindLong(16, _tmp);
        // black is an int field and is stored as is, unlike the boolean check.
        statement.bindLong(17, value.getBlack());
      }
    };
    // Delete-by-member statement; deleteFriend binds its single placeholder.
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blackFriend WHERE memberId = ?";
        return _query;
      }
    };
    // Takes no parameters, so removeAll binds nothing before running it.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from blackFriend";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row in its own transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertFriendShip(final BlackFriendVoListDTO blackFriend) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackFriendVoListDTO.insert(blackFriend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so either every row is stored or, if any insert
   * throws, none are; an empty list just commits an empty transaction.
   */
  @Override
  public void insertFriendShipAll(final List<BlackFriendVoListDTO> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackFriendVoListDTO.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose memberId matches; a memberId with no rows changes nothing and is not
   * an error.
   */
  @Override
  public void deleteFriend(final int memberId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction. An observed LiveData from getAllFriendListDB then
   * re-queries and emits an empty list.
   */
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  /**
   * Returns a LiveData whose Callable re-runs the query whenever the invalidation tracker reports
   * a change to blackFriend while the LiveData is active, emitting a new list each time.
   */
  @Override
  public LiveData<List<BlackFriendVoListDTO>> getAllFriendListDB() {
    final String _sql = "SELECT blackFriend.memberId ,id,`check`,black,accountId,userId,nickName,sex,originalUrl,smallUrl,countryId,provinceId, cityId,signature,remarkName,friendType,vipLevel FROM blackFriend";
    // Acquired once for this LiveData with zero arguments and reused by every re-query; it is
    // released only when the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"blackFriend"}, false, new Callable<List<BlackFriendVoListDTO>>() {
      @Override
      public List<BlackFriendVoListDTO> call() throws Exception {
        // Columns are read by fixed position, so positions 0 to 16 must follow the SELECT order:
        // memberId, id, check, black, then accountId through vipLevel.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count so the list does not need to grow; an empty table gives an
          // empty list, never null.
          final List<BlackFriendVoListDTO> _result = new ArrayList<BlackFriendVoListDTO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BlackFriendVoListDTO _item;
            _item = new BlackFriendVoListDTO();
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(0);
            _item.setMemberId(_tmpMemberId);
            final int _tmpId;
            _tmpId = _cursor.getInt(1);
            _item.setId(_tmpId);
            final boolean _tmpCheck;
            final int _tmp;
            // check comes back as an int; for example, a stored 1 gives true and a stored 0 gives
            // false.
            _tmp = _cursor.getInt(2);
            _tmpCheck = _tmp != 0;
            _item.setCheck(_tmpCheck);
            final int _tmpBlack;
            _tmpBlack = _cursor.getInt(3);
            _item.setBlack(_tmpBlack);
            final String _tmpAccountId;
            // Each String column is checked with isNull first, so a stored NULL becomes a null
            // field.
            if (_cursor.isNull(4)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(4);
            }
            _item.setAccountId(_tmpAccountId);
            final String _tmpUserId;
            if (_cursor.isNull(5)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(5);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpNickName;
            if (_cursor.isNull(6)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(6);
            }
            _item.setNickName(_tmpNickName);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(7);
            _item.setSex(_tmpSex);
            final String _tmpOriginalUrl;
            if (_cursor.isNull(8)) {
              _tmpOriginalUrl = null;
            } else {
              _tmpOriginalUrl = _cursor.getString(8);
            }
            _item.setOriginalUrl(_tmpOriginalUrl);
            final String _tmpSmallUrl;
            if (_cursor.isNull(9)) {
              _tmpSmallUrl = null;
            } else {
              _tmpSmallUrl = _cursor.getString(9);
            }
            _item.setSmallUrl(_tmpSmallUrl);
            final int _tmpCountryId;
            _tmpCountryId = _cursor.getInt(10);
            _item.setCountryId(_tmpCountryId);
            final int _tmpProvinceId;
            _tmpProvinceId = _cursor.getInt(11);
            _item.setProvinceId(_tmpProvinceId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(12);
            _item.setCityId(_tmpCityId);
            final String _tmpSignature;
            if (_cursor.isNull(13)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(13);
            }
            _item.setSignature(_tmpSignature);
            final String _tmpRemarkName;
            if (_cursor.isNull(14)) {
              _tmpRemarkName = null;
            } else {
              _tmpRemarkName = _cursor.getString(14);
            }
            _item.setRemarkName(_tmpRemarkName);
            final int _tmpFriendType;
            _tmpFriendType = _cursor.getInt(15);
            _item.setFriendType(_tmpFriendType);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(16);
            _item.setVipLevel(_tmpVipLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but _statement is kept for the next re-query.
          _cursor.close();
        }
      }

      // Returns the pooled query to RoomSQLiteQuery's pool once the Callable is garbage-collected
      // and no more re-queries can happen.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one member's row on the calling thread. It returns null when no row matches and only
   * the first row when several match.
   */
  @Override
  public BlackFriendVoListDTO getBlackFriend(final int memberId) {
    // SELECT * leaves column order to the table definition, so the column positions are found by
    // name below; getColumnIndexOrThrow throws if a column is missing.
    final String _sql = "SELECT * FROM blackFriend WHERE memberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
      final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
      final BlackFriendVoListDTO _result;
      // moveToFirst returns false on an empty result, which sends the method to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new BlackFriendVoListDTO();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
        final int _tmpBlack;
        _tmpBlack = _cursor.getInt(_cursorIndexOfBlack);
        _result.setBlack(_tmpBlack);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and this one-time pooled query are both released here because nothing uses them
      // after this call.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every field maps straight to a SQLite type (ints, Strings, and the boolean as 0
   * or 1), so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
