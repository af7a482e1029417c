/*
 * Collects SqlExpression segments in insertion order under a name. addDefault is addWithSeparator
 * with "=" as the prefix, and each add returns the new segment so the caller can keep building it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ExpressionBuilder {

    public String name;
    public List<SqlExpression> segments;

    public boolean closed;


    public ExpressionBuilder(String name) {
        this.name = name;
        this.segments = new ArrayList<>();
    }

    public SqlExpression addDefault(SqlBuilder sqlBuilder) {
        return addWithSeparator(sqlBuilder, "=");
    }

    public SqlExpression addWithSeparator(SqlBuilder sqlBuilder, String segmentPrefix) {
        SqlExpression sqlExpression = new SqlExpression(sqlBuilder, segmentPrefix);
        segments.add(sqlExpression);
        return sqlExpression;
    }

    /**
     * Only sets the flag; the add methods here do not check it.
     */
    public void close() {
        closed = true;
    }
}
