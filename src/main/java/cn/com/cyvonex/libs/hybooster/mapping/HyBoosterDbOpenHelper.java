/*
 * Creates and versions a two-table database: router_entry holds one row per module route, and
 * module_entry holds each module's version and base URLs.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.SQLiteInstrumentation;

@Instrumented
public final class HyBoosterDbOpenHelper extends SQLiteOpenHelper {
    public HyBoosterDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table router_entry (module_name text,origin_url text,target_url text)");
        } else {
            // All columns are plain text, with no key or unique constraint, so a module name can
            // repeat across rows; the DAOs delete before they insert so that duplicates are not
            // kept.
            SQLiteInstrumentation.execSQL(db, "create table router_entry (module_name text,origin_url text,target_url text)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table module_entry (module_name text,module_version text,module_base_url text,module_base_static_url text)");
        } else {
            SQLiteInstrumentation.execSQL(db, "create table module_entry (module_name text,module_version text,module_base_url text,module_base_static_url text)");
        }
    }

    /**
     * Any version change drops both tables and recreates them empty, so every stored mapping is
     * lost and nothing is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("drop table if exists router_entry");
        } else {
            SQLiteInstrumentation.execSQL(db, "drop table if exists router_entry");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("drop table if exists module_entry");
        } else {
            SQLiteInstrumentation.execSQL(db, "drop table if exists module_entry");
        }
        onCreate(db);
    }
}
