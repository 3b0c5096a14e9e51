/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): entry of the query
 * builder, SQLite.select().from(Model.class).where(...)...
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select();
    }
}
