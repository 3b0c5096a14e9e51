/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): a column of a
 * model's table, as the <Model>_Table classes declare them.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> {

    private final String mName;

    public Property(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(mName, value);
    }
}
