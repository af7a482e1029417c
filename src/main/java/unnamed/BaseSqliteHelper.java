package unnamed;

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
        super(null, null, 0, null);
    }

}
