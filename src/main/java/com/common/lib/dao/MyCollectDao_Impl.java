/*
 * Implements MyCollectDao on a Room database for the MyCollect table. Writes go through one shared
 * insert adapter and three reusable delete statements, each run in its own transaction. Reads
 * return LiveData lists that Room queries again whenever the mycollect table changes. Every write
 * method first asserts it is not inside a suspending transaction, then begins a transaction, marks
 * it successful only after the statement has run, and ends it in a finally block, so a thrown
 * exception rolls the write back. The three queries share one 26-column mapping from cursor rows
 * to MyCollectBean, which mirrors the insert adapter's bind order. Statements built in the
 * constructor belong to this instance and are reused across calls, while each query statement is
 * acquired per call and released when its callable is finalized.
 */
package com.common.lib.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.common.lib.bean.MyCollectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Must be built with the database that owns the MyCollect table, because every statement and query
 * below is prepared and run against that single instance.
 */
@SuppressWarnings("unchecked")
public final class MyCollectDao_Impl implements MyCollectDao {
  /**
   * Database used for transactions, for compiling the shared statements and for the invalidation
   * tracker that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement; both addCollect overloads share it, so
   * single and list inserts use the same column order.
   */
  private final EntityInsertionAdapter<MyCollectBean> __insertionAdapterOfMyCollectBean;

