/*
 * Writes module_entry rows away from the caller's thread: each public method wraps its work in a
 * Runnable and queues it on DaoCenter's single-thread executor, so the call returns before the
 * write and the writes run in the order they were queued. Each task opens the writable database
 * through DaoCenter's helper and runs its statements inside one transaction.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.SQLiteInstrumentation;

final class ModuleDao implements IDao {
    public ModuleDao() {
    }

    /**
     * Deletes every module row; route rows are left to RouterDao.
     */
    public static void clean() {
        DaoCenter.getInstance().getExecutor().execute(new CleanTask());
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
            // A null where clause deletes all rows of the table.
            SQLiteInstrumentation.delete(db, "module_entry", null, null);
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Empty names are not checked here; DaoCenter.deleteModule filters them out before calling.
     */
    public static void deleteModule(String moduleName){
        DaoCenter.getInstance().getExecutor().execute(new DeleteModuleTask(moduleName));
    }

    @Instrumented
    public static class DeleteModuleTask implements Runnable{
        private String moduleName;

        public DeleteModuleTask(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            SQLiteInstrumentation.delete(db, "module_entry", "module_name = ?", new String[]{moduleName});
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * Replaces any existing row that has the same module name, so each name keeps at most one row
     * as long as every insert goes through here.
     */
    public static void insertOrReplace(ModuleEntry moduleEntry) {
        DaoCenter.getInstance().getExecutor().execute(new InsertOrReplaceTask(moduleEntry));
    }

    @Instrumented
    public static class InsertOrReplaceTask implements Runnable {
        private ModuleEntry mModuleEntry;

        public InsertOrReplaceTask(ModuleEntry moduleEntry) {
            mModuleEntry = moduleEntry;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            // The delete and the insert share one transaction, so if the insert throws,
            // endTransaction without setTransactionSuccessful rolls back and the old row stays.
            SQLiteInstrumentation.delete(db, "module_entry", "module_name = ?", new String[]{mModuleEntry.moduleName});
            ContentValues values = new ContentValues();
            values.put("module_name", mModuleEntry.moduleName);
            values.put("module_version", mModuleEntry.moduleVersion);
            values.put("module_base_url", mModuleEntry.moduleBaseUrl);
            values.put("module_base_static_url", mModuleEntry.moduleBaseStaticUrl);
            SQLiteInstrumentation.insert(db, "module_entry", null, values);
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
