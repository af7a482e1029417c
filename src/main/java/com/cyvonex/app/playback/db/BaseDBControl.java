/*
 * Shared base for table helpers over one SQLite database: a subclass supplies a table name and a
 * column list, and createTableSql turns them into a CREATE TABLE statement with an autoincrement
 * _id key. Database handles are reference counted under the object's lock, so each acquireDatabase
 * must be matched by exactly one releaseDatabase. The connection opens on the first acquire and
 * closes when the count drops back to zero.
 */
package com.cyvonex.app.playback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import unnamed.DBOpenHelper;

public abstract class BaseDBControl {

    public static final String DB_NAME = "playback_db";
    public static final int DB_VERSION_1 = 1;
    public static final int DB_DEFAULT_VERSION = DB_VERSION_1;

    public DBOpenHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * Number of outstanding acquires; it is read and changed only inside synchronized (this).
     */
    public int openCount = 0;

    public static class ColumnDef {
        public final int flags;
        public final String columnName;
        public final String columnType;

        public ColumnDef(int flags, String columnName, String columnType) {
            this.flags = flags;
            this.columnName = columnName;
            this.columnType = columnType;
        }
    }

    public abstract String getTableName();

    public abstract List<ColumnDef> getColumns();

    public BaseDBControl(Context context) {
        dbHelper = DBOpenHelper.getInstance(context);
    }

    // Reference-counted: opened on the first acquire, closed on the last release.
    public final SQLiteDatabase acquireDatabase() {
        synchronized (this) {
            // A negative count means releases outnumbered acquires, so no handle is handed out.
            if (openCount < 0)
                throw new RuntimeException("Database count error: " + openCount);
            if (openCount == 0)
                database = dbHelper.getWritableDatabase();
            openCount++;
            return database;
        }
    }

    public final void releaseDatabase() {
        synchronized (this) {
            // Releasing with nothing acquired would push the count below zero, so it throws
            // instead.
            if (openCount < 1)
                throw new RuntimeException("Database count error: " + openCount);
            openCount--;
            if (openCount == 0) {
                database.close();
                database = null;
            }
        }
    }

    public final String createTableSql() {
        StringBuffer script = new StringBuffer(128);
        script.append("CREATE TABLE IF NOT EXISTS ");
        script.append(getTableName());
        script.append(" ");
        script.append("(");
        script.append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<ColumnDef> columns = getColumns();
        // For table t with columns a TEXT and b LONG the result is CREATE TABLE IF NOT EXISTS t
        // (_id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b LONG);
        for (ColumnDef column : columns) {
            script.append(", ").append(column.columnName).append(" ").append(
                    column.columnType);
        }
        script.append(");");
        return script.toString();
    }

}
