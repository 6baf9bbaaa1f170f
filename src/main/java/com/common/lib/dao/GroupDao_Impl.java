/*
 * Maps CreateGroupBean objects to and from rows of the SQLite table myGroup through Room,
 * implementing the GroupDao operations on that table. The constructor builds three kinds of write
 * helpers once. An insertion adapter replaces conflicting rows, an update adapter rewrites all
 * sixteen columns of the row whose groupId matches, and shared prepared statements change one or
 * two columns or delete rows. Every write runs in its own transaction that commits only when
 * execution returns normally. Reads bind arguments to a pooled query and copy each cursor row into
 * a new CreateGroupBean, returning a list, a single bean or null. getAllGroup instead returns a
 * LiveData that re-runs its query whenever myGroup changes.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.CreateGroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The class holds only final references, all assigned in the constructor, so the only state its
 * methods share is the database and the reusable statements built against it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // Database that every adapter, shared statement and query here runs against. Its
  // beginTransaction and endTransaction calls bracket every write method below.
  private final RoomDatabase __db;

  // Writes all sixteen columns of a bean with INSERT OR REPLACE. Inserting a bean that collides
  // with an existing row on a uniqueness constraint therefore overwrites that row instead of
  // throwing.
  private final EntityInsertionAdapter<CreateGroupBean> __insertionAdapterOfCreateGroupBean;

  // Rewrites every column of the row whose groupId equals the bean's groupId. It is used only by
  // updateGroup(CreateGroupBean).
  private final EntityDeletionOrUpdateAdapter<CreateGroupBean> __updateAdapterOfCreateGroupBean;

  // Each SharedSQLiteStatement field holds one fixed SQL string. The statement compiled from it is
  // handed out by acquire and given back by release, so repeated calls reuse it instead of
  // recompiling. A concurrent caller that finds it in use gets a separate statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  // Changes only the stats column of rows with the given groupId. It backs updateGroup(int, int).
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroup;

  // Changes only the groupName column. The _1 suffix separates it from the stats statement above
  // because both back overloads named updateGroup.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroup_1;

  // Changes only the bulletin column of rows with the given groupId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupBulletin;

  // Changes only the banStats column of rows with the given groupId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupBanStats;

  // Writes the allowAddStats column, not banStats, for rows with the given groupId. It backs
  // updateGroupBanAllStats.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupBanAllStats;

  // Has no WHERE clause and no placeholders, so executing it empties myGroup for every memberId.
  private final SharedSQLiteStatement __preparedStmtOfRemoveGroup;

  // Deletes only rows where both memberId and groupId match, unlike the groupId-only delete behind
  // deleteGroup.
  private final SharedSQLiteStatement __preparedStmtOfRemoveGroup_1;

  // Changes only the isInsert column of rows with the given groupId. It backs updateFinishGroup.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFinishGroup;

  // Changes smallUrl and originalUrl together in one statement. It backs groupHeader.
  private final SharedSQLiteStatement __preparedStmtOfGroupHeader;

  // Builds each adapter and shared statement once against the same database. The methods below
  // reuse these objects rather than creating SQL for every call.
  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreateGroupBean = new EntityInsertionAdapter<CreateGroupBean>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order that bind follows: placeholder n receives
        // the nth listed column. Adding, removing or reordering a column means changing this
        // string and both bind methods in step, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `myGroup` (`banStats`,`groupId`,`memberCount`,`stats`,`bulletin`,`groupName`,`originalUrl`,`rongGroupId`,`smallUrl`,`type`,`memberId`,`groupMemberId`,`operatorNickname`,`isInsert`,`initveBeNickName`,`allowAddStats`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreateGroupBean value) {
        // Positions 1 to 4 are integer fields bound unconditionally with bindLong. Those columns
        // therefore always receive a number from the bean and are never written as NULL by this
        // adapter.
        stmt.bindLong(1, value.getBanStats());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getMemberCount());
        stmt.bindLong(4, value.getStats());
        // Each nullable String field is checked before binding. A null getter result is stored as
        // SQL NULL through bindNull, and only non-null values reach bindString.
        if (value.getBulletin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBulletin());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupName());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginalUrl());
        }
        if (value.getRongGroupId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRongGroupId());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSmallUrl());
        }
        // Positions 10, 11, 12, 14 and 16 are integer fields and are always bound. Positions 13
        // and 15 are Strings and follow the same null check as 5 to 9.
        stmt.bindLong(10, value.getType());
        stmt.bindLong(11, value.getMemberId());
        stmt.bindLong(12, value.getGroupMemberId());
        if (value.getOperatorNickname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOperatorNickname());
        }
        stmt.bindLong(14, value.getIsInsert());
        if (value.getInitveBeNickName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getInitveBeNickName());
        }
        stmt.bindLong(16, value.getAllowAddStats());
      }
    };
    this.__updateAdapterOfCreateGroupBean = new EntityDeletionOrUpdateAdapter<CreateGroupBean>(__db) {
      @Override
      public String createQuery() {
        // The SET list binds the same sixteen columns in the same order as the insert, plus a
        // seventeenth placeholder for the WHERE groupId. UPDATE OR ABORT makes a constraint
        // violation throw, and the caller's transaction then ends without commit. A bean whose
        // groupId matches no row changes nothing and is not inserted.
        return "UPDATE OR ABORT `myGroup` SET `banStats` = ?,`groupId` = ?,`memberCount` = ?,`stats` = ?,`bulletin` = ?,`groupName` = ?,`originalUrl` = ?,`rongGroupId` = ?,`smallUrl` = ?,`type` = ?,`memberId` = ?,`groupMemberId` = ?,`operatorNickname` = ?,`isInsert` = ?,`initveBeNickName` = ?,`allowAddStats` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreateGroupBean value) {
        // Placeholders 1 to 16 are bound exactly as in the insertion adapter. Any change to one
        // bind method must be mirrored in the other, or update and insert will disagree on
        // columns.
        stmt.bindLong(1, value.getBanStats());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getMemberCount());
        stmt.bindLong(4, value.getStats());
        if (value.getBulletin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBulletin());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupName());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginalUrl());
        }
        if (value.getRongGroupId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRongGroupId());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSmallUrl());
        }
        stmt.bindLong(10, value.getType());
        stmt.bindLong(11, value.getMemberId());
        stmt.bindLong(12, value.getGroupMemberId());
        if (value.getOperatorNickname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOperatorNickname());
        }
        stmt.bindLong(14, value.getIsInsert());
        if (value.getInitveBeNickName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getInitveBeNickName());
        }
        stmt.bindLong(16, value.getAllowAddStats());
        // Placeholder 17 is the WHERE groupId and takes the bean's own groupId. The row is found
        // by the same id written into column 2, so this adapter can never change a row's groupId.
        stmt.bindLong(17, value.getGroupId());
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on groupId alone. Every row carrying that groupId is removed, whatever its
        // memberId.
        final String _query = "DELETE  FROM myGroup WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new stats value and the second the groupId. The method
        // binds them in that order.
        final String _query = "UPDATE myGroup SET stats = ? WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroup_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new name comes first and the groupId second. A null name is bound as NULL by the
        // caller.
        final String _query = "UPDATE myGroup SET groupName = ? WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupBulletin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE myGroup SET bulletin = ? WHERE groupId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupBanStats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE myGroup SET banStats = ? WHERE groupId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupBanAllStats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets allowAddStats. The column name differs from the method name updateGroupBanAllStats
        // that uses it.
        final String _query = "UPDATE myGroup SET allowAddStats = ? WHERE groupId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No filter: removes every row in the table.
        final String _query = "DELETE FROM myGroup";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveGroup_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is memberId then groupId. removeGroup(int, int) binds its parameters
        // in that order.
        final String _query = "DELETE FROM myGroup where memberId = ? AND groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFinishGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets isInsert for the given groupId. The value is stored as given, with no range check
        // here.
        final String _query = "UPDATE myGroup SET isInsert = ? WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfGroupHeader = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is smallUrl, originalUrl, groupId. groupHeader binds its three
        // parameters to match.
        final String _query = "UPDATE myGroup SET smallUrl = ?,originalUrl = ? WHERE groupId = ? ";
        return _query;
      }
    };
  }

  // Returns an empty list because every column here is read and written as a plain int or String.
  // No TypeConverter classes have to be supplied for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CreateGroupBean> list) {
    // Room guard that throws IllegalStateException when this blocking call is made from a
    // coroutine context that carries a suspending transaction it is not part of. Every method here
    // except getAllGroup performs this check first.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If row three of a three-row list fails, the
    // exception skips setTransactionSuccessful and none of the three rows persists. An empty list
    // inserts nothing and commits an empty transaction.
    __db.beginTransaction();
    try {
      // Each bean goes through INSERT OR REPLACE. Two beans in the same list that collide on a
      // uniqueness constraint leave only the later one stored.
      __insertionAdapterOfCreateGroupBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls back.
      // Placing it in finally ensures the transaction is closed even when the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroup(final CreateGroupBean createGroupBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-bean version of insertAll. A colliding existing row is replaced rather than raising
      // a conflict error.
      __insertionAdapterOfCreateGroupBean.insert(createGroupBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroup(final CreateGroupBean createGroupBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the value is discarded. Callers cannot tell
      // whether the bean's groupId matched any row.
      __updateAdapterOfCreateGroupBean.handle(createGroupBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroup(final int groupId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. It is released in
    // finally only after endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored. Deleting a groupId that is not present completes
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroup.release(_stmt);
    }
  }

  @Override
  public void updateGroup(final int stats, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroup.acquire();
    int _argIndex = 1;
    // stats goes to placeholder 1 and groupId to 2, matching the SET and WHERE order. Swapping
    // them would write the id into stats and look up the row by the stats value.
    _stmt.bindLong(_argIndex, stats);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroup.release(_stmt);
    }
  }

  @Override
  public void updateGroup(final String groupName, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroup_1.acquire();
    int _argIndex = 1;
    // A null groupName is stored as NULL. searchAllFriendName can then no longer find that row,
    // because NULL never satisfies LIKE.
    if (groupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroup_1.release(_stmt);
    }
  }

  @Override
  public void updateFinishGroup(final int isInsert, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFinishGroup.acquire();
    int _argIndex = 1;
    // isInsert is bound first and groupId second. Every row with that groupId gets the new value,
    // whatever its memberId.
    _stmt.bindLong(_argIndex, isInsert);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFinishGroup.release(_stmt);
    }
  }

  @Override
  public void updateGroupBulletin(final String bulletin, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupBulletin.acquire();
    int _argIndex = 1;
    // A null bulletin clears the column to NULL. When read back, the bean's bulletin is null.
    if (bulletin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bulletin);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupBulletin.release(_stmt);
    }
  }

  @Override
  public void updateGroupBanStats(final int banStats, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupBanStats.acquire();
    int _argIndex = 1;
    // banStats is bound first and groupId second. Each row with that groupId is changed, for all
    // memberIds.
    _stmt.bindLong(_argIndex, banStats);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupBanStats.release(_stmt);
    }
  }

  @Override
  public void updateGroupBanAllStats(final int allowAddStats, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupBanAllStats.acquire();
    int _argIndex = 1;
    // The first parameter is written into allowAddStats. Callers reading the row back see it
    // through getAllowAddStats, not getBanStats.
    _stmt.bindLong(_argIndex, allowAddStats);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupBanAllStats.release(_stmt);
    }
  }

  @Override
  public void removeGroup() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound because the statement has no placeholders. The call clears myGroup for
    // every member, and any LiveData from getAllGroup is re-queried because the table was written.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGroup.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveGroup.release(_stmt);
    }
  }

  @Override
  public void removeGroup(final int memberId, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGroup_1.acquire();
    int _argIndex = 1;
    // memberId fills placeholder 1 and groupId placeholder 2. For example, removeGroup(7, 42)
    // deletes the row with memberId 7 and groupId 42, while a row with memberId 8 and groupId 42
    // stays.
    _stmt.bindLong(_argIndex, memberId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveGroup_1.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CreateGroupBean>> getAllGroup(final int memId) {
    final String _sql = "SELECT * FROM myGroup WHERE myGroup.memberId = ?";
    // The pooled query has one argument slot, filled with memId. Unlike the blocking reads, it is
    // not released after one run because the callable below re-executes it on every invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memId);
    // createLiveData watches the myGroup table, and the false flag runs the callable outside a
    // transaction. While the LiveData is active, each write to myGroup through this database makes
    // the callable run again off the main thread and emit a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"myGroup"}, false, new Callable<List<CreateGroupBean>>() {
      @Override
      public List<CreateGroupBean> call() throws Exception {
        // Passing false and null means the cursor is used in place without copying, and with no
        // cancellation signal. The query runs to completion, and the cursor is closed in finally
        // after mapping.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, before the loop.
          // getColumnIndexOrThrow throws IllegalArgumentException if any of the sixteen columns is
          // missing. Name lookup keeps the mapping right whatever column order SELECT * returns.
          final int _cursorIndexOfBanStats = CursorUtil.getColumnIndexOrThrow(_cursor, "banStats");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
          final int _cursorIndexOfBulletin = CursorUtil.getColumnIndexOrThrow(_cursor, "bulletin");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
          final int _cursorIndexOfOperatorNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorNickname");
          final int _cursorIndexOfIsInsert = CursorUtil.getColumnIndexOrThrow(_cursor, "isInsert");
          final int _cursorIndexOfInitveBeNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "initveBeNickName");
          final int _cursorIndexOfAllowAddStats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddStats");
          // The list is sized from the cursor's row count. A member with no groups yields an empty
          // list, never null.
          final List<CreateGroupBean> _result = new ArrayList<CreateGroupBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CreateGroupBean _item;
            _item = new CreateGroupBean();
            final int _tmpBanStats;
            // Integer columns go straight to the setters without a null check. Each String column
            // below is tested with isNull first, so an SQL NULL becomes a Java null instead of
            // reaching getString.
            _tmpBanStats = _cursor.getInt(_cursorIndexOfBanStats);
            _item.setBanStats(_tmpBanStats);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            _item.setMemberCount(_tmpMemberCount);
            final int _tmpStats;
            _tmpStats = _cursor.getInt(_cursorIndexOfStats);
            _item.setStats(_tmpStats);
            final String _tmpBulletin;
            if (_cursor.isNull(_cursorIndexOfBulletin)) {
              _tmpBulletin = null;
            } else {
              _tmpBulletin = _cursor.getString(_cursorIndexOfBulletin);
            }
            _item.setBulletin(_tmpBulletin);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _item.setGroupName(_tmpGroupName);
            final String _tmpOriginalUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
              _tmpOriginalUrl = null;
            } else {
              _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
            }
            _item.setOriginalUrl(_tmpOriginalUrl);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final String _tmpSmallUrl;
            if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
              _tmpSmallUrl = null;
            } else {
              _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
            }
            _item.setSmallUrl(_tmpSmallUrl);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpGroupMemberId;
            _tmpGroupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
            _item.setGroupMemberId(_tmpGroupMemberId);
            final String _tmpOperatorNickname;
            if (_cursor.isNull(_cursorIndexOfOperatorNickname)) {
              _tmpOperatorNickname = null;
            } else {
              _tmpOperatorNickname = _cursor.getString(_cursorIndexOfOperatorNickname);
            }
            _item.setOperatorNickname(_tmpOperatorNickname);
            final int _tmpIsInsert;
            _tmpIsInsert = _cursor.getInt(_cursorIndexOfIsInsert);
            _item.setIsInsert(_tmpIsInsert);
            final String _tmpInitveBeNickName;
            if (_cursor.isNull(_cursorIndexOfInitveBeNickName)) {
              _tmpInitveBeNickName = null;
            } else {
              _tmpInitveBeNickName = _cursor.getString(_cursorIndexOfInitveBeNickName);
            }
            _item.setInitveBeNickName(_tmpInitveBeNickName);
            final int _tmpAllowAddStats;
            _tmpAllowAddStats = _cursor.getInt(_cursorIndexOfAllowAddStats);
            _item.setAllowAddStats(_tmpAllowAddStats);
            // Each cursor row becomes its own new bean. The SQL has no ORDER BY, so the list
            // follows whatever order SQLite returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, because the
      // LiveData may run it any number of times until then. Releasing it after the first run would
      // return it to the pool while later runs still bind and execute it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same memberId query as getAllGroup, but synchronously on the calling thread. It
  // returns a one-time snapshot that does not follow later changes to myGroup.
  @Override
  public List<CreateGroupBean> getAllGroupAdapter(final int memId) {
    final String _sql = "SELECT * FROM myGroup WHERE myGroup.memberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memId);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened on the caller's thread. Calling this from a thread where Room disallows
    // main-thread queries fails here before any row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name exactly as in getAllGroup. The same IllegalArgumentException
      // applies if the schema lacks one of them.
      final int _cursorIndexOfBanStats = CursorUtil.getColumnIndexOrThrow(_cursor, "banStats");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfBulletin = CursorUtil.getColumnIndexOrThrow(_cursor, "bulletin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
      final int _cursorIndexOfOperatorNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorNickname");
      final int _cursorIndexOfIsInsert = CursorUtil.getColumnIndexOrThrow(_cursor, "isInsert");
      final int _cursorIndexOfInitveBeNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "initveBeNickName");
      final int _cursorIndexOfAllowAddStats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddStats");
      // Sized from the row count. A member with no stored groups gets an empty list, not null.
      final List<CreateGroupBean> _result = new ArrayList<CreateGroupBean>(_cursor.getCount());
      // Every field is copied into a fresh bean per row. The returned beans do not depend on the
      // cursor once it closes.
      while(_cursor.moveToNext()) {
        final CreateGroupBean _item;
        _item = new CreateGroupBean();
        final int _tmpBanStats;
        _tmpBanStats = _cursor.getInt(_cursorIndexOfBanStats);
        _item.setBanStats(_tmpBanStats);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        _item.setMemberCount(_tmpMemberCount);
        final int _tmpStats;
        _tmpStats = _cursor.getInt(_cursorIndexOfStats);
        _item.setStats(_tmpStats);
        final String _tmpBulletin;
        if (_cursor.isNull(_cursorIndexOfBulletin)) {
          _tmpBulletin = null;
        } else {
          _tmpBulletin = _cursor.getString(_cursorIndexOfBulletin);
        }
        _item.setBulletin(_tmpBulletin);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _item.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _item.setRongGroupId(_tmpRongGroupId);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _item.setSmallUrl(_tmpSmallUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpGroupMemberId;
        _tmpGroupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        _item.setGroupMemberId(_tmpGroupMemberId);
        final String _tmpOperatorNickname;
        if (_cursor.isNull(_cursorIndexOfOperatorNickname)) {
          _tmpOperatorNickname = null;
        } else {
          _tmpOperatorNickname = _cursor.getString(_cursorIndexOfOperatorNickname);
        }
        _item.setOperatorNickname(_tmpOperatorNickname);
        final int _tmpIsInsert;
        _tmpIsInsert = _cursor.getInt(_cursorIndexOfIsInsert);
        _item.setIsInsert(_tmpIsInsert);
        final String _tmpInitveBeNickName;
        if (_cursor.isNull(_cursorIndexOfInitveBeNickName)) {
          _tmpInitveBeNickName = null;
        } else {
          _tmpInitveBeNickName = _cursor.getString(_cursorIndexOfInitveBeNickName);
        }
        _item.setInitveBeNickName(_tmpInitveBeNickName);
        final int _tmpAllowAddStats;
        _tmpAllowAddStats = _cursor.getInt(_cursorIndexOfAllowAddStats);
        _item.setAllowAddStats(_tmpAllowAddStats);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released in finally, after every row has been
      // copied. The query goes back to the pool even when mapping throws.
      _statement.release();
    }
  }

  // Returns the rows for memId whose groupName contains name anywhere. Rows of other members are
  // excluded by the memberId condition.
  @Override
  public List<CreateGroupBean> searchAllFriendName(final int memId, final String name) {
    // The pattern is built in SQL as '%' || name || '%'. For example, name "tea" becomes "%tea%",
    // which matches "steam" and, since SQLite LIKE ignores ASCII case by default, "Team chat".
    // Wildcards in name stay active: "_" matches any non-empty groupName. An empty name gives
    // "%%", which matches every non-NULL groupName.
    final String _sql = "SELECT * FROM myGroup WHERE myGroup.memberId = ? And groupName LIKE '%' ||? || '%'";
    // Two argument slots: memberId first, then the search text that is concatenated into the LIKE
    // pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memId);
    _argIndex = 2;
    // A null name makes the concatenated pattern NULL. LIKE against NULL is never true, so the
    // result is an empty list rather than every group.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The guard runs after binding but before the cursor opens, so a misuse throws before any
    // database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBanStats = CursorUtil.getColumnIndexOrThrow(_cursor, "banStats");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfBulletin = CursorUtil.getColumnIndexOrThrow(_cursor, "bulletin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
      final int _cursorIndexOfOperatorNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorNickname");
      final int _cursorIndexOfIsInsert = CursorUtil.getColumnIndexOrThrow(_cursor, "isInsert");
      final int _cursorIndexOfInitveBeNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "initveBeNickName");
      final int _cursorIndexOfAllowAddStats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddStats");
      // An empty list is returned when nothing matches. Callers do not need a null check on the
      // result.
      final List<CreateGroupBean> _result = new ArrayList<CreateGroupBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreateGroupBean _item;
        _item = new CreateGroupBean();
        final int _tmpBanStats;
        _tmpBanStats = _cursor.getInt(_cursorIndexOfBanStats);
        _item.setBanStats(_tmpBanStats);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        _item.setMemberCount(_tmpMemberCount);
        final int _tmpStats;
        _tmpStats = _cursor.getInt(_cursorIndexOfStats);
        _item.setStats(_tmpStats);
        final String _tmpBulletin;
        if (_cursor.isNull(_cursorIndexOfBulletin)) {
          _tmpBulletin = null;
        } else {
          _tmpBulletin = _cursor.getString(_cursorIndexOfBulletin);
        }
        _item.setBulletin(_tmpBulletin);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _item.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _item.setRongGroupId(_tmpRongGroupId);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _item.setSmallUrl(_tmpSmallUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpGroupMemberId;
        _tmpGroupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        _item.setGroupMemberId(_tmpGroupMemberId);
        final String _tmpOperatorNickname;
        if (_cursor.isNull(_cursorIndexOfOperatorNickname)) {
          _tmpOperatorNickname = null;
        } else {
          _tmpOperatorNickname = _cursor.getString(_cursorIndexOfOperatorNickname);
        }
        _item.setOperatorNickname(_tmpOperatorNickname);
        final int _tmpIsInsert;
        _tmpIsInsert = _cursor.getInt(_cursorIndexOfIsInsert);
        _item.setIsInsert(_tmpIsInsert);
        final String _tmpInitveBeNickName;
        if (_cursor.isNull(_cursorIndexOfInitveBeNickName)) {
          _tmpInitveBeNickName = null;
        } else {
          _tmpInitveBeNickName = _cursor.getString(_cursorIndexOfInitveBeNickName);
        }
        _item.setInitveBeNickName(_tmpInitveBeNickName);
        final int _tmpAllowAddStats;
        _tmpAllowAddStats = _cursor.getInt(_cursorIndexOfAllowAddStats);
        _item.setAllowAddStats(_tmpAllowAddStats);
        // Rows are added in cursor order, which the SQL leaves unspecified.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released with the cursor because this search runs once and is not
      // observed.
      _statement.release();
    }
  }

  // Looks up a single group by groupId only, returning null when no row matches. Callers must
  // handle the null.
  @Override
  public CreateGroupBean getGroup(final int id) {
    // There is no memberId filter here. If several rows share the groupId, the bean comes from
    // whichever row the cursor yields first.
    final String _sql = "SELECT * FROM myGroup WHERE  groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBanStats = CursorUtil.getColumnIndexOrThrow(_cursor, "banStats");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfBulletin = CursorUtil.getColumnIndexOrThrow(_cursor, "bulletin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
      final int _cursorIndexOfOperatorNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorNickname");
      final int _cursorIndexOfIsInsert = CursorUtil.getColumnIndexOrThrow(_cursor, "isInsert");
      final int _cursorIndexOfInitveBeNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "initveBeNickName");
      final int _cursorIndexOfAllowAddStats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddStats");
      final CreateGroupBean _result;
      // moveToFirst is false on an empty result, which leads to the null branch. Only the first
      // row is ever mapped, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CreateGroupBean();
        final int _tmpBanStats;
        _tmpBanStats = _cursor.getInt(_cursorIndexOfBanStats);
        _result.setBanStats(_tmpBanStats);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        _result.setMemberCount(_tmpMemberCount);
        final int _tmpStats;
        _tmpStats = _cursor.getInt(_cursorIndexOfStats);
        _result.setStats(_tmpStats);
        final String _tmpBulletin;
        if (_cursor.isNull(_cursorIndexOfBulletin)) {
          _tmpBulletin = null;
        } else {
          _tmpBulletin = _cursor.getString(_cursorIndexOfBulletin);
        }
        _result.setBulletin(_tmpBulletin);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _result.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _result.setSmallUrl(_tmpSmallUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final int _tmpGroupMemberId;
        _tmpGroupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        _result.setGroupMemberId(_tmpGroupMemberId);
        final String _tmpOperatorNickname;
        if (_cursor.isNull(_cursorIndexOfOperatorNickname)) {
          _tmpOperatorNickname = null;
        } else {
          _tmpOperatorNickname = _cursor.getString(_cursorIndexOfOperatorNickname);
        }
        _result.setOperatorNickname(_tmpOperatorNickname);
        final int _tmpIsInsert;
        _tmpIsInsert = _cursor.getInt(_cursorIndexOfIsInsert);
        _result.setIsInsert(_tmpIsInsert);
        final String _tmpInitveBeNickName;
        if (_cursor.isNull(_cursorIndexOfInitveBeNickName)) {
          _tmpInitveBeNickName = null;
        } else {
          _tmpInitveBeNickName = _cursor.getString(_cursorIndexOfInitveBeNickName);
        }
        _result.setInitveBeNickName(_tmpInitveBeNickName);
        final int _tmpAllowAddStats;
        _tmpAllowAddStats = _cursor.getInt(_cursorIndexOfAllowAddStats);
        _result.setAllowAddStats(_tmpAllowAddStats);
      } else {
        // No matching row is reported as null rather than as an exception or an empty bean.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled query are released in finally on both the found and not-found
      // paths.
      _statement.release();
    }
  }

  // Looks up a single group by its rongGroupId string instead of the numeric groupId.
  @Override
  public CreateGroupBean getGroup(final String rongGroupId) {
    final String _sql = "SELECT * FROM myGroup WHERE  rongGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null produces "rongGroupId = NULL", which SQL never treats as true. A null argument
    // therefore returns null even when rows with a NULL rongGroupId exist.
    if (rongGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rongGroupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBanStats = CursorUtil.getColumnIndexOrThrow(_cursor, "banStats");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfBulletin = CursorUtil.getColumnIndexOrThrow(_cursor, "bulletin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
      final int _cursorIndexOfOperatorNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorNickname");
      final int _cursorIndexOfIsInsert = CursorUtil.getColumnIndexOrThrow(_cursor, "isInsert");
      final int _cursorIndexOfInitveBeNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "initveBeNickName");
      final int _cursorIndexOfAllowAddStats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddStats");
      final CreateGroupBean _result;
      // As with the groupId lookup, only the first matching row is mapped. A second row with the
      // same rongGroupId is silently ignored.
      if(_cursor.moveToFirst()) {
        _result = new CreateGroupBean();
        final int _tmpBanStats;
        _tmpBanStats = _cursor.getInt(_cursorIndexOfBanStats);
        _result.setBanStats(_tmpBanStats);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        _result.setMemberCount(_tmpMemberCount);
        final int _tmpStats;
        _tmpStats = _cursor.getInt(_cursorIndexOfStats);
        _result.setStats(_tmpStats);
        final String _tmpBulletin;
        if (_cursor.isNull(_cursorIndexOfBulletin)) {
          _tmpBulletin = null;
        } else {
          _tmpBulletin = _cursor.getString(_cursorIndexOfBulletin);
        }
        _result.setBulletin(_tmpBulletin);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _result.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _result.setSmallUrl(_tmpSmallUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final int _tmpGroupMemberId;
        _tmpGroupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        _result.setGroupMemberId(_tmpGroupMemberId);
        final String _tmpOperatorNickname;
        if (_cursor.isNull(_cursorIndexOfOperatorNickname)) {
          _tmpOperatorNickname = null;
        } else {
          _tmpOperatorNickname = _cursor.getString(_cursorIndexOfOperatorNickname);
        }
        _result.setOperatorNickname(_tmpOperatorNickname);
        final int _tmpIsInsert;
        _tmpIsInsert = _cursor.getInt(_cursorIndexOfIsInsert);
        _result.setIsInsert(_tmpIsInsert);
        final String _tmpInitveBeNickName;
        if (_cursor.isNull(_cursorIndexOfInitveBeNickName)) {
          _tmpInitveBeNickName = null;
        } else {
          _tmpInitveBeNickName = _cursor.getString(_cursorIndexOfInitveBeNickName);
        }
        _result.setInitveBeNickName(_tmpInitveBeNickName);
        final int _tmpAllowAddStats;
        _tmpAllowAddStats = _cursor.getInt(_cursorIndexOfAllowAddStats);
        _result.setAllowAddStats(_tmpAllowAddStats);
      } else {
        // null signals that no row has this rongGroupId.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Requires both memberId and groupId, so it finds one member's copy of a group.
  // removeGroup(memberId, groupId) deletes exactly the rows this lookup would return.
  @Override
  public CreateGroupBean getGroup(final int memId, final int groupId) {
    final String _sql = "SELECT * FROM myGroup WHERE memberId = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // memId fills placeholder 1 and groupId placeholder 2, in the order the WHERE clause names
    // them.
    _statement.bindLong(_argIndex, memId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBanStats = CursorUtil.getColumnIndexOrThrow(_cursor, "banStats");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfBulletin = CursorUtil.getColumnIndexOrThrow(_cursor, "bulletin");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfGroupMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberId");
      final int _cursorIndexOfOperatorNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorNickname");
      final int _cursorIndexOfIsInsert = CursorUtil.getColumnIndexOrThrow(_cursor, "isInsert");
      final int _cursorIndexOfInitveBeNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "initveBeNickName");
      final int _cursorIndexOfAllowAddStats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAddStats");
      final CreateGroupBean _result;
      // An empty cursor gives null. Otherwise only the first matching row becomes the returned
      // bean.
      if(_cursor.moveToFirst()) {
        _result = new CreateGroupBean();
        final int _tmpBanStats;
        _tmpBanStats = _cursor.getInt(_cursorIndexOfBanStats);
        _result.setBanStats(_tmpBanStats);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        _result.setMemberCount(_tmpMemberCount);
        final int _tmpStats;
        _tmpStats = _cursor.getInt(_cursorIndexOfStats);
        _result.setStats(_tmpStats);
        final String _tmpBulletin;
        if (_cursor.isNull(_cursorIndexOfBulletin)) {
          _tmpBulletin = null;
        } else {
          _tmpBulletin = _cursor.getString(_cursorIndexOfBulletin);
        }
        _result.setBulletin(_tmpBulletin);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpOriginalUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
          _tmpOriginalUrl = null;
        } else {
          _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        }
        _result.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final String _tmpSmallUrl;
        if (_cursor.isNull(_cursorIndexOfSmallUrl)) {
          _tmpSmallUrl = null;
        } else {
          _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
        }
        _result.setSmallUrl(_tmpSmallUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final int _tmpGroupMemberId;
        _tmpGroupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        _result.setGroupMemberId(_tmpGroupMemberId);
        final String _tmpOperatorNickname;
        if (_cursor.isNull(_cursorIndexOfOperatorNickname)) {
          _tmpOperatorNickname = null;
        } else {
          _tmpOperatorNickname = _cursor.getString(_cursorIndexOfOperatorNickname);
        }
        _result.setOperatorNickname(_tmpOperatorNickname);
        final int _tmpIsInsert;
        _tmpIsInsert = _cursor.getInt(_cursorIndexOfIsInsert);
        _result.setIsInsert(_tmpIsInsert);
        final String _tmpInitveBeNickName;
        if (_cursor.isNull(_cursorIndexOfInitveBeNickName)) {
          _tmpInitveBeNickName = null;
        } else {
          _tmpInitveBeNickName = _cursor.getString(_cursorIndexOfInitveBeNickName);
        }
        _result.setInitveBeNickName(_tmpInitveBeNickName);
        final int _tmpAllowAddStats;
        _tmpAllowAddStats = _cursor.getInt(_cursorIndexOfAllowAddStats);
        _result.setAllowAddStats(_tmpAllowAddStats);
      } else {
        // null means this member has no row for the given groupId, even if other members do.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and query are released in finally, so a throwing column lookup still returns
      // the query to the pool.
      _statement.release();
    }
  }

  // Writes both image URL columns in one statement, so the two change together. A null for either
  // parameter stores NULL in that column; one URL cannot be changed while keeping the other. For
  // example, groupHeader("s.png", null, 5) sets smallUrl and clears originalUrl for groupId 5.
  @Override
  public void groupHeader(final String smallUrl, final String originalUrl, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfGroupHeader.acquire();
    int _argIndex = 1;
    // smallUrl fills placeholder 1, and a null value becomes SQL NULL.
    if (smallUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, smallUrl);
    }
    _argIndex = 2;
    // originalUrl fills placeholder 2 under the same null rule.
    if (originalUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originalUrl);
    }
    _argIndex = 3;
    // groupId fills placeholder 3. Every row with that groupId is updated, whatever its memberId.
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      // The updated row count is ignored. An unknown groupId changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, in finally, so it returns for reuse even
      // when the update throws.
      __preparedStmtOfGroupHeader.release(_stmt);
    }
  }
}