  /**
   * Reusable delete-by-id statement for delCollect; each acquire must be paired with a release so
   * the compiled statement can be handed to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelCollect;

  /**
   * Reusable statement that empties the whole table, used by removeAll; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  /**
   * Reusable delete-by-id statement for remove; it filters on the same id column as the delCollect
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  /**
   * Only creates the adapter and statement objects; Room compiles their SQL when a statement is
   * first acquired, not here.
   */
  public MyCollectDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyCollectBean = new EntityInsertionAdapter<MyCollectBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 26 placeholders map one-to-one, in order, to bind indices 1 through 26 below.
        // nullif(?, 0) turns a ccId of 0 into NULL, so a bean with ccId 0 is stored with a NULL
        // ccId while ccId 7 is stored as 7. OR REPLACE means that a row clashing with an existing
        // row on a unique or primary key deletes the old row and writes the new one, instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `MyCollect` (`ccId`,`id`,`collectBody`,`memberId`,`collectType`,`text`,`video`,`resourceUrl`,`duration`,`locationName`,`latitude`,`longitude`,`nickName`,`remarkName`,`timestamp`,`rongVideo`,`userId`,`localPath`,`thumbPic`,`fileMd5`,`fileName`,`videoPath`,`fingerPrintOfProtocal`,`width`,`height`,`isChoose`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull MyCollectBean value) {
        // Bound as it is; the nullif in the SQL, not this code, decides whether 0 becomes NULL.
        stmt.bindLong(1, value.getCcId());
        // id is a separate column from ccId, and both delete statements match rows on id.
        stmt.bindLong(2, value.getId());
        // String properties are checked for null and bound with bindNull, because bindString does
        // not take null; primitive int, long and double properties need no such check.
        if (value.getCollectBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCollectBody());
        }
        stmt.bindLong(4, value.getMemberId());
        stmt.bindLong(5, value.getCollectType());
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideo());
        }
        if (value.getResourceUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getResourceUrl());
        }
        stmt.bindLong(9, value.getDuration());
        if (value.getLocationName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocationName());
        }
        // Latitude and longitude are bound as REAL values and read back with getDouble, so they
        // keep double precision.
        stmt.bindDouble(11, value.getLatitude());
        stmt.bindDouble(12, value.getLongitude());
        if (value.getNickName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNickName());
        }
        if (value.getRemarkName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRemarkName());
        }
        // Timestamp is a long, bound with bindLong and read back with getLong, so values beyond
        // the int range survive; the other integer columns are read with getInt.
        stmt.bindLong(15, value.getTimestamp());
        if (value.getRongVideo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRongVideo());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserId());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalPath());
        }
        if (value.getThumbPic() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbPic());
        }
        if (value.getFileMd5() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFileMd5());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFileName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoPath());
        }
        if (value.getFingerPrintOfProtocal() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFingerPrintOfProtocal());
        }
        // Width and height are plain ints, bound without null checks.
        stmt.bindLong(24, value.getWidth());
        stmt.bindLong(25, value.getHeight());
        final int _tmp;
        // SQLite has no boolean type, so isChoose is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.isChoose() ? 1 : 0;
        stmt.bindLong(26, _tmp);
      }
    };
    // Parameter 1 is the id passed to delCollect; the same statement object is reused across
    // calls.
    this.__preparedStmtOfDelCollect = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MyCollect WHERE id = ?";
        return _query;
      }
    };
    // With no WHERE clause every row is deleted; SQLite table names ignore case, so mycollect and
    // MyCollect name the same table.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from mycollect";
        return _query;
      }
    };
    // Same filter as the delCollect statement apart from whitespace; it is bound with the
    // collectId passed to remove.
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from mycollect WHERE id =? ";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a String, int, long, double or boolean that
   * Room binds directly, with no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts or replaces one bean inside a transaction; if the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back, so the table is left
   * unchanged.
   */
  @Override
  public void addCollect(final MyCollectBean collectBean) {
    // Room throws here when the call runs under a suspending transaction's context, which blocking
    // DAO methods like this one cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCollectBean.insert(collectBean);
      // Reached only when the insert returned normally; without this call endTransaction would
      // roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path: it commits if the transaction was marked successful
      // and rolls back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Writes all beans in one transaction, so a failure on any item rolls back the ones already
   * written. For example, with a list of 3 where the third throws, none of the 3 remain. An empty
   * list runs the transaction and inserts nothing.
   */
  @Override
  public void addCollect(final List<MyCollectBean> collectBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCollectBean.insert(collectBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows whose id equals the argument. Matching no rows is not an error:
   * executeUpdateDelete reports 0 affected rows, and this method ignores that count.
   */
  @Override
  public void delCollect(final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a fresh one if another caller holds it, so
    // concurrent deletes do not overwrite each other's bound id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelCollect.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts; the int id is widened to long for bindLong.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Runs the DELETE; the affected-row count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally, so the statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDelCollect.release(_stmt);
    }
  }

  /**
   * Returns rows whose collectType is 1 or 2. There is no ORDER BY, so the list comes back in
   * whatever order SQLite yields.
   */
  @Override
  public LiveData<List<MyCollectBean>> getCollect() {
    final String _sql = "SELECT * FROM mycollect WHERE collectType=1 OR collectType = 2";
    // Takes zero bind arguments; the statement is acquired once per getCollect call and lives as
    // long as the returned LiveData's callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable on its query executor while the LiveData is active, and again each
    // time a write invalidates the mycollect table, so observers get a fresh list after every
    // insert or delete above. The false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mycollect"}, false, new Callable<List<MyCollectBean>>() {
      @Override
      public List<MyCollectBean> call() throws Exception {
        // The false argument means the cursor is not first copied into memory; the cursor must be
        // closed, which the finally below does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row;
          // getColumnIndexOrThrow throws if a column is absent, so SELECT * must still return all
          // 26 columns.
          final int _cursorIndexOfCcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ccId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCollectBody = CursorUtil.getColumnIndexOrThrow(_cursor, "collectBody");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfCollectType = CursorUtil.getColumnIndexOrThrow(_cursor, "collectType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfRongVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rongVideo");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfThumbPic = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPic");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
          final int _cursorIndexOfFingerPrintOfProtocal = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerPrintOfProtocal");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          // The list is sized to the row count so it does not grow while filling; an empty result
          // gives an empty list, never null.
          final List<MyCollectBean> _result = new ArrayList<MyCollectBean>(_cursor.getCount());
          // Each row becomes a new bean filled through its setters, so the returned objects are
          // separate from the cursor and from each other.
          while(_cursor.moveToNext()) {
            final MyCollectBean _item;
            _item = new MyCollectBean();
            final int _tmpCcId;
            _tmpCcId = _cursor.getInt(_cursorIndexOfCcId);
            _item.setCcId(_tmpCcId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectBody;
            // Nullable text columns are checked with isNull first, so a stored NULL explicitly
            // becomes a null field on the bean.
            if (_cursor.isNull(_cursorIndexOfCollectBody)) {
              _tmpCollectBody = null;
            } else {
              _tmpCollectBody = _cursor.getString(_cursorIndexOfCollectBody);
            }
            _item.setCollectBody(_tmpCollectBody);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpCollectType;
            _tmpCollectType = _cursor.getInt(_cursorIndexOfCollectType);
            _item.setCollectType(_tmpCollectType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final String _tmpVideo;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmpVideo = null;
            } else {
              _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            }
            _item.setVideo(_tmpVideo);
            final String _tmpResourceUrl;
            if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
              _tmpResourceUrl = null;
            } else {
              _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
            }
            _item.setResourceUrl(_tmpResourceUrl);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _item.setLocationName(_tmpLocationName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpRemarkName;
            if (_cursor.isNull(_cursorIndexOfRemarkName)) {
              _tmpRemarkName = null;
            } else {
              _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
            }
            _item.setRemarkName(_tmpRemarkName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpRongVideo;
            if (_cursor.isNull(_cursorIndexOfRongVideo)) {
              _tmpRongVideo = null;
            } else {
              _tmpRongVideo = _cursor.getString(_cursorIndexOfRongVideo);
            }
            _item.setRongVideo(_tmpRongVideo);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpThumbPic;
            if (_cursor.isNull(_cursorIndexOfThumbPic)) {
              _tmpThumbPic = null;
            } else {
              _tmpThumbPic = _cursor.getString(_cursorIndexOfThumbPic);
            }
            _item.setThumbPic(_tmpThumbPic);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            _item.setFileMd5(_tmpFileMd5);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item.setFileName(_tmpFileName);
            final String _tmpVideoPath;
            if (_cursor.isNull(_cursorIndexOfVideoPath)) {
              _tmpVideoPath = null;
            } else {
              _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
            }
            _item.setVideoPath(_tmpVideoPath);
            final String _tmpFingerPrintOfProtocal;
            if (_cursor.isNull(_cursorIndexOfFingerPrintOfProtocal)) {
              _tmpFingerPrintOfProtocal = null;
            } else {
              _tmpFingerPrintOfProtocal = _cursor.getString(_cursorIndexOfFingerPrintOfProtocal);
            }
            _item.setFingerPrintOfProtocal(_tmpFingerPrintOfProtocal);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final boolean _tmpIsChoose;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChoose);
            // Reverses the 1/0 encoding used on insert: 0 gives false, and any other value, such
            // as 1 or 2, gives true.
            _tmpIsChoose = _tmp != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          // Handed back to the LiveData, which delivers it to observers; the finally closes the
          // cursor before the value leaves.
          return _result;
        } finally {
          // Closed in finally so that an exception while mapping, such as a missing column, does
          // not leave the cursor open.
          _cursor.close();
        }
      }

      // Returns the RoomSQLiteQuery to Room's shared pool only when the callable is garbage
      // collected, which keeps the query alive for every re-run of the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns rows whose collectType equals the argument; for example, getCollectType(3) lists only
   * type-3 rows. The value is bound once here, so each returned LiveData stays tied to the type it
   * was created with.
   */
  @Override
  public LiveData<List<MyCollectBean>> getCollectType(final int collectType) {
    // The ? is bound below rather than joined into the SQL text.
    final String _sql = "SELECT * FROM mycollect WHERE collectType=?";
    // One bind argument, for the single placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, collectType);
    // Same invalidation setup as getCollect: any write to mycollect runs this query again with the
    // same bound type.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mycollect"}, false, new Callable<List<MyCollectBean>>() {
      @Override
      public List<MyCollectBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same name-based column lookup as getCollect; the SELECT * result must contain all of
          // these columns.
          final int _cursorIndexOfCcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ccId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCollectBody = CursorUtil.getColumnIndexOrThrow(_cursor, "collectBody");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfCollectType = CursorUtil.getColumnIndexOrThrow(_cursor, "collectType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfRongVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rongVideo");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfThumbPic = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPic");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
          final int _cursorIndexOfFingerPrintOfProtocal = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerPrintOfProtocal");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          // Same row-to-bean mapping as getCollect; only the WHERE filter differs.
          final List<MyCollectBean> _result = new ArrayList<MyCollectBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyCollectBean _item;
            _item = new MyCollectBean();
            final int _tmpCcId;
            _tmpCcId = _cursor.getInt(_cursorIndexOfCcId);
            _item.setCcId(_tmpCcId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectBody;
            if (_cursor.isNull(_cursorIndexOfCollectBody)) {
              _tmpCollectBody = null;
            } else {
              _tmpCollectBody = _cursor.getString(_cursorIndexOfCollectBody);
            }
            _item.setCollectBody(_tmpCollectBody);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpCollectType;
            _tmpCollectType = _cursor.getInt(_cursorIndexOfCollectType);
            _item.setCollectType(_tmpCollectType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final String _tmpVideo;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmpVideo = null;
            } else {
              _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            }
            _item.setVideo(_tmpVideo);
            final String _tmpResourceUrl;
            if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
              _tmpResourceUrl = null;
            } else {
              _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
            }
            _item.setResourceUrl(_tmpResourceUrl);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _item.setLocationName(_tmpLocationName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpRemarkName;
            if (_cursor.isNull(_cursorIndexOfRemarkName)) {
              _tmpRemarkName = null;
            } else {
              _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
            }
            _item.setRemarkName(_tmpRemarkName);
            final long _tmpTimestamp;
            // Read with getLong to match the bindLong used on insert.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpRongVideo;
            if (_cursor.isNull(_cursorIndexOfRongVideo)) {
              _tmpRongVideo = null;
            } else {
              _tmpRongVideo = _cursor.getString(_cursorIndexOfRongVideo);
            }
            _item.setRongVideo(_tmpRongVideo);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpThumbPic;
            if (_cursor.isNull(_cursorIndexOfThumbPic)) {
              _tmpThumbPic = null;
            } else {
              _tmpThumbPic = _cursor.getString(_cursorIndexOfThumbPic);
            }
            _item.setThumbPic(_tmpThumbPic);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            _item.setFileMd5(_tmpFileMd5);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item.setFileName(_tmpFileName);
            final String _tmpVideoPath;
            if (_cursor.isNull(_cursorIndexOfVideoPath)) {
              _tmpVideoPath = null;
            } else {
              _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
            }
            _item.setVideoPath(_tmpVideoPath);
            final String _tmpFingerPrintOfProtocal;
            if (_cursor.isNull(_cursorIndexOfFingerPrintOfProtocal)) {
              _tmpFingerPrintOfProtocal = null;
            } else {
              _tmpFingerPrintOfProtocal = _cursor.getString(_cursorIndexOfFingerPrintOfProtocal);
            }
            _item.setFingerPrintOfProtocal(_tmpFingerPrintOfProtocal);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final boolean _tmpIsChoose;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChoose);
            // Nonzero means true, matching the insert encoding.
            _tmpIsChoose = _tmp != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including a throw from the mapping above.
          _cursor.close();
        }
      }

      // Releases the query, together with its bound collectType, once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes by id through its own shared statement; it commits or rolls back the same way
   * delCollect does.
   */
  @Override
  public void remove(final int collectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    // Bound before beginTransaction, as in delCollect.
    _stmt.bindLong(_argIndex, collectId);
    __db.beginTransaction();
    try {
      // Affected-row count is ignored, so removing an id that is absent returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so a failed delete still returns the statement for reuse.
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction; afterwards the three LiveData queries run again and, if
   * no insert follows, emit empty lists.
   */
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // With no arguments to bind, the statement goes straight from acquire into the transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so every row stays in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so it happens whether the delete committed or rolled
      // back.
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  /**
   * Returns every row regardless of collectType, in no set order, as a LiveData that refreshes
   * after any write to mycollect.
   */
  @Override
  public LiveData<List<MyCollectBean>> selectAllCollect() {
    final String _sql = "SELECT * FROM mycollect";
    // Takes no arguments; unlike getCollectType, nothing differs between re-runs except the table
    // contents.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"mycollect"}, false, new Callable<List<MyCollectBean>>() {
      @Override
      public List<MyCollectBean> call() throws Exception {
        // Runs the query without copying the cursor, the same way the other two readers do.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCcId = CursorUtil.getColumnIndexOrThrow(_cursor, "ccId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCollectBody = CursorUtil.getColumnIndexOrThrow(_cursor, "collectBody");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfCollectType = CursorUtil.getColumnIndexOrThrow(_cursor, "collectType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkName");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfRongVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rongVideo");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfThumbPic = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPic");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
          final int _cursorIndexOfFingerPrintOfProtocal = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerPrintOfProtocal");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          // An empty table gives an empty list.
          final List<MyCollectBean> _result = new ArrayList<MyCollectBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyCollectBean _item;
            _item = new MyCollectBean();
            final int _tmpCcId;
            _tmpCcId = _cursor.getInt(_cursorIndexOfCcId);
            _item.setCcId(_tmpCcId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectBody;
            if (_cursor.isNull(_cursorIndexOfCollectBody)) {
              _tmpCollectBody = null;
            } else {
              _tmpCollectBody = _cursor.getString(_cursorIndexOfCollectBody);
            }
            _item.setCollectBody(_tmpCollectBody);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpCollectType;
            _tmpCollectType = _cursor.getInt(_cursorIndexOfCollectType);
            _item.setCollectType(_tmpCollectType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item.setText(_tmpText);
            final String _tmpVideo;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmpVideo = null;
            } else {
              _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            }
            _item.setVideo(_tmpVideo);
            final String _tmpResourceUrl;
            if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
              _tmpResourceUrl = null;
            } else {
              _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
            }
            _item.setResourceUrl(_tmpResourceUrl);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _item.setLocationName(_tmpLocationName);
            final double _tmpLatitude;
            // Coordinates come back as doubles, matching bindDouble on insert.
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpRemarkName;
            if (_cursor.isNull(_cursorIndexOfRemarkName)) {
              _tmpRemarkName = null;
            } else {
              _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
            }
            _item.setRemarkName(_tmpRemarkName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpRongVideo;
            if (_cursor.isNull(_cursorIndexOfRongVideo)) {
              _tmpRongVideo = null;
            } else {
              _tmpRongVideo = _cursor.getString(_cursorIndexOfRongVideo);
            }
            _item.setRongVideo(_tmpRongVideo);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpThumbPic;
            if (_cursor.isNull(_cursorIndexOfThumbPic)) {
              _tmpThumbPic = null;
            } else {
              _tmpThumbPic = _cursor.getString(_cursorIndexOfThumbPic);
            }
            _item.setThumbPic(_tmpThumbPic);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            _item.setFileMd5(_tmpFileMd5);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item.setFileName(_tmpFileName);
            final String _tmpVideoPath;
            if (_cursor.isNull(_cursorIndexOfVideoPath)) {
              _tmpVideoPath = null;
            } else {
              _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
            }
            _item.setVideoPath(_tmpVideoPath);
            final String _tmpFingerPrintOfProtocal;
            if (_cursor.isNull(_cursorIndexOfFingerPrintOfProtocal)) {
              _tmpFingerPrintOfProtocal = null;
            } else {
              _tmpFingerPrintOfProtocal = _cursor.getString(_cursorIndexOfFingerPrintOfProtocal);
            }
            _item.setFingerPrintOfProtocal(_tmpFingerPrintOfProtocal);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final boolean _tmpIsChoose;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed whether mapping succeeded or threw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Query returned to the pool when this callable is collected.
        _statement.release();
      }
    });
  }
}
