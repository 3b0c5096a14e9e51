/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): the table of one
 * model class (what DBFlow's annotation processor generates as <Model>_Table) and its
 * insert / update / delete on the platform's SQLite. Values always go in as SQL parameters.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Operator;

public abstract class ModelAdapter<T> {

    public abstract String getTableName();

    /** CREATE TABLE IF NOT EXISTS ... */
    public abstract String getCreationQuery();

    public abstract T newInstance();

    public abstract void loadFromCursor(Cursor cursor, T model);

    /** Every column but the auto-increment primary key. */
    public abstract void bindToContentValues(ContentValues values, T model);

    /** The condition that finds the model's row by its primary key. */
    public abstract Operator<?> getPrimaryConditionClause(T model);

    public abstract void updateAutoIncrement(T model, long id);

    public long insert(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        long id = FlowManager.getDatabase().insert(getTableName(), null, values);
        if (id != -1) {
            updateAutoIncrement(model, id);
        }
        return id;
    }

    public boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        Operator<?> key = getPrimaryConditionClause(model);
        return FlowManager.getDatabase().update(getTableName(), values, key.getQuery(), key.getArgs()) > 0;
    }

    public boolean delete(T model) {
        Operator<?> key = getPrimaryConditionClause(model);
        return FlowManager.getDatabase().delete(getTableName(), key.getQuery(), key.getArgs()) > 0;
    }
}
