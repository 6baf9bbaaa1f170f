/*
 * Manages the process-wide singleton that opens the shared chat database and makes sure the
 * private-chat and group-chat message tables exist. The constructor and current() both call
 * createTables, which builds each missing table from a shared CREATE template whose ":tablename:"
 * placeholder is filled with the name held by the ChatMessageDao or GroupMessageTable singleton.
 * getInstance and getSharedInstance count references, and release drops the singleton once that
 * count falls to zero. Every database handed out by getDatabase or used by createTable goes
 * through current(), which switches to a new account database when BCDBManager returns a different
 * one.
 */
package app.chat.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.lib.chat.BaseLChatEntity;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.SealTalkDatabase;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;

public class ChatDatabaseManager {
    public final static String TAG = ChatDatabaseManager.class.getSimpleName();

    /**
     * 当前已引用计数
     */
    private static int refCount = 0;

    private static ChatDatabaseManager instance = null;
    SealTalkDatabase database;


    /**
     * Tables are checked and built as soon as the manager is created, so DAO code never meets a
     * missing table on first use.
     */
    private ChatDatabaseManager(Context ctx) {
        database = BCDBManager.getInstance(ctx).getSealTalkDataBse();
        SupportSQLiteDatabase sq = database.getOpenHelper().getReadableDatabase();
        createTables(sq);
    }

    /**
     * 创建数据库表结构
     */
    public static void createTables(SupportSQLiteDatabase db) {
        Log.d(TAG, "新建数据库表结构.");

        try {

            //私聊消息存储表
            String chat_message_chat_table_name = ChatMessageDao.getInstance(MyApplicationUtils.getInstance()).getTableName();
            //群聊消息存储表
            String groupchat_message_table_name = GroupMessageTable.getInstance(MyApplicationUtils.getInstance()).getTableName();

            // Each table is created only when sqlite_master has no entry for it. If the first
            // CREATE throws, the catch below is reached and the second table is not attempted.
            if(!tableExists(db,chat_message_chat_table_name)) {
                db.execSQL(BaseLChatEntity.BASETABLE_CREATE_SQL.replace(":tablename:", chat_message_chat_table_name));
            }

            if(!tableExists(db,groupchat_message_table_name)) {
                db.execSQL(BaseLChatEntity.BASETABLE_CREATE_SQL.replace(":tablename:", groupchat_message_table_name));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the name as a query argument and returns true only if sqlite_master has a table with
     * exactly that name. The cursor is closed in finally, including when moveToFirst throws.
     */
    public static boolean tableExists(SupportSQLiteDatabase database, String TABnames) {
        Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{TABnames}));
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 获取本类的实例化对象。
     */
    public static synchronized ChatDatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new ChatDatabaseManager(ctx);
        }

        // Every call counts as a reference, so each getInstance must be matched by one release or
        // the singleton is never dropped.
        refCount++;
        return instance;
    }

    /**
     * 获取本类的实例化对象。
     */
    public  static synchronized ChatDatabaseManager getSharedInstance(Context ctx) {
        if (instance == null) {
            instance = new ChatDatabaseManager(ctx);
        }
        refCount++;
        return instance;
    }

    /**
     * 新建数据库表。
     *
     * @param tableName 要新建的表名
     */
    public boolean createTable(String tableName) {
        String TABLE_CREATE_SQL = BaseLChatEntity.BASETABLE_CREATE_SQL.replace(":tablename:",
                tableName);
        SupportSQLiteDatabase db = current().getOpenHelper().getWritableDatabase();
        try {

            db.execSQL(TABLE_CREATE_SQL);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * 释放本类的实例对象。
     */
    public synchronized void release() {
        synchronized (ChatDatabaseManager.class) {
        // For example, after two getInstance calls and one release, refCount is 1 and the
        // singleton is kept. A later release brings it to 0, and the next getInstance builds a
        // fresh manager.
        refCount--;

        // 所有引用都已释放时才丢弃单例
        if (refCount <= 0) {
            try {
                if (instance != null) {
                    instance = null;
                }
            } catch (Exception ex) {
                Log.w(TAG, ex);
            } finally {
                refCount = 0;
            }
        }
        }
    }
    public void clearPrivateChatTable(){
        // Resets the DAO's table name to the signed-in member's own, so a member id of 42 gives
        // "chat_msg_42", and then creates that table.
        ChatMessageDao.getInstance(MyApplicationUtils.getInstance()).setTableName("chat_msg_"+ DataManager.Companion.getInstance().getMyInfo().getMemberId());
        String chat_message_chat_table_name = ChatMessageDao.getInstance(MyApplicationUtils.getInstance()).getTableName();
        createTable(chat_message_chat_table_name);
    }
    public void clearGroupChatTable(){
        // Does the same for group chat, giving "groupchat_msg_42". getTableNameValue returns the
        // name that was just set.
        GroupMessageTable.getInstance(MyApplicationUtils.getInstance()).setTableName("groupchat_msg_"+DataManager.Companion.getInstance().getMyInfo().getMemberId());
        String groupchat_message_table_name = GroupMessageTable.getInstance(MyApplicationUtils.getInstance()).getTableNameValue();
        createTable(groupchat_message_table_name);
    }
    /**
     * 获得一个可写或只读的数据库操作辅助对象。
     */
    public synchronized SupportSQLiteDatabase getDatabase(boolean wanWriteableDatabase) {
        return wanWriteableDatabase ?
                current().getOpenHelper().getWritableDatabase() :
                current().getOpenHelper().getReadableDatabase();
    }

    /**
     * The signed-in account's database: BCDBManager opens one per account, so after another
     * account logs in the tables are made in (and read from) its database.
     */
    private SealTalkDatabase current() {
        SealTalkDatabase now = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getSealTalkDataBse();
        // The check uses reference identity, so tables are rebuilt only when BCDBManager hands
        // back a different database object. A null result keeps the old one.
        if (now != null && now != database) {
            database = now;
            createTables(now.getOpenHelper().getWritableDatabase());
        }
        return database;
    }
}
