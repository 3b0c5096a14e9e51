/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): the table part of
 * a SELECT.
 */
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    private final Class<T> mTable;

    From(Class<T> table) {
        mTable = table;
    }

    /** The rows that meet all of the conditions. */
    public Where<T> where(Operator<?>... conditions) {
        return new Where<>(mTable, conditions);
    }
}
