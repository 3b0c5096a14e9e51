/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): the WHERE and
 * ORDER BY of a SELECT, and its run on the database into model objects.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Where<T> {

    private final Class<T> mTable;
    private final Operator<?>[] mConditions;
    private final List<String> mOrderBy = new ArrayList<>();

    Where(Class<T> table, Operator<?>[] conditions) {
        mTable = table;
        mConditions = conditions;
    }

    public Where<T> orderBy(Property<?> property, boolean ascending) {
        mOrderBy.add("`" + property.getName() + "` " + (ascending ? "ASC" : "DESC"));
        return this;
    }

    public List<T> queryList() {
        return query(false);
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        List<T> list = query(true);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> query(boolean single) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mTable);
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(adapter.getTableName()).append('`');
        List<String> args = new ArrayList<>();
        for (int i = 0; i < mConditions.length; i++) {
            // This stub joins conditions only with AND, and only those given to where(); DBFlow's
            // Where also has and() and or() to add conditions afterwards.
            sql.append(i == 0 ? " WHERE " : " AND ").append(mConditions[i].getQuery());
            Collections.addAll(args, mConditions[i].getArgs());
        }
        for (int i = 0; i < mOrderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(mOrderBy.get(i));
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = FlowManager.getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
