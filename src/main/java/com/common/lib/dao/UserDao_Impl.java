/*
 * Persists and reads user profile records in the `userAble` table through Room, mapping each
 * `CompleteInfoBean` field to one column and back. `insertUser` writes through the shared
 * insertion adapter built in the constructor, so that one SQL text and binder serve every insert.
 * The two `getUserById` overloads run the same column-to-field mapping and differ only in which
 * column they filter on. All three methods go through the single `RoomDatabase` held by the
 * instance. Each method asserts it is not inside a suspending transaction before touching the
 * database.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.CompleteInfoBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that every statement, transaction and query in the class goes through. It is supplied
  // once by the constructor and never reassigned.
  private final RoomDatabase __db;

  // Insert helper created once per instance and reused by every `insertUser` call, so the SQL text
  // and column binding live in one place.
  private final EntityInsertionAdapter<CompleteInfoBean> __insertionAdapterOfCompleteInfoBean;

  // Builds the insertion adapter around the supplied database. Only the adapter's SQL and binding
  // rules are defined here; the statement itself is compiled and run by the adapter when `insert`
  // is called.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompleteInfoBean = new EntityInsertionAdapter<CompleteInfoBean>(__db) {
      @Override
      public String createQuery() {
        // `INSERT OR REPLACE` makes a conflicting row (same primary or unique key) be deleted and
        // rewritten rather than raising an error, so saving the same user twice leaves one updated
        // row. The 37 column names and 37 placeholders must stay in the same order as the bind
        // indices below; adding a column means adding a name, a `?` and a bind call together.
        return "INSERT OR REPLACE INTO `userAble` (`id`,`userId`,`memberId`,`areaCode`,`telephone`,`accountId`,`nickName`,`originalUrl`,`smallUrl`,`sex`,`token`,`countryId`,`provinceId`,`cityId`,`birthday`,`signature`,`isChangeAccountId`,`friendStats`,`groupStats`,`locStats`,`addGroupStats`,`addMicrocodeStats`,`addNameCardStats`,`phoneStats`,`nickStats`,`accountStats`,`processStats`,`vipLevel`,`system`,`realAuth`,`address`,`isRequestFriendList`,`vipTimestamp`,`adTimestamp`,`realTimestamp`,`adType`,`writeOffTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompleteInfoBean value) {
        // `id` is bound from a primitive getter, so it is never NULL and always takes part in the
        // replace-on-conflict check.
        stmt.bindLong(1, value.getId());
        // String properties may be null. `bindString` does not accept null, so each one branches
        // to `bindNull` instead.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getMemberId());
        if (value.getAreaCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAreaCode());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTelephone());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccountId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNickName());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOriginalUrl());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSmallUrl());
        }
        // From here, numeric properties are bound directly with no null branch. A property left at
        // its default is stored as that value (for example 0), not as NULL.
        stmt.bindLong(10, value.getSex());
        if (value.getToken() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getToken());
        }
        stmt.bindLong(12, value.getCountryId());
        stmt.bindLong(13, value.getProvinceId());
        stmt.bindLong(14, value.getCityId());
        if (value.getBirthday() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBirthday());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSignature());
        }
        // Columns 17 through 30 are all integer flags, levels or states, each written as-is with
        // `bindLong`.
        stmt.bindLong(17, value.getIsChangeAccountId());
        stmt.bindLong(18, value.getFriendStats());
        stmt.bindLong(19, value.getGroupStats());
        stmt.bindLong(20, value.getLocStats());
        stmt.bindLong(21, value.getAddGroupStats());
        stmt.bindLong(22, value.getAddMicrocodeStats());
        stmt.bindLong(23, value.getAddNameCardStats());
        stmt.bindLong(24, value.getPhoneStats());
        stmt.bindLong(25, value.getNickStats());
        stmt.bindLong(26, value.getAccountStats());
        stmt.bindLong(27, value.getProcessStats());
        stmt.bindLong(28, value.getVipLevel());
        stmt.bindLong(29, value.getSystem());
        stmt.bindLong(30, value.getRealAuth());
        if (value.getAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAddress());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0. `getUserById` reverses this when reading.
        final int _tmp;
        _tmp = value.isRequestFriendList() ? 1 : 0;
        stmt.bindLong(32, _tmp);
        // Timestamp and time columns are bound as 64-bit longs, so values beyond the int range are
        // stored without loss.
        stmt.bindLong(33, value.getVipTimestamp());
        stmt.bindLong(34, value.getAdTimestamp());
        stmt.bindLong(35, value.getRealTimestamp());
        stmt.bindLong(36, value.getAdType());
        stmt.bindLong(37, value.getWriteOffTime());
      }
    };
  }

  // Returns an empty list because every column maps to a string, an integer, a long or a boolean,
  // all bound by hand above, so no type converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertUser(final CompleteInfoBean userBean) {
    // Fails fast if called from a coroutine-suspending transaction, where a blocking transaction
    // on this thread is not permitted.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside an explicit transaction so the write is committed as one unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompleteInfoBean.insert(userBean);
      // Marks the transaction for commit. If `insert` throws, this line is skipped and
      // `endTransaction` rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing or rolling back depending on whether `setTransactionSuccessful`
      // was reached.
      __db.endTransaction();
    }
  }

  @Override
  public CompleteInfoBean getUserById(final int memberId) {
    // Looks a user up by `memberId` (an int) and reads all columns so every bean field can be
    // filled.
    final String _sql = "SELECT * FROM userAble WHERE memberId=?";
    // Takes a pooled query object sized for one bind argument. It must be handed back with
    // `release` in the `finally` block, or the pooled object is never returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately, without copying the cursor and with no cancellation signal, so
    // the caller blocks until the cursor is open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name rather than assumed, so the table's physical column
      // order does not matter. A column missing from the result makes this throw before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceId");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfIsChangeAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "isChangeAccountId");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfGroupStats = CursorUtil.getColumnIndexOrThrow(_cursor, "groupStats");
      final int _cursorIndexOfLocStats = CursorUtil.getColumnIndexOrThrow(_cursor, "locStats");
      final int _cursorIndexOfAddGroupStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addGroupStats");
      final int _cursorIndexOfAddMicrocodeStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addMicrocodeStats");
      final int _cursorIndexOfAddNameCardStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addNameCardStats");
      final int _cursorIndexOfPhoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneStats");
      final int _cursorIndexOfNickStats = CursorUtil.getColumnIndexOrThrow(_cursor, "nickStats");
      final int _cursorIndexOfAccountStats = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStats");
      final int _cursorIndexOfProcessStats = CursorUtil.getColumnIndexOrThrow(_cursor, "processStats");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
      final int _cursorIndexOfRealAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "realAuth");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfIsRequestFriendList = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequestFriendList");
      final int _cursorIndexOfVipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "vipTimestamp");
      final int _cursorIndexOfAdTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "adTimestamp");
      final int _cursorIndexOfRealTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "realTimestamp");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "adType");
      final int _cursorIndexOfWriteOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "writeOffTime");
      // `final` without an initializer forces both branches below to assign it exactly once.
      final CompleteInfoBean _result;
      // Only the first matching row is used. If several rows share this `memberId`, any others are
      // ignored, and if none match the method returns null rather than an empty bean.
      if (_cursor.moveToFirst()) {
        _result = new CompleteInfoBean();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // Nullable text columns are checked with `isNull` first, so a stored NULL becomes a Java
        // null instead of going through `getString`.
        _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _result.setMemberId(_cursor.getInt(_cursorIndexOfMemberId));
        _result.setAreaCode(_cursor.isNull(_cursorIndexOfAreaCode) ? null : _cursor.getString(_cursorIndexOfAreaCode));
        _result.setTelephone(_cursor.isNull(_cursorIndexOfTelephone) ? null : _cursor.getString(_cursorIndexOfTelephone));
        _result.setAccountId(_cursor.isNull(_cursorIndexOfAccountId) ? null : _cursor.getString(_cursorIndexOfAccountId));
        _result.setNickName(_cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName));
        _result.setOriginalUrl(_cursor.isNull(_cursorIndexOfOriginalUrl) ? null : _cursor.getString(_cursorIndexOfOriginalUrl));
        _result.setSmallUrl(_cursor.isNull(_cursorIndexOfSmallUrl) ? null : _cursor.getString(_cursorIndexOfSmallUrl));
        // Integer columns are read with `getInt` without a null check. A NULL stored here would
        // come back as 0.
        _result.setSex(_cursor.getInt(_cursorIndexOfSex));
        _result.setToken(_cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken));
        _result.setCountryId(_cursor.getInt(_cursorIndexOfCountryId));
        _result.setProvinceId(_cursor.getInt(_cursorIndexOfProvinceId));
        _result.setCityId(_cursor.getInt(_cursorIndexOfCityId));
        _result.setBirthday(_cursor.isNull(_cursorIndexOfBirthday) ? null : _cursor.getString(_cursorIndexOfBirthday));
        _result.setSignature(_cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature));
        _result.setIsChangeAccountId(_cursor.getInt(_cursorIndexOfIsChangeAccountId));
        _result.setFriendStats(_cursor.getInt(_cursorIndexOfFriendStats));
        _result.setGroupStats(_cursor.getInt(_cursorIndexOfGroupStats));
        _result.setLocStats(_cursor.getInt(_cursorIndexOfLocStats));
        _result.setAddGroupStats(_cursor.getInt(_cursorIndexOfAddGroupStats));
        _result.setAddMicrocodeStats(_cursor.getInt(_cursorIndexOfAddMicrocodeStats));
        _result.setAddNameCardStats(_cursor.getInt(_cursorIndexOfAddNameCardStats));
        _result.setPhoneStats(_cursor.getInt(_cursorIndexOfPhoneStats));
        _result.setNickStats(_cursor.getInt(_cursorIndexOfNickStats));
        _result.setAccountStats(_cursor.getInt(_cursorIndexOfAccountStats));
        _result.setProcessStats(_cursor.getInt(_cursorIndexOfProcessStats));
        _result.setVipLevel(_cursor.getInt(_cursorIndexOfVipLevel));
        _result.setSystem(_cursor.getInt(_cursorIndexOfSystem));
        _result.setRealAuth(_cursor.getInt(_cursorIndexOfRealAuth));
        _result.setAddress(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        // Reverses the 1/0 encoding used on insert. Any non-zero value counts as true, so a stored
        // 1, or even 2, yields true, and only 0 yields false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRequestFriendList);
        _result.setRequestFriendList(_tmp != 0);
        // Timestamp columns are read with `getLong`, matching the `bindLong` used when writing, so
        // 64-bit values round-trip intact.
        _result.setVipTimestamp(_cursor.getLong(_cursorIndexOfVipTimestamp));
        _result.setAdTimestamp(_cursor.getLong(_cursorIndexOfAdTimestamp));
        _result.setRealTimestamp(_cursor.getLong(_cursorIndexOfRealTimestamp));
        _result.setAdType(_cursor.getInt(_cursorIndexOfAdType));
        _result.setWriteOffTime(_cursor.getLong(_cursorIndexOfWriteOffTime));
      } else {
        _result = null;
      }
      // The return value is computed inside `try`, so the `finally` cleanup still runs after it is
      // chosen.
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released second. Both run whether mapping
      // succeeds or a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CompleteInfoBean getUserById(final String userId) {
    // Same lookup, filtered on the text `userId` column instead of `memberId`.
    final String _sql = "SELECT * FROM userAble WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `userId` is bound as SQL NULL. In SQL, `userId = NULL` never evaluates to true, so
    // this path matches no row and the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Same guard against running a blocking read inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row mapping from here on mirror the `memberId` overload. A column added
      // to the table must be read in both methods as well as bound in the adapter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
      final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceId");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfIsChangeAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "isChangeAccountId");
      final int _cursorIndexOfFriendStats = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStats");
      final int _cursorIndexOfGroupStats = CursorUtil.getColumnIndexOrThrow(_cursor, "groupStats");
      final int _cursorIndexOfLocStats = CursorUtil.getColumnIndexOrThrow(_cursor, "locStats");
      final int _cursorIndexOfAddGroupStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addGroupStats");
      final int _cursorIndexOfAddMicrocodeStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addMicrocodeStats");
      final int _cursorIndexOfAddNameCardStats = CursorUtil.getColumnIndexOrThrow(_cursor, "addNameCardStats");
      final int _cursorIndexOfPhoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneStats");
      final int _cursorIndexOfNickStats = CursorUtil.getColumnIndexOrThrow(_cursor, "nickStats");
      final int _cursorIndexOfAccountStats = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStats");
      final int _cursorIndexOfProcessStats = CursorUtil.getColumnIndexOrThrow(_cursor, "processStats");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
      final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
      final int _cursorIndexOfRealAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "realAuth");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfIsRequestFriendList = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequestFriendList");
      final int _cursorIndexOfVipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "vipTimestamp");
      final int _cursorIndexOfAdTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "adTimestamp");
      final int _cursorIndexOfRealTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "realTimestamp");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "adType");
      final int _cursorIndexOfWriteOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "writeOffTime");
      final CompleteInfoBean _result;
      // As with the other overload, only the first row with this `userId` is mapped, and no match
      // returns null.
      if (_cursor.moveToFirst()) {
        _result = new CompleteInfoBean();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _result.setMemberId(_cursor.getInt(_cursorIndexOfMemberId));
        _result.setAreaCode(_cursor.isNull(_cursorIndexOfAreaCode) ? null : _cursor.getString(_cursorIndexOfAreaCode));
        _result.setTelephone(_cursor.isNull(_cursorIndexOfTelephone) ? null : _cursor.getString(_cursorIndexOfTelephone));
        _result.setAccountId(_cursor.isNull(_cursorIndexOfAccountId) ? null : _cursor.getString(_cursorIndexOfAccountId));
        _result.setNickName(_cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName));
        _result.setOriginalUrl(_cursor.isNull(_cursorIndexOfOriginalUrl) ? null : _cursor.getString(_cursorIndexOfOriginalUrl));
        _result.setSmallUrl(_cursor.isNull(_cursorIndexOfSmallUrl) ? null : _cursor.getString(_cursorIndexOfSmallUrl));
        _result.setSex(_cursor.getInt(_cursorIndexOfSex));
        _result.setToken(_cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken));
        _result.setCountryId(_cursor.getInt(_cursorIndexOfCountryId));
        _result.setProvinceId(_cursor.getInt(_cursorIndexOfProvinceId));
        _result.setCityId(_cursor.getInt(_cursorIndexOfCityId));
        _result.setBirthday(_cursor.isNull(_cursorIndexOfBirthday) ? null : _cursor.getString(_cursorIndexOfBirthday));
        _result.setSignature(_cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature));
        _result.setIsChangeAccountId(_cursor.getInt(_cursorIndexOfIsChangeAccountId));
        _result.setFriendStats(_cursor.getInt(_cursorIndexOfFriendStats));
        _result.setGroupStats(_cursor.getInt(_cursorIndexOfGroupStats));
        _result.setLocStats(_cursor.getInt(_cursorIndexOfLocStats));
        _result.setAddGroupStats(_cursor.getInt(_cursorIndexOfAddGroupStats));
        _result.setAddMicrocodeStats(_cursor.getInt(_cursorIndexOfAddMicrocodeStats));
        _result.setAddNameCardStats(_cursor.getInt(_cursorIndexOfAddNameCardStats));
        _result.setPhoneStats(_cursor.getInt(_cursorIndexOfPhoneStats));
        _result.setNickStats(_cursor.getInt(_cursorIndexOfNickStats));
        _result.setAccountStats(_cursor.getInt(_cursorIndexOfAccountStats));
        _result.setProcessStats(_cursor.getInt(_cursorIndexOfProcessStats));
        _result.setVipLevel(_cursor.getInt(_cursorIndexOfVipLevel));
        _result.setSystem(_cursor.getInt(_cursorIndexOfSystem));
        _result.setRealAuth(_cursor.getInt(_cursorIndexOfRealAuth));
        _result.setAddress(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        // Non-zero means true, as in the other overload.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRequestFriendList);
        _result.setRequestFriendList(_tmp != 0);
        _result.setVipTimestamp(_cursor.getLong(_cursorIndexOfVipTimestamp));
        _result.setAdTimestamp(_cursor.getLong(_cursorIndexOfAdTimestamp));
        _result.setRealTimestamp(_cursor.getLong(_cursorIndexOfRealTimestamp));
        _result.setAdType(_cursor.getInt(_cursorIndexOfAdType));
        _result.setWriteOffTime(_cursor.getLong(_cursorIndexOfWriteOffTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
