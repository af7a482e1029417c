/*
 * Runs a stored SQL statement through the DAO's database and returns the raw Cursor instead of
 * entities. Instances come from a Builder that keeps the SQL, initial parameter values, limit and
 * offset; each query it creates gets its own clone of the parameter array, so setting parameters
 * on one instance does not change another.
 */
package unnamed;

import android.database.Cursor;

import java.util.Date;

public class CursorQuery<T> extends LimitedQuery<T> {
    public final Builder<T> builder;

    private CursorQuery(Builder<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues, int limit, int offset) {
        super(dao, sql, initialValues, limit, offset);
        this.builder = builder;
    }

    public static <T2> CursorQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        // Passes -1 for both limit and offset.
        return createPaged(dao, sql, initialValues, -1, -1);
    }

    public static <T2> CursorQuery<T2> createPaged(AbstractDao<T2, ?> dao, String sql, Object[] initialValues, int limit, int offset) {
        Builder<T2> builder = new Builder<T2>(dao, sql, QueryBase.toStringArray(initialValues), limit, offset);
        return builder.build();
    }

    public CursorQuery copy() {
        // Asks the builder that made this query for the instance meant for the calling thread.
        return builder.forCurrentThread(this);
    }

    public Cursor getCursor() {
        checkThread();
        // The caller owns the returned Cursor and must close it.
        return dao.getDatabase().rawQuery(this.sql, this.parameters);
    }

    public static final class Builder<T2> extends QueryTemplate<T2, CursorQuery<T2>> {
        public final int offset;
        public final int limit;

        public Builder(AbstractDao dao, String sql, String[] initialValues, int limit, int offset) {
            super(dao, sql, initialValues);
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        public CursorQuery<T2> createQuery() {
            // Cloning keeps the builder's initial values unchanged when a created query's
            // parameters are set.
            return new CursorQuery<T2>(this, this.dao, this.sql, (String[]) this.initialValues.clone(), limit, offset);
        }
    }

    @Override
    public CursorQuery<T> setBoolean(int index, Boolean parameter) {
        // These overrides only narrow the return type so setter calls chain on a CursorQuery.
        return (CursorQuery<T>) super.setBoolean(index, parameter);
    }

    @Override
    public CursorQuery<T> setObject(int index, Object parameter) {
        return (CursorQuery<T>) super.setObject(index, parameter);
    }

    @Override
    public CursorQuery<T> setDate(int index, Date parameter) {
        return (CursorQuery<T>) super.setDate(index, parameter);
    }
}
