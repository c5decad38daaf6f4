/*
 * Stand-in for LitePal's FluentQuery (LitePal is not on Maven Central): a select built from where, order and
 * limit; the where clause's values are bound as parameters.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    String where;
    String[] whereArgs;
    String order;
    String limit;

    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            whereArgs = java.util.Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, this);
    }
}
