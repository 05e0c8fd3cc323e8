// Stand-in for LitePal (org.litepal.FluentQuery): a query built by LitePal.where(...).order(...)
// and run by find(Class).
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.Mapper;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An ORDER BY clause, e.g. "timestamp desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        try (Cursor cursor = LitePal.getDatabase().query(Mapper.table(modelClass), null,
                conditions[0], args, null, null, orderBy)) {
            return Mapper.read(cursor, modelClass);
        }
    }
}
