package com.renvovan.rainbowchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import app.chat.storage.ChatDatabaseManager;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * dbHelper stays null until ensureOpen() runs, so insert, query, update and delete need
 * ensureOpen() called first.
 */
public abstract class BaseSqliteTable
{
    /**
     * 上下文。
     */
    protected Context context = null;

    /**
     * SQLite数据库封装。
     */
    protected ChatDatabaseManager dbHelper = null;

    public BaseSqliteTable(Context context)
    {
        this.context = context;
    }

    /**
     * Close the database provider.
     */
    public void close()
    {
        // Releases only if ensureOpen() set dbHelper; the field itself is not cleared.
        if (this.dbHelper != null)
            this.dbHelper.release();
    }

    /**
     * Deletes the rows matching the where clause.
     * @param whereClause
     * @return
     */
    public long deleteRows(String tableName, String whereClause)
    {
        // No bind arguments are passed, so the where clause must already hold escaped values.
        return this.dbHelper.getDatabase(true).delete(tableName, whereClause, null);
    }

    /**
     * Returns null when no local user exists, unlike PreferencesToolkits, which returns "".
     */
    public String getCurrentUserUid()
    {
        MyApplication myApp = MyApplication.getInstance();
        RosterElementEntity currentUser = myApp.getImManager().getLocalUserInfo();
        return currentUser != null ? currentUser.getUser_uid() : null;
    }

    /**
     * 返回数据库表的表名.
     */
    public abstract String getTableName();

    /**
     * 插入一条数据。
     *
     * @param nullColumnHack
     * @param initialValues 键值对数据集
     * @return
     */
    public long insertRow(String tableName, String nullColumnHack, ContentValues initialValues)
    {
        // CONFLICT_NONE adds no ON CONFLICT clause, so SQLite's default abort handling applies to
        // constraint violations.
        return this.dbHelper.getDatabase(true).insert(tableName,
                SQLiteDatabase.CONFLICT_NONE,
                initialValues);
    }

    /**
     * Open the database provider.
     * Throws an exception if the provider cannot be opened
     */
    public void ensureOpen() throws SQLException
    {
        // After the first call, later calls keep the same shared instance.
        if (this.dbHelper == null)
            this.dbHelper = ChatDatabaseManager.getSharedInstance(this.context);
    }

    /**
     * Return a Cursor over the rows of this table that match the selection
     *
     * @return Cursor over the matching rows
     */
    public Cursor queryRows(String[] columns, String selection) {
        // Selection args are null, so the caller's clause, including any trailing order by, goes
        // into the SQL verbatim.
        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(getTableName())
                .columns(columns)
                .selection(selection, null) // 这里直接传入拼接好的条件
                .create();

        // The caller owns the returned cursor and must close it.
        return this.dbHelper.getDatabase(false).query(query.getSql());
    }

    /**
     * Updates rows in the database.
     *
     * @param values 新数据集
     * @param whereClause where子句，如"id='1' and uname='someone'"
     * @return 更新成功的行数
     */
    public long updateRows(String tableName, ContentValues values, String whereClause)
    {
        // Returns the number of rows changed; 0 means nothing matched.
        return this.dbHelper.getDatabase(true).update(tableName, SQLiteDatabase.CONFLICT_NONE,  values, whereClause, null);
    }
}
