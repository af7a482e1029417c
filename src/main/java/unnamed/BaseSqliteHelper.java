package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses supply the database file name; the constructor hands the context, that name and the
 * version to the parent.
 */
public abstract class BaseSqliteHelper extends SQLiteOpenHelper {

    /**
     * @return db file name,such as "<br>
     * 'xxx.db'<br>
     * "
     */
    abstract  public String getDbFileName();

    protected BaseSqliteHelper(Context context, String dbFileName, int version) {
        super(context, dbFileName, null, version);
    }

}
