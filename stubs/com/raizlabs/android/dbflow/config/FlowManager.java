/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): one database on
 * the platform's SQLite. init(Context) opens it (call it from the Application); each model's table
 * is described by its <Model>_Table class (a ModelAdapter) and created when first used.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

    private static final String DATABASE_NAME = "AppDatabase.db";
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, ModelAdapter<?>> sAdapters = new HashMap<>();

    public static synchronized void init(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sAdapters.clear();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created by getModelAdapter
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("call FlowManager.init(context) first");
        }
        return sHelper.getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) sAdapters.get(table);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<T>) Class.forName(table.getName() + "_Table").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no table class " + table.getName() + "_Table", e);
            }
            getDatabase().execSQL(adapter.getCreationQuery());
            sAdapters.put(table, adapter);
        }
        return adapter;
    }
}
