/*
 * Keeps one process-wide handle on a per-user SealTalkDatabase. openDb(userId) builds a database
 * file named after the user, and switching to another user closes the previous database first.
 * Each DAO getter hands out a DAO from whichever database is held at that moment. The database and
 * currentUserId fields are the shared state. openDb must run before any getter, because every
 * getter returns null while no database is held, and insertOrUpdate depends on that as well.
 */
package com.common.lib.db;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.lib.bean.UnMessage;
import com.common.lib.dao.BlackFriendDao;
import com.common.lib.dao.BlackGroupDao;
import com.common.lib.dao.CircleCommDao;
import com.common.lib.dao.FriendDao;
import com.common.lib.dao.GroupConfigDao;
import com.common.lib.dao.GroupDao;
import com.common.lib.dao.GroupMemberInfoDao;
import com.common.lib.dao.GroupMentionDao;
import com.common.lib.dao.MyCollectDao;
import com.common.lib.dao.NewFriendDao;
import com.common.lib.dao.PriSettingDao;
import com.common.lib.dao.SystemDao;
import com.common.lib.dao.UnMessageDao;
import com.common.lib.dao.UserDao;
import com.common.lib.dao.UserImageDao;

public class BCDBManager {

    /**
     * volatile makes the unlocked read in getInstance see a fully constructed manager.
     */
    private static volatile BCDBManager instance;
    private SealTalkDatabase database;
    /**
     * This is null before the first openDb and "" after closeDb; openDb compares it to avoid
     * reopening the same user.
     */
    private String currentUserId;
    private final Context context;
    /**
     * Gives one database file per user, e.g. userId "42" opens user_42.
     */
    private final String DB_NAME_FORMAT = "user_%s";



    /**
     * Lets Room move a version-56 file to 57 without running any SQL.
     */
    Migration migration52_53 = new Migration(56, 57) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    /**
     * Covers a direct jump from version 1 to 53; NOT NULL needs the DEFAULT 0 so existing myGroup
     * rows get a value and the ALTER succeeds.
     */
    Migration migration1_53 = new Migration(1,53) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE myGroup ADD COLUMN allowAddStats  INTEGER NOT NULL DEFAULT 0");
        }
    };



    /**
     * Upserts one UnMessage keyed by idTyp. If the DAO finds a row for that key, only
     * un_message_ft is updated; otherwise the whole object is inserted. It needs an open database,
     * because getUnMessageDao returns null otherwise.
     */
    public void insertOrUpdate(UnMessage unMessage) {
        Log.e("movese", unMessage.getUn_message_ft() + " " + unMessage.getIdTyp());

        if (getUnMessageDao().getAllByGroupAndMember(unMessage.getIdTyp()) != null) {
            getUnMessageDao().updateUnMessage(unMessage.getUn_message_ft(), unMessage.getIdTyp());
        } else {
            getUnMessageDao().insert(unMessage);
        }
    }


    /**
     * The outer null test skips locking once the manager exists, and the inner one stops two
     * threads that both saw null from building two managers. Any Context passed after the first
     * call is not used.
     */
    public static BCDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BCDBManager.class) {
                if (instance == null) {
                    instance = new BCDBManager(context);
                }
            }
        }
        return instance;
    }

    private BCDBManager(Context context) {
        // Keeping the application Context means the long-lived singleton holds no reference to the
        // caller's Activity or Service.
        this.context = context.getApplicationContext();
    }


    public void closeDb() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
                Log.e("TAG", "closeDb: " );
            }
            // Dropped even when Room never opened it, so the next openDb builds the new user's.
            database = null;
        }
        // Setting "" rather than null means a later openDb still goes through its close-then-open
        // branch, where closeDb is then a no-op.
        currentUserId = "";
    }

    public void openDb(String userId) {
        Log.e("TAG", "openDb: " + userId);
        // For the same user nothing changes; for a different user the old database is closed
        // first, so at most one user's database is held.
        if (currentUserId != null) {
            if (currentUserId.equals(userId)) {
                return;
            }
            Log.e("TAG", "openDb:  currentUserId " + userId);
            closeDb();
        }
        currentUserId = userId;
        // build() only configures Room, and the file is opened and migrated on first access
        // through a DAO; both migrations are registered for that upgrade.
        if (database == null) {
            database = Room.databaseBuilder(context, SealTalkDatabase.class,
                    String.format(DB_NAME_FORMAT, userId)).addMigrations(migration1_53, migration52_53).build();

        }
    }


    /**
     * This getter and every one below return null until openDb has built a database and again
     * after closeDb, so callers must check the result.
     */
    public BlackFriendDao getBlackDao() {
        if (database != null) {
            return database.getBlackDao();
        }
        return null;
    }

    public BlackGroupDao getBlackGroupDao() {
        if (database != null) {
            return database.getBlackGroupDao();
        }
        return null;
    }

    public CircleCommDao getCircleCommDao() {
        if (database != null) {
            return database.getCircleCommDao();
        }
        return null;
    }

    public MyCollectDao getCollectDao() {
        if (database != null) {
            return database.getMyCollectDao();
        }
        return null;
    }

    public FriendDao getFriendDao() {
        if (database != null) {
            return database.getFriendData();
        }
        return null;
    }

    public GroupConfigDao getGroupConfigDao() {
        if (database != null) {
            return database.getGroupConfigDao();
        }
        return null;
    }

    public GroupDao getGroupDao() {
        if (database != null) {
            return database.getGroupDao();
        }
        return null;
    }

    public GroupMemberInfoDao getGroupMemberInfoDao() {
        if (database != null) {
            return database.getGroupMemberInfoDao();
        }
        return null;
    }
    public GroupMentionDao getGroupMentionDao() {
        if (database != null) {
            return database.getGroupMentionDao();
        }
        return null;
    }

    public NewFriendDao getNewFriendDao() {
        if (database != null) {
            return database.getNewFriendDao();
        }
        return null;
    }

    public PriSettingDao getPriSettingDao() {
        if (database != null) {
            return database.getPriSettingDao();
        }
        return null;
    }

    /**
     * Returns the held database itself, or null under the same rule as the DAO getters.
     */
    public SealTalkDatabase getSealTalkDataBse() {
        if (database != null) {
            return database;
        }
        return null;
    }

    public SystemDao getSystemDao() {
        if (database != null) {
            return database.getSystemDao();
        }
        return null;
    }


    public UnMessageDao getUnMessageDao() {
        if (database != null) {
            return database.getUnMessageDao();
        }
        return null;
    }


    public UserDao getUserDao() {
        if (database != null) {
            return database.getUserDao();
        }
        return null;
    }


    public UserImageDao getUserImageDao() {
        if (database != null) {
            return database.getUserImageDao();
        }
        return null;
    }


}
