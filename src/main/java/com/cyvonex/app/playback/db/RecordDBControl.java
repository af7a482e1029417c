/*
 * Keeps playback positions in the record table and writes, reads, counts, trims and deletes those
 * rows. Every method takes a handle with acquireDatabase and returns it with releaseDatabase on
 * each exit path, including early returns and exceptions, so the shared reference count stays
 * balanced. saveRecord writes a RecordEntry through toContentValues, updating the row that matches
 * online_class_id or inserting a new one. findLatestByClassId reads a row back as a RecordEntry,
 * and trimOldRecords keeps only a student's newest rows by time. Table supplies the column names
 * used both in the CREATE TABLE script and in every query.
 */
package com.cyvonex.app.playback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class RecordDBControl extends BaseDBControl {

    /**
     * Enum constant names double as column names through name(); NAME is the table name.
     */
    public static enum Table {
        online_class_id, start_time, current, time, student_id;

        public static final String NAME = "record";
    }

    /** 定数：设置列 */
    public static final List<ColumnDef> columns = new ArrayList<ColumnDef>();

    public static RecordDBControl instance;

    static {
        // Column order here sets the order in the CREATE TABLE script and in getColumnNames; time
        // holds the value used for ordering and trimming.
        columns.add(new ColumnDef(1, Table.online_class_id.name(), "TEXT"));
        columns.add(new ColumnDef(1, Table.student_id.name(), "TEXT"));
        columns.add(new ColumnDef(1, Table.start_time.name(), "LONG"));
        columns.add(new ColumnDef(1, Table.current.name(), "LONG"));
        columns.add(new ColumnDef(1, Table.time.name(), "LONG"));
    }

    public RecordDBControl(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance; the context from the first call is kept and later
     * contexts are ignored.
     */
    public static RecordDBControl getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordDBControl.class) {
                if (instance == null)
                    instance = new RecordDBControl(context);
            }
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return Table.NAME;
    }

    @Override
    public List<ColumnDef> getColumns() {
        return columns;
    }

    public int saveRecord(RecordEntry record) {
        if (record == null)
            return 0;
        int success = 0;
        SQLiteDatabase database = acquireDatabase();
        database.beginTransaction();
        try {
            ContentValues values = toContentValues(record);
            // The row matching online_class_id is updated first, and only when no row matched is a
            // new row inserted. Insert returns -1 on failure, so a result of 0 or more counts as
            // saved.
            int updateRows = SQLiteInstrumentation.update(database,
                    Table.NAME,
                    values,
                    buildWhereClause(Table.online_class_id.name()),
                    new String[] { record.onlineClassId }
            );
            if ((updateRows != 0 || SQLiteInstrumentation.insert(database,
                    Table.NAME, null, toContentValues(record)) >= 0)) {
                success = 1;
            }
            // Marking success before endTransaction commits the work; the catch path ends without
            // it, so any failure rolls back and returns 0.
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            database.endTransaction();
            releaseDatabase();
            return 0;
        }
        // endTransaction runs before releaseDatabase because the release can close the connection.
        database.endTransaction();
        releaseDatabase();
        return success;
    }

    /**
     * Joins each column as col=? with AND, so (a, b) gives a=? AND b=?. No columns gives null,
     * which SQLiteDatabase treats as no filter.
     */
    public final String buildWhereClause(String... columns) {
        if (columns == null || columns.length == 0)
            return null;
        StringBuffer buffer = new StringBuffer(256);
        for (String column : columns) {
            if (buffer.length() > 0)
                buffer.append(" AND ");
            buffer.append(column).append("=?");
        }
        return buffer.toString();
    }

    public final String[] getColumnNames() {
        String[] names = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++)
            names[i] = columns.get(i).columnName;
        return names;
    }


    public RecordEntry findLatestByClassId(String classId) {
        if (TextUtils.isEmpty(classId))
            return null;
        SQLiteDatabase database = acquireDatabase();
        String[] selection = getColumnNames();
        String selectionStr = buildWhereClause(Table.online_class_id.name());
        String[] selectionArgs = new String[] { classId };
        // Sorting by time descending makes the first row the one with the largest time for this
        // class.
        String orderBy = Table.time.name() + " DESC";
        Cursor cursor = SQLiteInstrumentation.query(database, Table.NAME, selection, selectionStr,
                selectionArgs, null, null, orderBy, null);
        if (cursor == null) {
            releaseDatabase();
            return null;
        }
        try {
            int indexClassId = cursor.getColumnIndex(Table.online_class_id
                    .name());
            int indexStudentId = cursor.getColumnIndex(Table.student_id
                    .name());
            int indexTime = cursor.getColumnIndex(Table.time.name());
            int indexStart = cursor.getColumnIndex(Table.start_time.name());
            int indexCurrent = cursor.getColumnIndex(Table.current.name());
            // No matching row gives null; the finally block still closes the cursor and releases
            // the database.
            if (!cursor.moveToFirst()) {
                return null;
            }
            RecordEntry record = new RecordEntry();
            record.onlineClassId = cursor.getString(indexClassId);
            record.studentId = cursor.getString(indexStudentId);
            record.startTime = cursor.getLong(indexStart);
            record.currentTime = cursor.getLong(indexCurrent);
            record.timestamp = cursor.getLong(indexTime);
            return record;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
            releaseDatabase();
        }
    }


    public long countByStudent(String studentId) {
        SQLiteDatabase database = acquireDatabase();
        // COUNT(*) always returns one row, and it holds zero when the student has no records.
        String sql = "SELECT COUNT(*) FROM " + Table.NAME + " WHERE " + Table.student_id.name() + "=?;";
        Cursor cursor = SQLiteInstrumentation.rawQuery(database, sql, new String[] { studentId });
        if (cursor == null) {
            releaseDatabase();
            return 0;
        }
        try {
            if (!cursor.moveToFirst())
                return 0;
            Long result = cursor.getLong(0);
            if (result == null)
                return 0;
            return result;
        } finally {
            cursor.close();
            releaseDatabase();
        }
    }

    public int trimOldRecords(String studentId, int max) {
        if (TextUtils.isEmpty(studentId) || max < 0)
            return 0;
        SQLiteDatabase database = acquireDatabase();
        // Reads only the time column of this student's rows, newest first, capped at max rows.
        String[] selection = new String[]{Table.time.name()};
        String selectionStr = buildWhereClause(Table.student_id.name());
        String[] selectionArgs = new String[]{studentId};
        String orderBy = Table.time.name() + " DESC";
        String limit = String.valueOf(max);
        Cursor cursor = SQLiteInstrumentation.query(database, Table.NAME, selection, selectionStr,
                selectionArgs, null, null, orderBy, limit);
        if (cursor == null) {
            releaseDatabase();
            return 0;
        }
        try {
            int columnTime = cursor.getColumnIndex(Table.time.name());
            // The last of those rows holds the max-th newest time. With max 0 or no rows there is
            // no last row, and nothing is deleted.
            if (!cursor.moveToLast())
                return 0;
            long minTime = cursor.getLong(columnTime);
            // Deletes rows strictly older than that cutoff: times 50, 40, 30, 20, 10 with max 3
            // give a cutoff of 30, so 20 and 10 are deleted. Rows that share the cutoff time are
            // kept, so more than max rows can remain.
            String whereClause = Table.time.name() + "<? AND " + Table.student_id.name() + "=?";
            String[] whereArgs = new String[]{String.valueOf(minTime), studentId};
            return SQLiteInstrumentation.delete(database, Table.NAME, whereClause, whereArgs);
        } finally {
            cursor.close();
            releaseDatabase();
        }
    }

    public int deleteByClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId))
            return 0;
        SQLiteDatabase database = acquireDatabase();
        try {
            String whereClause = Table.online_class_id.name() + "=?";
            String[] whereArgs = new String[] { onlineClassId };
            return SQLiteInstrumentation.delete(database, Table.NAME, whereClause, whereArgs);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Null strings are left out, so an update keeps the stored value and an insert leaves that
     * column NULL; the three long fields are always written.
     */
    public final ContentValues toContentValues(RecordEntry entry) {
        ContentValues values = new ContentValues();
        if (entry.onlineClassId != null)
            values.put(Table.online_class_id.name(), entry.onlineClassId);
        if (entry.studentId != null)
            values.put(Table.student_id.name(), entry.studentId);
        values.put(Table.start_time.name(), entry.startTime);
        values.put(Table.current.name(), entry.currentTime);
        values.put(Table.time.name(), entry.timestamp);
        return values;
    }

    /**
     * Holds one row; timestamp maps to the time column and currentTime maps to current.
     */
    public static class RecordEntry {
        public String onlineClassId;
        public String studentId;
        public long startTime;
        public long currentTime;
        public long timestamp;
    }

}
