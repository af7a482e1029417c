/*
 * A singleton SQLiteOpenHelper: getInstance creates it once from the application context. The
 * first open of a missing database runs onCreate, which takes the table SQL from RecordDBControl.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvonex.app.playback.db.BaseDBControl;
import com.cyvonex.app.playback.db.RecordDBControl;

/**
 * The replay's database ("playback_db"), holding the last-position table of
 * {@link RecordDBControl}.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    public static DBOpenHelper instance;

    private final Context context;

    private DBOpenHelper(Context context) {
        super(context, BaseDBControl.DB_NAME, null, BaseDBControl.DB_DEFAULT_VERSION);
        this.context = context;
    }

    public static synchronized DBOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not hold on to the caller's
            // context.
            instance = new DBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RecordDBControl.getInstance(context).createTableSql());
    }

    /**
     * Does nothing on a version change, so raising DB_DEFAULT_VERSION leaves the existing table as
     * it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
