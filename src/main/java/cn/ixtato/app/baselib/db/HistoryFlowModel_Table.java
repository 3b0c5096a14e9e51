/*
 * Maps HistoryFlowModel to its SQLite table for DBFlow's ModelAdapter. The static Property fields
 * name the columns for queries, getCreationQuery builds the table, loadFromCursor reads a row into
 * a model and bindToContentValues writes a model's fields for insert or update. The id column is
 * left out of bindToContentValues so the database assigns it, and updateAutoIncrement copies the
 * new row id back into the model, where getPrimaryConditionClause later uses it to find the row.
 * Each column name appears in the Property, the creation query, the cursor read and the
 * ContentValues key, and all four must change together.
 */
package cn.ixtato.app.baselib.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Table of HistoryFlowModel: its columns and row mapping, written by hand in place of the class
 * DBFlow's annotation processor would generate.
 */
public final class HistoryFlowModel_Table extends ModelAdapter<HistoryFlowModel> {

    /**
     * Each Property carries the raw column name and is used to build conditions such as
     * isCloud.eq("1").
     */
    public static final Property<Long> id = new Property<>("id");
    public static final Property<String> pageurl = new Property<>("pageurl");
    public static final Property<String> clienttype = new Property<>("clienttype");
    public static final Property<String> isCloud = new Property<>("isCloud");
    /**
     * The only Integer column, matching the INTEGER type and the int field; the other columns are
     * TEXT, so position and playtime are stored as text.
     */
    public static final Property<Integer> videoType = new Property<>("videoType");
    public static final Property<String> position = new Property<>("position");
    public static final Property<String> playtime = new Property<>("playtime");
    public static final Property<String> vid = new Property<>("vid");
    public static final Property<String> videoimg = new Property<>("videoimg");
    public static final Property<String> title = new Property<>("title");
    public static final Property<String> length = new Property<>("length");
    public static final Property<String> uid = new Property<>("uid");
    public static final Property<String> ip = new Property<>("ip");

    @Override
    public String getTableName() {
        return "HistoryFlowModel";
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS makes this do nothing on an existing database, so a column added here does
        // not appear in an installed table without a migration. AUTOINCREMENT keeps ids from being
        // reused after deletes.
        return "CREATE TABLE IF NOT EXISTS `HistoryFlowModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pageurl` TEXT,"
                + " `clienttype` TEXT, `isCloud` TEXT, `videoType` INTEGER, `position` TEXT, `playtime` TEXT, `vid` TEXT,"
                + " `videoimg` TEXT, `title` TEXT, `length` TEXT, `uid` TEXT, `ip` TEXT)";
    }

    @Override
    public HistoryFlowModel newInstance() {
        return new HistoryFlowModel();
    }

    @Override
    public void loadFromCursor(Cursor cursor, HistoryFlowModel model) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so a query selecting only some columns fails here.
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        model.pageurl = cursor.getString(cursor.getColumnIndexOrThrow("pageurl"));
        model.clienttype = cursor.getString(cursor.getColumnIndexOrThrow("clienttype"));
        model.isCloud = cursor.getString(cursor.getColumnIndexOrThrow("isCloud"));
        model.videoType = cursor.getInt(cursor.getColumnIndexOrThrow("videoType"));
        model.position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
        model.playtime = cursor.getString(cursor.getColumnIndexOrThrow("playtime"));
        model.vid = cursor.getString(cursor.getColumnIndexOrThrow("vid"));
        model.videoimg = cursor.getString(cursor.getColumnIndexOrThrow("videoimg"));
        model.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        model.length = cursor.getString(cursor.getColumnIndexOrThrow("length"));
        model.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        model.ip = cursor.getString(cursor.getColumnIndexOrThrow("ip"));
    }

    @Override
    public void bindToContentValues(ContentValues values, HistoryFlowModel model) {
        // id is left out so an insert lets SQLite assign it.
        values.put("pageurl", model.pageurl);
        values.put("clienttype", model.clienttype);
        values.put("isCloud", model.isCloud);
        values.put("videoType", model.videoType);
        values.put("position", model.position);
        values.put("playtime", model.playtime);
        values.put("vid", model.vid);
        values.put("videoimg", model.videoimg);
        values.put("title", model.title);
        values.put("length", model.length);
        values.put("uid", model.uid);
        values.put("ip", model.ip);
    }

    @Override
    public Operator<?> getPrimaryConditionClause(HistoryFlowModel model) {
        // A model that has never been inserted has id 0, and autoincrement ids start at 1, so this
        // matches no row.
        return id.eq(model.id);
    }

    @Override
    public void updateAutoIncrement(HistoryFlowModel model, long rowId) {
        // Called after an insert with the new row id, so later updates and deletes of the same
        // object find its row.
        model.id = rowId;
    }
}
