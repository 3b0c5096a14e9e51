/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow, not served by any registry): base of the models
 * stored in the database; the row work is done by the model's <Model>_Table adapter.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Adds the model as a new row; returns its row id, -1 on failure. */
    public long insert() {
        return getModelAdapter().insert(this);
    }

    /** Writes the model back to its row; false when no row has its key. */
    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
