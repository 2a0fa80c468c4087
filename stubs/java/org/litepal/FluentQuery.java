// Stand-in for LitePal's FluentQuery (org.litepal, no registry serves it): a query over the rows
// matching its conditions (a where clause, then its arguments).
package org.litepal;

import android.database.DatabaseUtils;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(modelClass), modelClass.getSimpleName(),
                LitePal.clause(conditions), LitePal.args(conditions));
    }
}
