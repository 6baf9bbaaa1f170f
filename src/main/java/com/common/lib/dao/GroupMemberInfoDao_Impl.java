/*
 * Stores and reads group member rows in the groupMember table of a Room database and converts each
 * row to and from a GroupMemberVo. Writes go either through one insertion adapter or through one
 * reusable prepared statement per delete or update. Each write binds its arguments, runs inside
 * its own transaction and hands the statement back afterwards. Reads come in two forms: blocking
 * methods that query at once and return a list, one object or a count, and LiveData methods whose
 * query the database's invalidation tracker reruns whenever a watched table changes. The
 * row-returning reads look up the result columns by name and copy them into new GroupMemberVo
 * objects field by field, turning NULL text into null and the isCheck integer into a boolean.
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

import com.common.lib.bean.GroupMemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements GroupMemberInfoDao on top of the RoomDatabase passed to the constructor. The
 * annotation only silences unchecked and deprecation warnings and changes nothing at run time. All
 * state is held in final fields set once in the constructor, so an instance can be shared by every
 * caller of the DAO. Each method opens and finishes its own work: no call depends on another
 * having run first.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupMemberInfoDao_Impl implements GroupMemberInfoDao {
  // Database every method works on. The adapter and each shared statement below are built on it,
  // and its beginTransaction, setTransactionSuccessful and endTransaction calls wrap every write.
  private final RoomDatabase __db;

  // Writes whole GroupMemberVo objects through the INSERT OR REPLACE defined in the constructor.
  // Both insert methods use this one adapter, so a change to its column list or bind order affects
  // both.
  private final EntityInsertionAdapter<GroupMemberVo> __insertionAdapterOfGroupMemberVo;

  // Holder for the statement that empties the table. It has no placeholders, so nothing is bound
  // before it runs.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // Holder for the delete keyed on memberId alone; its single placeholder is bound by the
  // one-argument deleteGroupMember.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupMember;

  // Holder for the delete keyed on memberId and groupId together, used by the two-argument
  // deleteGroupMember. The suffix only tells it apart from the one-argument variant.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupMember_1;

  // Holder for the delete that removes every row of one groupId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroupMember;

  // Holder for the four-placeholder update that sets adminType and smallUrl for one member in one
  // group.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupMember;

  // Holder for the five-placeholder update that also sets groupNickName.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupMember_1;

  // Holder for the three-placeholder update that sets adminType alone.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupMember_2;

  // Holder for the update that sets both picture columns on all rows of a group with a given
  // adminType.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupMemberHeader;

  // Holder for the eight-placeholder update that rewrites six profile columns of one member in one
  // group.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMemberInfo;

  // Only stores the database and builds the adapter and the statement holders; no SQL runs here.
  // Each holder supplies its SQL through createQuery, and the statement is compiled when it is
  // first acquired, so an error in one of these SQL strings shows up on the first call of the
  // method that uses it, not when the DAO is created.
  public GroupMemberInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL below with a bind step that fills its twenty placeholders from one
    // GroupMemberVo. Placeholders are matched by position, not by name, so the bind indices must
    // follow the column list exactly; adding a column means changing both the SQL and every later
    // index.
    this.__insertionAdapterOfGroupMemberVo = new EntityInsertionAdapter<GroupMemberVo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with a stored row on a primary or unique key
        // replace that row instead of failing, so writing the same key again overwrites the stored
        // copy. nullif(?, 0) writes NULL when the bound id is 0 and the id itself otherwise, e.g.
        // id 0 goes in as NULL while id 42 goes in as 42.
        return "INSERT OR REPLACE INTO `groupMember` (`id`,`accountId`,`address`,`birthday`,`nickName`,`originalUrl`,`signature`,`smallUrl`,`userId`,`groupNickName`,`memberId`,`sex`,`vipLevel`,`groupId`,`adminType`,`chooseType`,`rongGroupId`,`type`,`letter`,`isCheck`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMemberVo value) {
        // Position 1 feeds nullif(?, 0), so an object whose id is still 0 is stored with a NULL id
        // instead of the literal 0.
        stmt.bindLong(1, value.getId());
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
        if (value.getGroupNickName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupNickName());
        }
        // Positions 11 to 16 are the int columns memberId, sex, vipLevel, groupId, adminType and
        // chooseType, in the same order as in the column list of the SQL.
        stmt.bindLong(11, value.getMemberId());
        stmt.bindLong(12, value.getSex());
        stmt.bindLong(13, value.getVipLevel());
        stmt.bindLong(14, value.getGroupId());
        stmt.bindLong(15, value.getAdminType());
        stmt.bindLong(16, value.getChooseType());
        // rongGroupId is text and may be null, so it gets the same null test as the earlier
        // strings before going to position 17.
        if (value.getRongGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRongGroupId());
        }
        // type sits between rongGroupId and letter in the column list, which is why this int is
        // bound at 18 between two nullable text binds.
        stmt.bindLong(18, value.getType());
        if (value.getLetter() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLetter());
        }
        // isCheck is stored as an integer: true becomes 1 and false becomes 0. The readers turn
        // any non-zero value back into true, so the round trip keeps the flag.
        final int _tmp = value.isCheck() ? 1 : 0;
        stmt.bindLong(20, _tmp);
      }
    };
    // Statement with no WHERE clause: it removes the rows of every group at once.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groupMember";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on memberId alone, so one run removes that member's rows from every group
        // stored.
        final String _query = "DELETE FROM groupMember WHERE memberId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupMember_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Narrows the delete to one row pair of keys: placeholder 1 is memberId and placeholder 2
        // is groupId.
        final String _query = "DELETE FROM groupMember WHERE memberId = ? AND groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGroupMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every member row of one group and leaves the rows of other groups untouched.
        final String _query = "DELETE FROM groupMember WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets adminType and smallUrl; the WHERE clause takes memberId and groupId as placeholders
        // 3 and 4.
        final String _query = "UPDATE groupMember SET adminType = ?,smallUrl = ? WHERE groupMember.memberId =? AND groupId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMember_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the previous update plus groupNickName, so there are five placeholders with
        // memberId and groupId last.
        final String _query = "UPDATE groupMember SET adminType = ?,smallUrl = ?, groupNickName=? WHERE groupMember.memberId =? AND groupId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMember_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only adminType, leaving the picture and nickname columns as stored.
        final String _query = "UPDATE groupMember SET adminType = ? WHERE groupMember.memberId =? AND groupId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMemberHeader = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both picture columns on every row of a group that has the given adminType, not on a
        // single member.
        final String _query = "UPDATE groupMember SET smallUrl = ?,originalUrl = ? WHERE groupMember.groupId =? AND adminType =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMemberInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites six profile columns for one member in one group: placeholders 1 to 6 carry the
        // new values and 7 and 8 select the row.
        final String _query = "UPDATE groupMember SET nickName = ?, groupNickName=? ,originalUrl = ?,smallUrl =?,vipLevel =?,adminType=? WHERE groupMember.memberId =? AND groupId = ? ";
        return _query;
      }
    };
  }

  // Writes the whole list inside one transaction. If any row throws, the exception propagates,
  // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call, so
  // the table never keeps half a list. An empty list commits an empty transaction and changes
  // nothing. Rows colliding with stored ones replace them, as set by the adapter's INSERT OR
  // REPLACE.
  @Override
  public void insertGroupMemberList(final List<GroupMemberVo> market) {
    // Throws IllegalStateException when this thread carries the context of a suspending Room
    // transaction but is not itself inside a transaction, which would otherwise let this write run
    // outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert with a list binds and executes the adapter's single compiled statement once per
      // element, in list order; a later element with the same key as an earlier one replaces it.
      __insertionAdapterOfGroupMemberVo.insert(market);
      // Marking success before the finally block is what lets endTransaction commit; without this
      // call every insert above would be rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs after success and after an exception alike, so the transaction never stays open; it
      // commits only when the success flag was set.
      __db.endTransaction();
    }
  }

  // Single-object form of insertGroupMemberList: the same transaction handling and the same
  // replace-on-conflict rule, with one row written per call.
  @Override
  public void insertGroupMemberInfo(final GroupMemberVo groupMemberVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds this one object through the adapter's bind step and executes once; an exception here
      // skips the success flag and rolls the insert back.
      __insertionAdapterOfGroupMemberVo.insert(groupMemberVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row of groupMember for all groups. The statement is taken from its holder before
  // the transaction starts and handed back only after endTransaction, so it stays reserved for
  // this call for the whole delete.
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method discards; the
      // caller cannot tell whether the table held anything.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handing the statement back in the finally block lets the next call reuse the compiled SQL
      // even when the delete threw.
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // Deletes every row whose memberId equals the argument, whatever its group; e.g. member 7 stored
  // in groups 1 and 2 loses both rows. A memberId with no rows deletes nothing and raises no
  // error. The two-argument overload is the one that removes a single membership.
  @Override
  public void deleteGroupMember(final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupMember.acquire();
    int _argIndex = 1;
    // Position 1 is the only placeholder of this statement; binding happens before the transaction
    // because it only fills the statement and does not touch the table.
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupMember.release(_stmt);
    }
  }

  // Removes a member from one group only: with memberId 7 and groupId 2, the row for member 7 in
  // group 1 survives. Both values must match in the same row, otherwise nothing is deleted.
  @Override
  public void deleteGroupMember(final int memberId, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupMember_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, memberId);
    _argIndex = 2;
    // groupId goes to position 2 to follow memberId = ? AND groupId = ? in the SQL; swapping the
    // two binds would delete a different row or none.
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupMember_1.release(_stmt);
    }
  }

  // Clears one group's member list: all rows with this groupId go and rows of other groups stay. A
  // groupId with no rows is a no-op that still opens and commits a transaction.
  @Override
  public void deleteAllGroupMember(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroupMember.acquire();
    int _argIndex = 1;
    // The group id is the statement's only placeholder; an int argument is widened to long by
    // bindLong without change of value.
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGroupMember.release(_stmt);
    }
  }

  // Changes adminType and smallUrl for one member in one group and leaves every other column
  // alone. If no row has that memberId and groupId, nothing changes and no row is created, since
  // an UPDATE never inserts; a member that may be missing has to be stored with an insert method
  // first.
  @Override
  public void updateGroupMember(final int adminType, final String small, final int memberId,
      final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMember.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, adminType);
    _argIndex = 2;
    // A null small is written as NULL and clears the stored picture URL rather than keeping the
    // old one.
    if (small == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, small);
    }
    // Positions 3 and 4 belong to the WHERE clause; here the method's parameter order and the
    // placeholder order match, so each argument keeps its place.
    _argIndex = 3;
    _stmt.bindLong(_argIndex, memberId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      // The count of updated rows is not returned, so a call that matched no row looks the same to
      // the caller as one that changed a row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupMember.release(_stmt);
    }
  }

  // Adds groupNickName to the columns set by the four-argument overload. A null small or
  // groupNickName is stored as NULL, so passing null erases the current value instead of skipping
  // that column.
  @Override
  public void updateGroupMember(final int adminType, final String small, final String groupNickName,
      final int memberId, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMember_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, adminType);
    _argIndex = 2;
    if (small == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, small);
    }
    _argIndex = 3;
    // groupNickName follows the same null rule as small, bound at position 3 just after it.
    if (groupNickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupNickName);
    }
    // memberId and groupId move to positions 4 and 5 because of the extra SET column in this
    // statement.
    _argIndex = 4;
    _stmt.bindLong(_argIndex, memberId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupMember_1.release(_stmt);
    }
  }

  // Changes only adminType for one member in one group; pictures and nicknames stay as stored.
  // Like the other overloads it runs in its own transaction and silently does nothing when the row
  // is absent.
  @Override
  public void updateGroupMember(final int adminType, final int memberId, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMember_2.acquire();
    int _argIndex = 1;
    // adminType is placeholder 1 and the two keys follow at 2 and 3, matching the SQL's SET then
    // WHERE order.
    _stmt.bindLong(_argIndex, adminType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupMember_2.release(_stmt);
    }
  }

  // Sets smallUrl and originalUrl on every row of groupId whose adminType equals the argument;
  // with groupId 5 and adminType 2, all group 5 rows having adminType 2 change, however many there
  // are. The parameter order differs from the SQL: the two URLs bind to 1 and 2, groupId to 3 and
  // adminType to 4.
  @Override
  public void updateGroupMemberHeader(final int groupId, final String smallUrl,
      final String originalUrl, final int adminType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMemberHeader.acquire();
    int _argIndex = 1;
    // Null URLs are stored as NULL and clear those columns on every matched row.
    if (smallUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, smallUrl);
    }
    _argIndex = 2;
    if (originalUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originalUrl);
    }
    _argIndex = 3;
    // groupId is the method's first parameter but the SQL's third placeholder; this index has to
    // change if either order changes.
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 4;
    // adminType is compared with = in the WHERE clause, so rows of the group with any other
    // adminType keep their pictures.
    _stmt.bindLong(_argIndex, adminType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupMemberHeader.release(_stmt);
    }
  }

  // Overwrites nickName, groupNickName, both picture URLs, vipLevel and adminType for the row with
  // this memberId and groupId in one statement. A null text argument is stored as NULL, so callers
  // must pass the current value of any field they want kept. Other columns such as signature,
  // letter or isCheck are not touched, and a missing row is not created.
  @Override
  public void updateMemberInfo(final String nickName, final String groupNickName,
      final String originalUrl, final String smallUrl, final int vipLevel, final int adminType,
      final int memberId, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMemberInfo.acquire();
    int _argIndex = 1;
    // The four text arguments each get the null test, at positions 1 to 4 in the order of the SET
    // list.
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 2;
    if (groupNickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupNickName);
    }
    _argIndex = 3;
    if (originalUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originalUrl);
    }
    _argIndex = 4;
    if (smallUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, smallUrl);
    }
    // Positions 5 to 8 are all ints: 5 and 6 are new column values, 7 and 8 pick the row.
    _argIndex = 5;
    _stmt.bindLong(_argIndex, vipLevel);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, adminType);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, memberId);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, groupId);
    // The single UPDATE runs in its own transaction and is rolled back if execution throws, so the
    // six columns change together or not at all.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMemberInfo.release(_stmt);
    }
  }

  // Returns LiveData of every stored member of every group. The query does not run here: the
  // callable runs when the LiveData becomes active and again each time the invalidation tracker
  // reports a change to groupMember, delivering a fresh list each time.
  @Override
  public LiveData<List<GroupMemberVo>> getAll() {
    final String _sql = "SELECT * FROM groupMember";
    // acquire takes the SQL and its placeholder count, 0 here. The statement stays with the
    // callable and is released in its finalize, because it must outlive this method for as long as
    // the LiveData may rerun the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the tracker which tables to watch; false means the callable runs
    // without an enclosing transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
        // DBUtil.query runs the statement; false asks for no copy of the cursor and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once per run, before the loop.
          // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from the
          // result, so a table without one of these columns fails loudly instead of reading the
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          // The list is presized to the cursor's row count; with no rows the callable returns an
          // empty list, never null.
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false after the last.
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            // id is copied as read, so an object loaded here carries the key the database assigned
            // and can be written back over the same row.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
            // Each nullable text column is tested with isNull and set to null explicitly; the same
            // pattern repeats for every text column that follows.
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
            final int _tmpMemberId;
            // Int columns are read with getInt without a null test, unlike the text columns above.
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            // Any non-zero isCheck counts as true, matching the 1 or 0 written by the adapter: 1
            // gives true, 0 gives false.
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
            _result.add(_item);
          }
          // The returned list becomes the LiveData's new value; each run builds new objects, so a
          // list from an earlier run is not changed by later runs.
          return _result;
        } finally {
          // The cursor is closed on every run, also when a column lookup throws. The statement is
          // not released here because later reruns still need it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the callable is garbage collected, that is once nothing holds the LiveData and
        // its callable any more, and only then gives the statement back.
        _statement.release();
      }
    });
  }

  // Watches members of one group whose nickName contains name as a substring. The pattern is built
  // in SQL as '%' || name || '%', so name 'an' matches 'Dana' and 'Ann'; SQLite's LIKE ignores
  // case for ASCII letters by default, and a % or _ inside name acts as a wildcard.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAllLike(final int groupId, final String name) {
    // Rows with a NULL nickName never match, since LIKE against NULL yields NULL rather than true.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ? AND  groupMember.nickName  LIKE '%' || ? || '%'";
    // Two placeholders: the group id and the search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound once, before the LiveData exists; every rerun after a table change uses
    // these same values, so a new search text needs a new call.
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    // A null name is bound as NULL; '%' || NULL || '%' is NULL in SQLite, so no row matches and
    // the list is empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Only groupMember is watched, so the result is refreshed after inserts, updates or deletes on
    // that table in any group.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows are mapped exactly as in getAll; the only difference between the two methods is
          // the WHERE clause.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release-on-collection rule as in getAll: the bound statement lives as long as this
      // callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches members of groupId whose adminType differs from the second argument, which is named
  // groupType but compared with adminType. With groupId 3 and 2, rows of group 3 with adminType 0
  // or 1 are kept and the adminType 2 rows left out.
  @Override
  public LiveData<List<GroupMemberVo>> getGroupMemberAll(final int groupId, final int groupType) {
    // != is an exact inequality on an int column, so every other value is kept, including negative
    // ones.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ? AND adminType != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    // The second argument goes to the adminType comparison, placeholder 2.
    _statement.bindLong(_argIndex, groupType);
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          // An empty list results both when the group has no rows and when all of its rows have
          // the excluded adminType.
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            // adminType is still copied into each object even though the filter already rules out
            // one value.
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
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

  // Blocking read of every member of one group, run on the calling thread at the moment of the
  // call and returned as a plain list; it does not follow later changes. The statement is released
  // in the finally block right after the cursor is closed, since nothing reuses it.
  @Override
  public List<GroupMemberVo> getMemberAlles(final int groupId) {
    // The trailing spaces in the SQL do not affect the result.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ?  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Same guard as in the write methods: a thread carrying a suspending transaction's context but
    // outside a transaction is refused before any query runs.
    __db.assertNotSuspendingTransaction();
    // The query runs here on the calling thread and blocks it until the cursor is returned.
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
      final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      // No matching rows gives an empty list; the method never returns null.
      final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberVo _item;
        _item = new GroupMemberVo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccountId;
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
        final String _tmpGroupNickName;
        if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
          _tmpGroupNickName = null;
        } else {
          _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
        }
        _item.setGroupNickName(_tmpGroupNickName);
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _item.setAdminType(_tmpAdminType);
        final int _tmpChooseType;
        _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
        _item.setChooseType(_tmpChooseType);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _item.setRongGroupId(_tmpRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _item.setLetter(_tmpLetter);
        final boolean _tmpIsCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp != 0;
        _item.setCheck(_tmpIsCheck);
        _result.add(_item);
      }
      // Returning from inside try still runs the finally block, so the cursor and statement are
      // freed before the caller gets the list.
      return _result;
    } finally {
      _cursor.close();
      // Given back after the cursor is closed, whether mapping finished or threw.
      _statement.release();
    }
  }

  // Counts the stored rows of one group and returns the number as an Integer. COUNT(*) produces
  // one row even when no row matches, so a group with no rows gives 0.
  @Override
  public Integer getMemberAllCount(final int groupId) {
    // COUNT(*) counts rows, not values, so rows with NULL columns are counted too.
    final String _sql = "SELECT COUNT(*) FROM groupMember WHERE groupMember.groupId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // moveToFirst moves onto the single result row; a cursor with no row would lead to the null
      // result below.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is the only column of the result; the int is boxed because the method returns
        // Integer.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in both the value and the null case.
      _cursor.close();
      _statement.release();
    }
  }

  // Watches the members whose rongGroupId equals tragetId, matching the text id instead of the
  // numeric groupId. A null tragetId is bound as NULL and, since = NULL is never true in SQL, the
  // list stays empty even for rows whose rongGroupId is NULL.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAll(final String tragetId) {
    // Exact match on rongGroupId; unlike the LIKE queries, a partial id does not match.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.rongGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tragetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tragetId);
    }
    // The tracker reruns this query after any change to groupMember, including changes to groups
    // with another rongGroupId.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          // The resulting list may mix numeric groupId values if several of them share one
          // rongGroupId; the query does not restrict groupId.
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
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

  // Watches the members of one group whose adminType equals the given value. It is the counterpart
  // of getGroupMemberAll for the same pair: groupId 3 and adminType 2 gives exactly the group 3
  // rows that getGroupMemberAll(3, 2) leaves out.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAll(final int groupId, final int adminType) {
    // Both conditions must hold in the same row; a member with that adminType in another group is
    // not included.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ? AND groupMember.adminType =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    // adminType is placeholder 2, after groupId, as in the SQL.
    _statement.bindLong(_argIndex, adminType);
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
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

  // Runs the same query as getMemberAll(String) but once and blocking, returning a plain list
  // instead of LiveData. It filters on rongGroupId only; no column such as vipLevel takes part in
  // the WHERE clause.
  @Override
  public List<GroupMemberVo> getMemberAllVip(final String tragetId) {
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.rongGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tragetId is bound as NULL, which matches no row, so the returned list is empty.
    if (tragetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tragetId);
    }
    // The guard is checked after binding, because binding only fills the statement and does not
    // touch the database.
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
      final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      // The list is sized to the match count and stays empty, not null, when nothing matches.
      final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberVo _item;
        _item = new GroupMemberVo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccountId;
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
        final String _tmpGroupNickName;
        if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
          _tmpGroupNickName = null;
        } else {
          _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
        }
        _item.setGroupNickName(_tmpGroupNickName);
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _item.setAdminType(_tmpAdminType);
        final int _tmpChooseType;
        _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
        _item.setChooseType(_tmpChooseType);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _item.setRongGroupId(_tmpRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _item.setLetter(_tmpLetter);
        final boolean _tmpIsCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp != 0;
        _item.setCheck(_tmpIsCheck);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this statement is used for a single query only, unlike the
      // statements held by LiveData callables.
      _statement.release();
    }
  }

  // Watches the members of one group except the one with memberId; e.g. groupId 3 and memberId 7
  // lists everyone in group 3 but member 7. A memberId that is not in the group excludes nobody.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAlls(final int groupId, final int memberId) {
    // != drops every row of that memberId within the group, so if the member were stored twice in
    // the group both rows would be left out.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ?  AND groupMember.memberId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, memberId);
    // The exclusion is fixed at call time; a later change of which member to leave out needs a new
    // call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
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

  // LiveData form of getMemberAlles: the same query, rerun on every change to groupMember,
  // including changes to other groups, each time delivering a new list filtered to this group.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAlls(final int groupId) {
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ?  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Each rerun reuses the one bound statement, so the groupId cannot change for the life of this
    // LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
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

  // Blocking lookup of one member by rongGroupId and userId. If several rows match, only the first
  // row the cursor returns is mapped and the rest are ignored; with no match, or with either
  // argument null, the result is null.
  @Override
  public GroupMemberVo getMemberUser(final String tragetId, final String userId) {
    // Both conditions are exact text matches on the rongGroupId and userId columns.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.rongGroupId = ? AND groupMember.userId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tragetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tragetId);
    }
    _argIndex = 2;
    // userId follows the same null rule as tragetId: bound as NULL, it matches no row.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Checked before the query, as in every blocking read here.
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
      final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      // Holds either a newly built object or null; it is final and set on exactly one of the two
      // branches.
      final GroupMemberVo _result;
      // moveToFirst returns false on an empty result, which leads to the null branch at the end.
      if(_cursor.moveToFirst()) {
        _result = new GroupMemberVo();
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
        final String _tmpGroupNickName;
        if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
          _tmpGroupNickName = null;
        } else {
          _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
        }
        _result.setGroupNickName(_tmpGroupNickName);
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _result.setAdminType(_tmpAdminType);
        final int _tmpChooseType;
        _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
        _result.setChooseType(_tmpChooseType);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _result.setLetter(_tmpLetter);
        final boolean _tmpIsCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp != 0;
        _result.setCheck(_tmpIsCheck);
      } else {
        // Reached when no row matches; callers must test for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is freed after each call because the next call acquires a new one with its
      // own arguments.
      _statement.release();
    }
  }

  // Watches a single member by groupId and memberId. The value is null while no such row exists
  // and becomes an object once one is stored, since every change to groupMember reruns the query.
  // If several rows match, the first one returned is used.
  @Override
  public LiveData<GroupMemberVo> getMemberGroupInfoTest(final int groupId, final int memberId) {
    // memberId is written without the table prefix, which is unambiguous here because only
    // groupMember is queried.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ? AND memberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, memberId);
    // The callable produces one GroupMemberVo, not a list, so observers receive null rather than
    // an empty list when the row is gone.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<GroupMemberVo>() {
      @Override
      public GroupMemberVo call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          final GroupMemberVo _result;
          // Only the first row is read; further matching rows are left unread in the cursor.
          if(_cursor.moveToFirst()) {
            _result = new GroupMemberVo();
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _result.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _result.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _result.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _result.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _result.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _result.setCheck(_tmpIsCheck);
          } else {
            // An emitted null means the member is not stored in that group at this moment, e.g.
            // right after a deleteGroupMember for it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Frees the statement once the callable is collected, like the list-returning LiveData
        // queries.
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getMemberGroupInfoTest: returns the first row for this groupId and
  // memberId at call time, or null when there is none.
  @Override
  public GroupMemberVo getMemberGroupInfo(final int groupId, final int memberId) {
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ? AND memberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, memberId);
    // The guard runs before the query, so a refused call neither queries nor leaves a cursor open;
    // the acquired statement has no release path in that case.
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
      final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      final GroupMemberVo _result;
      // With no match moveToFirst is false and the method returns null instead of an empty object.
      if(_cursor.moveToFirst()) {
        _result = new GroupMemberVo();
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
        final String _tmpGroupNickName;
        if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
          _tmpGroupNickName = null;
        } else {
          _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
        }
        _result.setGroupNickName(_tmpGroupNickName);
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _result.setAdminType(_tmpAdminType);
        final int _tmpChooseType;
        _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
        _result.setChooseType(_tmpChooseType);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _result.setLetter(_tmpLetter);
        final boolean _tmpIsCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp != 0;
        _result.setCheck(_tmpIsCheck);
      } else {
        // Null here means no row for this pair; it does not distinguish a missing group from a
        // missing member.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one member by text userId within a numeric groupId; overloads are chosen by argument
  // types, (String, int) here versus (int, int) above. A null userId returns null because = NULL
  // matches nothing.
  @Override
  public GroupMemberVo getMemberGroupInfo(final String userId, final int groupId) {
    // userId is compared as text and groupId as a number, matching the binds that follow.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.userId = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // userId is the first placeholder, so it is bound at 1 before the group id at 2.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // groupId is the method's second parameter and also the second placeholder.
    _statement.bindLong(_argIndex, groupId);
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
      final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      final GroupMemberVo _result;
      // The first matching row wins; if a user appears twice in the group, the second row is never
      // read.
      if(_cursor.moveToFirst()) {
        _result = new GroupMemberVo();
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
        final String _tmpGroupNickName;
        if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
          _tmpGroupNickName = null;
        } else {
          _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
        }
        _result.setGroupNickName(_tmpGroupNickName);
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _result.setAdminType(_tmpAdminType);
        final int _tmpChooseType;
        _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
        _result.setChooseType(_tmpChooseType);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _result.setLetter(_tmpLetter);
        final boolean _tmpIsCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp != 0;
        _result.setCheck(_tmpIsCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one member by groupId and memberId but takes both as strings and binds them as text.
  // A null for either argument is bound as NULL and yields null. Only the first matching row is
  // mapped; no match returns null.
  @Override
  public GroupMemberVo getMemberByUser(final String tragetId, final String memberId) {
    // Same WHERE clause as getMemberGroupInfo(int, int), with the table prefix on both columns.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ? AND groupMember.memberId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // tragetId fills the groupId placeholder here, not rongGroupId as in getMemberUser.
    if (tragetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tragetId);
    }
    _argIndex = 2;
    // memberId arrives as a String and is bound with bindString, not bindLong.
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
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
      final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
      final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      final GroupMemberVo _result;
      // The single-row mapping is the same as in the other lookups.
      if(_cursor.moveToFirst()) {
        _result = new GroupMemberVo();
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
        final String _tmpGroupNickName;
        if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
          _tmpGroupNickName = null;
        } else {
          _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
        }
        _result.setGroupNickName(_tmpGroupNickName);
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _result.setAdminType(_tmpAdminType);
        final int _tmpChooseType;
        _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
        _result.setChooseType(_tmpChooseType);
        final String _tmpRongGroupId;
        if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
          _tmpRongGroupId = null;
        } else {
          _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
        }
        _result.setRongGroupId(_tmpRongGroupId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _result.setLetter(_tmpLetter);
        final boolean _tmpIsCheck;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp != 0;
        _result.setCheck(_tmpIsCheck);
      } else {
        // Null for no matching row, as in the other single-object lookups.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Watches at most 15 members of a group, sorted by adminType from highest to lowest; e.g. a
  // group of 40 rows with adminType values 2, 1 and 0 yields all the 2s first, then the 1s, then
  // as many 0s as fit in 15. The query fixes no order among rows with equal adminType.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAllsLimit(final int groupId) {
    // LIMIT 15 is applied after ORDER BY, so the rows kept are the 15 with the highest adminType.
    final String _sql = "SELECT * FROM groupMember WHERE groupMember.groupId = ?  order by adminType DESC limit 15";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // groupId is the only bound value; the limit of 15 is part of the SQL text and cannot be
    // changed per call.
    _statement.bindLong(_argIndex, groupId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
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
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          // The list holds at most 15 objects and fewer when the group is smaller.
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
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

  // Watches members of one group that also have a row in friendAble with the same memberId,
  // keeping those whose friendAble remarkName or accountId contains name. A member without a
  // friendAble row is left out because of the inner join, and a member with several friendAble
  // rows appears once per matching row.
  @Override
  public LiveData<List<GroupMemberVo>> getMemberAllAndFriendLike(final int groupId,
      final String name) {
    // Both LIKE tests use the same pattern form; e.g. name '12' matches remarkName 'Team 12' or
    // accountId '5123'. A null name makes both patterns NULL and the result empty.
    final String _sql = "select a.* ,b.* from groupMember a inner  join friendAble b on   (a.memberId = b.memberId)  WHERE a.groupId = ? AND  ( b.remarkName  LIKE '%' || ? || '%' OR  b.accountId  LIKE '%' || ? || '%')";
    // Three placeholders: the group id and the search text twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // groupId is compared with a.groupId, the groupMember side of the join.
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The same name is bound a second time because the SQL has a separate placeholder for each
    // LIKE.
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Both joined tables are watched, so a change to friendAble, such as an edited remark name,
    // also reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupMember","friendAble"}, false, new Callable<List<GroupMemberVo>>() {
      @Override
      public List<GroupMemberVo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The first set of lookups covers all twenty groupMember columns, the same names as in
          // the other queries.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfGroupNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNickName");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfChooseType = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseType");
          final int _cursorIndexOfRongGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "rongGroupId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
          // These lookups resolve the names shared with friendAble a second time; the loop assigns
          // the values read through them after the first set.
          final int _cursorIndexOfMemberId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfAccountId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNickName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfSex_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfOriginalUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfSmallUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfSignature_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfVipLevel_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfAdminType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfAddress_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLetter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          // One object is built per joined row, so a member matched through two friendAble rows
          // gives two objects.
          final List<GroupMemberVo> _result = new ArrayList<GroupMemberVo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberVo _item;
            _item = new GroupMemberVo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAccountId;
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
            final String _tmpGroupNickName;
            if (_cursor.isNull(_cursorIndexOfGroupNickName)) {
              _tmpGroupNickName = null;
            } else {
              _tmpGroupNickName = _cursor.getString(_cursorIndexOfGroupNickName);
            }
            _item.setGroupNickName(_tmpGroupNickName);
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
            final int _tmpChooseType;
            _tmpChooseType = _cursor.getInt(_cursorIndexOfChooseType);
            _item.setChooseType(_tmpChooseType);
            final String _tmpRongGroupId;
            if (_cursor.isNull(_cursorIndexOfRongGroupId)) {
              _tmpRongGroupId = null;
            } else {
              _tmpRongGroupId = _cursor.getString(_cursorIndexOfRongGroupId);
            }
            _item.setRongGroupId(_tmpRongGroupId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            final boolean _tmpIsCheck;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheck);
            _tmpIsCheck = _tmp != 0;
            _item.setCheck(_tmpIsCheck);
            // The setters from here on overwrite values already set from the first set of indices;
            // for each such field the object keeps what these later reads return.
            final int _tmpMemberId_1;
            _tmpMemberId_1 = _cursor.getInt(_cursorIndexOfMemberId_1);
            // memberId is set again; the join condition makes both sides of the join hold the same
            // memberId for every row.
            _item.setMemberId(_tmpMemberId_1);
            final String _tmpAccountId_1;
            if (_cursor.isNull(_cursorIndexOfAccountId_1)) {
              _tmpAccountId_1 = null;
            } else {
              _tmpAccountId_1 = _cursor.getString(_cursorIndexOfAccountId_1);
            }
            _item.setAccountId(_tmpAccountId_1);
            final String _tmpUserId_1;
            if (_cursor.isNull(_cursorIndexOfUserId_1)) {
              _tmpUserId_1 = null;
            } else {
              _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1);
            }
            _item.setUserId(_tmpUserId_1);
            final String _tmpNickName_1;
            if (_cursor.isNull(_cursorIndexOfNickName_1)) {
              _tmpNickName_1 = null;
            } else {
              _tmpNickName_1 = _cursor.getString(_cursorIndexOfNickName_1);
            }
            _item.setNickName(_tmpNickName_1);
            final int _tmpSex_1;
            _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
            _item.setSex(_tmpSex_1);
            final String _tmpOriginalUrl_1;
            if (_cursor.isNull(_cursorIndexOfOriginalUrl_1)) {
              _tmpOriginalUrl_1 = null;
            } else {
              _tmpOriginalUrl_1 = _cursor.getString(_cursorIndexOfOriginalUrl_1);
            }
            _item.setOriginalUrl(_tmpOriginalUrl_1);
            final String _tmpSmallUrl_1;
            if (_cursor.isNull(_cursorIndexOfSmallUrl_1)) {
              _tmpSmallUrl_1 = null;
            } else {
              _tmpSmallUrl_1 = _cursor.getString(_cursorIndexOfSmallUrl_1);
            }
            _item.setSmallUrl(_tmpSmallUrl_1);
            final String _tmpSignature_1;
            if (_cursor.isNull(_cursorIndexOfSignature_1)) {
              _tmpSignature_1 = null;
            } else {
              _tmpSignature_1 = _cursor.getString(_cursorIndexOfSignature_1);
            }
            _item.setSignature(_tmpSignature_1);
            final int _tmpVipLevel_1;
            _tmpVipLevel_1 = _cursor.getInt(_cursorIndexOfVipLevel_1);
            _item.setVipLevel(_tmpVipLevel_1);
            final int _tmpAdminType_1;
            _tmpAdminType_1 = _cursor.getInt(_cursorIndexOfAdminType_1);
            _item.setAdminType(_tmpAdminType_1);
            final String _tmpAddress_1;
            if (_cursor.isNull(_cursorIndexOfAddress_1)) {
              _tmpAddress_1 = null;
            } else {
              _tmpAddress_1 = _cursor.getString(_cursorIndexOfAddress_1);
            }
            _item.setAddress(_tmpAddress_1);
            final String _tmpBirthday_1;
            if (_cursor.isNull(_cursorIndexOfBirthday_1)) {
              _tmpBirthday_1 = null;
            } else {
              _tmpBirthday_1 = _cursor.getString(_cursorIndexOfBirthday_1);
            }
            _item.setBirthday(_tmpBirthday_1);
            final String _tmpLetter_1;
            if (_cursor.isNull(_cursorIndexOfLetter_1)) {
              _tmpLetter_1 = null;
            } else {
              _tmpLetter_1 = _cursor.getString(_cursorIndexOfLetter_1);
            }
            _item.setLetter(_tmpLetter_1);
            // id, groupNickName, groupId, chooseType, rongGroupId, type and isCheck are set only
            // once, from the first set of indices.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run; the three bound arguments stay in the statement for
          // the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Frees the statement with its three bound arguments once the callable is collected.
        _statement.release();
      }
    });
  }

  // Returns an empty list: every column here maps through built-in binds and getters for String,
  // int and the isCheck integer, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
