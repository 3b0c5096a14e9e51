/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): one condition
 * "column = value" of a query; the value is bound as an SQL parameter.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Operator<T> {

    private final String mColumn;
    private final T mValue;

    public Operator(String column, T value) {
        mColumn = column;
        mValue = value;
    }

    /** The SQL of the condition, with "?" for the value. */
    public String getQuery() {
        return mValue == null ? "`" + mColumn + "` IS NULL" : "`" + mColumn + "`=?";
    }

    /** The parameters of getQuery(). */
    public String[] getArgs() {
        return mValue == null ? new String[0] : new String[]{String.valueOf(mValue)};
    }
}
