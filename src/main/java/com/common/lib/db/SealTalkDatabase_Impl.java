/*
 * Creates, checks and opens the app's SQLite schema through Room, and hands out the data access
 * objects that query it. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops
 * and validates seventeen entity tables; the open helper calls these hooks when the file is first
 * created, upgraded or opened. The same seventeen table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so adding or
 * renaming a table means editing all five in step. Fifteen getters each build their DAO on first
 * call under a lock on the database object and reuse it afterwards. clearAllTables empties every
 * table and must be called off the main thread.
 */
package com.common.lib.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.common.lib.dao.BlackFriendDao;
import com.common.lib.dao.BlackFriendDao_Impl;
import com.common.lib.dao.BlackGroupDao;
import com.common.lib.dao.BlackGroupDao_Impl;
import com.common.lib.dao.CircleCommDao;
import com.common.lib.dao.CircleCommDao_Impl;
import com.common.lib.dao.FriendDao;
import com.common.lib.dao.FriendDao_Impl;
import com.common.lib.dao.GroupConfigDao;
import com.common.lib.dao.GroupConfigDao_Impl;
import com.common.lib.dao.GroupDao;
import com.common.lib.dao.GroupDao_Impl;
import com.common.lib.dao.GroupMemberInfoDao;
import com.common.lib.dao.GroupMemberInfoDao_Impl;
import com.common.lib.dao.GroupMentionDao;
import com.common.lib.dao.GroupMentionDao_Impl;
import com.common.lib.dao.MyCollectDao;
import com.common.lib.dao.MyCollectDao_Impl;
import com.common.lib.dao.NewFriendDao;
import com.common.lib.dao.NewFriendDao_Impl;
import com.common.lib.dao.PriSettingDao;
import com.common.lib.dao.PriSettingDao_Impl;
import com.common.lib.dao.SystemDao;
import com.common.lib.dao.SystemDao_Impl;
import com.common.lib.dao.UnMessageDao;
import com.common.lib.dao.UnMessageDao_Impl;
import com.common.lib.dao.UserDao;
import com.common.lib.dao.UserDao_Impl;
import com.common.lib.dao.UserImageDao;
import com.common.lib.dao.UserImageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for its abstract superclass: it supplies the open helper, the invalidation
 * tracker, the table-clearing routine and one lazily created DAO per abstract getter. The
 * suppressed warnings cover the unchecked generic maps and the deprecated Room members used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SealTalkDatabase_Impl extends SealTalkDatabase {
  // Cached UserDao, null until getUserDao first runs. It is volatile so a thread that reads it
  // without taking the lock sees either null or a fully constructed instance, never a
  // half-published reference.
  private volatile UserDao _userDao;

  // Backing instance for getFriendData, whose name does not follow the field name. It stays null
  // until that getter's first call, after which every caller shares the same FriendDao_Impl.
  private volatile FriendDao _friendDao;

  // Cached NewFriendDao for getNewFriendDao; read once without the lock and written only inside
  // the synchronized block of that getter.
  private volatile NewFriendDao _newFriendDao;

  // Served by getBlackDao rather than a getter named after the field. Like the other DAO fields it
  // is written at most once, so later readers never see it change.
  private volatile BlackFriendDao _blackFriendDao;

  // Cached MyCollectDao, created by getMyCollectDao on first use and kept for the life of this
  // database object.
  private volatile MyCollectDao _myCollectDao;

  // Cached GroupDao for getGroupDao; volatile for the same double-checked publication as the other
  // DAO fields.
  private volatile GroupDao _groupDao;

  // Cached BlackGroupDao, built on first call to getBlackGroupDao and then returned without
  // locking.
  private volatile BlackGroupDao _blackGroupDao;

  // Cached GroupMemberInfoDao for getGroupMemberInfoDao; null until first requested.
  private volatile GroupMemberInfoDao _groupMemberInfoDao;

  // Cached GroupConfigDao, filled by getGroupConfigDao the first time any thread asks for it.
  private volatile GroupConfigDao _groupConfigDao;

  // Cached SystemDao for getSystemDao; once set it is never cleared or replaced.
  private volatile SystemDao _systemDao;

  // Cached CircleCommDao, created lazily by getCircleCommDao.
  private volatile CircleCommDao _circleCommDao;

  // Cached PriSettingDao for getPriSettingDao; written only under the lock on this object.
  private volatile PriSettingDao _priSettingDao;

  // Cached UserImageDao for getUserImageDao, built on first demand and shared afterwards.
  private volatile UserImageDao _userImageDao;

  // Cached GroupMentionDao for getGroupMentionDao; volatile so the unlocked fast path in its
  // getter sees a complete object.
  private volatile GroupMentionDao _groupMentionDao;

  // Cached UnMessageDao for getUnMessageDao, the last of the fifteen lazily created DAOs.
  private volatile UnMessageDao _unMessageDao;

  // Builds the open helper the base class uses for every connection. The schema hooks in the
  // anonymous delegate are not run here; the open helper calls them later, when the file is
  // actually opened, created or upgraded.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number passed to the delegate is the schema version the helper compares with the version
    // stored in the file; a lower stored version leads to upgrade handling. The two strings after
    // the delegate are the identity hash and a legacy hash, and on open RoomOpenHelper accepts the
    // file only if the hash stored in room_master_table equals one of them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(57) {
      // Runs when the file has no schema yet, and again after a destructive fallback has dropped
      // the tables. Each statement uses IF NOT EXISTS, so an existing table and its rows are left
      // alone. The column lists here must match the expected TableInfo maps in onValidateSchema
      // name for name, with the same NOT NULL flags and primary key, or validation rejects the
      // file it just built.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed on id alone; memberId is an ordinary NOT NULL column here, so two rows may carry
        // the same memberId. Every INTEGER column is NOT NULL while every TEXT column accepts
        // NULL, which the validation map below mirrors with true and false flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userAble` (`id` INTEGER NOT NULL, `userId` TEXT, `memberId` INTEGER NOT NULL, `areaCode` TEXT, `telephone` TEXT, `accountId` TEXT, `nickName` TEXT, `originalUrl` TEXT, `smallUrl` TEXT, `sex` INTEGER NOT NULL, `token` TEXT, `countryId` INTEGER NOT NULL, `provinceId` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `birthday` TEXT, `signature` TEXT, `isChangeAccountId` INTEGER NOT NULL, `friendStats` INTEGER NOT NULL, `groupStats` INTEGER NOT NULL, `locStats` INTEGER NOT NULL, `addGroupStats` INTEGER NOT NULL, `addMicrocodeStats` INTEGER NOT NULL, `addNameCardStats` INTEGER NOT NULL, `phoneStats` INTEGER NOT NULL, `nickStats` INTEGER NOT NULL, `accountStats` INTEGER NOT NULL, `processStats` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `system` INTEGER NOT NULL, `realAuth` INTEGER NOT NULL, `address` TEXT, `isRequestFriendList` INTEGER NOT NULL, `vipTimestamp` INTEGER NOT NULL, `adTimestamp` INTEGER NOT NULL, `realTimestamp` INTEGER NOT NULL, `adType` INTEGER NOT NULL, `writeOffTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed on memberId, so a second row with the same memberId conflicts with the first
        // instead of adding a duplicate; how the conflict resolves depends on the DAO's insert
        // strategy. The column named check is wrapped in backticks because CHECK is an SQL keyword
        // and would otherwise not parse as a column name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friendAble` (`memberId` INTEGER NOT NULL, `accountId` TEXT, `userId` TEXT, `nickName` TEXT, `sex` INTEGER NOT NULL, `originalUrl` TEXT, `smallUrl` TEXT, `countryId` INTEGER NOT NULL, `provinceId` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `signature` TEXT, `remarkName` TEXT, `friendType` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `check` INTEGER NOT NULL, `black` INTEGER NOT NULL, `adminType` INTEGER NOT NULL, `address` TEXT, `birthday` TEXT, `friendStats` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `letter` TEXT, PRIMARY KEY(`memberId`))");
        // Also keyed on memberId, with the same profile columns as friendAble up to check, plus
        // isRead and timestamp; it lacks the black, adminType, address, birthday and letter
        // columns that friendAble has.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newFriendAble` (`memberId` INTEGER NOT NULL, `accountId` TEXT, `userId` TEXT, `nickName` TEXT, `sex` INTEGER NOT NULL, `originalUrl` TEXT, `smallUrl` TEXT, `countryId` INTEGER NOT NULL, `provinceId` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `signature` TEXT, `remarkName` TEXT, `friendType` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `check` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`memberId`))");
        // Unlike friendAble, rows get an AUTOINCREMENT id, so the same memberId may appear in
        // several rows. AUTOINCREMENT makes SQLite record the highest id ever used in
        // sqlite_sequence, so ids of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blackFriend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `memberId` INTEGER NOT NULL, `accountId` TEXT, `userId` TEXT, `nickName` TEXT, `sex` INTEGER NOT NULL, `originalUrl` TEXT, `smallUrl` TEXT, `countryId` INTEGER NOT NULL, `provinceId` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `signature` TEXT, `remarkName` TEXT, `friendType` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `check` INTEGER NOT NULL, `black` INTEGER NOT NULL)");
        // The key is ccId, assigned by SQLite; the separate id column is a NOT NULL integer the
        // caller must supply. latitude and longitude are the only REAL columns in the whole
        // schema, and both are NOT NULL, so a missing location must be stored as a number rather
        // than NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyCollect` (`ccId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `collectBody` TEXT, `memberId` INTEGER NOT NULL, `collectType` INTEGER NOT NULL, `text` TEXT, `video` TEXT, `resourceUrl` TEXT, `duration` INTEGER NOT NULL, `locationName` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `nickName` TEXT, `remarkName` TEXT, `timestamp` INTEGER NOT NULL, `rongVideo` TEXT, `userId` TEXT, `localPath` TEXT, `thumbPic` TEXT, `fileMd5` TEXT, `fileName` TEXT, `videoPath` TEXT, `fingerPrintOfProtocal` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `isChoose` INTEGER NOT NULL)");
        // Keyed on groupId even though banStats is listed first; the PRIMARY KEY clause at the end
        // decides the key, and column order has no effect on validation, which compares columns by
        // name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `myGroup` (`banStats` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `stats` INTEGER NOT NULL, `bulletin` TEXT, `groupName` TEXT, `originalUrl` TEXT, `rongGroupId` TEXT, `smallUrl` TEXT, `type` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `groupMemberId` INTEGER NOT NULL, `operatorNickname` TEXT, `isInsert` INTEGER NOT NULL, `initveBeNickName` TEXT, `allowAddStats` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        // Autoincrement id with groupId as a plain column, so one member can be listed against
        // several groups and the same pair may repeat.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupBlack` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` TEXT, `address` TEXT, `birthday` TEXT, `nickName` TEXT, `originalUrl` TEXT, `signature` TEXT, `smallUrl` TEXT, `userId` TEXT, `memberId` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `setRongGroupId` TEXT, `type` INTEGER NOT NULL, `check` INTEGER NOT NULL)");
        // Same autoincrement pattern as groupBlack; neither groupId nor memberId is unique, so one
        // person appears once per group row inserted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupMember` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` TEXT, `address` TEXT, `birthday` TEXT, `nickName` TEXT, `originalUrl` TEXT, `signature` TEXT, `smallUrl` TEXT, `userId` TEXT, `groupNickName` TEXT, `memberId` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `adminType` INTEGER NOT NULL, `chooseType` INTEGER NOT NULL, `rongGroupId` TEXT, `type` INTEGER NOT NULL, `letter` TEXT, `isCheck` INTEGER NOT NULL)");
        // groupId is an ordinary column here, not the key as in myGroup, so several rows may share
        // a groupId; the autoincrement id is what identifies a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `banStats` INTEGER NOT NULL, `bulletin` TEXT, `groupName` TEXT, `originalUrl` TEXT, `rongGroupId` TEXT, `smallUrl` TEXT, `groupId` INTEGER NOT NULL, `groupMemberId` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `stats` INTEGER NOT NULL)");
        // memberId is declared last but named in the PRIMARY KEY clause, so it is the key; the
        // other six columns follow the usual rule of NOT NULL integers and nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `systemVo` (`accountId` TEXT, `nickName` TEXT, `originalUrl` TEXT, `smallUrl` TEXT, `userId` TEXT, `memberType` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, PRIMARY KEY(`memberId`))");
        // Autoincrement id, with every integer field NOT NULL and the message, commentMsg and
        // profile text columns nullable; isRead and timestamp are stored as integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circleComm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `memberId` INTEGER NOT NULL, `nickName` TEXT, `sex` INTEGER NOT NULL, `originalUrl` TEXT, `smallUrl` TEXT, `address` TEXT, `birthday` TEXT, `signature` TEXT, `vipLevel` INTEGER NOT NULL, `realAuth` INTEGER NOT NULL, `cireleId` INTEGER NOT NULL, `cireleType` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `message` TEXT, `commentMsg` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)");
        // Autoincrement id and ten NOT NULL integer settings columns; nothing in the schema limits
        // this table to one row, so any single-row rule has to be kept by the DAO that writes it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pricacySetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountStats` INTEGER NOT NULL, `addGroupStats` INTEGER NOT NULL, `addMicrocodeStats` INTEGER NOT NULL, `addNameCardStats` INTEGER NOT NULL, `friendStats` INTEGER NOT NULL, `groupStats` INTEGER NOT NULL, `locStats` INTEGER NOT NULL, `nickStats` INTEGER NOT NULL, `phoneStats` INTEGER NOT NULL, `isKeepProcess` INTEGER NOT NULL, `isLoadingNear` INTEGER NOT NULL)");
        // Two columns keyed on memberId, so each member has at most one signatureKey row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userImage` (`memberId` INTEGER NOT NULL, `signatureKey` TEXT, PRIMARY KEY(`memberId`))");
        // Autoincrement id with groupId and memberId as NOT NULL integers and a nullable
        // fingerPrint; the same group and member pair may be stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupMention` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `fingerPrint` TEXT)");
        // Uses snake_case column names with _id as the autoincrement key. date and _update_time
        // are INTEGER without NOT NULL, so unlike almost every other integer column in the schema
        // they can hold NULL; only base shares that pattern.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarms_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_acount_uid` TEXT, `_uid` TEXT, `alarmType` TEXT, `dataId` TEXT, `title` TEXT, `alarm_content` TEXT, `date` INTEGER, `flag_num` TEXT, `extra_string1` TEXT, `is_always_top` TEXT, `_update_time` INTEGER, `un_message_ft` TEXT)");
        // Message rows keyed on _id; sendStatus and msgType are TEXT here, not integers, and date
        // and _update_time are nullable INTEGER as in alarms_history.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `base` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_acount_uid` TEXT, `_uid` TEXT, `_gid` TEXT, `senderId` TEXT, `senderDisplayName` TEXT, `date` INTEGER, `msgType` TEXT, `finger_print_of_protocal` TEXT, `finger_print_of_parent` TEXT, `sendStatus` TEXT, `text` TEXT, `image_url_net` TEXT, `extend` TEXT, `_update_time` INTEGER)");
        // Makes the pair of fingerprint columns unique across base. A second row with the same two
        // non-NULL values fails the constraint, or replaces the old row if the DAO inserts with a
        // replace strategy. SQLite treats NULLs as distinct in a unique index, so (A, NULL) may be
        // stored twice while (A, B) may not. The index name must match the one expected in
        // onValidateSchema.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_base_finger_print_of_protocal_finger_print_of_parent` ON `base` (`finger_print_of_protocal`, `finger_print_of_parent`)");
        // Two columns: id_type as the autoincrement key and a nullable un_message_ft text value, a
        // column name that also appears in alarms_history.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `un_message` (`id_type` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `un_message_ft` TEXT)");
        // Room's bookkeeping table rather than an entity: it is not dropped by dropAllTables, not
        // emptied by clearAllTables and not tracked by the invalidation tracker, so the stored
        // hash survives those operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps exactly one row, overwriting any hash stored
        // before. The string must equal the identity hash passed to RoomOpenHelper after the
        // delegate, otherwise the next open finds a mismatch and Room refuses the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8248c38a3a53a0dd321eca8bca3219c8')");
      }

      // Drops every entity table, leaving room_master_table in place, then tells each registered
      // callback through onDestructiveMigration. It is used when Room falls back to discarding
      // data on an upgrade with no migration path, and RoomOpenHelper calls createAllTables right
      // after it to rebuild the schema. All data in these tables is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `userAble`");
        _db.execSQL("DROP TABLE IF EXISTS `friendAble`");
        _db.execSQL("DROP TABLE IF EXISTS `newFriendAble`");
        _db.execSQL("DROP TABLE IF EXISTS `blackFriend`");
        _db.execSQL("DROP TABLE IF EXISTS `MyCollect`");
        _db.execSQL("DROP TABLE IF EXISTS `myGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `groupBlack`");
        _db.execSQL("DROP TABLE IF EXISTS `groupMember`");
        _db.execSQL("DROP TABLE IF EXISTS `groupConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `systemVo`");
        _db.execSQL("DROP TABLE IF EXISTS `circleComm`");
        _db.execSQL("DROP TABLE IF EXISTS `pricacySetting`");
        _db.execSQL("DROP TABLE IF EXISTS `userImage`");
        _db.execSQL("DROP TABLE IF EXISTS `groupMention`");
        _db.execSQL("DROP TABLE IF EXISTS `alarms_history`");
        _db.execSQL("DROP TABLE IF EXISTS `base`");
        _db.execSQL("DROP TABLE IF EXISTS `un_message`");
        // mCallbacks is the base class's list of callbacks added on the builder; it may be null
        // when none were added, and the index loop visits the rest in the order they were
        // registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so callbacks can insert seed rows into
      // tables that already exist. It is not called on an upgrade, only on first creation.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, after creation or migration and the identity check have completed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the base class before the tracker is set up and before
        // callbacks run, so both work against an open database rather than a null reference.
        mDatabase = _db;
        // Sets up change tracking on this connection for the seventeen tables named in
        // createInvalidationTracker; it must come after mDatabase is set and before user callbacks
        // can issue queries.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step is applied. None of the tables created above is a virtual
      // FTS table, so with this schema there are no Room FTS sync triggers in the file to remove.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration here; RoomOpenHelper still validates the migrated
      // schema through onValidateSchema before calling this.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the schema on disk with the one the entities expect, table by table in the same
      // order as createAllTables, and returns at the first mismatch with a message naming the
      // table, its entity class and both descriptions. Only if all seventeen tables match does it
      // return a valid result. RoomOpenHelper uses it after migrations and on open of a file
      // without an identity row; an invalid result makes Room throw instead of opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns of userAble, sized for its 37 entries. Each Column gives the name, the
        // declared SQL type, whether it is NOT NULL, its position in the primary key (0 for none,
        // 1 for the first key column), a default value and a marker that the definition comes from
        // an entity. Example: id is INTEGER, NOT NULL, key position 1.
        final HashMap<String, TableInfo.Column> _columnsUserAble = new HashMap<String, TableInfo.Column>(37);
        _columnsUserAble.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("telephone", new TableInfo.Column("telephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("provinceId", new TableInfo.Column("provinceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("isChangeAccountId", new TableInfo.Column("isChangeAccountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("friendStats", new TableInfo.Column("friendStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("groupStats", new TableInfo.Column("groupStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("locStats", new TableInfo.Column("locStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("addGroupStats", new TableInfo.Column("addGroupStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("addMicrocodeStats", new TableInfo.Column("addMicrocodeStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("addNameCardStats", new TableInfo.Column("addNameCardStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("phoneStats", new TableInfo.Column("phoneStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("nickStats", new TableInfo.Column("nickStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("accountStats", new TableInfo.Column("accountStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("processStats", new TableInfo.Column("processStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("system", new TableInfo.Column("system", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("realAuth", new TableInfo.Column("realAuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("isRequestFriendList", new TableInfo.Column("isRequestFriendList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("vipTimestamp", new TableInfo.Column("vipTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("adTimestamp", new TableInfo.Column("adTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("realTimestamp", new TableInfo.Column("realTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("adType", new TableInfo.Column("adType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAble.put("writeOffTime", new TableInfo.Column("writeOffTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // userAble declares no foreign keys and no indices, so both expected sets are empty and
        // sized zero.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAble = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAble = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAble = new TableInfo("userAble", _columnsUserAble, _foreignKeysUserAble, _indicesUserAble);
        final TableInfo _existingUserAble = TableInfo.read(_db, "userAble");
        // equals compares the table name, the column map, foreign keys and indices; one column
        // whose NOT NULL flag or type affinity differs, for example sex read back as nullable, is
        // enough to fail.
        if (!_infoUserAble.equals(_existingUserAble)) {
          // The message puts the entity class in parentheses after the table name and prints both
          // descriptions, so a failing report shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "userAble(com.common.lib.bean.CompleteInfoBean).\n"
                  + " Expected:\n" + _infoUserAble + "\n"
                  + " Found:\n" + _existingUserAble);
        }
        // Expected friendAble columns, sized 22; memberId carries key position 1 here, matching
        // its PRIMARY KEY clause, whereas in userAble it is position 0.
        final HashMap<String, TableInfo.Column> _columnsFriendAble = new HashMap<String, TableInfo.Column>(22);
        _columnsFriendAble.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("provinceId", new TableInfo.Column("provinceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("friendType", new TableInfo.Column("friendType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key is check without backticks; quoting is only needed inside SQL text, not in
        // the column description.
        _columnsFriendAble.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("black", new TableInfo.Column("black", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("adminType", new TableInfo.Column("adminType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("friendStats", new TableInfo.Column("friendStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendAble.put("letter", new TableInfo.Column("letter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendAble = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendAble = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendAble = new TableInfo("friendAble", _columnsFriendAble, _foreignKeysFriendAble, _indicesFriendAble);
        final TableInfo _existingFriendAble = TableInfo.read(_db, "friendAble");
        // The friendAble check runs only after userAble passed; a file with several broken tables
        // reports only the first one in this order.
        if (!_infoFriendAble.equals(_existingFriendAble)) {
          return new RoomOpenHelper.ValidationResult(false, "friendAble(com.common.lib.bean.FriendVoListDTO).\n"
                  + " Expected:\n" + _infoFriendAble + "\n"
                  + " Found:\n" + _existingFriendAble);
        }
        // Expected newFriendAble columns, sized 17, again with memberId as the sole key column.
        final HashMap<String, TableInfo.Column> _columnsNewFriendAble = new HashMap<String, TableInfo.Column>(17);
        _columnsNewFriendAble.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("provinceId", new TableInfo.Column("provinceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("friendType", new TableInfo.Column("friendType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriendAble.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewFriendAble = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewFriendAble = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewFriendAble = new TableInfo("newFriendAble", _columnsNewFriendAble, _foreignKeysNewFriendAble, _indicesNewFriendAble);
        final TableInfo _existingNewFriendAble = TableInfo.read(_db, "newFriendAble");
        if (!_infoNewFriendAble.equals(_existingNewFriendAble)) {
          return new RoomOpenHelper.ValidationResult(false, "newFriendAble(com.common.lib.bean.NewFriendVoListDTO).\n"
                  + " Expected:\n" + _infoNewFriendAble + "\n"
                  + " Found:\n" + _existingNewFriendAble);
        }
        // Expected blackFriend columns, sized 17. id has key position 1; the description holds no
        // AUTOINCREMENT flag, so this comparison cannot tell an autoincrement key from a plain
        // integer key.
        final HashMap<String, TableInfo.Column> _columnsBlackFriend = new HashMap<String, TableInfo.Column>(17);
        _columnsBlackFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("provinceId", new TableInfo.Column("provinceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("friendType", new TableInfo.Column("friendType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackFriend.put("black", new TableInfo.Column("black", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackFriend = new TableInfo("blackFriend", _columnsBlackFriend, _foreignKeysBlackFriend, _indicesBlackFriend);
        final TableInfo _existingBlackFriend = TableInfo.read(_db, "blackFriend");
        if (!_infoBlackFriend.equals(_existingBlackFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "blackFriend(com.common.lib.bean.BlackFriendVoListDTO).\n"
                  + " Expected:\n" + _infoBlackFriend + "\n"
                  + " Found:\n" + _existingBlackFriend);
        }
        // Expected MyCollect columns, sized 26, with ccId as the key and id as an ordinary NOT
        // NULL integer.
        final HashMap<String, TableInfo.Column> _columnsMyCollect = new HashMap<String, TableInfo.Column>(26);
        _columnsMyCollect.put("ccId", new TableInfo.Column("ccId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("collectBody", new TableInfo.Column("collectBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("collectType", new TableInfo.Column("collectType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("resourceUrl", new TableInfo.Column("resourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // latitude and longitude are described as REAL and NOT NULL to match the SQL; changing
        // either to nullable on one side only would fail validation.
        _columnsMyCollect.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("rongVideo", new TableInfo.Column("rongVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("thumbPic", new TableInfo.Column("thumbPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("fingerPrintOfProtocal", new TableInfo.Column("fingerPrintOfProtocal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCollect.put("isChoose", new TableInfo.Column("isChoose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCollect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCollect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCollect = new TableInfo("MyCollect", _columnsMyCollect, _foreignKeysMyCollect, _indicesMyCollect);
        final TableInfo _existingMyCollect = TableInfo.read(_db, "MyCollect");
        if (!_infoMyCollect.equals(_existingMyCollect)) {
          return new RoomOpenHelper.ValidationResult(false, "MyCollect(com.common.lib.bean.MyCollectBean).\n"
                  + " Expected:\n" + _infoMyCollect + "\n"
                  + " Found:\n" + _existingMyCollect);
        }
        // Expected myGroup columns, sized 16; the map is keyed by name, so putting banStats first
        // has no bearing on the comparison.
        final HashMap<String, TableInfo.Column> _columnsMyGroup = new HashMap<String, TableInfo.Column>(16);
        _columnsMyGroup.put("banStats", new TableInfo.Column("banStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // groupId is the key here; in groupBlack, groupMember and groupConfig it is a plain column
        // with position 0.
        _columnsMyGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("stats", new TableInfo.Column("stats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("bulletin", new TableInfo.Column("bulletin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("rongGroupId", new TableInfo.Column("rongGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("operatorNickname", new TableInfo.Column("operatorNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("isInsert", new TableInfo.Column("isInsert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("initveBeNickName", new TableInfo.Column("initveBeNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyGroup.put("allowAddStats", new TableInfo.Column("allowAddStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyGroup = new TableInfo("myGroup", _columnsMyGroup, _foreignKeysMyGroup, _indicesMyGroup);
        final TableInfo _existingMyGroup = TableInfo.read(_db, "myGroup");
        if (!_infoMyGroup.equals(_existingMyGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "myGroup(com.common.lib.bean.CreateGroupBean).\n"
                  + " Expected:\n" + _infoMyGroup + "\n"
                  + " Found:\n" + _existingMyGroup);
        }
        // Expected groupBlack columns, sized 16, with the autoincrement id as the key.
        final HashMap<String, TableInfo.Column> _columnsGroupBlack = new HashMap<String, TableInfo.Column>(16);
        _columnsGroupBlack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This table's column is setRongGroupId, while groupMember, groupConfig and myGroup use
        // rongGroupId; queries must use the name of the table they target.
        _columnsGroupBlack.put("setRongGroupId", new TableInfo.Column("setRongGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupBlack.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupBlack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupBlack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupBlack = new TableInfo("groupBlack", _columnsGroupBlack, _foreignKeysGroupBlack, _indicesGroupBlack);
        final TableInfo _existingGroupBlack = TableInfo.read(_db, "groupBlack");
        if (!_infoGroupBlack.equals(_existingGroupBlack)) {
          return new RoomOpenHelper.ValidationResult(false, "groupBlack(com.common.lib.bean.GroupBlackVo).\n"
                  + " Expected:\n" + _infoGroupBlack + "\n"
                  + " Found:\n" + _existingGroupBlack);
        }
        // Expected groupMember columns, sized 20, keyed on the autoincrement id.
        final HashMap<String, TableInfo.Column> _columnsGroupMember = new HashMap<String, TableInfo.Column>(20);
        _columnsGroupMember.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("groupNickName", new TableInfo.Column("groupNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("adminType", new TableInfo.Column("adminType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("chooseType", new TableInfo.Column("chooseType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("rongGroupId", new TableInfo.Column("rongGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("letter", new TableInfo.Column("letter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("isCheck", new TableInfo.Column("isCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMember = new TableInfo("groupMember", _columnsGroupMember, _foreignKeysGroupMember, _indicesGroupMember);
        final TableInfo _existingGroupMember = TableInfo.read(_db, "groupMember");
        if (!_infoGroupMember.equals(_existingGroupMember)) {
          return new RoomOpenHelper.ValidationResult(false, "groupMember(com.common.lib.bean.GroupMemberVo).\n"
                  + " Expected:\n" + _infoGroupMember + "\n"
                  + " Found:\n" + _existingGroupMember);
        }
        // Expected groupConfig columns, sized 11, keyed on id rather than groupId.
        final HashMap<String, TableInfo.Column> _columnsGroupConfig = new HashMap<String, TableInfo.Column>(11);
        _columnsGroupConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("banStats", new TableInfo.Column("banStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("bulletin", new TableInfo.Column("bulletin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("rongGroupId", new TableInfo.Column("rongGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupConfig.put("stats", new TableInfo.Column("stats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupConfig = new TableInfo("groupConfig", _columnsGroupConfig, _foreignKeysGroupConfig, _indicesGroupConfig);
        final TableInfo _existingGroupConfig = TableInfo.read(_db, "groupConfig");
        if (!_infoGroupConfig.equals(_existingGroupConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "groupConfig(com.common.lib.bean.GroupVo).\n"
                  + " Expected:\n" + _infoGroupConfig + "\n"
                  + " Found:\n" + _existingGroupConfig);
        }
        // Expected systemVo columns, sized 7; memberId is put last, as the SQL lists it last, and
        // order does not matter since the map is looked up by name.
        final HashMap<String, TableInfo.Column> _columnsSystemVo = new HashMap<String, TableInfo.Column>(7);
        _columnsSystemVo.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemVo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemVo.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemVo.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemVo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemVo.put("memberType", new TableInfo.Column("memberType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemVo.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemVo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemVo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemVo = new TableInfo("systemVo", _columnsSystemVo, _foreignKeysSystemVo, _indicesSystemVo);
        final TableInfo _existingSystemVo = TableInfo.read(_db, "systemVo");
        if (!_infoSystemVo.equals(_existingSystemVo)) {
          return new RoomOpenHelper.ValidationResult(false, "systemVo(com.common.lib.bean.SystemVoListBean).\n"
                  + " Expected:\n" + _infoSystemVo + "\n"
                  + " Found:\n" + _existingSystemVo);
        }
        // Expected circleComm columns, sized 18, keyed on the autoincrement id.
        final HashMap<String, TableInfo.Column> _columnsCircleComm = new HashMap<String, TableInfo.Column>(18);
        _columnsCircleComm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("realAuth", new TableInfo.Column("realAuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("cireleId", new TableInfo.Column("cireleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("cireleType", new TableInfo.Column("cireleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("commentMsg", new TableInfo.Column("commentMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleComm.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleComm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCircleComm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircleComm = new TableInfo("circleComm", _columnsCircleComm, _foreignKeysCircleComm, _indicesCircleComm);
        final TableInfo _existingCircleComm = TableInfo.read(_db, "circleComm");
        if (!_infoCircleComm.equals(_existingCircleComm)) {
          return new RoomOpenHelper.ValidationResult(false, "circleComm(com.common.lib.bean.CircleCommBean).\n"
                  + " Expected:\n" + _infoCircleComm + "\n"
                  + " Found:\n" + _existingCircleComm);
        }
        // Expected pricacySetting columns, sized 12, with id as the only key column and every
        // setting NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPricacySetting = new HashMap<String, TableInfo.Column>(12);
        _columnsPricacySetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("accountStats", new TableInfo.Column("accountStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("addGroupStats", new TableInfo.Column("addGroupStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("addMicrocodeStats", new TableInfo.Column("addMicrocodeStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("addNameCardStats", new TableInfo.Column("addNameCardStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("friendStats", new TableInfo.Column("friendStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("groupStats", new TableInfo.Column("groupStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("locStats", new TableInfo.Column("locStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("nickStats", new TableInfo.Column("nickStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("phoneStats", new TableInfo.Column("phoneStats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("isKeepProcess", new TableInfo.Column("isKeepProcess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricacySetting.put("isLoadingNear", new TableInfo.Column("isLoadingNear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPricacySetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPricacySetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPricacySetting = new TableInfo("pricacySetting", _columnsPricacySetting, _foreignKeysPricacySetting, _indicesPricacySetting);
        final TableInfo _existingPricacySetting = TableInfo.read(_db, "pricacySetting");
        if (!_infoPricacySetting.equals(_existingPricacySetting)) {
          return new RoomOpenHelper.ValidationResult(false, "pricacySetting(com.common.lib.bean.PrivacySettingBean).\n"
                  + " Expected:\n" + _infoPricacySetting + "\n"
                  + " Found:\n" + _existingPricacySetting);
        }
        // Expected userImage columns: memberId as key and nullable signatureKey.
        final HashMap<String, TableInfo.Column> _columnsUserImage = new HashMap<String, TableInfo.Column>(2);
        _columnsUserImage.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImage.put("signatureKey", new TableInfo.Column("signatureKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserImage = new TableInfo("userImage", _columnsUserImage, _foreignKeysUserImage, _indicesUserImage);
        final TableInfo _existingUserImage = TableInfo.read(_db, "userImage");
        if (!_infoUserImage.equals(_existingUserImage)) {
          return new RoomOpenHelper.ValidationResult(false, "userImage(com.common.lib.bean.UserImage).\n"
                  + " Expected:\n" + _infoUserImage + "\n"
                  + " Found:\n" + _existingUserImage);
        }
        // Expected groupMention columns, sized 4; only fingerPrint is nullable.
        final HashMap<String, TableInfo.Column> _columnsGroupMention = new HashMap<String, TableInfo.Column>(4);
        _columnsGroupMention.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMention.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMention.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMention.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMention = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMention = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMention = new TableInfo("groupMention", _columnsGroupMention, _foreignKeysGroupMention, _indicesGroupMention);
        final TableInfo _existingGroupMention = TableInfo.read(_db, "groupMention");
        if (!_infoGroupMention.equals(_existingGroupMention)) {
          return new RoomOpenHelper.ValidationResult(false, "groupMention(com.common.lib.bean.GroupMention).\n"
                  + " Expected:\n" + _infoGroupMention + "\n"
                  + " Found:\n" + _existingGroupMention);
        }
        // Expected alarms_history columns, sized 13, keyed on _id.
        final HashMap<String, TableInfo.Column> _columnsAlarmsHistory = new HashMap<String, TableInfo.Column>(13);
        _columnsAlarmsHistory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("_acount_uid", new TableInfo.Column("_acount_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("_uid", new TableInfo.Column("_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("alarmType", new TableInfo.Column("alarmType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("dataId", new TableInfo.Column("dataId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("alarm_content", new TableInfo.Column("alarm_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // date and _update_time are built with the NOT NULL flag false, matching the SQL that
        // omits NOT NULL for them; marking them true here would reject files created by
        // createAllTables.
        _columnsAlarmsHistory.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("flag_num", new TableInfo.Column("flag_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("extra_string1", new TableInfo.Column("extra_string1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("is_always_top", new TableInfo.Column("is_always_top", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("_update_time", new TableInfo.Column("_update_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsHistory.put("un_message_ft", new TableInfo.Column("un_message_ft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmsHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmsHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmsHistory = new TableInfo("alarms_history", _columnsAlarmsHistory, _foreignKeysAlarmsHistory, _indicesAlarmsHistory);
        final TableInfo _existingAlarmsHistory = TableInfo.read(_db, "alarms_history");
        if (!_infoAlarmsHistory.equals(_existingAlarmsHistory)) {
          // The entity class for this table and for base sits in a different package from the
          // other entities, which the message shows in parentheses.
          return new RoomOpenHelper.ValidationResult(false, "alarms_history(com.common.lib.chat.AlarmsHistory).\n"
                  + " Expected:\n" + _infoAlarmsHistory + "\n"
                  + " Found:\n" + _existingAlarmsHistory);
        }
        // Expected base columns, sized 15, keyed on _id.
        final HashMap<String, TableInfo.Column> _columnsBase = new HashMap<String, TableInfo.Column>(15);
        _columnsBase.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("_acount_uid", new TableInfo.Column("_acount_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("_uid", new TableInfo.Column("_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("_gid", new TableInfo.Column("_gid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("senderDisplayName", new TableInfo.Column("senderDisplayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("msgType", new TableInfo.Column("msgType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("finger_print_of_protocal", new TableInfo.Column("finger_print_of_protocal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("finger_print_of_parent", new TableInfo.Column("finger_print_of_parent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("sendStatus", new TableInfo.Column("sendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("image_url_net", new TableInfo.Column("image_url_net", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("extend", new TableInfo.Column("extend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase.put("_update_time", new TableInfo.Column("_update_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBase = new HashSet<TableInfo.ForeignKey>(0);
        // base is the only table with an index, so this set alone is sized one.
        final HashSet<TableInfo.Index> _indicesBase = new HashSet<TableInfo.Index>(1);
        // The expected index must match the one created in createAllTables by name, uniqueness and
        // column list, with finger_print_of_protocal first and both columns ascending; swapping
        // the two columns describes a different index and fails validation.
        _indicesBase.add(new TableInfo.Index("index_base_finger_print_of_protocal_finger_print_of_parent", true, Arrays.asList("finger_print_of_protocal","finger_print_of_parent"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoBase = new TableInfo("base", _columnsBase, _foreignKeysBase, _indicesBase);
        final TableInfo _existingBase = TableInfo.read(_db, "base");
        // Because indices are part of the comparison, a file in which the unique index is missing
        // fails here even when all fifteen columns match.
        if (!_infoBase.equals(_existingBase)) {
          return new RoomOpenHelper.ValidationResult(false, "base(com.common.lib.chat.BaseLChatEntity).\n"
                  + " Expected:\n" + _infoBase + "\n"
                  + " Found:\n" + _existingBase);
        }
        // Expected un_message columns, sized 2, keyed on id_type.
        final HashMap<String, TableInfo.Column> _columnsUnMessage = new HashMap<String, TableInfo.Column>(2);
        _columnsUnMessage.put("id_type", new TableInfo.Column("id_type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnMessage.put("un_message_ft", new TableInfo.Column("un_message_ft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnMessage = new TableInfo("un_message", _columnsUnMessage, _foreignKeysUnMessage, _indicesUnMessage);
        final TableInfo _existingUnMessage = TableInfo.read(_db, "un_message");
        if (!_infoUnMessage.equals(_existingUnMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "un_message(com.common.lib.bean.UnMessage).\n"
                  + " Expected:\n" + _infoUnMessage + "\n"
                  + " Found:\n" + _existingUnMessage);
        }
        // Reached only when all seventeen comparisons passed; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8248c38a3a53a0dd321eca8bca3219c8", "d0dfba26c9371c5dc47b9e7247e47270");
    // Packs the app context, the database file name and the callback above into the configuration
    // the factory needs. A null name, as an in-memory database builder supplies, makes the helper
    // open an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // outside this class; the helper it returns is the one every DAO query goes through.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No auto-migrations are declared, so the map of specs is ignored and an empty list is returned;
  // upgrades rely on migrations added through the builder or on the destructive fallback that
  // calls dropAllTables.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Registers the seventeen entity tables whose changes observers can be notified about. Both maps
  // are empty because the schema has no FTS shadow tables and no database views. The list must
  // stay in step with createAllTables so that every entity table can be observed.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "userAble","friendAble","newFriendAble","blackFriend","MyCollect","myGroup","groupBlack","groupMember","groupConfig","systemVo","circleComm","pricacySetting","userImage","groupMention","alarms_history","base","un_message");
  }

  // Deletes every row from all seventeen entity tables in one transaction, so either all are
  // emptied or, if a statement fails, all are rolled back. The schema and room_master_table
  // remain, so the database stays valid for the next open.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, before
    // any database work begins.
    super.assertNotMainThread();
    // getWritableDatabase may open the file first, which runs the create, migrate and open hooks
    // above if this is the first access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the base class rather than _db directly, so Room's invalidation bookkeeping
      // is synced when the transaction starts and refreshed when it ends, letting observers of the
      // cleared tables hear about the change.
      super.beginTransaction();
      // Order does not matter because no table declares a foreign key. DELETE without WHERE leaves
      // the sqlite_sequence counters of the AUTOINCREMENT tables untouched, so new rows continue
      // above the highest id ever used.
      _db.execSQL("DELETE FROM `userAble`");
      _db.execSQL("DELETE FROM `friendAble`");
      _db.execSQL("DELETE FROM `newFriendAble`");
      _db.execSQL("DELETE FROM `blackFriend`");
      _db.execSQL("DELETE FROM `MyCollect`");
      _db.execSQL("DELETE FROM `myGroup`");
      _db.execSQL("DELETE FROM `groupBlack`");
      _db.execSQL("DELETE FROM `groupMember`");
      _db.execSQL("DELETE FROM `groupConfig`");
      _db.execSQL("DELETE FROM `systemVo`");
      _db.execSQL("DELETE FROM `circleComm`");
      _db.execSQL("DELETE FROM `pricacySetting`");
      _db.execSQL("DELETE FROM `userImage`");
      _db.execSQL("DELETE FROM `groupMention`");
      _db.execSQL("DELETE FROM `alarms_history`");
      _db.execSQL("DELETE FROM `base`");
      _db.execSQL("DELETE FROM `un_message`");
      // Without this mark, endTransaction in the finally block rolls every DELETE back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not a DELETE threw, so the transaction is always closed; an exception from
      // the deletes still propagates once the finally block completes.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had an outer
      // transaction open; in that case the rows are deleted when the outer transaction commits,
      // but the file is not rebuilt to release its freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Empty because no auto-migration needs a spec class; it must stay consistent with
  // getAutoMigrations, which returns no migrations.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Tells the base class which type converter classes each DAO needs, so it can check them against
  // the converters registered on the builder when the database is built. Each of the fifteen DAO
  // interfaces maps to the list its implementation reports, matching the fifteen getters below.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FriendDao.class, FriendDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewFriendDao.class, NewFriendDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlackFriendDao.class, BlackFriendDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyCollectDao.class, MyCollectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlackGroupDao.class, BlackGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupMemberInfoDao.class, GroupMemberInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupConfigDao.class, GroupConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SystemDao.class, SystemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CircleCommDao.class, CircleCommDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PriSettingDao.class, PriSettingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserImageDao.class, UserImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupMentionDao.class, GroupMentionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnMessageDao.class, UnMessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO cheaply on every later
  // call, and only the first callers enter the synchronized block. Every getter below follows this
  // same pattern with its own field.
  @Override
  public UserDao getUserDao() {
    // Lock-free fast path; it works because the field is volatile and is never reassigned once
    // set.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database instance itself, so other code synchronizing on this object contends
      // with DAO creation.
      synchronized(this) {
        // Re-checks under the lock because another thread may have built the DAO between the
        // unlocked read and acquiring the lock; without it two instances could be created and one
        // of them discarded.
        if(_userDao == null) {
          // Passing this lets the DAO run its queries and transactions through this database's
          // helper.
          _userDao = new UserDao_Impl(this);
        }
        // Returns the field from inside the lock, so the caller gets whichever instance was stored
        // first, by this thread or by one that won the race.
        return _userDao;
      }
    }
  }

  // Returns the FriendDao through the same double-checked locking as getUserDao; all getters share
  // the lock on this object, so building any DAO briefly blocks building the others but not reads
  // of those already built.
  @Override
  public FriendDao getFriendData() {
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new FriendDao_Impl(this);
        }
        return _friendDao;
      }
    }
  }

  // Lazily builds NewFriendDao_Impl once and returns the shared instance on later calls, from any
  // thread.
  @Override
  public NewFriendDao getNewFriendDao() {
    if (_newFriendDao != null) {
      return _newFriendDao;
    } else {
      synchronized(this) {
        if(_newFriendDao == null) {
          _newFriendDao = new NewFriendDao_Impl(this);
        }
        return _newFriendDao;
      }
    }
  }

  // Returns the blackFriend DAO under the getter name getBlackDao; the first call creates
  // BlackFriendDao_Impl and every later call gets that same object.
  @Override
  public BlackFriendDao getBlackDao() {
    if (_blackFriendDao != null) {
      return _blackFriendDao;
    } else {
      synchronized(this) {
        if(_blackFriendDao == null) {
          _blackFriendDao = new BlackFriendDao_Impl(this);
        }
        return _blackFriendDao;
      }
    }
  }

  // Creates MyCollectDao_Impl on first use; concurrent first calls still end with a single
  // instance because of the null check repeated inside the lock.
  @Override
  public MyCollectDao getMyCollectDao() {
    if (_myCollectDao != null) {
      return _myCollectDao;
    } else {
      synchronized(this) {
        if(_myCollectDao == null) {
          _myCollectDao = new MyCollectDao_Impl(this);
        }
        return _myCollectDao;
      }
    }
  }

  // Returns the shared GroupDao, building it under the database lock on the first call only.
  @Override
  public GroupDao getGroupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // Lazily builds BlackGroupDao_Impl once; after that the volatile read alone serves callers
  // without locking.
  @Override
  public BlackGroupDao getBlackGroupDao() {
    if (_blackGroupDao != null) {
      return _blackGroupDao;
    } else {
      synchronized(this) {
        if(_blackGroupDao == null) {
          _blackGroupDao = new BlackGroupDao_Impl(this);
        }
        return _blackGroupDao;
      }
    }
  }

  // Returns the group member DAO, created once under the lock on this object and reused
  // afterwards.
  @Override
  public GroupMemberInfoDao getGroupMemberInfoDao() {
    if (_groupMemberInfoDao != null) {
      return _groupMemberInfoDao;
    } else {
      synchronized(this) {
        if(_groupMemberInfoDao == null) {
          _groupMemberInfoDao = new GroupMemberInfoDao_Impl(this);
        }
        return _groupMemberInfoDao;
      }
    }
  }

  // Builds GroupConfigDao_Impl on the first call and returns the cached instance thereafter.
  @Override
  public GroupConfigDao getGroupConfigDao() {
    if (_groupConfigDao != null) {
      return _groupConfigDao;
    } else {
      synchronized(this) {
        if(_groupConfigDao == null) {
          _groupConfigDao = new GroupConfigDao_Impl(this);
        }
        return _groupConfigDao;
      }
    }
  }

  // Returns the shared SystemDao; only the first caller pays for the synchronized block.
  @Override
  public SystemDao getSystemDao() {
    if (_systemDao != null) {
      return _systemDao;
    } else {
      synchronized(this) {
        if(_systemDao == null) {
          _systemDao = new SystemDao_Impl(this);
        }
        return _systemDao;
      }
    }
  }

  // Lazily creates CircleCommDao_Impl once, using the same double-checked locking as the other
  // getters.
  @Override
  public CircleCommDao getCircleCommDao() {
    if (_circleCommDao != null) {
      return _circleCommDao;
    } else {
      synchronized(this) {
        if(_circleCommDao == null) {
          _circleCommDao = new CircleCommDao_Impl(this);
        }
        return _circleCommDao;
      }
    }
  }

  // Returns the privacy settings DAO, built once under the database lock and shared by all later
  // callers.
  @Override
  public PriSettingDao getPriSettingDao() {
    if (_priSettingDao != null) {
      return _priSettingDao;
    } else {
      synchronized(this) {
        if(_priSettingDao == null) {
          _priSettingDao = new PriSettingDao_Impl(this);
        }
        return _priSettingDao;
      }
    }
  }

  // Builds UserImageDao_Impl on first demand; the field is never cleared, so the same object is
  // returned for the life of this database.
  @Override
  public UserImageDao getUserImageDao() {
    if (_userImageDao != null) {
      return _userImageDao;
    } else {
      synchronized(this) {
        if(_userImageDao == null) {
          _userImageDao = new UserImageDao_Impl(this);
        }
        return _userImageDao;
      }
    }
  }

  // Returns the shared GroupMentionDao, created under the lock only if no thread has stored one
  // yet.
  @Override
  public GroupMentionDao getGroupMentionDao() {
    if (_groupMentionDao != null) {
      return _groupMentionDao;
    } else {
      synchronized(this) {
        if(_groupMentionDao == null) {
          _groupMentionDao = new GroupMentionDao_Impl(this);
        }
        return _groupMentionDao;
      }
    }
  }

  // Lazily builds UnMessageDao_Impl once and returns that instance to every caller after the
  // first.
  @Override
  public UnMessageDao getUnMessageDao() {
    if (_unMessageDao != null) {
      return _unMessageDao;
    } else {
      synchronized(this) {
        if(_unMessageDao == null) {
          _unMessageDao = new UnMessageDao_Impl(this);
        }
        return _unMessageDao;
      }
    }
  }
}
