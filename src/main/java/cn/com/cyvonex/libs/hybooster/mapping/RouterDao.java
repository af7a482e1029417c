/*
 * Writes router_entry rows, the route mappings of each module, through tasks queued on DaoCenter's
 * single-thread executor. Each call returns at once, and the writes run in the order they were
 * queued, interleaved with ModuleDao's tasks. Each task runs on the writable database inside its
 * own transaction.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.SQLiteInstrumentation;

import java.util.Map;

final class RouterDao implements IDao {
    public RouterDao() {
    }

    public static void clean() {
        DaoCenter.getInstance().getExecutor().execute(new CleanTask());
    }

    /**
     * Removes every route of the named module; its module_entry row is handled by ModuleDao.
     */
    public static void deleteModule(String moduleName) {
        DaoCenter.getInstance().getExecutor().execute(new DeleteTask(moduleName));
    }

    public static void insertOrReplace(RouterTable table) {
        DaoCenter.getInstance().getExecutor().execute(new InsertOrReplaceTask(table));
    }

    @Instrumented
    public static class DeleteTask implements Runnable {
        private String moduleName;

        public DeleteTask(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            SQLiteInstrumentation.delete(db, "router_entry", "module_name= ?", new String[]{moduleName});
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Instrumented
    public static class CleanTask implements Runnable {
        private CleanTask() {
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            // With a null where clause, every route row of every module is deleted.
            SQLiteInstrumentation.delete(db, "router_entry", null, null);
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Instrumented
    public static class InsertOrReplaceTask implements Runnable {
        private RouterTable table;

        public InsertOrReplaceTask(RouterTable table) {
            this.table = table;
        }

        @Override
        public void run() {
            // A null table still opens and commits an empty transaction.
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            if (null != table) {
                // All existing routes of the module are deleted first, so the stored routes become
                // exactly table.items; when items is null or empty, the module is left with no
                // routes.
                SQLiteInstrumentation.delete(db, "router_entry", "module_name= ?", new String[]{table.tableName});
                Map<String, String> items = table.items;
                if (items != null && items.size() > 0) {
                    // Writes one row per map entry, with the key as origin_url and the value as
                    // target_url; a table with three items gives three rows.
                    for (Map.Entry<String, String> entry : table.items.entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put("module_name", table.tableName);
                        values.put("origin_url", entry.getKey());
                        values.put("target_url", entry.getValue());
                        SQLiteInstrumentation.insert(db, "router_entry", null, values);
                    }
                }
            }
            // The transaction is marked successful only after every insert, so a failure part way
            // through rolls back the delete and the earlier inserts too.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
