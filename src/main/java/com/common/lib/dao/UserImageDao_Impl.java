/*
 * Reads and writes UserImage rows of the userImage table. The constructor builds three statement
 * adapters on the same RoomDatabase: insert-or-replace, delete by memberId, and update by
 * memberId. insert, delete and update each run one adapter call inside a transaction.
 * getUserImageByMemberId binds one argument to a SELECT and builds at most one UserImage from the
 * first row. Each of the four DAO methods first asserts it is not inside a suspending transaction.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.UserImage;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserImageDao_Impl implements UserImageDao {
  /**
   * All three adapters are built on this database, and every DAO method opens its transaction or
   * query on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserImage> __insertionAdapterOfUserImage;

  private final EntityDeletionOrUpdateAdapter<UserImage> __deletionAdapterOfUserImage;

  private final EntityDeletionOrUpdateAdapter<UserImage> __updateAdapterOfUserImage;

  public UserImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserImage = new EntityInsertionAdapter<UserImage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that would break a uniqueness constraint and writes the new
        // one, so a conflicting insert overwrites the row instead of failing.
        return "INSERT OR REPLACE INTO `userImage` (`memberId`,`signatureKey`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserImage value) {
        stmt.bindLong(1, value.getMemberId());
        // A null signatureKey goes through bindNull and is stored as SQL NULL;
        // getUserImageByMemberId maps it back to null on reading.
        if (value.getSignatureKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSignatureKey());
        }
      }
    };
    this.__deletionAdapterOfUserImage = new EntityDeletionOrUpdateAdapter<UserImage>(__db) {
      @Override
      public String createQuery() {
        // Only memberId is bound, so a UserImage needs just its memberId set to delete a row; a
        // memberId with no row deletes nothing.
        return "DELETE FROM `userImage` WHERE `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserImage value) {
        stmt.bindLong(1, value.getMemberId());
      }
    };
    this.__updateAdapterOfUserImage = new EntityDeletionOrUpdateAdapter<UserImage>(__db) {
      @Override
      public String createQuery() {
        // Parameter 3 repeats memberId, so a row is found by its own memberId and keeps it:
        // (5,'k') runs SET memberId=5, signatureKey='k' WHERE memberId=5. OR ABORT makes a
        // constraint conflict fail the statement.
        return "UPDATE OR ABORT `userImage` SET `memberId` = ?,`signatureKey` = ? WHERE `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserImage value) {
        stmt.bindLong(1, value.getMemberId());
        if (value.getSignatureKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSignatureKey());
        }
        stmt.bindLong(3, value.getMemberId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No custom type converters are needed, since both columns bind as a plain long or string.
    return Collections.emptyList();
  }

  @Override
  public void insert(final UserImage image) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserImage.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserImage.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserImage... image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are updated in one transaction, so one failing element undoes the others; an
      // empty array writes nothing.
      __updateAdapterOfUserImage.handleMultiple(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserImage getUserImageByMemberId(final int memberId) {
    final String _sql = "SELECT * FROM userImage where memberId = ? ";
    // Takes a pooled statement with one argument slot, which must be given back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSignatureKey = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureKey");
      final UserImage _result;
      // Only the first matching row is read, and with no match the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new UserImage();
        _result.setMemberId(_cursor.getInt(_cursorIndexOfMemberId));
        final String _tmpSignatureKey;
        if (_cursor.isNull(_cursorIndexOfSignatureKey)) {
          _tmpSignatureKey = null;
        } else {
          _tmpSignatureKey = _cursor.getString(_cursorIndexOfSignatureKey);
        }
        _result.setSignatureKey(_tmpSignatureKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Freeing both in finally returns the statement to the pool even when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
