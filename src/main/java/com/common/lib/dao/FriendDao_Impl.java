/*
 * Implements FriendDao over the friendAble table, keyed by memberId. Rows are inserted with
 * replace, rewritten whole by memberId, patched a few columns at a time by memberId or userId,
 * deleted singly or all at once, and read back as lists, single rows or name searches. Every write
 * runs its statement inside a transaction it begins and ends itself, and returns any shared
 * statement in a finally block. Blocking reads query at once and free the query object. LiveData
 * reads rerun whenever friendAble changes and free theirs only when the callable is collected.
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

import com.common.lib.bean.FriendVoListDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendDao_Impl implements FriendDao {
  // Shared by every method. Writes use its transaction calls, and the LiveData reads register the
  // table name friendAble with its invalidation tracker.
  private final RoomDatabase __db;

  // One compiled INSERT OR REPLACE, reused by insertFriendShip and insertFriendShipList.
  private final EntityInsertionAdapter<FriendVoListDTO> __insertionAdapterOfFriendVoListDTO;

  // Used only by the one-argument updateFriend, which rewrites a whole row found by its memberId.
  private final EntityDeletionOrUpdateAdapter<FriendVoListDTO> __updateAdapterOfFriendVoListDTO;

  // This field and the ones below each hold one fixed UPDATE or DELETE. Each is compiled on its
  // first acquire and then reused while no other call holds it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFriend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFriend;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendSmallUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendSex;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemark;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendStataus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendNameStataus;

  // The three updateFriends overloads each need their own statement because their SQL differs.
  // This one sets five profile columns keyed by userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFriends;

  // Same five columns plus vipLevel, still keyed by userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFriends_1;

  // Same six columns as the statement above, but keyed by memberId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFriends_2;

  // Backs updateVip.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVip;

  // Only builds the adapters and statements. Nothing is compiled or run against the database until
  // a method is called.
  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendVoListDTO = new EntityInsertionAdapter<FriendVoListDTO>(__db) {
      @Override
      public String createQuery() {
        // Twenty-two columns with twenty-two placeholders, so bind must fill indexes 1 to 22 in
        // exactly this column order. memberId is bound as is, with no nullif, so a bean whose
        // memberId is 0 is stored with 0. OR REPLACE removes any existing row that conflicts on a
        // unique key before writing this one.
        return "INSERT OR REPLACE INTO `friendAble` (`memberId`,`accountId`,`userId`,`nickName`,`sex`,`originalUrl`,`smallUrl`,`countryId`,`provinceId`,`cityId`,`signature`,`remarkName`,`friendType`,`vipLevel`,`check`,`black`,`adminType`,`address`,`birthday`,`friendStats`,`selected`,`letter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendVoListDTO value) {
        // memberId is the primary key, as the update adapter's WHERE clause shows. Inserting a
        // bean whose memberId is already stored therefore replaces that friend's whole row,
        // including columns the new bean leaves null.
        stmt.bindLong(1, value.getMemberId());
        // A null getter result is bound as NULL. bindString itself rejects null, so each nullable
        // text column needs this branch.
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
        // sex is a primitive int bound directly as a long, so this adapter never writes NULL into
        // it.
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
        // countryId, provinceId and cityId are plain ints bound at indexes 8, 9 and 10.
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
        // friendType and vipLevel are stored as plain numbers. getSelectMemberAll later filters
        // out friendType values 20 and 30.
        stmt.bindLong(13, value.getFriendType());
        stmt.bindLong(14, value.getVipLevel());
        // check is written as 1 for true and 0 for false.
        final int _tmp = value.isCheck() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // black is an int field, not a boolean, so whatever value the bean holds is stored
        // unchanged.
        stmt.bindLong(16, value.getBlack());
        stmt.bindLong(17, value.getAdminType());
        if (value.getAddress() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAddress());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBirthday());
        }
        stmt.bindLong(20, value.getFriendStats());
        // selected is the second boolean column and is stored the same 1-or-0 way. _tmp_1 only
        // avoids reusing the name taken by check.
        final int _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        // letter is the last column, at index 22. Adding a column means extending both the SQL and
        // this bind list in step.
        if (value.getLetter() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLetter());
        }
      }
    };
    this.__updateAdapterOfFriendVoListDTO = new EntityDeletionOrUpdateAdapter<FriendVoListDTO>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose memberId equals the bean's memberId. memberId
        // also appears in SET, but it is bound to the same value, so this cannot move a row to a
        // new key. If no row matches, nothing changes. OR ABORT undoes just this statement and
        // throws if a constraint fails.
        return "UPDATE OR ABORT `friendAble` SET `memberId` = ?,`accountId` = ?,`userId` = ?,`nickName` = ?,`sex` = ?,`originalUrl` = ?,`smallUrl` = ?,`countryId` = ?,`provinceId` = ?,`cityId` = ?,`signature` = ?,`remarkName` = ?,`friendType` = ?,`vipLevel` = ?,`check` = ?,`black` = ?,`adminType` = ?,`address` = ?,`birthday` = ?,`friendStats` = ?,`selected` = ?,`letter` = ? WHERE `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendVoListDTO value) {
        // Indexes 1 to 22 are bound exactly as in the insertion adapter, one value per SET column.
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
        final int _tmp = value.isCheck() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        stmt.bindLong(16, value.getBlack());
        stmt.bindLong(17, value.getAdminType());
        if (value.getAddress() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAddress());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBirthday());
        }
        stmt.bindLong(20, value.getFriendStats());
        final int _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        if (value.getLetter() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLetter());
        }
        // Index 23 is the WHERE placeholder. It is bound from the same getMemberId, which is why
        // the row key stays the same.
        stmt.bindLong(23, value.getMemberId());
      }
    };
    this.__preparedStmtOfUpdateFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: originalUrl, nickName, black, then memberId in the WHERE clause.
        final String _query = "UPDATE friendAble set originalUrl =?,nickName =?,black = ? WHERE  friendAble.memberId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the single row with this memberId, if there is one.
        final String _query = "DELETE FROM friendAble WHERE memberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No filter, so this empties the whole table.
        final String _query = "DELETE from friendAble";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only nickName and leaves every other column of the row as stored.
        final String _query = "UPDATE friendAble set  nickName =? WHERE  friendAble.memberId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendSmallUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only smallUrl; originalUrl is not touched.
        final String _query = "UPDATE friendAble set  smallUrl =? WHERE  friendAble.memberId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendSex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only sex for one memberId.
        final String _query = "UPDATE friendAble set  sex =? WHERE  friendAble.memberId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only remarkName, the column that both searchAllFriendName and searchName match
        // against.
        final String _query = "UPDATE friendAble set remarkName = ? WHERE friendAble.memberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendStataus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only friendStats.
        final String _query = "UPDATE friendAble set  friendStats =? WHERE  friendAble.memberId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendNameStataus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets friendStats, nickName, sex and black in one statement, in that placeholder order,
        // with memberId last.
        final String _query = "UPDATE friendAble set  friendStats =?,nickName=? ,sex=?,black=? WHERE friendAble.memberId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriends = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by userId, not memberId, so every row sharing that userId is updated.
        final String _query = "UPDATE    friendAble SET  nickName = ?,sex =?,originalUrl = ?, smallUrl = ?,remarkName = ?   WHERE userId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriends_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds vipLevel as the sixth placeholder, which moves userId to seventh.
        final String _query = "UPDATE    friendAble SET  nickName = ?,sex =?,originalUrl = ?, smallUrl = ?,remarkName = ? ,vipLevel = ?   WHERE userId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriends_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same columns, but the seventh placeholder is memberId.
        final String _query = "UPDATE    friendAble SET  nickName = ?,sex =?,originalUrl = ?, smallUrl = ?,remarkName = ? ,vipLevel = ?   WHERE memberId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only vipLevel for one memberId.
        final String _query = "UPDATE friendAble set vipLevel = ? WHERE friendAble.memberId = ?";
        return _query;
      }
    };
  }

  // Inserts each element in one transaction, so if any row fails none of the list stays written.
  // An empty list begins and commits a transaction that changes nothing.
  @Override
  public void insertFriendShipList(final List<FriendVoListDTO> dto) {
    // Room's guard that this blocking method is not called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // beginTransaction also makes Room refuse the call on the main thread unless the database was
    // built to allow main-thread queries.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendVoListDTO.insert(dto);
      // Marks the transaction for commit. This step is skipped when insert throws, and
      // endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction is where Room checks which tables changed, and that check is what
      // wakes the LiveData queries on friendAble.
      __db.endTransaction();
    }
  }

  // Single-row form of the insert. A bean whose memberId already exists replaces that row.
  @Override
  public void insertFriendShip(final FriendVoListDTO dto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendVoListDTO.insert(dto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with the bean's values when a row with its memberId exists;
  // otherwise nothing happens. The changed-row count that handle returns is discarded.
  @Override
  public void updateFriend(final FriendVoListDTO dto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFriendVoListDTO.handle(dto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // o is written to originalUrl. The other arguments fill nickName, black and the memberId filter,
  // in that order.
  @Override
  public void updateFriend(final String o, final String name, final int black, final int memberId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding. The finally block returns it after the
    // transaction ends, even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriend.acquire();
    int _argIndex = 1;
    // A null o sets originalUrl to NULL; it does not leave the column unchanged.
    if (o == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, o);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    // black is bound as a number, so any int the caller passes is stored as is.
    _stmt.bindLong(_argIndex, black);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, memberId);
    // The arguments are already bound, so only the execute sits inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Without this release the shared statement stays marked in use, and every later call
      // compiles a fresh one.
      __preparedStmtOfUpdateFriend.release(_stmt);
    }
  }

  // Removes one friend by memberId. Observed LiveData reads such as getAllFriendDB for that member
  // then emit null.
  @Override
  public void deleteFriend(final int memberId) {
    __db.assertNotSuspendingTransaction();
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

  // Clears every friend row, after which the list LiveData reads emit empty lists.
  @Override
  public void deleteAllFriend() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFriend.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFriend.release(_stmt);
    }
  }

  // Sets nickName for one memberId. A null name stores NULL.
  @Override
  public void updateFriendName(final String name, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendName.release(_stmt);
    }
  }

  // Sets smallUrl only. Example: updateFriendSmallUrl(null, 8) sets the smallUrl of member 8 to
  // NULL.
  @Override
  public void updateFriendSmallUrl(final String smallUrl, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendSmallUrl.acquire();
    int _argIndex = 1;
    if (smallUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, smallUrl);
    }
    _argIndex = 2;
    // memberId fills the second placeholder, the WHERE key. An unknown memberId updates nothing
    // and raises no error.
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendSmallUrl.release(_stmt);
    }
  }

  // Sets sex only, with no range check on the value.
  @Override
  public void updateFriendSex(final int sex, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendSex.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sex);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendSex.release(_stmt);
    }
  }

  // Sets remarkName. Passing null clears the remark; after that the remarkName LIKE test in the
  // searches no longer matches the row, but nickName still can.
  @Override
  public void updateRemark(final String remarkName, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemark.acquire();
    int _argIndex = 1;
    if (remarkName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remarkName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemark.release(_stmt);
    }
  }

  // Sets friendStats only. The friendstatus parameter is bound to the first placeholder.
  @Override
  public void updateFriendStataus(final int friendstatus, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendStataus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, friendstatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendStataus.release(_stmt);
    }
  }

  // Updates friendStats, nickName, sex and black for one memberId in a single statement, so the
  // four columns change together.
  @Override
  public void updateFriendNameStataus(final int friendstatus, final String nickName, final int sex,
      final int black, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendNameStataus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, friendstatus);
    _argIndex = 2;
    // A null nickName is stored as NULL.
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, sex);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, black);
    _argIndex = 5;
    // memberId is the fifth and last placeholder, the WHERE key.
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendNameStataus.release(_stmt);
    }
  }

  // Updates the profile columns of every row whose userId matches. A null userId binds NULL, and
  // userId = NULL is never true, so nothing is updated.
  @Override
  public void updateFriends(final String nickName, final int sex, final String originalUrl,
      final String smallUrl, final String remarkName, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriends.acquire();
    int _argIndex = 1;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sex);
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
    _argIndex = 5;
    if (remarkName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remarkName);
    }
    // userId is bound last because its placeholder sits in the WHERE clause, after the five SET
    // values.
    _argIndex = 6;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriends.release(_stmt);
    }
  }

  // Variant that also writes vipLevel. It differs from the next overload only in the type of its
  // last argument: a String picks this userId-keyed form and an int picks the memberId-keyed one.
  @Override
  public void updateFriends(final String nickName, final int sex, final String originalUrl,
      final String smallUrl, final String remarkName, final int vipLevel, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriends_1.acquire();
    int _argIndex = 1;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sex);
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
    _argIndex = 5;
    if (remarkName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remarkName);
    }
    _argIndex = 6;
    // vipLevel fills the sixth placeholder, between remarkName and the userId key.
    _stmt.bindLong(_argIndex, vipLevel);
    _argIndex = 7;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriends_1.release(_stmt);
    }
  }

  // memberId-keyed variant. Because memberId is the primary key, it updates at most one row.
  @Override
  public void updateFriends(final String nickName, final int sex, final String originalUrl,
      final String smallUrl, final String remarkName, final int vipLevel, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriends_2.acquire();
    int _argIndex = 1;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sex);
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
    _argIndex = 5;
    if (remarkName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remarkName);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, vipLevel);
    _argIndex = 7;
    // memberId is bound as the seventh placeholder, the WHERE key.
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriends_2.release(_stmt);
    }
  }

  // Sets vipLevel for one memberId. Example: updateVip(3, 42) runs the UPDATE with vipLevel = 3
  // for the row whose memberId is 42.
  @Override
  public void updateVip(final int vipLevel, final int memberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVip.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, vipLevel);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, memberId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVip.release(_stmt);
    }
  }

  // Returns LiveData of every friend row. Nothing is queried here. The callable runs on a
  // background executor once the LiveData has an active observer, and again after each committed
  // change to friendAble.
  @Override
  public LiveData<List<FriendVoListDTO>> getAllFriendListDB() {
    final String _sql = "SELECT * FROM friendAble";
    // There are no arguments to bind. The query object lives as long as the callable and is
    // released in its finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list is what invalidation watches. The false flag means the callable is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendAble"}, false, new Callable<List<FriendVoListDTO>>() {
      @Override
      public List<FriendVoListDTO> call() throws Exception {
        // Each rerun opens its own cursor, which the finally below closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so they do not depend on the order
          // SELECT * returns. A missing column throws IllegalArgumentException.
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
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          // getCount presizes the list. An empty table yields an empty list, not null.
          final List<FriendVoListDTO> _result = new ArrayList<FriendVoListDTO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendVoListDTO _item;
            _item = new FriendVoListDTO();
            final int _tmpMemberId;
            // memberId is read as a plain int with no NULL check.
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final String _tmpAccountId;
            // Text columns test isNull first and pass null to the setter for SQL NULL.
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
            // sex is read with getInt and no NULL check, since the field is a primitive.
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
            // countryId, provinceId and cityId are read back with getInt and no NULL checks.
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
            // friendType is the column getSelectMemberAll filters on.
            _tmpFriendType = _cursor.getInt(_cursorIndexOfFriendType);
            _item.setFriendType(_tmpFriendType);
            final int _tmpVipLevel;
            _tmpVipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
            _item.setVipLevel(_tmpVipLevel);
            final boolean _tmpCheck;
            final int _tmp;
            // check becomes true for any nonzero value, which reverses the 1 or 0 the adapters
            // write.
            _tmp = _cursor.getInt(_cursorIndexOfCheck);
            _tmpCheck = _tmp != 0;
            _item.setCheck(_tmpCheck);
            final int _tmpBlack;
            // black stays an int on the way back, matching how it was bound.
            _tmpBlack = _cursor.getInt(_cursorIndexOfBlack);
            _item.setBlack(_tmpBlack);
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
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
            // birthday is kept as text exactly as stored; no date parsing happens here.
            _item.setBirthday(_tmpBirthday);
            final int _tmpFriendStats;
            _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
            _item.setFriendStats(_tmpFriendStats);
            final boolean _tmpSelected;
            final int _tmp_1;
            // selected is decoded the same way as check.
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            _item.setSelected(_tmpSelected);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            // letter is copied through as stored; nothing here derives it from the name.
            _item.setLetter(_tmpLetter);
            // Rows are appended in the order SQLite returns them. With no ORDER BY, the list
            // carries no guaranteed sort.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor on every run, even if the mapping throws.
          _cursor.close();
        }
      }

      // Runs only when the garbage collector reclaims the callable, after the LiveData is no
      // longer referenced. Until then the query object stays held.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking overload of getAllFriendListDB. It reads one row by memberId and returns null if
  // there is none.
  @Override
  public FriendVoListDTO getAllFriendListDB(final int memberId) {
    final String _sql = "SELECT * FROM friendAble WHERE friendAble.memberId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // Unlike the LiveData reads, this runs at once on the caller's thread, so Room refuses it on
    // the main thread unless main-thread queries are allowed.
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
      final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final FriendVoListDTO _result;
      // At most one row can match, since memberId is the primary key. moveToFirst returns false
      // when none does.
      if(_cursor.moveToFirst()) {
        _result = new FriendVoListDTO();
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _result.setAdminType(_tmpAdminType);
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
        final int _tmpFriendStats;
        _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
        _result.setFriendStats(_tmpFriendStats);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _result.setSelected(_tmpSelected);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _result.setLetter(_tmpLetter);
      } else {
        // An unknown memberId gives the caller null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool, and both happen even
      // if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of one friend by memberId. Invalidation works per table, so any write to friendAble
  // reruns this query and emits again, even a write to another member.
  @Override
  public LiveData<FriendVoListDTO> getAllFriendDB(final int memberId) {
    final String _sql = "SELECT * FROM friendAble WHERE friendAble.memberId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The memberId is bound once here and reused by every rerun.
    _statement.bindLong(_argIndex, memberId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendAble"}, false, new Callable<FriendVoListDTO>() {
      @Override
      public FriendVoListDTO call() throws Exception {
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
          final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final FriendVoListDTO _result;
          // A present row maps to a new object on each rerun, so observers receive a fresh
          // instance; the earlier one is not updated.
          if(_cursor.moveToFirst()) {
            _result = new FriendVoListDTO();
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
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _result.setAdminType(_tmpAdminType);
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
            final int _tmpFriendStats;
            _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
            _result.setFriendStats(_tmpFriendStats);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            _result.setSelected(_tmpSelected);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _result.setLetter(_tmpLetter);
          } else {
            // Null is emitted while no row has this memberId, for example after deleteFriend or
            // deleteAllFriend, so observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Frees the bound query only when the callable is collected, because every rerun reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of the rows whose friendType is neither 20 nor 30. Like the other LiveData reads, it
  // reruns after any friendAble change.
  @Override
  public LiveData<List<FriendVoListDTO>> getSelectMemberAll() {
    // Example: rows with friendType 10, 20 and 30 yield only the first. A write that moves a row's
    // friendType to or from 20 or 30 adds or drops it on the next run.
    final String _sql = "SELECT * FROM friendAble WHERE friendType !=20 AND friendType != 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendAble"}, false, new Callable<List<FriendVoListDTO>>() {
      @Override
      public List<FriendVoListDTO> call() throws Exception {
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
          final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          // An empty list, not null, is emitted when every row is filtered out.
          final List<FriendVoListDTO> _result = new ArrayList<FriendVoListDTO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendVoListDTO _item;
            _item = new FriendVoListDTO();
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
            // check again reads true for any nonzero stored value.
            _item.setCheck(_tmpCheck);
            final int _tmpBlack;
            _tmpBlack = _cursor.getInt(_cursorIndexOfBlack);
            _item.setBlack(_tmpBlack);
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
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
            final int _tmpFriendStats;
            _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
            _item.setFriendStats(_tmpFriendStats);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            _item.setSelected(_tmpSelected);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the callable is collected, as with the other LiveData reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of the whole table into a plain list. The list is a snapshot and does not follow
  // later changes.
  @Override
  public List<FriendVoListDTO> getAllFriendList() {
    final String _sql = "SELECT * FROM friendAble";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the caller's thread, under the same suspending-transaction guard as the writes.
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
      final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      // Sized from the cursor's row count; an empty table gives an empty list.
      final List<FriendVoListDTO> _result = new ArrayList<FriendVoListDTO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendVoListDTO _item;
        _item = new FriendVoListDTO();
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
        final int _tmpBlack;
        _tmpBlack = _cursor.getInt(_cursorIndexOfBlack);
        _item.setBlack(_tmpBlack);
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _item.setAdminType(_tmpAdminType);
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
        final int _tmpFriendStats;
        _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
        _item.setFriendStats(_tmpFriendStats);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _item.setSelected(_tmpSelected);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _item.setLetter(_tmpLetter);
        _result.add(_item);
      }
      // The list belongs to the caller, and later writes to friendAble do not change it.
      return _result;
    } finally {
      _cursor.close();
      // Released at once, because this query object serves only one run.
      _statement.release();
    }
  }

  // Blocking lookup by userId rather than memberId; returns null when nothing matches.
  @Override
  public FriendVoListDTO getFriend(final String userId) {
    final String _sql = "SELECT * FROM friendAble WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL. Since userId = NULL matches no row, the result is then null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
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
      final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final FriendVoListDTO _result;
      // userId is not the primary key, so several rows may share it. Only the first one returned
      // is mapped, and which row that is is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new FriendVoListDTO();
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
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _result.setAdminType(_tmpAdminType);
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
        final int _tmpFriendStats;
        _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
        _result.setFriendStats(_tmpFriendStats);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _result.setSelected(_tmpSelected);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _result.setLetter(_tmpLetter);
      } else {
        // No row matched, so null is returned.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking substring search over remarkName and nickName. Example: searchName "bc" matches a row
  // whose nickName is "abcd" or whose remarkName is "BCx".
  @Override
  public List<FriendVoListDTO> searchAllFriendName(final String searchName) {
    // Each side becomes '%' || searchName || '%'. SQLite's LIKE ignores ASCII case by default, and
    // % or _ typed in searchName act as wildcards. An empty string gives the pattern '%%', which
    // matches every row with a non-NULL remarkName or nickName.
    final String _sql = "SELECT * FROM friendAble WHERE remarkName LIKE '%' ||? || '%' OR nickName LIKE '%' ||? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same argument is bound twice because the SQL has two placeholders. A null searchName
    // makes both patterns NULL, so no row matches.
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
    _argIndex = 2;
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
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
      final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
      final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      // The result comes in whatever order SQLite returns; an empty list means no match.
      final List<FriendVoListDTO> _result = new ArrayList<FriendVoListDTO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendVoListDTO _item;
        _item = new FriendVoListDTO();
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
        final int _tmpBlack;
        _tmpBlack = _cursor.getInt(_cursorIndexOfBlack);
        _item.setBlack(_tmpBlack);
        final int _tmpAdminType;
        _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
        _item.setAdminType(_tmpAdminType);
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
        final int _tmpFriendStats;
        _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
        _item.setFriendStats(_tmpFriendStats);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _item.setSelected(_tmpSelected);
        final String _tmpLetter;
        if (_cursor.isNull(_cursorIndexOfLetter)) {
          _tmpLetter = null;
        } else {
          _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
        }
        _item.setLetter(_tmpLetter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Live version of the search that also matches accountId. It reruns with the same searchName
  // after each friendAble change, so a new search term needs a new LiveData.
  @Override
  public LiveData<List<FriendVoListDTO>> searchName(final String searchName) {
    // Three LIKE tests joined by OR: remarkName, nickName, then accountId. A row with a NULL
    // remarkName can still match through nickName or accountId, since NULL OR true is true.
    final String _sql = "SELECT * FROM friendAble WHERE remarkName LIKE '%' ||? || '%'OR nickName LIKE '%' ||? || '%'OR accountId LIKE '%' ||? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
    _argIndex = 2;
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
    // Third binding of the same term, for the accountId placeholder.
    _argIndex = 3;
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
    // Watches friendAble only. Rows are mapped into new objects on every rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendAble"}, false, new Callable<List<FriendVoListDTO>>() {
      @Override
      public List<FriendVoListDTO> call() throws Exception {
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
          final int _cursorIndexOfBlack = CursorUtil.getColumnIndexOrThrow(_cursor, "black");
          final int _cursorIndexOfAdminType = CursorUtil.getColumnIndexOrThrow(_cursor, "adminType");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final List<FriendVoListDTO> _result = new ArrayList<FriendVoListDTO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendVoListDTO _item;
            _item = new FriendVoListDTO();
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
            final int _tmpBlack;
            _tmpBlack = _cursor.getInt(_cursorIndexOfBlack);
            _item.setBlack(_tmpBlack);
            final int _tmpAdminType;
            _tmpAdminType = _cursor.getInt(_cursorIndexOfAdminType);
            _item.setAdminType(_tmpAdminType);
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
            final int _tmpFriendStats;
            _tmpFriendStats = _cursor.getInt(_cursorIndexOfFriendStats);
            _item.setFriendStats(_tmpFriendStats);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            _item.setSelected(_tmpSelected);
            final String _tmpLetter;
            if (_cursor.isNull(_cursorIndexOfLetter)) {
              _tmpLetter = null;
            } else {
              _tmpLetter = _cursor.getString(_cursorIndexOfLetter);
            }
            _item.setLetter(_tmpLetter);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The three bound arguments stay in the query object until this runs on collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because every column maps to an int, a boolean or a String, none of which needs a
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
