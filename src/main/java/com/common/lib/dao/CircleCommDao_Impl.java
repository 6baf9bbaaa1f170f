/*
 * Stores and reads circle-comment records in the circleComm table through the given RoomDatabase.
 * insert writes one bean with INSERT OR REPLACE, updateCircleRead sets isRead to 1 on every row,
 * and getCircleAll returns a LiveData of the rows whose isRead is still 0. Because getCircleAll
 * watches circleComm, any committed insert or updateCircleRead makes its observers reload, and
 * after updateCircleRead that reload yields an empty list. Each write runs in its own transaction,
 * and both precompiled statements are built once in the constructor and reused across calls.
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

import com.common.lib.bean.CircleCommBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CircleCommDao_Impl implements CircleCommDao {
  /**
   * All three methods share this database: its transactions wrap each write, and its invalidation
   * tracker drives getCircleAll.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CircleCommBean> __insertionAdapterOfCircleCommBean;

  /**
   * This UPDATE statement is pooled, so updateCircleRead must return each acquired copy with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCircleRead;

  public CircleCommDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the positions in bind must stay in the same order, or
    // values land in the wrong columns.
    this.__insertionAdapterOfCircleCommBean = new EntityInsertionAdapter<CircleCommBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL and any other id as it is. A new bean with id 0
        // binds NULL, while a bean with id 7 binds 7 and, through OR REPLACE, replaces any row
        // that clashes with it on a unique key.
        return "INSERT OR REPLACE INTO `circleComm` (`id`,`memberId`,`nickName`,`sex`,`originalUrl`,`smallUrl`,`address`,`birthday`,`signature`,`vipLevel`,`realAuth`,`cireleId`,`cireleType`,`msgType`,`message`,`commentMsg`,`timestamp`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleCommBean value) {
        // Numeric fields go through bindLong unchecked. The String fields below are null-checked
        // because bindString does not accept null, so bindNull stores SQL NULL for them instead.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMemberId());
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        stmt.bindLong(4, value.getSex());
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginalUrl());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSmallUrl());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBirthday());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        stmt.bindLong(10, value.getVipLevel());
        stmt.bindLong(11, value.getRealAuth());
        stmt.bindLong(12, value.getCireleId());
        stmt.bindLong(13, value.getCireleType());
        stmt.bindLong(14, value.getMsgType());
        if (value.getMessage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMessage());
        }
        if (value.getCommentMsg() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCommentMsg());
        }
        stmt.bindLong(17, value.getTimestamp());
        stmt.bindLong(18, value.getIsRead());
      }
    };
    this.__preparedStmtOfUpdateCircleRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in circleComm becomes read, not only the ones an
        // observer has shown.
        final String _query = "UPDATE circleComm SET isRead = 1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CircleCommBean bean) {
    // This is Room's check that this blocking write is not being run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // If bind or the insert throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls back, leaving the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCircleCommBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCircleRead() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and returned in finally after it ends,
    // so it goes back to the pool even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCircleRead.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCircleRead.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CircleCommBean>> getCircleAll() {
    // Only unread rows are selected, so rows marked by updateCircleRead drop out on the next
    // reload.
    final String _sql = "SELECT * FROM circleComm where isRead = 0";
    // The count is 0 because the query has no bind arguments. This one query object is reused by
    // every reload of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists what triggers a rerun of call(), and false means the read is not
    // wrapped in a transaction. call() runs again whenever the LiveData is active and circleComm
    // has changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"circleComm"}, false, new Callable<List<CircleCommBean>>() {
      @Override
      public List<CircleCommBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per reload, before the row loop.
          // getColumnIndexOrThrow throws if circleComm lacks any named column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfRealAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "realAuth");
          final int _cursorIndexOfCireleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cireleId");
          final int _cursorIndexOfCireleType = CursorUtil.getColumnIndexOrThrow(_cursor, "cireleType");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfCommentMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "commentMsg");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          // The list is sized from the row count, so an empty table gives an empty list rather
          // than null.
          final List<CircleCommBean> _result = new ArrayList<CircleCommBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CircleCommBean _item;
            _item = new CircleCommBean();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setMemberId(_cursor.getInt(_cursorIndexOfMemberId));
            final String _tmpNickName;
            // Each String column is checked with isNull so that SQL NULL reaches the bean as a
            // Java null. The int and long columns are read without that check.
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            _item.setSex(_cursor.getInt(_cursorIndexOfSex));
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
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            _item.setSignature(_tmpSignature);
            _item.setVipLevel(_cursor.getInt(_cursorIndexOfVipLevel));
            _item.setRealAuth(_cursor.getInt(_cursorIndexOfRealAuth));
            _item.setCireleId(_cursor.getInt(_cursorIndexOfCireleId));
            _item.setCireleType(_cursor.getInt(_cursorIndexOfCireleType));
            _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            _item.setMessage(_tmpMessage);
            final String _tmpCommentMsg;
            if (_cursor.isNull(_cursorIndexOfCommentMsg)) {
              _tmpCommentMsg = null;
            } else {
              _tmpCommentMsg = _cursor.getString(_cursorIndexOfCommentMsg);
            }
            _item.setCommentMsg(_tmpCommentMsg);
            // timestamp is read with getLong to match the bindLong used when it was written.
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            _item.setIsRead(_cursor.getInt(_cursorIndexOfIsRead));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally keeps it from leaking even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when the callable is finalized, because every reload
        // reuses it.
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, since each field binds directly as a number or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
