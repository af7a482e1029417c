package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses supply the database file name; the constructor passes no context, name or version to
 * the parent.
 */
public abstract class BaseSqliteHelper extends SQLiteOpenHelper {

    /**
     * @return db file name,such as "<br>
     * 'xxx.db'<br>
     * "
     */
    abstract  public String getDbFileName();

    protected BaseSqliteHelper() {
        super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
    }

}
