/*
 * Keeps one SQLite helper and one single-thread executor that ModuleDao and RouterDao share; every
 * read and write is queued on that executor as a Runnable. The executor runs one task at a time in
 * the order tasks were queued, so a read queued after writes sees their results, and paired writes
 * happen in the order they were queued. init must run before getInstance or any DAO call, because
 * every task reaches the helper through the singleton.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DaoCenter {

    private static final String DB_NAME = "hybooster_router_table";
    private Executor executor = Executors.newSingleThreadExecutor();
    private volatile HyBoosterDbOpenHelper mDbHelper;

    /**
     * Stays null until init runs; init creates it once, and later calls keep the first instance
     * and its Context.
     */
    private static DaoCenter INSTANCE;

    public static DaoCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Context context){
        if (INSTANCE == null) {
           INSTANCE = new DaoCenter(context);
        }
    }

    private DaoCenter(Context context) {
        mDbHelper = new HyBoosterDbOpenHelper(context, DB_NAME, null, 3);
    }

    public void clean() {
        ModuleDao.clean();
        RouterDao.clean();
    }

    /**
     * Null or empty names are ignored; otherwise two tasks are queued, one deleting the module row
     * and then one deleting that module's route rows.
     */
    public void deleteModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName))
            return;
        ModuleDao.deleteModule(moduleName);
        RouterDao.deleteModule(moduleName);
    }

    public HyBoosterDbOpenHelper getDBHelper() {
        return mDbHelper;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Returns at once; the callback receives the list later, on the executor thread, after every
     * write queued before this call.
     */
    public void getRouterTables(QueryCallback callback) {
        DaoCenter.getInstance().getExecutor().execute(new QueryTask(callback));
    }

    /**
     * Reads both tables in one transaction, so the two queries see the same state, and merges them
     * into one RouterTable per module name.
     */
    @Instrumented
    public class QueryTask implements Runnable {
        public QueryCallback callback;

        public QueryTask(QueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getReadableDatabase();
            db.beginTransaction();
            Map<String, RouterTable> maps = new HashMap<>();
            Cursor cursor = null;
            try {
            cursor = SQLiteInstrumentation.query(db, "router_entry", RouterEntry.COLUMN_ALL, null, null,
                    null, null, "module_name DESC");
            int originIndex = -1, targetIndex = -1, moduleIndex = -1;
            while (cursor.moveToNext()) {
                // column indices are looked up once, on the first row
                if (moduleIndex == -1) {
                    moduleIndex = cursor.getColumnIndex("module_name");
                    originIndex = cursor.getColumnIndex("origin_url");
                    targetIndex = cursor.getColumnIndex("target_url");
                }
                String moduleName = cursor.getString(moduleIndex);
                String origin_url = cursor.getString(originIndex);
                String target_url = cursor.getString(targetIndex);
                // Rows are grouped by module_name; for example, rows (a, /x, /y) and (a, /p, /q)
                // give one table named a that holds two items.
                RouterTable table = maps.get(moduleName);
                if (null == table) {
                    table = new RouterTable(moduleName);
                    maps.put(moduleName, table);
                }
                table.putItem(origin_url, target_url);
            }
            // The first cursor is closed here because the variable is reassigned next; if a step
            // throws, the finally block closes whichever cursor is still open.
            cursor.close();
            cursor = SQLiteInstrumentation.query(db, "module_entry", ModuleEntry.COLUMN_ALL, null, null,
                    null, null, "module_name DESC");
            int versionIndex = -1, baseUrlIndex = -1, baseStaticUrlIndex = -1;
            while (cursor.moveToNext()) {
                if (versionIndex == -1) {
                    // moduleIndex is looked up again because module_entry may hold module_name at
                    // a different column than router_entry.
                    moduleIndex = cursor.getColumnIndex("module_name");
                    versionIndex = cursor.getColumnIndex("module_version");
                    baseUrlIndex = cursor.getColumnIndex("module_base_url");
                    baseStaticUrlIndex = cursor.getColumnIndex("module_base_static_url");
                }
                String moduleName = cursor.getString(moduleIndex);
                String version = cursor.getString(versionIndex);
                String baseUrl = cursor.getString(baseUrlIndex);
                String baseStaticUrl = cursor.getString(baseStaticUrlIndex);
                RouterTable table = maps.get(moduleName);
                // Module rows without any route rows are dropped, so a module that has only a
                // module_entry row never reaches the callback.
                if (null != table) {
                    table.version = version;
                    table.baseUrl = baseUrl;
                    table.baseStaticUrl = baseStaticUrl;
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                // If a step threw, the transaction ends without being marked successful, and the
                // exception leaves run before the callback is called.
                db.endTransaction();
            }
            Set<String> moduleNames = maps.keySet();
            List<RouterTable> list = new ArrayList<>();
            // The list follows HashMap order, not the module_name DESC order of the queries.
            for (String moduleName : moduleNames) {
                list.add(maps.get(moduleName));
            }
            callback.onResult(list);
        }
    }

    /**
     * Null tables are ignored; the module row is queued before the route rows, so the two are
     * written in that order, each in its own transaction.
     */
    public void update(RouterTable table) {
        if (table == null)
            return;
        ModuleDao.insertOrReplace(new ModuleEntry(table.tableName, table.version,table.baseUrl,table.baseStaticUrl));
        RouterDao.insertOrReplace(table);
    }
}
