/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): SELECT * of all
 * columns of a model's table.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
