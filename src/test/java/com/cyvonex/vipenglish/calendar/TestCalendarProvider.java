/*
 * Acts as the calendar ContentProvider with an in-memory SQLite database. The first path segment
 * of each URI names the table. Columns are added on demand the first time an insert uses them.
 * Queries on a table with no such column yet return an empty cursor instead of failing. Delete and
 * update pass straight through to the database.
 */
package com.cyvonex.vipenglish.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

/**
 * The device calendar provider for tests (Robolectric has none): calendars, events and reminders
 * tables in an in-memory database, each column made on first insert (numbers as INTEGER, as the
 * device's, so a selection argument "5" finds them).
 */
public class TestCalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"calendars", "events", "reminders"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
        return true;
    }

    private static String table(Uri uri) {
        // For a URI whose path is /events, this returns events, one of the three tables made in
        // onCreate.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        for (String column : values.keySet()) {
            try {
                // A column gets INTEGER type only when its first value is a Number. Other values
                // get a column with no declared type, which stores them as given.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + (values.get(column) instanceof Number ? " INTEGER" : ""));
            } catch (SQLiteException alreadyThere) {
                // the column was made by an earlier insert
            }
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(table, null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        try {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        } catch (Exception e) {
            // Selection "0" is false for every row, so a query that fails, for example on a column
            // no insert has made yet, gets an empty cursor.
            return db.query(table(uri), new String[]{"_id"}, "0", null, null, null, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
