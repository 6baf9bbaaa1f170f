/*
 * Stores one text value per id_type in the un_message table through Room, and reads it back as a
 * single object or null. Inserts use insert-or-replace, and updates and deletes match on id_type.
 * Every write runs inside its own database transaction. The update and delete reuse shared
 * precompiled statements that are acquired, bound and released on each call. The class also
 * deletes groupMention rows by their id.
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
import com.common.lib.bean.UnMessage;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnMessageDao_Impl implements UnMessageDao {
  // Room database that supplies the statements and transaction control used by every method below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnMessage> __insertionAdapterOfUnMessage;

  private final EntityDeletionOrUpdateAdapter<GroupMention> __deletionAdapterOfGroupMention;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupId;

  public UnMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnMessage = new EntityInsertionAdapter<UnMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL instead of 0, so an id_type of 0 is never written as a literal 0; OR
        // REPLACE makes an incoming row that conflicts with an existing one overwrite it.
        return "INSERT OR REPLACE INTO `un_message` (`id_type`,`un_message_ft`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnMessage value) {
        stmt.bindLong(1, value.getIdTyp());
        // bindString does not accept null, so a missing text is bound as SQL NULL instead.
        if (value.getUn_message_ft() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUn_message_ft());
        }
      }
    };
    this.__deletionAdapterOfGroupMention = new EntityDeletionOrUpdateAdapter<GroupMention>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `groupMention` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMention value) {
        // Only the id is bound, so rows are matched by id alone and every other field of the bean
        // is ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    // Compiled once and reused across calls; every acquire must be paired with a release, or later
    // calls cannot reuse it.
    this.__preparedStmtOfUpdateUnMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE un_message SET un_message_ft = ? WHERE id_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM un_message  where id_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UnMessage unMessage) {
    // Fails fast if called inside a suspending transaction, then wraps the insert in its own
    // transaction, which commits only after setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnMessage.insert(unMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GroupMention object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id matches; a bean with no matching row changes nothing.
      __deletionAdapterOfGroupMention.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnMessage(final String unMessageFt, final int idType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnMessage.acquire();
    int _argIndex = 1;
    if (unMessageFt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, unMessageFt);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idType);
    // Arguments are bound before the transaction starts; if no row has this id_type, the update
    // affects nothing and raises no error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally, so the shared statement returns to its slot even when the
      // update throws.
      __preparedStmtOfUpdateUnMessage.release(_stmt);
    }
  }

  @Override
  public void deleteGroupId(final int idType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupId.release(_stmt);
    }
  }

  @Override
  public UnMessage getAllByGroupAndMember(final int idType) {
    // Only the first matching row is read; when no row matches, the method returns null rather
    // than an empty object.
    final String _sql = "SELECT * FROM un_message where id_type = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdTyp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
      final int _cursorIndexOfUnMessageFt = CursorUtil.getColumnIndexOrThrow(_cursor, "un_message_ft");
      final UnMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new UnMessage();
        _result.setIdTyp(_cursor.getInt(_cursorIndexOfIdTyp));
        final String _tmpUn_message_ft;
        if (_cursor.isNull(_cursorIndexOfUnMessageFt)) {
          _tmpUn_message_ft = null;
        } else {
          _tmpUn_message_ft = _cursor.getString(_cursorIndexOfUnMessageFt);
        }
        _result.setUn_message_ft(_tmpUn_message_ft);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on every path, including when
      // getColumnIndexOrThrow throws for a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since the mapped columns are plain integers and strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
